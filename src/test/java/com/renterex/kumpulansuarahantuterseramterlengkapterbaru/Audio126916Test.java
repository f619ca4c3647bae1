package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.android.internal.view.menu.MenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Audio126916 as the launcher opens it: its list, controls, options and context menu. */
@RunWith(RobolectricTestRunner.class)
public class Audio126916Test {
	private static final String P = "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.";
	private ScreenHarness harness;
	private Audio126916 screen;
	private String[] titles;

	@Before
	public void openFromTheLauncher() {
		harness = new ScreenHarness();
		screen = harness.open(Audio126916.class).get();
		titles = screen.getResources().getStringArray(R.array.Audio126916_track_titles);
	}

	@Test
	public void listShowsTheTracks() {
		assertEquals(2, screen.getListAdapter().getCount());
		for (int i = 0; i < titles.length; i++) {
			View row = screen.getListAdapter().getView(i, null, screen.getListView());
			assertEquals(titles[i], text(row, android.R.id.text1));
		}
	}

	@Test
	public void tapPlaysTheTrack() {
		tap(1);
		assertTrue(harness.audioService().isPlaying());
		assertEquals(titles[1], harness.audioService().getCurrentItem().getTitle());
		assertEquals(titles[1], text(screen, R.id.track_title));
		assertEquals(View.GONE, screen.findViewById(R.id.play).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.pause).getVisibility());
	}

	@Test
	public void playPausePreviousNext() {
		click(R.id.play);
		assertTrue(harness.audioService().isPlaying());
		assertEquals(titles[0], text(screen, R.id.track_title));
		click(R.id.pause);
		assertTrue(harness.audioService().isPaused());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.play).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.pause).getVisibility());
		click(R.id.play);
		assertTrue(harness.audioService().isPlaying());
		click(R.id.next);
		assertEquals(titles[1], text(screen, R.id.track_title));
		click(R.id.prev);
		assertEquals(titles[0], text(screen, R.id.track_title));
		assertTrue(harness.audioService().isPlaying());
	}

	@Test
	public void seekBarAndTimesFollowAndTheTimeBlinksOnlyWhilePaused() {
		tap(0);
		harness.play(1000);
		SeekBar seekBar = (SeekBar) screen.findViewById(R.id.seekbar);
		assertTrue(seekBar.getProgress() >= 1000);
		assertEquals("0:01", text(screen, R.id.time_current));
		assertEquals("0:03", text(screen, R.id.time_total));
		shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 2000, true);
		harness.pump();
		assertTrue(harness.audioService().getPosition() >= 2000);
		assertEquals(2000, seekBar.getProgress());
		assertEquals("0:02", text(screen, R.id.time_current));

		View time = screen.findViewById(R.id.time_current);
		assertEquals(View.VISIBLE, time.getVisibility());
		harness.play(500);
		assertEquals(View.VISIBLE, time.getVisibility());
		click(R.id.pause);
		assertEquals(View.INVISIBLE, time.getVisibility());
		harness.play(500);
		assertEquals(View.VISIBLE, time.getVisibility());
		harness.play(500);
		assertEquals(View.INVISIBLE, time.getVisibility());
		click(R.id.play);
		assertEquals(View.VISIBLE, time.getVisibility());
		harness.play(500);
		assertEquals(View.VISIBLE, time.getVisibility());
	}

	@Test
	public void shuffleAndRepeatToggle() {
		click(R.id.indicator_shuffle_box);
		assertEquals(R.drawable.ic_indicator_shuffle_on, indicator(R.id.indicator_shuffle));
		assertEquals(screen.getString(R.string.audio_shuffle_is_on), ShadowToast.getTextOfLatestToast());
		assertEquals("SHUFFLE", preference("PLAYLIST_MODE"));
		assertEquals(PlaylistMode.SHUFFLE, harness.audioService().getPlaylistMode());
		assertTrue(optionsMenu().findItem(R.id.shuffle_mode_on).isChecked());

		click(R.id.indicator_repeat_box);
		assertEquals(R.drawable.ic_indicator_repeat_one, indicator(R.id.indicator_repeat));
		assertEquals(screen.getString(R.string.repeating_current_song), ShadowToast.getTextOfLatestToast());
		assertEquals("ONE_TRACK", preference("REPEAT_MODE"));
		assertEquals(RepeatMode.ONE_TRACK, harness.audioService().getRepeatMode());
		assertTrue(optionsMenu().findItem(R.id.repeat_mode_single).isChecked());
		click(R.id.indicator_repeat_box);
		assertEquals(screen.getString(R.string.repeating_all_songs), ShadowToast.getTextOfLatestToast());
		click(R.id.indicator_repeat_box);
		assertEquals(screen.getString(R.string.repeat_is_off), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.ic_indicator_repeat_off, indicator(R.id.indicator_repeat));

		// The options submenus set the same modes.
		select(optionsMenu().findItem(R.id.repeat_mode_all));
		assertEquals(R.drawable.ic_indicator_repeat_all, indicator(R.id.indicator_repeat));
		select(optionsMenu().findItem(R.id.shuffle_mode_off));
		assertEquals(R.drawable.ic_indicator_shuffle_off, indicator(R.id.indicator_shuffle));
		assertEquals("SEQUENTIAL", preference("PLAYLIST_MODE"));

		// Kept for the next time the screen opens.
		screen = harness.open(Audio126916.class).get();
		assertEquals(R.drawable.ic_indicator_repeat_all, indicator(R.id.indicator_repeat));
		assertTrue(optionsMenu().findItem(R.id.repeat_mode_all).isChecked());
	}

	@Test
	public void optionsShareStopGotoAboutAndUp() {
		tap(1);
		select(optionsMenu().findItem(R.id.share));
		Intent share = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(screen.getString(R.string.listening_to, titles[1]), share.getStringExtra(Intent.EXTRA_TEXT));

		select(optionsMenu().findItem(R.id.stop));
		assertTrue(harness.audioService().isStopped());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.play).getVisibility());

		select(optionsMenu().findItem(R.id.goto_current_track));
		assertEquals(screen.getString(R.string.no_current_track), ShadowToast.getTextOfLatestToast());

		select(optionsMenu().findItem(R.id.about));
		assertTrue(shadowOf(screen).getDialogById(0).isShowing());

		select(new RoboMenuItem(android.R.id.home));
		Intent up = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void contextMenuSetsRingtoneNotificationAndAlarm() {
		ContextMenu menu = contextMenu(1);
		contextSelect(menu, 1);
		assertEquals(screen.getString(R.string.unable_to_set_no_external_storage, screen.getString(R.string.ringtone)),
				ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen.getApplication()).peekNextStartedService());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		int[][] groupsAndTypes = { { 1, RingtoneManager.TYPE_RINGTONE }, { 2, RingtoneManager.TYPE_NOTIFICATION },
				{ 3, RingtoneManager.TYPE_ALARM } };
		for (int[] groupAndType : groupsAndTypes) {
			contextSelect(menu, groupAndType[0]);
			Intent set = shadowOf(screen.getApplication()).peekNextStartedService();
			assertEquals(SetRingtoneService.class.getName(), set.getComponent().getClassName());
			assertEquals(titles[1], ((AudioItem) set.getParcelableExtra(P + "SetRingtoneService.AUDIO_ITEM")).getTitle());
			assertEquals("Audio126916", set.getStringExtra(P + "SetRingtoneService.AUDIO_FOLDER"));
			assertEquals(groupAndType[1], set.getIntExtra(P + "SetRingtoneService.RINGTONE_TYPE", 0));
			harness.pump();
			assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(screen, groupAndType[1]));
		}

		// Without telephony there is no ringtone to set: the item is not offered, and a pick is refused.
		shadowOf((TelephonyManager) screen.getSystemService("phone")).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
		assertNull(item(contextMenu(1), 1));
		contextSelect(menu, 1);
		assertEquals(screen.getString(R.string.unable_to_set_ringtone_on_wifi), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen.getApplication()).peekNextStartedService());
	}

	@Test
	public void contextMenuSharesTheTrack() {
		contextSelect(contextMenu(0), 4);
		Intent share = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(screen.getString(R.string.listening_to, titles[0]), share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void contextMenuShowsTrackInfo() {
		PausedExecutorService lookups = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(lookups);
		contextSelect(contextMenu(1), 6);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		assertTrue(progress.isShowing());
		lookups.runAll();
		harness.pump();
		assertNull(shadowOf(screen).getDialogById(3));
		Dialog info = shadowOf(screen).getDialogById(2);
		assertTrue(info.isShowing());
		assertEquals(titles[1], text(info.findViewById(R.id.title_text)));
		assertEquals(screen.getResources().getStringArray(R.array.Audio126916_track_descriptions)[1],
				text(info.findViewById(R.id.description_text)));
		assertEquals(View.GONE, info.findViewById(R.id.artist_text).getVisibility());
	}

	@Test
	public void cancellingTheProgressDialogDropsTheLookup() {
		PausedExecutorService lookups = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(lookups);
		contextSelect(contextMenu(0), 6);
		AsyncTask<?, ?, ?> task = (AsyncTask<?, ?, ?>) screen.infoTask;
		ShadowDialog.getLatestDialog().cancel();
		harness.pump();
		assertTrue(task.isCancelled());
		assertNull(screen.pendingItem);
		assertNull(shadowOf(screen).getDialogById(3));
		lookups.runAll();
		harness.pump();
		assertNull(shadowOf(screen).getDialogById(2));
	}

	private void tap(int position) {
		shadowOf(screen.getListView()).performItemClick(position);
		harness.pump();
	}

	private void click(int id) {
		screen.findViewById(id).performClick();
		harness.pump();
	}

	private Menu optionsMenu() {
		Menu menu = new MenuBuilder(screen);
		screen.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		screen.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
		return menu;
	}

	private void select(MenuItem item) {
		screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
		harness.pump();
	}

	private ContextMenu contextMenu(int position) {
		ContextMenu menu = new ContextMenuBuilder(screen);
		screen.onCreateContextMenu(menu, screen.getListView(), new AdapterView.AdapterContextMenuInfo(null, position, position));
		return menu;
	}

	private static MenuItem item(Menu menu, int group) {
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getGroupId() == group) {
				return menu.getItem(i);
			}
		}
		return null;
	}

	private void contextSelect(ContextMenu menu, int group) {
		screen.onContextItemSelected(item(menu, group));
	}

	private int indicator(int id) {
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private String preference(String key) {
		return screen.getSharedPreferences(P + "AudioActivity", 0).getString(key, null);
	}

	private static String text(View parent, int id) {
		return text(parent.findViewById(id));
	}

	private static String text(android.app.Activity activity, int id) {
		return text(activity.findViewById(id));
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}
}

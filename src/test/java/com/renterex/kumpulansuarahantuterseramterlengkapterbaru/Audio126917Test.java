package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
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

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Audio126917Test {
	private ScreenHarness harness;
	private Audio126917 screen;
	private String[] titles;

	@Before
	public void openFromTheLauncher() {
		harness = new ScreenHarness();
		screen = harness.open(Audio126917.class).get();
		titles = screen.getResources().getStringArray(R.array.Audio126917_track_titles);
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private boolean shown(int id) {
		return screen.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private void click(int id) {
		screen.findViewById(id).performClick();
		harness.pump();
	}

	private void tap(int position) {
		shadowOf(screen.getListView()).performItemClick(position);
		harness.pump();
	}

	/** The options menu as the window builds it before showing it. */
	private Menu optionsMenu() {
		Menu menu = new MenuBuilder(screen);
		screen.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		screen.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
		return menu;
	}

	private void choose(MenuItem item) {
		screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
		harness.pump();
	}

	/** The long-press menu of a row; its entry of the given group is chosen with choose(menu, group). */
	private ContextMenu contextMenu(int position) {
		ContextMenu menu = new ContextMenuBuilder(screen);
		screen.onCreateContextMenu(menu, screen.getListView(),
				new AdapterView.AdapterContextMenuInfo(null, position, position));
		return menu;
	}

	private static MenuItem entry(Menu menu, int group) {
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getGroupId() == group) {
				return menu.getItem(i);
			}
		}
		return null;
	}

	private void choose(ContextMenu menu, int group) {
		screen.onContextItemSelected(entry(menu, group));
		harness.pump();
	}

	private int indicator(int id) {
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private String preference(String key) {
		return screen.getSharedPreferences("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioActivity",
				Context.MODE_PRIVATE).getString(key, null);
	}

	@Test
	public void listShowsTheScreensTracks() {
		assertEquals(2, screen.getListAdapter().getCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], ((AudioItem) screen.getListAdapter().getItem(i)).getTitle());
		}
	}

	@Test
	public void tapPlaysTheTrackShowsItsTitleAndPause() {
		tap(1);
		assertTrue(harness.audioService().isPlaying());
		assertEquals(titles[1], harness.audioService().getCurrentItem().getTitle());
		assertEquals(titles[1], text(R.id.track_title));
		assertTrue(shown(R.id.pause));
		assertFalse(shown(R.id.play));
	}

	@Test
	public void playPausePreviousAndNext() {
		click(R.id.play);
		assertTrue(harness.audioService().isPlaying());
		assertEquals(titles[0], text(R.id.track_title));
		click(R.id.pause);
		assertTrue(harness.audioService().isPaused());
		assertTrue(shown(R.id.play));
		assertFalse(shown(R.id.pause));
		click(R.id.next);
		assertTrue(harness.audioService().isPlaying());
		assertEquals(titles[1], text(R.id.track_title));
		click(R.id.prev);
		assertEquals(titles[0], text(R.id.track_title));
	}

	/** While the service plays another screen's list, prev and next only move this list's cursor. */
	@Test
	public void prevAndNextWhileAnotherListPlaysMoveTheCursor() {
		harness.audioService().setPlaylist(new PlaylistBuilder("Other/list", "Other").build());
		click(R.id.next);
		assertEquals(1, screen.playlist.getCurrentIndex());
		click(R.id.prev);
		click(R.id.prev);
		assertEquals(1, screen.playlist.getCurrentIndex());
		assertNull(harness.audioService().getCurrentItem());
	}

	@Test
	public void seekBarAndTimesFollowPlaybackAndTheTimeBlinksOnlyWhilePaused() {
		tap(0);
		harness.play(1000);
		SeekBar seekBar = (SeekBar) screen.findViewById(R.id.seekbar);
		assertEquals(ScreenHarness.TRACK_MS, seekBar.getMax());
		assertTrue(seekBar.getProgress() >= 1000 && seekBar.getProgress() < 1100);
		assertEquals("0:01", text(R.id.time_current));
		assertEquals("0:03", text(R.id.time_total));

		shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 2000, true);
		harness.pump();
		assertEquals(2000, harness.audioService().getPosition());
		assertEquals("0:02", text(R.id.time_current));

		click(R.id.pause);
		Set<Integer> paused = new HashSet<Integer>();
		for (int i = 0; i < 4; i++) {
			harness.play(500);
			paused.add(screen.findViewById(R.id.time_current).getVisibility());
		}
		assertEquals(2, paused.size());

		click(R.id.play);
		for (int i = 0; i < 4; i++) {
			harness.play(200);
			assertTrue(shown(R.id.time_current));
		}
	}

	@Test
	public void shuffleAndRepeatToggle() {
		tap(0);
		click(R.id.indicator_shuffle_box);
		assertEquals(screen.getString(R.string.audio_shuffle_is_on), ShadowToast.getTextOfLatestToast());
		assertEquals("SHUFFLE", preference("PLAYLIST_MODE"));
		assertEquals(R.drawable.ic_indicator_shuffle_on, indicator(R.id.indicator_shuffle));
		assertEquals(PlaylistMode.SHUFFLE, harness.audioService().getPlaylistMode());
		assertTrue(optionsMenu().findItem(R.id.shuffle_mode_on).isChecked());
		click(R.id.indicator_shuffle_box);
		assertEquals(screen.getString(R.string.audio_shuffle_is_off), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.ic_indicator_shuffle_off, indicator(R.id.indicator_shuffle));
		assertTrue(optionsMenu().findItem(R.id.shuffle_mode_off).isChecked());

		int[] icons = { R.drawable.ic_indicator_repeat_one, R.drawable.ic_indicator_repeat_all, R.drawable.ic_indicator_repeat_off };
		int[] toasts = { R.string.repeating_current_song, R.string.repeating_all_songs, R.string.repeat_is_off };
		int[] items = { R.id.repeat_mode_single, R.id.repeat_mode_all, R.id.repeat_mode_off };
		RepeatMode[] modes = { RepeatMode.ONE_TRACK, RepeatMode.ALL_TRACKS, RepeatMode.OFF };
		for (int i = 0; i < modes.length; i++) {
			click(R.id.indicator_repeat_box);
			assertEquals(screen.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
			assertEquals(modes[i].name(), preference("REPEAT_MODE"));
			assertEquals(icons[i], indicator(R.id.indicator_repeat));
			assertEquals(modes[i], harness.audioService().getRepeatMode());
			assertTrue(optionsMenu().findItem(items[i]).isChecked());
		}

		Menu menu = optionsMenu();
		choose(menu.findItem(R.id.repeat_mode_all));
		choose(menu.findItem(R.id.shuffle_mode_on));
		assertEquals("ALL_TRACKS", preference("REPEAT_MODE"));
		assertEquals("SHUFFLE", preference("PLAYLIST_MODE"));
		assertEquals(R.drawable.ic_indicator_repeat_all, indicator(R.id.indicator_repeat));
	}

	/** The modes kept in the preferences are the ones a new list starts with. */
	@Test
	public void keptModesComeBackWithTheScreen() {
		click(R.id.indicator_repeat_box);
		click(R.id.indicator_shuffle_box);
		Audio126917 again = harness.open(Audio126917.class).get();
		assertEquals(RepeatMode.ONE_TRACK, again.playlist.getRepeatMode());
		assertEquals(PlaylistMode.SHUFFLE, again.playlist.getPlaylistMode());
	}

	@Test
	public void optionsShareStopGotoAboutAndUp() {
		tap(1);
		Menu menu = optionsMenu();
		choose(menu.findItem(R.id.share));
		Intent share = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(screen.getString(R.string.listening_to, titles[1]), share.getStringExtra(Intent.EXTRA_TEXT));

		choose(menu.findItem(R.id.stop));
		assertTrue(harness.audioService().isStopped());
		assertTrue(shown(R.id.play));

		choose(menu.findItem(R.id.goto_current_track));
		assertEquals(screen.getString(R.string.no_current_track), ShadowToast.getTextOfLatestToast());

		choose(menu.findItem(R.id.about));
		assertEquals(Integer.valueOf(0), shadowOf(screen).getLastShownDialogId());
		assertTrue(shadowOf(screen).getDialogById(0).isShowing());

		choose(new RoboMenuItem(android.R.id.home));
		Intent up = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void contextMenuSetsEachSoundType() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		int[] groups = { 1, 2, 3 };
		int[] types = { RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM };
		for (int i = 0; i < groups.length; i++) {
			choose(contextMenu(1), groups[i]);
			Uri uri = RingtoneManager.getActualDefaultRingtoneUri(screen, types[i]);
			assertNotNull(uri);
			Cursor entry = screen.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.TITLE }, null, null, null);
			assertTrue(entry.moveToFirst());
			assertEquals(titles[1], entry.getString(0));
			entry.close();
		}
	}

	@Test
	public void contextMenuWithoutStorageOrTelephonyShowsWhy() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		choose(contextMenu(0), 3);
		assertEquals(screen.getString(R.string.unable_to_set_no_external_storage, screen.getString(R.string.alarm_sound)),
				ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		ContextMenu withPhone = contextMenu(0);
		shadowOf((TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE))
				.setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
		assertNull(entry(contextMenu(0), 1));
		choose(withPhone, 1);
		assertEquals(screen.getString(R.string.unable_to_set_ringtone_on_wifi), ShadowToast.getTextOfLatestToast());
		assertNull(RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_RINGTONE));
	}

	@Test
	public void contextMenuSharesTheTrack() {
		choose(contextMenu(1), 4);
		Intent share = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(screen.getString(R.string.listening_to, titles[1]), share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void contextMenuTrackInfoShowsDialog3ThenDialog2() throws Exception {
		screen.onContextItemSelected(entry(contextMenu(1), 6));
		assertEquals(Integer.valueOf(3), shadowOf(screen).getLastShownDialogId());
		((AsyncTask<?, ?, ?>) screen.infoTask).get();
		harness.pump();
		assertEquals(Integer.valueOf(2), shadowOf(screen).getLastShownDialogId());
		View dialog = shadowOf(screen).getDialogById(2).findViewById(R.id.scrollview);
		assertEquals(titles[1], ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
		assertEquals(screen.getResources().getStringArray(R.array.Audio126917_track_descriptions)[1],
				((TextView) dialog.findViewById(R.id.description_text)).getText().toString());
		assertNull(screen.pendingItem);
	}
}

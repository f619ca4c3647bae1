package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

/** Audio126903 as the launcher opens it: its list, player controls, options and context menu. */
@RunWith(RobolectricTestRunner.class)
public class Audio126903Test {
	private static final String P = "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.";

	private ScreenHarness harness;
	private Audio126903 screen;
	private String[] titles;

	@Before
	public void openScreen() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		harness = new ScreenHarness();
		screen = harness.open(Audio126903.class).get();
		titles = screen.getResources().getStringArray(R.array.Audio126903_track_titles);
	}

	@Test
	public void listShowsTheTracks() {
		ListAdapter adapter = screen.getListView().getAdapter();
		assertEquals(titles.length, adapter.getCount());
		assertEquals(titles[0], text(screen.getListView().getChildAt(0), android.R.id.text1));
	}

	@Test
	public void tappingATrackPlaysIt() {
		tap(1);
		assertTrue(harness.audioService().isPlaying());
		assertEquals(titles[1], text(screen, R.id.track_title));
		assertEquals(View.GONE, screen.findViewById(R.id.play).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.pause).getVisibility());
	}

	@Test
	public void playPausePreviousNext() {
		tap(0);
		click(R.id.pause);
		assertTrue(harness.audioService().isPaused());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.play).getVisibility());
		click(R.id.play);
		assertTrue(harness.audioService().isPlaying());
		click(R.id.next);
		assertEquals(titles[1], text(screen, R.id.track_title));
		assertTrue(harness.audioService().isPlaying());
		click(R.id.prev);
		assertEquals(titles[0], text(screen, R.id.track_title));
	}

	/** The seek bar and the times follow playback; a drag seeks; the time blinks while paused, and only then. */
	@Test
	public void seekBarAndTimesFollowPlayback() {
		tap(0);
		harness.play(1500);
		SeekBar seekBar = (SeekBar) screen.findViewById(R.id.seekbar);
		assertEquals(ScreenHarness.TRACK_MS, seekBar.getMax());
		assertTrue(seekBar.getProgress() >= 1000);
		assertEquals("0:01", text(screen, R.id.time_current));
		assertEquals("0:03", text(screen, R.id.time_total));
		assertEquals(Set.of(View.VISIBLE), timeVisibilities());

		shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 2000, true);
		harness.pump();
		assertTrue(harness.audioService().getPosition() >= 2000);
		assertEquals("0:02", text(screen, R.id.time_current));

		click(R.id.pause);
		assertEquals(Set.of(View.VISIBLE, View.INVISIBLE), timeVisibilities());
		click(R.id.play);
		assertEquals(Set.of(View.VISIBLE), timeVisibilities());
	}

	@Test
	public void shuffleAndRepeatToggles() {
		click(R.id.indicator_shuffle_box);
		assertEquals(screen.getString(R.string.audio_shuffle_is_on), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.ic_indicator_shuffle_on, drawableOf(R.id.indicator_shuffle));
		assertEquals("SHUFFLE", preference("PLAYLIST_MODE"));
		assertTrue(optionsMenu().findItem(R.id.shuffle_mode_on).isChecked());

		click(R.id.indicator_repeat_box);
		assertEquals(screen.getString(R.string.repeating_current_song), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.ic_indicator_repeat_one, drawableOf(R.id.indicator_repeat));
		assertEquals("ONE_TRACK", preference("REPEAT_MODE"));
		assertEquals(RepeatMode.ONE_TRACK, harness.audioService().getRepeatMode());
		assertTrue(optionsMenu().findItem(R.id.repeat_mode_single).isChecked());

		click(R.id.indicator_repeat_box);
		assertEquals(screen.getString(R.string.repeating_all_songs), ShadowToast.getTextOfLatestToast());
		click(R.id.indicator_repeat_box);
		assertEquals(screen.getString(R.string.repeat_is_off), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.ic_indicator_repeat_off, drawableOf(R.id.indicator_repeat));

		click(R.id.indicator_shuffle_box);
		assertEquals(screen.getString(R.string.audio_shuffle_is_off), ShadowToast.getTextOfLatestToast());
		assertTrue(optionsMenu().findItem(R.id.shuffle_mode_off).isChecked());
	}

	@Test
	public void optionsShareStopGotoAboutAndUp() {
		tap(1);
		assertTrue(shadowOf(screen).clickMenuItem(R.id.share));
		Intent share = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(titles[1]));

		assertTrue(shadowOf(screen).clickMenuItem(R.id.stop));
		harness.pump();
		assertTrue(harness.audioService().isStopped());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.play).getVisibility());

		assertTrue(shadowOf(screen).clickMenuItem(R.id.goto_current_track));
		assertEquals(screen.getString(R.string.no_current_track), ShadowToast.getTextOfLatestToast());

		assertTrue(shadowOf(screen).clickMenuItem(R.id.about));
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		assertNotNull(about.findViewById(R.id.app_version));

		assertTrue(shadowOf(screen).clickMenuItem(android.R.id.home));
		assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void contextMenuSetsRingtoneNotificationAndAlarm() {
		int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
		int[] labels = {R.string.audio_context_menu_ringtone, R.string.audio_context_menu_notification_sound,
				R.string.audio_context_menu_alarm_sound};
		for (int i = 0; i < types.length; i++) {
			chooseFromContextMenu(1, labels[i]);
			Intent start = shadowOf(screen.getApplication()).peekNextStartedService();
			assertEquals(SetRingtoneService.class.getName(), start.getComponent().getClassName());
			assertEquals(types[i], start.getIntExtra(P + "SetRingtoneService.RINGTONE_TYPE", -1));
			assertEquals(titles[1], ((AudioItem) start.getParcelableExtra(P + "SetRingtoneService.AUDIO_ITEM")).getTitle());
			assertEquals("Audio126903", start.getStringExtra(P + "SetRingtoneService.AUDIO_FOLDER"));
			harness.pump();
			assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(screen, types[i]));
		}
	}

	/** Without storage nothing is set; without telephony no ringtone is offered, and one chosen just before is refused. */
	@Test
	public void contextMenuRingtoneToasts() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		chooseFromContextMenu(0, R.string.audio_context_menu_alarm_sound);
		assertEquals(screen.getString(R.string.unable_to_set_no_external_storage, screen.getString(R.string.alarm_sound)),
				ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		AlertDialog menu = contextMenu(0);
		shadowOf((TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE))
				.setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
		shadowOf(menu).clickOnItem(indexOf(menu, R.string.audio_context_menu_ringtone));
		assertEquals(screen.getString(R.string.unable_to_set_ringtone_on_wifi), ShadowToast.getTextOfLatestToast());
		assertEquals(-1, indexOf(contextMenu(0), R.string.audio_context_menu_ringtone));
		assertNull(shadowOf(screen.getApplication()).peekNextStartedService());
	}

	@Test
	public void contextMenuShares() {
		chooseFromContextMenu(1, R.string.audio_context_menu_share);
		Intent share = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(screen.getString(R.string.listening_to, titles[1]), share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void contextMenuTrackInfo() throws Exception {
		chooseFromContextMenu(1, R.string.audio_context_menu_track_info);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		((AsyncTask<?, ?, ?>) screen.trackInfoTask).get();
		harness.pump();
		Dialog info = ShadowDialog.getLatestDialog();
		assertTrue(info.isShowing());
		assertEquals(titles[1], text(info.findViewById(R.id.title_text)));
		assertEquals(screen.getResources().getStringArray(R.array.Audio126903_track_descriptions)[1],
				text(info.findViewById(R.id.description_text)));
	}

	/** A screen opened while the service is paused on its list takes the list over: play shows, the time blinks. */
	@Test
	public void reopenedWhilePausedTheTimeBlinks() {
		tap(1);
		click(R.id.pause);
		screen = harness.open(Audio126903.class).get();
		assertEquals(titles[1], text(screen, R.id.track_title));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.play).getVisibility());
		assertEquals(Set.of(View.VISIBLE, View.INVISIBLE), timeVisibilities());
	}

	private void tap(int position) {
		shadowOf(screen.getListView()).performItemClick(position);
		harness.pump();
	}

	private void click(int id) {
		screen.findViewById(id).performClick();
		harness.pump();
	}

	private Set<Integer> timeVisibilities() {
		Set<Integer> seen = new HashSet<Integer>();
		for (int i = 0; i < 4; i++) {
			harness.play(250);
			seen.add(screen.findViewById(R.id.time_current).getVisibility());
		}
		return seen;
	}

	private int drawableOf(int id) {
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private String preference(String key) {
		return screen.getSharedPreferences(P + "AudioActivity", Context.MODE_PRIVATE).getString(key, null);
	}

	/** The options menu as the window builds and prepares it before showing it. */
	private MenuBuilder optionsMenu() {
		MenuBuilder menu = new MenuBuilder(screen);
		screen.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		screen.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
		return menu;
	}

	/** Long-press on a row: the window shows the context menu as a dialog. */
	private AlertDialog contextMenu(int position) {
		ListView list = screen.getListView();
		assertTrue(list.showContextMenuForChild(list.getChildAt(position)));
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private int indexOf(AlertDialog menu, int label) {
		ListAdapter items = menu.getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			if (screen.getString(label).equals(String.valueOf(items.getItem(i)))) {
				return i;
			}
		}
		return -1;
	}

	private void chooseFromContextMenu(int position, int label) {
		AlertDialog menu = contextMenu(position);
		shadowOf(menu).clickOnItem(indexOf(menu, label));
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private static String text(View parent, int id) {
		return text(parent.findViewById(id));
	}

	private static String text(Audio126903 screen, int id) {
		return text(screen.findViewById(id));
	}
}

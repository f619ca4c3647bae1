package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The Audio153420 screen, opened from the launcher, one test per job, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class Audio153420Test {
	private final ScreenHarness harness = new ScreenHarness();
	private ActivityController<Audio153420> controller;
	private Audio153420 screen;

	@Before
	public void openFromTheLauncher() {
		controller = harness.open(Audio153420.class);
		screen = controller.get();
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private int visibility(int id) {
		return screen.findViewById(id).getVisibility();
	}

	private void tapRow(int row) {
		shadowOf(screen.getListView()).performItemClick(row);
		harness.pump();
	}

	private void click(int id) {
		screen.findViewById(id).performClick();
		harness.pump();
	}

	private String nowPlaying() {
		return harness.audioService().getCurrentItem().getTitle();
	}

	/** The options menu as the window builds it, prepared as before it shows. */
	private MenuBuilder optionsMenu() {
		MenuBuilder menu = new MenuBuilder(screen);
		screen.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		screen.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
		return menu;
	}

	private void choose(int id) {
		screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, optionsMenu().findItem(id));
		harness.pump();
	}

	/** Long-presses the row; returns the entries of the context menu it shows. */
	private ListView contextMenu(int row) {
		ListView list = screen.getListView();
		assertTrue(list.showContextMenuForChild(list.getChildAt(row)));
		return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
	}

	private void chooseInContextMenu(ListView entries, int entry) {
		assertTrue(entry >= 0);
		shadowOf(entries).performItemClick(entry);
		harness.pump();
	}

	private int entryIndex(ListView entries, int title) {
		for (int i = 0; i < entries.getAdapter().getCount(); i++) {
			if (entries.getAdapter().getItem(i).toString().equals(screen.getString(title))) {
				return i;
			}
		}
		return -1;
	}

	private String sharedText() {
		Intent shared = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, shared.getAction());
		return shared.getStringExtra(Intent.EXTRA_TEXT);
	}

	private int indicator(int id) {
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private SharedPreferences modes() {
		return screen.getSharedPreferences("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioActivity",
				Context.MODE_PRIVATE);
	}

	@Test
	public void theListShowsTheTracks() {
		ListView list = screen.getListView();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Tone A", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
		assertEquals("A 660 Hz tone, one second",
				((TextView) list.getChildAt(1).findViewById(android.R.id.text2)).getText().toString());
	}

	@Test
	public void tappingATrackPlaysIt() {
		tapRow(1);
		assertTrue(harness.audioService().isPlaying());
		assertEquals("Tone E", nowPlaying());
		assertEquals("Tone E", text(R.id.track_title));
		assertEquals(View.VISIBLE, visibility(R.id.pause));
		assertEquals(View.GONE, visibility(R.id.play));
	}

	@Test
	public void playPausePrevAndNext() {
		tapRow(0);
		click(R.id.pause);
		assertTrue(harness.audioService().isPaused());
		assertEquals(View.VISIBLE, visibility(R.id.play));
		assertEquals(View.GONE, visibility(R.id.pause));
		click(R.id.play);
		assertTrue(harness.audioService().isPlaying());
		assertEquals(View.VISIBLE, visibility(R.id.pause));
		click(R.id.next);
		assertEquals("Tone E", nowPlaying());
		assertEquals("Tone E", text(R.id.track_title));
		click(R.id.prev);
		assertEquals("Tone A", nowPlaying());
		assertEquals("Tone A", text(R.id.track_title));
	}

	@Test
	public void theSeekBarAndTimesFollowPlaybackAndTheTimeBlinksWhilePaused() {
		tapRow(0);
		harness.play(1000);
		SeekBar seekBar = (SeekBar) screen.findViewById(R.id.seekbar);
		assertEquals(ScreenHarness.TRACK_MS, seekBar.getMax());
		assertEquals(1, seekBar.getProgress() / 1000);
		assertEquals("0:01", text(R.id.time_current));
		assertEquals("0:03", text(R.id.time_total));

		shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 2000, true);
		harness.pump();
		assertEquals(2000, harness.audioService().getPosition());
		assertEquals("0:02", text(R.id.time_current));

		click(R.id.pause);
		int[] blinks = new int[3];
		for (int i = 0; i < blinks.length; i++) {
			blinks[i] = visibility(R.id.time_current);
			harness.play(500);
		}
		assertEquals(View.INVISIBLE, blinks[0]);
		assertEquals(View.VISIBLE, blinks[1]);
		assertEquals(View.INVISIBLE, blinks[2]);
		click(R.id.play);
		harness.play(500);
		assertEquals(View.VISIBLE, visibility(R.id.time_current));
		harness.play(500);
		assertEquals(View.VISIBLE, visibility(R.id.time_current));
	}

	@Test
	public void shuffleAndRepeatToggleShowTellAreKeptAndCheckTheSubmenus() {
		click(R.id.indicator_shuffle_box);
		assertEquals(R.drawable.ic_indicator_shuffle_on, indicator(R.id.indicator_shuffle));
		assertEquals("Shuffle is on", ShadowToast.getTextOfLatestToast());
		assertEquals("SHUFFLE", modes().getString("PLAYLIST_MODE", null));
		assertTrue(optionsMenu().findItem(R.id.shuffle_mode_on).isChecked());

		click(R.id.indicator_repeat_box);
		assertEquals(R.drawable.ic_indicator_repeat_one, indicator(R.id.indicator_repeat));
		assertEquals("Repeating the current song", ShadowToast.getTextOfLatestToast());
		assertEquals("ONE_TRACK", modes().getString("REPEAT_MODE", null));
		assertEquals(RepeatMode.ONE_TRACK, harness.audioService().getRepeatMode());
		assertTrue(optionsMenu().findItem(R.id.repeat_mode_single).isChecked());

		choose(R.id.repeat_mode_all);
		assertEquals(R.drawable.ic_indicator_repeat_all, indicator(R.id.indicator_repeat));
		assertTrue(optionsMenu().findItem(R.id.repeat_mode_all).isChecked());
		choose(R.id.shuffle_mode_off);
		assertEquals("SEQUENTIAL", modes().getString("PLAYLIST_MODE", null));
		assertTrue(optionsMenu().findItem(R.id.shuffle_mode_off).isChecked());
	}

	/** The modes chosen on one visit show on the next, and the repeat box goes round to OFF. */
	@Test
	public void theModesOutliveTheScreenAndRepeatGoesRound() {
		click(R.id.indicator_shuffle_box);
		click(R.id.indicator_repeat_box);
		click(R.id.indicator_repeat_box);
		controller.pause().stop().destroy();
		screen = harness.open(Audio153420.class).get();
		assertEquals(R.drawable.ic_indicator_shuffle_on, indicator(R.id.indicator_shuffle));
		assertEquals(R.drawable.ic_indicator_repeat_all, indicator(R.id.indicator_repeat));
		click(R.id.indicator_repeat_box);
		assertEquals(R.drawable.ic_indicator_repeat_off, indicator(R.id.indicator_repeat));
		assertEquals("Repeat is off", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void optionsShareNamesTheTrackAndStopStops() {
		tapRow(1);
		choose(R.id.share);
		assertEquals("Listening to Tone E", sharedText());
		choose(R.id.stop);
		assertTrue(harness.audioService().isStopped());
		assertEquals(View.VISIBLE, visibility(R.id.play));
		assertEquals("", text(R.id.track_title));
	}

	@Test
	public void optionsGotoCurrentTrackAboutAndUp() {
		choose(R.id.goto_current_track);
		assertEquals(screen.getString(R.string.no_current_track), ShadowToast.getTextOfLatestToast());

		choose(R.id.about);
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		assertNotNull(about.findViewById(R.id.app_version));

		screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(android.R.id.home));
		Intent up = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
		assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void theContextMenuSetsRingtoneNotificationAndAlarmSound() {
		int[] titles = { R.string.audio_context_menu_ringtone, R.string.audio_context_menu_notification_sound,
				R.string.audio_context_menu_alarm_sound };
		int[] types = { RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM };
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		for (int i = 0; i < types.length; i++) {
			ListView entries = contextMenu(0);
			chooseInContextMenu(entries, entryIndex(entries, titles[i]));
			assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(screen, types[i]));
		}
	}

	@Test
	public void theContextMenuRefusesWithoutStorageAndOffersNoRingtoneWithoutTelephony() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		ListView entries = contextMenu(0);
		chooseInContextMenu(entries, entryIndex(entries, R.string.audio_context_menu_alarm_sound));
		assertEquals("Unable to set the alarm sound: no external storage", ShadowToast.getTextOfLatestToast());
		assertNull(RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_ALARM));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		entries = contextMenu(0);
		shadowOf((TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE))
				.setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
		chooseInContextMenu(entries, entryIndex(entries, R.string.audio_context_menu_ringtone));
		assertEquals(screen.getString(R.string.unable_to_set_ringtone_on_wifi), ShadowToast.getTextOfLatestToast());
		assertNull(RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_RINGTONE));
		assertEquals(-1, entryIndex(contextMenu(0), R.string.audio_context_menu_ringtone));
	}

	@Test
	public void theContextMenuSharesTheTrack() {
		ListView entries = contextMenu(1);
		chooseInContextMenu(entries, entryIndex(entries, R.string.audio_context_menu_share));
		assertEquals("Listening to Tone E", sharedText());
	}

	@Test
	public void trackInfoShowsProgressThenTheTitleAndDescription() throws Exception {
		ListView entries = contextMenu(0);
		chooseInContextMenu(entries, entryIndex(entries, R.string.audio_context_menu_track_info));
		for (int i = 0; i < 500 && ShadowDialog.getLatestDialog().findViewById(R.id.title_text) == null; i++) {
			Thread.sleep(10);
			harness.pump();
		}
		// Robolectric's removeDialog forgets the dialog without closing it: the screen's part is to remove it.
		assertTrue(ShadowDialog.getShownDialogs().get(1) instanceof ProgressDialog);
		assertNull(shadowOf(screen).getDialogById(3));
		Dialog info = ShadowDialog.getLatestDialog();
		assertSame(info, shadowOf(screen).getDialogById(2));
		assertTrue(info.isShowing());
		assertEquals("Tone A", ((TextView) info.findViewById(R.id.title_text)).getText().toString());
		assertEquals("A 440 Hz tone, one second", ((TextView) info.findViewById(R.id.description_text)).getText().toString());
		assertEquals(View.GONE, info.findViewById(R.id.artist_text).getVisibility());

		((AlertDialog) info).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		harness.pump();
		assertFalse(info.isShowing());
		Bundle state = new Bundle();
		controller.saveInstanceState(state);
		assertFalse(state.getBoolean("ShowingTrackInfo"));
	}
}

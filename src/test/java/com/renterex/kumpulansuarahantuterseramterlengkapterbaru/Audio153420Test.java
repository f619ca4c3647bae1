/*
 * Checks the Audio153420 screen through a ScreenHarness created with each test object, keeping the
 * controller so the screen can be torn down and reopened. Titles, descriptions and toasts are
 * written as literal English strings, so the tests also pin the default resource text. Besides
 * list, controls, modes, options and context menu, it fixes the exact blink phases while paused,
 * the CLEAR_TOP flag on the Up intent, the version view in the about dialog, and that dismissing
 * track info leaves ShowingTrackInfo false in the saved state.
 */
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
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Audio153420 screen, opened from the launcher, one test per job, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class Audio153420Test {
	/**
	 * Set at declaration; JUnit makes a new test object for each test, so no harness is shared
	 * between tests.
	 */
	private final ScreenHarness harness = new ScreenHarness();
	private ActivityController<Audio153420> controller;
	private Audio153420 screen;

	@Before
	public void openFromTheLauncher() {
		// The controller is kept for the teardown in the reopen test and the saved-state check.
		controller = harness.open(Audio153420.class);
		screen = controller.get();
	}

	@Test
	public void theListShowsTheTracks() {
		ListView list = screen.getListView();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Tone A", harness.text(list.getChildAt(0), android.R.id.text1));
		// Rows show the title in text1 and the description in text2; row 1 is the 660 Hz tone.
		assertEquals("A 660 Hz tone, one second", harness.text(list.getChildAt(1), android.R.id.text2));
	}

	@Test
	public void tappingATrackPlaysIt() {
		harness.tap(1);
		assertTrue(harness.audioService().isPlaying());
		assertEquals("Tone E", harness.audioService().getCurrentItem().getTitle());
		assertEquals("Tone E", harness.text(R.id.track_title));
		assertEquals(View.VISIBLE, harness.visibility(R.id.pause));
		assertEquals(View.GONE, harness.visibility(R.id.play));
	}

	@Test
	public void playPausePrevAndNext() {
		harness.tap(0);
		harness.click(R.id.pause);
		assertTrue(harness.audioService().isPaused());
		assertEquals(View.VISIBLE, harness.visibility(R.id.play));
		assertEquals(View.GONE, harness.visibility(R.id.pause));
		harness.click(R.id.play);
		assertTrue(harness.audioService().isPlaying());
		assertEquals(View.VISIBLE, harness.visibility(R.id.pause));
		// Next and prev are checked both on the service's current item and on the title view.
		harness.click(R.id.next);
		assertEquals("Tone E", harness.audioService().getCurrentItem().getTitle());
		assertEquals("Tone E", harness.text(R.id.track_title));
		harness.click(R.id.prev);
		assertEquals("Tone A", harness.audioService().getCurrentItem().getTitle());
		assertEquals("Tone A", harness.text(R.id.track_title));
	}

	@Test
	public void theSeekBarAndTimesFollowPlaybackAndTheTimeBlinksWhilePaused() {
		harness.tap(0);
		harness.play(1000);
		SeekBar seekBar = (SeekBar) screen.findViewById(R.id.seekbar);
		assertEquals(ScreenHarness.TRACK_MS, seekBar.getMax());
		assertEquals(1, seekBar.getProgress() / 1000);
		assertEquals("0:01", harness.text(R.id.time_current));
		assertEquals("0:03", harness.text(R.id.time_total));

		harness.seek(2000);
		assertEquals(2000, harness.audioService().getPosition());
		assertEquals("0:02", harness.text(R.id.time_current));

		harness.click(R.id.pause);
		// Visibility is read before each 500 ms step: INVISIBLE right after pause, VISIBLE at 500
		// ms, INVISIBLE again at 1000 ms.
		int[] blinks = new int[3];
		for (int i = 0; i < blinks.length; i++) {
			blinks[i] = harness.visibility(R.id.time_current);
			harness.play(500);
		}
		assertEquals(View.INVISIBLE, blinks[0]);
		assertEquals(View.VISIBLE, blinks[1]);
		assertEquals(View.INVISIBLE, blinks[2]);
		// After play the time must be VISIBLE at both 500 and 1000 ms.
		harness.click(R.id.play);
		harness.play(500);
		assertEquals(View.VISIBLE, harness.visibility(R.id.time_current));
		harness.play(500);
		assertEquals(View.VISIBLE, harness.visibility(R.id.time_current));
	}

	@Test
	public void shuffleAndRepeatToggleShowTellAreKeptAndCheckTheSubmenus() {
		harness.click(R.id.indicator_shuffle_box);
		assertEquals(R.drawable.ic_indicator_shuffle_on, harness.drawable(R.id.indicator_shuffle));
		assertEquals("Shuffle is on", ShadowToast.getTextOfLatestToast());
		assertEquals("SHUFFLE", harness.preference("PLAYLIST_MODE"));
		assertTrue(harness.optionsMenu().findItem(R.id.shuffle_mode_on).isChecked());

		harness.click(R.id.indicator_repeat_box);
		assertEquals(R.drawable.ic_indicator_repeat_one, harness.drawable(R.id.indicator_repeat));
		assertEquals("Repeating the current song", ShadowToast.getTextOfLatestToast());
		assertEquals("ONE_TRACK", harness.preference("REPEAT_MODE"));
		assertEquals(RepeatMode.ONE_TRACK, harness.audioService().getRepeatMode());
		assertTrue(harness.optionsMenu().findItem(R.id.repeat_mode_single).isChecked());

		// Options set repeat and shuffle directly and check their submenu items.
		harness.option(R.id.repeat_mode_all);
		assertEquals(R.drawable.ic_indicator_repeat_all, harness.drawable(R.id.indicator_repeat));
		assertTrue(harness.optionsMenu().findItem(R.id.repeat_mode_all).isChecked());
		harness.option(R.id.shuffle_mode_off);
		assertEquals("SEQUENTIAL", harness.preference("PLAYLIST_MODE"));
		assertTrue(harness.optionsMenu().findItem(R.id.shuffle_mode_off).isChecked());
	}

	/** The modes chosen on one visit show on the next, and the repeat box goes round to OFF. */
	@Test
	public void theModesOutliveTheScreenAndRepeatGoesRound() {
		// Shuffle on, then two repeat clicks: OFF to ONE_TRACK to ALL_TRACKS.
		harness.click(R.id.indicator_shuffle_box);
		harness.click(R.id.indicator_repeat_box);
		harness.click(R.id.indicator_repeat_box);
		// The old screen is fully torn down before the new one opens, and the new one must still
		// show SHUFFLE and ALL_TRACKS.
		controller.pause().stop().destroy();
		screen = harness.open(Audio153420.class).get();
		assertEquals(R.drawable.ic_indicator_shuffle_on, harness.drawable(R.id.indicator_shuffle));
		assertEquals(R.drawable.ic_indicator_repeat_all, harness.drawable(R.id.indicator_repeat));
		// One more click wraps ALL_TRACKS round to OFF.
		harness.click(R.id.indicator_repeat_box);
		assertEquals(R.drawable.ic_indicator_repeat_off, harness.drawable(R.id.indicator_repeat));
		assertEquals("Repeat is off", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void optionsShareNamesTheTrackAndStopStops() {
		harness.tap(1);
		harness.option(R.id.share);
		assertEquals("Listening to Tone E", harness.sharedText());
		harness.option(R.id.stop);
		assertTrue(harness.audioService().isStopped());
		assertEquals(View.VISIBLE, harness.visibility(R.id.play));
		// After stop the track title view is emptied.
		assertEquals("", harness.text(R.id.track_title));
	}

	@Test
	public void optionsGotoCurrentTrackAboutAndUp() {
		// No track has been played, so goto only shows a toast.
		harness.option(R.id.goto_current_track);
		assertEquals(screen.getString(R.string.no_current_track), ShadowToast.getTextOfLatestToast());

		harness.option(R.id.about);
		// The about dialog is the latest dialog and must contain an app_version view.
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		assertNotNull(about.findViewById(R.id.app_version));

		harness.option(android.R.id.home);
		Intent up = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
		// The Up intent must carry FLAG_ACTIVITY_CLEAR_TOP.
		assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void theContextMenuSetsRingtoneNotificationAndAlarmSound() {
		// These are context menu entry strings, not track titles; types[i] is the sound that entry
		// sets.
		int[] titles = { R.string.audio_context_menu_ringtone, R.string.audio_context_menu_notification_sound,
				R.string.audio_context_menu_alarm_sound };
		int[] types = { RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM };
		harness.externalStorage(true);
		for (int i = 0; i < types.length; i++) {
			// Each type is set from row 0's menu and pumped before its URI is checked.
			harness.contextItem(0, titles[i]);
			harness.pump();
			assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(screen, types[i]));
		}
	}

	@Test
	public void theContextMenuRefusesWithoutStorageAndOffersNoRingtoneWithoutTelephony() {
		harness.externalStorage(false);
		harness.contextItem(0, R.string.audio_context_menu_alarm_sound);
		harness.pump();
		assertEquals("Unable to set the alarm sound: no external storage", ShadowToast.getTextOfLatestToast());
		// The refusal must write no alarm URI.
		assertNull(RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_ALARM));
		harness.externalStorage(true);

		// Built while telephony is on; after it goes off, picking ringtone must give the wifi
		// toast and set nothing, and a newly built menu must not list it (index -1).
		AlertDialog menu = harness.contextMenu(0);
		harness.telephony(false);
		harness.pick(menu, R.string.audio_context_menu_ringtone);
		harness.pump();
		assertEquals(screen.getString(R.string.unable_to_set_ringtone_on_wifi), ShadowToast.getTextOfLatestToast());
		assertNull(RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_RINGTONE));
		assertEquals(-1, harness.indexOf(harness.contextMenu(0), R.string.audio_context_menu_ringtone));
	}

	@Test
	public void theContextMenuSharesTheTrack() {
		harness.contextItem(1, R.string.audio_context_menu_share);
		assertEquals("Listening to Tone E", harness.sharedText());
	}

	@Test
	public void trackInfoShowsProgressThenTheTitleAndDescription() {
		harness.contextItem(0, R.string.audio_context_menu_track_info);
		// awaitInfo waits on infoTask, so the dialogs below are the finished state.
		harness.awaitInfo(screen.infoTask);
		// Robolectric's removeDialog forgets the dialog without closing it: the screen's part is to remove it.
		assertTrue(ShadowDialog.getShownDialogs().get(1) instanceof ProgressDialog);
		assertNull(shadowOf(screen).getDialogById(3));
		Dialog info = ShadowDialog.getLatestDialog();
		assertSame(info, shadowOf(screen).getDialogById(2));
		assertTrue(info.isShowing());
		assertEquals("Tone A", harness.text(info, R.id.title_text));
		assertEquals("A 440 Hz tone, one second", harness.text(info, R.id.description_text));
		assertEquals(View.GONE, info.findViewById(R.id.artist_text).getVisibility());

		((AlertDialog) info).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// pump after the positive button lets the dismissal run before the dialog is checked.
		harness.pump();
		assertFalse(info.isShowing());
		Bundle state = new Bundle();
		// The state saved after dismissal must hold ShowingTrackInfo false.
		controller.saveInstanceState(state);
		assertFalse(state.getBoolean("ShowingTrackInfo"));
	}
}

/*
 * Robolectric tests of the Audio126892 list screen, driven through ScreenHarness. Each test taps
 * rows, clicks views and picks option and context menu entries, then checks the screen's views,
 * dialogs, toasts and stored preferences, plus the bound AudioService. Timing checks use
 * harness.play to let playback run a given number of milliseconds.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Audio126892 as the launcher opens it: its tracks are Tone A, Tone E (assets) and Remote tone. */
@RunWith(RobolectricTestRunner.class)
public class Audio126892Test {
	/**
	 * JUnit builds a new instance for each test, so these initialisers open a fresh Audio126892
	 * before every test.
	 */
	private final ScreenHarness harness = new ScreenHarness();
	private final ActivityController<Audio126892> controller = harness.open(Audio126892.class);
	private final Audio126892 screen = controller.get();

	@Test
	public void listShowsTheTracksAndATapPlaysOne() {
		ListView list = screen.getListView();
		// There are three tracks, and the rows give their titles through android.R.id.text1.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Tone A", harness.text(list.getChildAt(0), android.R.id.text1));
		assertEquals("Remote tone", harness.text(list.getChildAt(2), android.R.id.text1));

		// Tapping row 1 plays Tone E and swaps the play button for pause.
		harness.tap(1);
		assertTrue(harness.audioService().isPlaying());
		assertEquals("Tone E", harness.text(R.id.track_title));
		assertEquals(View.VISIBLE, harness.visibility(R.id.pause));
		assertEquals(View.GONE, harness.visibility(R.id.play));
	}

	@Test
	public void playPausePreviousAndNext() {
		// Play with no track chosen starts the first track, Tone A.
		harness.click(R.id.play);
		assertEquals("Tone A", harness.audioService().getNowPlayingText());
		harness.click(R.id.next);
		assertEquals("Tone E", harness.text(R.id.track_title));
		harness.click(R.id.prev);
		assertEquals("Tone A", harness.text(R.id.track_title));
		assertTrue(harness.audioService().isPlaying());

		// Pause keeps the track: pressing play again resumes Tone A rather than moving on.
		harness.click(R.id.pause);
		assertTrue(harness.audioService().isPaused());
		assertEquals(View.VISIBLE, harness.visibility(R.id.play));
		assertEquals(View.GONE, harness.visibility(R.id.pause));
		harness.click(R.id.play);
		assertTrue(harness.audioService().isPlaying());
		assertEquals("Tone A", harness.audioService().getNowPlayingText());
		assertEquals(View.VISIBLE, harness.visibility(R.id.pause));
	}

	@Test
	public void seekBarAndTimesFollowPlaybackAndTheTimeBlinksWhilePaused() {
		harness.tap(0);
		harness.play(1000);
		SeekBar seekBar = (SeekBar) screen.findViewById(R.id.seekbar);
		// The bar's maximum is the track length. A total of 0:03 means TRACK_MS lies between 3000
		// and 3999, because TimeFormatter drops the remainder.
		assertEquals(ScreenHarness.TRACK_MS, seekBar.getMax());
		// After one second of play the progress is at least 1000 and the label reads 0:01.
		assertTrue(seekBar.getProgress() >= 1000);
		assertEquals("0:01", harness.text(R.id.time_current));
		assertEquals("0:03", harness.text(R.id.time_total));

		// A seek to 2000 ms moves the service and shows 0:02.
		harness.seek(2000);
		assertEquals(2000, harness.audioService().getPosition());
		assertEquals("0:02", harness.text(R.id.time_current));

		harness.click(R.id.pause);
		// While paused the current time blinks: hidden at pause, shown after 500 ms, hidden again
		// after another 500 ms.
		assertEquals(View.INVISIBLE, harness.visibility(R.id.time_current));
		harness.play(500);
		assertEquals(View.VISIBLE, harness.visibility(R.id.time_current));
		harness.play(500);
		assertEquals(View.INVISIBLE, harness.visibility(R.id.time_current));
		// After resuming, the label stays visible.
		harness.click(R.id.play);
		harness.play(500);
		assertEquals(View.VISIBLE, harness.visibility(R.id.time_current));
	}

	@Test
	public void shuffleAndRepeatToggle() {
		// One shuffle click changes the toast, the icon, the stored preference, the service's mode
		// and the checked menu item together.
		harness.click(R.id.indicator_shuffle_box);
		assertEquals("Shuffle is on", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.ic_indicator_shuffle_on, harness.drawable(R.id.indicator_shuffle));
		assertEquals("SHUFFLE", harness.preference("PLAYLIST_MODE"));
		assertEquals(PlaylistMode.SHUFFLE, harness.audioService().getPlaylistMode());
		assertTrue(harness.optionsMenu().findItem(R.id.shuffle_mode_on).isChecked());
		harness.click(R.id.indicator_shuffle_box);
		assertEquals("Shuffle is off", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.ic_indicator_shuffle_off, harness.drawable(R.id.indicator_shuffle));
		assertTrue(harness.optionsMenu().findItem(R.id.shuffle_mode_off).isChecked());

		// The four arrays line up by index. Three repeat clicks step through ONE_TRACK, ALL_TRACKS
		// and OFF, and each step is checked in the same five places.
		String[] toasts = { "Repeating the current song", "Repeating all songs", "Repeat is off" };
		int[] drawables = { R.drawable.ic_indicator_repeat_one, R.drawable.ic_indicator_repeat_all, R.drawable.ic_indicator_repeat_off };
		int[] items = { R.id.repeat_mode_single, R.id.repeat_mode_all, R.id.repeat_mode_off };
		RepeatMode[] modes = { RepeatMode.ONE_TRACK, RepeatMode.ALL_TRACKS, RepeatMode.OFF };
		for (int i = 0; i < modes.length; i++) {
			harness.click(R.id.indicator_repeat_box);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			assertEquals(drawables[i], harness.drawable(R.id.indicator_repeat));
			assertEquals(modes[i].name(), harness.preference("REPEAT_MODE"));
			assertEquals(modes[i], harness.audioService().getRepeatMode());
			assertTrue(harness.optionsMenu().findItem(items[i]).isChecked());
		}

		// Choosing a mode from the options menu also updates the indicator icon.
		harness.option(R.id.repeat_mode_all);
		assertEquals(R.drawable.ic_indicator_repeat_all, harness.drawable(R.id.indicator_repeat));
		harness.option(R.id.shuffle_mode_on);
		assertEquals(R.drawable.ic_indicator_shuffle_on, harness.drawable(R.id.indicator_shuffle));
	}

	/** A new screen shows the kept modes, and the paused time blinking, as soon as it binds. */
	@Test
	public void reopenedScreenShowsTheKeptModesAndThePause() {
		// One click each turns shuffle on and repeat to one track, then a track is played and
		// paused.
		harness.click(R.id.indicator_shuffle_box);
		harness.click(R.id.indicator_repeat_box);
		harness.click(R.id.play);
		harness.click(R.id.pause);
		// The first screen is paused and stopped, and pending work is pumped, before the second
		// screen opens.
		controller.pause().stop();
		harness.pump();

		harness.open(Audio126892.class);
		assertEquals(R.drawable.ic_indicator_shuffle_on, harness.drawable(R.id.indicator_shuffle));
		assertEquals(R.drawable.ic_indicator_repeat_one, harness.drawable(R.id.indicator_repeat));
		// Comparing the visibility before and after 500 ms checks that the blink is running,
		// whatever its phase when the screen opened.
		int before = harness.visibility(R.id.time_current);
		harness.play(500);
		assertTrue(before != harness.visibility(R.id.time_current));
	}

	@Test
	public void optionsShareStopGotoCurrentTrackAboutAndUp() {
		// Share, stop, go-to-current, about and Up run in order on one screen, so each check sees
		// the state the previous option left.
		harness.tap(0);
		harness.option(R.id.share);
		assertEquals("Listening to Tone A", harness.sharedText());

		// Stop clears the title and brings back the play button.
		harness.option(R.id.stop);
		assertTrue(harness.audioService().isStopped());
		assertEquals(View.VISIBLE, harness.visibility(R.id.play));
		assertEquals("", harness.text(R.id.track_title));

		// With playback stopped there is no current track, so a toast answers instead.
		harness.option(R.id.goto_current_track);
		assertEquals("No current track", ShadowToast.getTextOfLatestToast());

		harness.option(R.id.about);
		// About is dialog 0.
		assertEquals(Integer.valueOf(0), shadowOf(screen).getLastShownDialogId());
		assertTrue(shadowOf(screen).getDialogById(0).isShowing());

		// Up starts MainActivity with CLEAR_TOP and finishes this screen.
		harness.option(android.R.id.home);
		Intent up = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
		assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void contextMenuSetsRingtoneNotificationAndAlarmSound() {
		harness.externalStorage(true);
		String[] entries = { "Set as ringtone", "Set as notification sound", "Set as alarm sound" };
		int[] types = { RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM };
		// i % 2 picks rows 0, 1, 0, so the ringtone and alarm get Tone A and the notification gets
		// Tone E. pump runs before each check.
		for (int i = 0; i < types.length; i++) {
			harness.contextItem(i % 2, entries[i]);
			harness.pump();
			assertEquals(i % 2 == 0 ? "Tone A" : "Tone E", harness.ringtoneTitle(types[i]));
		}
	}

	@Test
	public void noStorageOrNoTelephonyGetsAToastInstead() {
		// Without storage the screen only shows a toast and starts no service.
		harness.externalStorage(false);
		harness.contextItem(0, "Set as alarm sound");
		assertEquals("Unable to set the alarm sound: no external storage", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen.getApplication()).getNextStartedService());

		harness.externalStorage(true);
		harness.telephony(false);
		harness.contextItem(0, "Share");
		// With telephony off, the Share dialog lists four entries.
		assertEquals(4, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getCount());
		// Item 0 of group 1 is sent straight to onContextItemSelected, which answers with the
		// no-phone toast and starts no service.
		RoboMenuItem ringtone = new RoboMenuItem(0);
		ringtone.setGroupId(1);
		screen.onContextItemSelected(ringtone);
		assertEquals("This device has no phone, so it has no ringtone to set", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen.getApplication()).getNextStartedService());
	}

	@Test
	public void contextMenuShares() {
		harness.contextItem(1, "Share");
		assertEquals("Listening to Tone E", harness.sharedText());
	}

	@Test
	public void trackInfoShowsProgressThenTitleAndDescription() {
		// The request first shows progress dialog 3.
		harness.contextItem(0, "Track info");
		assertEquals(Integer.valueOf(3), shadowOf(screen).getLastShownDialogId());
		assertTrue(shadowOf(screen).getDialogById(3).isShowing());
		// Once the load ends, dialog 3 is gone and dialog 2 shows the title and description. The
		// artist row, with nothing to show, is hidden.
		harness.awaitInfo(screen.infoLoadTask);
		assertNull(shadowOf(screen).getDialogById(3));
		Dialog info = shadowOf(screen).getDialogById(2);
		assertTrue(info.isShowing());
		assertEquals("Tone A", harness.text(info, R.id.title_text));
		assertEquals("A 440 Hz tone, one second", harness.text(info, R.id.description_text));
		assertEquals(View.GONE, info.findViewById(R.id.artist_text).getVisibility());
	}

	/** Turned while the info loads: Android prepares the restored progress again before the list is loaded back. */
	@Test
	public void trackInfoPendingAcrossARotationStillEndsInTheInfo() {
		// A no-op executor keeps the info task from running, so the request is still pending when
		// the screen is recreated.
		ShadowPausedAsyncTask.overrideExecutor(task -> { });
		harness.contextItem(0, "Track info");
		controller.recreate();
		Audio126892 turned = controller.get();
		// The recreated screen has no playlist yet.
		assertNull(turned.playlist);
		// Calls onCreateDialog and onPrepareDialog for dialog 3, as Android does for a restored
		// dialog. After pump, the info dialog shows Tone A.
		turned.onPrepareDialog(3, turned.onCreateDialog(3));
		harness.pump();
		Dialog info = shadowOf(turned).getDialogById(2);
		assertTrue(info.isShowing());
		assertEquals("Tone A", harness.text(info, R.id.title_text));
	}

	@Test
	public void cancellingTheProgressDropsTheTrackInfo() throws InterruptedException {
		harness.contextItem(0, "Track info");
		Dialog progress = shadowOf(screen).getDialogById(3);
		// Fires the progress dialog's cancel listener directly.
		shadowOf(progress).getOnCancelListener().onCancel(progress);
		// The sleep and the pump let the cancelled work end and main-thread tasks run. The checks
		// then confirm that neither dialog is left and the flag is false.
		Thread.sleep(200);
		harness.pump();
		assertNull(shadowOf(screen).getDialogById(3));
		assertNull(shadowOf(screen).getDialogById(2));
		assertFalse(screen.showingTrackInfo);
	}
}

/*
 * Checks the Audio153416 screen through ScreenHarness, keeping the ActivityController so a test
 * can take the screen through pause, stop and destroy and open a new one while the audio service
 * keeps its state. Expected text is mostly literal: the tracks Tone A and Tone E, the 440 Hz
 * description, the share line. Besides the list, controls, modes, options and context menu, two
 * tests cover reopening: a paused track of this screen is taken up again, and a list of another
 * folder held by the service is left in place. The context menu here is an AlertDialog whose
 * entries are chosen by their title string.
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
import android.media.RingtoneManager;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Audio153416Test {
	private ScreenHarness harness;
	private ActivityController<Audio153416> controller;
	private Audio153416 screen;

	/**
	 * The controller is kept as well as the screen so reopen can tear this one down.
	 */
	@Before
	public void openFromTheLauncher() {
		harness = new ScreenHarness();
		controller = harness.open(Audio153416.class);
		screen = controller.get();
	}

	/** Leaves the screen and opens it again from the launcher; the service lives on. */
	private void reopen() {
		// The old screen goes through pause, stop and destroy before the new one opens, so only
		// one is live; controller and screen are then replaced so later calls act on the new one.
		controller.pause().stop().destroy();
		controller = harness.open(Audio153416.class);
		screen = controller.get();
	}

	@Test
	public void theListShowsTheTracksAndATapPlaysOne() {
		// getChildAt needs laid-out rows; row 0 shows Tone A and row 1 Tone E.
		ListView list = screen.getListView();
		assertEquals(2, list.getCount());
		assertEquals("Tone A", harness.text(list.getChildAt(0), android.R.id.text1));
		assertEquals("Tone E", harness.text(list.getChildAt(1), android.R.id.text1));

		harness.tap(1);
		assertTrue(harness.audioService().isPlaying());
		assertEquals("Tone E", harness.audioService().getCurrentItem().getTitle());
		assertEquals("Tone E", harness.text(R.id.track_title));
		assertEquals(View.GONE, harness.visibility(R.id.play));
		assertEquals(View.VISIBLE, harness.visibility(R.id.pause));
	}

	@Test
	public void playPausePreviousAndNext() {
		harness.tap(0);
		harness.click(R.id.pause);
		assertTrue(harness.audioService().isPaused());
		assertEquals(View.VISIBLE, harness.visibility(R.id.play));
		assertEquals(View.GONE, harness.visibility(R.id.pause));

		// Half a second passes while paused before play resumes.
		harness.play(500);
		harness.click(R.id.play);
		assertTrue(harness.audioService().isPlaying());
		assertEquals(View.VISIBLE, harness.visibility(R.id.pause));

		harness.click(R.id.next);
		assertEquals("Tone E", harness.text(R.id.track_title));
		assertTrue(harness.audioService().isPlaying());
		harness.click(R.id.prev);
		assertEquals("Tone A", harness.text(R.id.track_title));
		assertTrue(harness.audioService().isPlaying());
	}

	@Test
	public void theSeekBarAndTimesFollowPlaybackAndTheTimeBlinksWhilePaused() {
		harness.tap(0);
		harness.play(1000);
		SeekBar seekBar = (SeekBar) screen.findViewById(R.id.seekbar);
		assertEquals(ScreenHarness.TRACK_MS, seekBar.getMax());
		// Integer division: any progress from 1000 to 1999 gives 1, so some drift past one second
		// is allowed.
		assertEquals(1, seekBar.getProgress() / 1000);
		assertEquals("0:01", harness.text(R.id.time_current));
		assertEquals("0:03", harness.text(R.id.time_total));

		harness.seek(2000);
		assertEquals(2000, harness.audioService().getPosition());
		assertEquals("0:02", harness.text(R.id.time_current));

		harness.click(R.id.pause);
		// Only a flip within 500 ms of pausing is required, not which phase comes first.
		int first = harness.visibility(R.id.time_current);
		harness.play(500);
		assertTrue(first != harness.visibility(R.id.time_current));
		harness.click(R.id.play);
		harness.play(500);
		assertEquals(View.VISIBLE, harness.visibility(R.id.time_current));
	}

	@Test
	public void shuffleAndRepeatToggle() {
		harness.click(R.id.indicator_shuffle_box);
		assertEquals(R.drawable.ic_indicator_shuffle_on, harness.drawable(R.id.indicator_shuffle));
		assertEquals(screen.getString(R.string.audio_shuffle_is_on), ShadowToast.getTextOfLatestToast());
		// The preference keys come from the screen's SHUFFLE_KEY and REPEAT_KEY constants.
		assertEquals("SHUFFLE", harness.preference(Audio153416.SHUFFLE_KEY));
		assertTrue(harness.optionsMenu().findItem(R.id.shuffle_mode_on).isChecked());

		// Click i on the repeat box must show icons[i], toast toasts[i], store modes[i] and check
		// checked[i]: ONE_TRACK, ALL_TRACKS, then back to OFF.
		int[] icons = { R.drawable.ic_indicator_repeat_one, R.drawable.ic_indicator_repeat_all, R.drawable.ic_indicator_repeat_off };
		int[] toasts = { R.string.repeating_current_song, R.string.repeating_all_songs, R.string.repeat_is_off };
		String[] modes = { "ONE_TRACK", "ALL_TRACKS", "OFF" };
		int[] checked = { R.id.repeat_mode_single, R.id.repeat_mode_all, R.id.repeat_mode_off };
		for (int i = 0; i < modes.length; i++) {
			harness.click(R.id.indicator_repeat_box);
			assertEquals(icons[i], harness.drawable(R.id.indicator_repeat));
			assertEquals(screen.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
			assertEquals(modes[i], harness.preference(Audio153416.REPEAT_KEY));
			assertTrue(harness.optionsMenu().findItem(checked[i]).isChecked());
		}

		harness.option(R.id.shuffle_mode_off);
		assertEquals(R.drawable.ic_indicator_shuffle_off, harness.drawable(R.id.indicator_shuffle));
		assertEquals("SEQUENTIAL", harness.preference(Audio153416.SHUFFLE_KEY));
		harness.option(R.id.repeat_mode_all);
		assertEquals(R.drawable.ic_indicator_repeat_all, harness.drawable(R.id.indicator_repeat));
		assertEquals(RepeatMode.ALL_TRACKS, harness.audioService().getRepeatMode());

		// The reopened screen must show SEQUENTIAL and ALL_TRACKS, the modes last stored.
		reopen();
		assertEquals(R.drawable.ic_indicator_shuffle_off, harness.drawable(R.id.indicator_shuffle));
		assertEquals(R.drawable.ic_indicator_repeat_all, harness.drawable(R.id.indicator_repeat));
	}

	@Test
	public void optionsShareStopGotoAboutAndUp() {
		harness.tap(1);
		harness.option(R.id.share);
		// The share text is the literal "Listening to " followed by the title.
		assertEquals("Listening to Tone E", harness.sharedText());

		harness.option(R.id.stop);
		assertTrue(harness.audioService().isStopped());
		assertEquals(View.VISIBLE, harness.visibility(R.id.play));

		harness.option(R.id.goto_current_track);
		assertEquals(screen.getString(R.string.no_current_track), ShadowToast.getTextOfLatestToast());

		harness.option(R.id.about);
		assertTrue(shadowOf(screen).getDialogById(0).isShowing());

		harness.option(android.R.id.home);
		assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void theContextMenuSetsARingtoneNotificationOrAlarmSound() {
		harness.externalStorage(true);
		// contextItem(row, title) picks the entry with that title in the row's menu; pump runs the
		// queued work before the next pick.
		harness.contextItem(0, R.string.audio_context_menu_ringtone);
		harness.pump();
		harness.contextItem(1, R.string.audio_context_menu_notification_sound);
		harness.pump();
		harness.contextItem(0, R.string.audio_context_menu_alarm_sound);
		harness.pump();
		// Rows 0 and 1 are mixed; the check is only that each of the three types got a URI.
		assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_RINGTONE));
		assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_NOTIFICATION));
		assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_ALARM));
	}

	@Test
	public void withoutStorageOrTelephonyNothingIsSet() {
		harness.externalStorage(false);
		harness.contextItem(0, R.string.audio_context_menu_alarm_sound);
		// The literal message shows the sound's name is inserted into the refusal.
		assertEquals("Unable to set the alarm sound: no external storage", ShadowToast.getTextOfLatestToast());

		harness.externalStorage(true);
		// The menu offers the ringtone while there is telephony; picked once there is none, it is refused.
		AlertDialog menu = harness.contextMenu(0);
		harness.telephony(false);
		harness.pick(menu, R.string.audio_context_menu_ringtone);
		harness.pump();
		assertEquals(screen.getString(R.string.unable_to_set_ringtone_on_wifi), ShadowToast.getTextOfLatestToast());
		// The refused ringtone pick must write no default URI.
		assertNull(RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_RINGTONE));
	}

	@Test
	public void theContextMenuSharesTheTrack() {
		harness.contextItem(1, R.string.audio_context_menu_share);
		// startsWith lets text follow the title in the shared message.
		assertTrue(harness.sharedText().startsWith("Listening to Tone E"));
	}

	@Test
	public void trackInfoShowsTheGettingInfoDialogThenTheTrack() {
		harness.contextItem(0, R.string.audio_context_menu_track_info);
		// Dialog 3 is a ProgressDialog; after awaitInfo waits on infoTask, dialog 3 is removed and
		// dialog 2 shows Tone A's title and description.
		assertTrue(shadowOf(screen).getDialogById(3) instanceof ProgressDialog);
		assertTrue(shadowOf(screen).getDialogById(3).isShowing());
		harness.awaitInfo(screen.infoTask);
		assertNull(shadowOf(screen).getDialogById(3));
		Dialog info = shadowOf(screen).getDialogById(2);
		assertTrue(info.isShowing());
		assertEquals("Tone A", harness.text(info, R.id.title_text));
		assertEquals("A 440 Hz tone, one second", harness.text(info, R.id.description_text));
	}

	/** Reopened while its track is paused, the screen takes up the service's list: play resumes that track. */
	@Test
	public void reopenedWhilePausedTheScreenResumesTheServicesTrack() {
		// Tone E plays for 1000 ms and is paused, so the reopened screen must show its title, the
		// play button and the blinking time.
		harness.tap(1);
		harness.play(1000);
		harness.click(R.id.pause);
		reopen();
		assertEquals("Tone E", harness.text(R.id.track_title));
		assertEquals(View.VISIBLE, harness.visibility(R.id.play));
		int first = harness.visibility(R.id.time_current);
		harness.play(500);
		assertTrue(first != harness.visibility(R.id.time_current));

		// Play resumes Tone E at a position of at least 1000, so it does not start again from
		// zero.
		harness.click(R.id.play);
		assertTrue(harness.audioService().isPlaying());
		assertEquals("Tone E", harness.audioService().getCurrentItem().getTitle());
		assertTrue(harness.audioService().getPosition() >= 1000);
	}

	/** While the service holds another screen's list, the screen keeps its own and prev/next only move its cursor. */
	@Test
	public void anotherListInTheServiceIsLeftAlone() {
		// A one-track list from another folder is put in the service before the reopen.
		Playlist other = new PlaylistBuilder("Audio126892/playlist_other", "Other")
				.addTracks(new String[] { "tone_440.ogg" }, new String[] { "Other" }, new String[] { "" }, new String[] { "ASSET" })
				.build();
		harness.audioService().setPlaylist(other);
		reopen();
		// The service keeps that very list object, while the screen lists its own tracks with the
		// seek bar disabled.
		assertSame(other, harness.audioService().getPlaylist());
		assertEquals("Tone A", ((AudioItem) screen.getListAdapter().getItem(0)).getTitle());
		assertFalse(screen.findViewById(R.id.seekbar).isEnabled());

		// Next moves only the screen's cursor to 1; the service stays stopped and the other list
		// stays at index 0.
		harness.click(R.id.next);
		assertEquals(1, screen.playlist.getCurrentIndex());
		assertTrue(harness.audioService().isStopped());
		assertEquals(0, other.getCurrentIndex());
	}
}

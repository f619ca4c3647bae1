/*
 * Robolectric tests for Audio126910, a two-track list screen ("Tone A", "Tone E"), covering the
 * same player, options and context-menu behaviour as the other screens' tests. Unlike those,
 * @Before does not report external storage, so the tests that set sounds turn it on themselves.
 * Visibility is read as a boolean through harness.shown, and the track info dialogs are found by
 * id, 3 for progress and 2 for the info. The sound-setting test checks the outcome through the
 * ringtone title the harness reports for each type, not through the started intent.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.media.RingtoneManager;
import android.widget.ListAdapter;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Audio126910Test {
	private static final String P = "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.";

	private ScreenHarness harness;
	private Audio126910 screen;

	@Before
	public void openFromTheLauncher() {
		harness = new ScreenHarness();
		// No storage call here; the two sound-setting tests make their own.
		screen = harness.open(Audio126910.class).get();
	}

	@Test
	public void listShowsTheTracksAndATapPlaysOne() {
		ListAdapter rows = screen.getListAdapter();
		assertEquals(2, rows.getCount());
		assertEquals("Tone A", harness.text(screen.getListView().getChildAt(0), android.R.id.text1));
		assertEquals("Tone E", harness.text(screen.getListView().getChildAt(1), android.R.id.text1));

		// Tapping row 1 must play Tone E and show pause instead of play.
		harness.tap(1);
		assertEquals(PlaybackState.Playing, harness.audioService().getState());
		assertEquals("Tone E", harness.text(R.id.track_title));
		assertTrue(harness.shown(R.id.pause));
		assertFalse(harness.shown(R.id.play));
	}

	@Test
	public void playPausePrevAndNext() {
		harness.tap(0);
		harness.play(1000);
		harness.click(R.id.pause);
		assertEquals(PlaybackState.Paused, harness.audioService().getState());
		assertTrue(harness.shown(R.id.play));
		assertFalse(harness.shown(R.id.pause));

		// Play resumes the paused track where it was.
		harness.click(R.id.play);
		assertEquals(PlaybackState.Playing, harness.audioService().getState());
		// The position must be at least the 1000 ms reached before the pause.
		assertTrue(harness.audioService().getPosition() >= 1000);
		assertTrue(harness.shown(R.id.pause));

		harness.click(R.id.next);
		assertEquals("Tone E", harness.text(R.id.track_title));
		// Next must move the service's playlist index from 0 to 1.
		assertEquals(1, harness.audioService().getPlaylist().getCurrentIndex());
		harness.click(R.id.prev);
		assertEquals("Tone A", harness.text(R.id.track_title));
		assertEquals(PlaybackState.Playing, harness.audioService().getState());
	}

	@Test
	public void seekBarAndTimesFollowPlaybackAndTheTimeBlinksWhilePaused() {
		harness.tap(0);
		harness.play(1000);
		SeekBar seekBar = (SeekBar) screen.findViewById(R.id.seekbar);
		assertEquals(ScreenHarness.TRACK_MS, seekBar.getMax());
		// Integer division requires progress within 1000 to 1999 ms, in line with 0:01 after one
		// second of play.
		assertEquals(1, seekBar.getProgress() / 1000);
		assertEquals("0:01", harness.text(R.id.time_current));
		assertEquals("0:03", harness.text(R.id.time_total));

		// A drag seeks the service.
		harness.seek(2000);
		// Exactly 2000 is expected because no play call has let time pass since the seek.
		assertEquals(2000, harness.audioService().getPosition());
		assertEquals("0:02", harness.text(R.id.time_current));

		harness.click(R.id.pause);
		// The blink is checked relative to the visibility at the pause: flipped after 500 ms, back
		// after another 500 ms.
		boolean visible = harness.shown(R.id.time_current);
		harness.play(500);
		assertEquals(!visible, harness.shown(R.id.time_current));
		harness.play(500);
		assertEquals(visible, harness.shown(R.id.time_current));

		harness.click(R.id.play);
		// 1500 ms after resuming, the label must be visible.
		harness.play(1500);
		assertTrue(harness.shown(R.id.time_current));
	}

	@Test
	public void shuffleAndRepeatToggle() {
		harness.click(R.id.indicator_shuffle_box);
		assertEquals(screen.getString(R.string.audio_shuffle_is_on), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.ic_indicator_shuffle_on, harness.drawable(R.id.indicator_shuffle));
		assertEquals("SHUFFLE", harness.preference("PLAYLIST_MODE"));
		assertTrue(harness.optionsMenu().findItem(R.id.shuffle_mode_on).isChecked());
		harness.click(R.id.indicator_shuffle_box);
		assertEquals(screen.getString(R.string.audio_shuffle_is_off), ShadowToast.getTextOfLatestToast());
		assertTrue(harness.optionsMenu().findItem(R.id.shuffle_mode_off).isChecked());

		// Repeat cycles off, the current song, all songs, off.
		int[] toasts = { R.string.repeating_current_song, R.string.repeating_all_songs, R.string.repeat_is_off };
		int[] icons = { R.drawable.ic_indicator_repeat_one, R.drawable.ic_indicator_repeat_all, R.drawable.ic_indicator_repeat_off };
		int[] items = { R.id.repeat_mode_single, R.id.repeat_mode_all, R.id.repeat_mode_off };
		RepeatMode[] modes = { RepeatMode.ONE_TRACK, RepeatMode.ALL_TRACKS, RepeatMode.OFF };
		// toasts, icons, items and modes run in parallel, so click i must give toast i, icon i,
		// saved mode name i, service mode i and checked item i.
		for (int i = 0; i < 3; i++) {
			harness.click(R.id.indicator_repeat_box);
			assertEquals(screen.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
			assertEquals(icons[i], harness.drawable(R.id.indicator_repeat));
			assertEquals(modes[i].name(), harness.preference("REPEAT_MODE"));
			assertEquals(modes[i], harness.audioService().getRepeatMode());
			assertTrue(harness.optionsMenu().findItem(items[i]).isChecked());
		}
	}

	@Test
	public void optionsShareStopGotoAboutAndUp() {
		harness.tap(0);
		harness.option(R.id.share);
		assertEquals(screen.getString(R.string.listening_to, "Tone A"), harness.sharedText());

		harness.option(R.id.stop);
		assertEquals(PlaybackState.Stopped, harness.audioService().getState());
		assertTrue(harness.shown(R.id.play));

		harness.option(R.id.goto_current_track);
		assertEquals(screen.getString(R.string.no_current_track), ShadowToast.getTextOfLatestToast());

		harness.option(R.id.about);
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		assertTrue(about.findViewById(R.id.app_version) != null);

		harness.option(android.R.id.home);
		assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void contextMenuSetsRingtoneNotificationAndAlarmSounds() {
		// Storage is turned on here because @Before leaves it unset.
		harness.externalStorage(true);
		int[] entries = { R.string.audio_context_menu_ringtone, R.string.audio_context_menu_notification_sound, R.string.audio_context_menu_alarm_sound };
		int[] types = { RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM };
		for (int i = 0; i < 3; i++) {
			harness.contextItem(1, entries[i]);
			// pump lets the pick take effect before the title set for that type is read; it must
			// be row 1's title.
			harness.pump();
			assertEquals("Tone E", harness.ringtoneTitle(types[i]));
		}
	}

	@Test
	public void ringtoneNeedsStorageAndTelephony() {
		harness.externalStorage(false);
		harness.contextItem(0, R.string.audio_context_menu_alarm_sound);
		assertEquals(screen.getString(R.string.unable_to_set_no_external_storage, screen.getString(R.string.alarm_sound)), ShadowToast.getTextOfLatestToast());

		// Telephony gone between opening the menu and picking the ringtone.
		harness.externalStorage(true);
		// Built while telephony is present, the menu still offers a ringtone; telephony is removed
		// before the pick, which must give the toast and start no service.
		AlertDialog menu = harness.contextMenu(0);
		harness.telephony(false);
		harness.pick(menu, R.string.audio_context_menu_ringtone);
		assertEquals(screen.getString(R.string.unable_to_set_ringtone_on_wifi), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(screen.getApplication()).getNextStartedService());

		// Without telephony the menu has no ringtone entry.
		menu = harness.contextMenu(0);
		// With telephony gone, the rebuilt menu must have four entries and no ringtone entry.
		assertEquals(4, menu.getListView().getAdapter().getCount());
		assertEquals(-1, harness.indexOf(menu, R.string.audio_context_menu_ringtone));
	}

	@Test
	public void contextMenuSharesTheTrack() {
		harness.contextItem(1, R.string.audio_context_menu_share);
		// The shared text must equal the listening_to string filled with the title.
		assertEquals(screen.getString(R.string.listening_to, "Tone E"), harness.sharedText());
	}

	@Test
	public void trackInfoShowsProgressThenTitleAndDescription() {
		harness.contextItem(0, R.string.audio_context_menu_track_info);
		Dialog progress = shadowOf(screen).getDialogById(3);
		// Dialog 3 must be a ProgressDialog and must be showing.
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		harness.awaitInfo(screen.infoLoadTask);

		// After the load, dialog 3 must be gone (null), not only hidden, and dialog 2 must show
		// row 0's title and description.
		assertEquals(null, shadowOf(screen).getDialogById(3));
		Dialog info = shadowOf(screen).getDialogById(2);
		assertTrue(info.isShowing());
		assertEquals("Tone A", harness.text(info, R.id.title_text));
		assertEquals("A 440 Hz tone, one second", harness.text(info, R.id.description_text));
	}
}

/*
 * Checks the Audio126917 list screen through ScreenHarness: playback controls, the seek bar and
 * blinking time, shuffle and repeat modes, options, and the context menu. It reads list items as
 * AudioItem objects and looks at the screen's own playlist field, which lets it check that prev
 * and next move only this screen's cursor while the service holds another list. Ringtone results
 * are checked by the title the harness reads back for each sound type, and the blink test counts
 * distinct visibilities instead of fixing their order.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.RingtoneManager;
import android.view.ContextMenu;
import android.view.View;
import android.widget.SeekBar;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Audio126917Test {
	private ScreenHarness harness;
	private Audio126917 screen;
	private String[] titles;

	/**
	 * Each test starts with a new harness and screen; titles is the resource array the list must
	 * match.
	 */
	@Before
	public void openFromTheLauncher() {
		harness = new ScreenHarness();
		screen = harness.open(Audio126917.class).get();
		titles = screen.getResources().getStringArray(R.array.Audio126917_track_titles);
	}

	@Test
	public void listShowsTheScreensTracks() {
		assertEquals(2, screen.getListAdapter().getCount());
		for (int i = 0; i < titles.length; i++) {
			// Items are compared through getItem, so the adapter must hand back AudioItem objects
			// in resource order.
			assertEquals(titles[i], ((AudioItem) screen.getListAdapter().getItem(i)).getTitle());
		}
	}

	@Test
	public void tapPlaysTheTrackShowsItsTitleAndPause() {
		harness.tap(1);
		assertTrue(harness.audioService().isPlaying());
		assertEquals(titles[1], harness.audioService().getCurrentItem().getTitle());
		assertEquals(titles[1], harness.text(R.id.track_title));
		assertTrue(harness.shown(R.id.pause));
		assertFalse(harness.shown(R.id.play));
	}

	@Test
	public void playPausePreviousAndNext() {
		harness.click(R.id.play);
		assertTrue(harness.audioService().isPlaying());
		assertEquals(titles[0], harness.text(R.id.track_title));
		harness.click(R.id.pause);
		assertTrue(harness.audioService().isPaused());
		assertTrue(harness.shown(R.id.play));
		assertFalse(harness.shown(R.id.pause));
		// Next pressed while paused must start playing the second track.
		harness.click(R.id.next);
		assertTrue(harness.audioService().isPlaying());
		assertEquals(titles[1], harness.text(R.id.track_title));
		harness.click(R.id.prev);
		assertEquals(titles[0], harness.text(R.id.track_title));
	}

	/** While the service plays another screen's list, prev and next only move this list's cursor. */
	@Test
	public void prevAndNextWhileAnotherListPlaysMoveTheCursor() {
		// The service is given a playlist from another folder with no tracks added, so this
		// screen's buttons must leave it alone.
		harness.audioService().setPlaylist(new PlaylistBuilder("Other/list", "Other").build());
		// Next moves the cursor from 0 to 1; two prevs end back at 1, so prev from 0 wraps to the
		// last index: 1, 0, 1.
		harness.click(R.id.next);
		assertEquals(1, screen.playlist.getCurrentIndex());
		harness.click(R.id.prev);
		harness.click(R.id.prev);
		assertEquals(1, screen.playlist.getCurrentIndex());
		// The service still has no current item, so none of these clicks started playback.
		assertNull(harness.audioService().getCurrentItem());
	}

	@Test
	public void seekBarAndTimesFollowPlaybackAndTheTimeBlinksOnlyWhilePaused() {
		harness.tap(0);
		harness.play(1000);
		SeekBar seekBar = (SeekBar) screen.findViewById(R.id.seekbar);
		// The bar's max is the harness track length; after play(1000) progress lies in [1000,
		// 1100).
		assertEquals(ScreenHarness.TRACK_MS, seekBar.getMax());
		assertTrue(seekBar.getProgress() >= 1000 && seekBar.getProgress() < 1100);
		assertEquals("0:01", harness.text(R.id.time_current));
		assertEquals("0:03", harness.text(R.id.time_total));

		harness.seek(2000);
		// Here the service position must be exactly 2000 after the seek, shown as 0:02.
		assertEquals(2000, harness.audioService().getPosition());
		assertEquals("0:02", harness.text(R.id.time_current));

		harness.click(R.id.pause);
		// Over four 500 ms steps while paused, time_current must take two different visibilities:
		// it blinks, whichever phase comes first.
		Set<Integer> paused = new HashSet<Integer>();
		for (int i = 0; i < 4; i++) {
			harness.play(500);
			paused.add(harness.visibility(R.id.time_current));
		}
		assertEquals(2, paused.size());

		harness.click(R.id.play);
		// After play, the time must stay shown at each 200 ms check.
		for (int i = 0; i < 4; i++) {
			harness.play(200);
			assertTrue(harness.shown(R.id.time_current));
		}
	}

	@Test
	public void shuffleAndRepeatToggle() {
		// Track 0 is playing so the mode changes are checked against a live service.
		harness.tap(0);
		harness.click(R.id.indicator_shuffle_box);
		assertEquals(screen.getString(R.string.audio_shuffle_is_on), ShadowToast.getTextOfLatestToast());
		assertEquals("SHUFFLE", harness.preference("PLAYLIST_MODE"));
		assertEquals(R.drawable.ic_indicator_shuffle_on, harness.drawable(R.id.indicator_shuffle));
		assertEquals(PlaylistMode.SHUFFLE, harness.audioService().getPlaylistMode());
		assertTrue(harness.optionsMenu().findItem(R.id.shuffle_mode_on).isChecked());
		harness.click(R.id.indicator_shuffle_box);
		assertEquals(screen.getString(R.string.audio_shuffle_is_off), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.ic_indicator_shuffle_off, harness.drawable(R.id.indicator_shuffle));
		assertTrue(harness.optionsMenu().findItem(R.id.shuffle_mode_off).isChecked());

		// Parallel arrays: click i on the repeat box must give toasts[i], store modes[i] by enum
		// name, show icons[i] and check items[i]; from OFF, three clicks come round to OFF.
		int[] icons = { R.drawable.ic_indicator_repeat_one, R.drawable.ic_indicator_repeat_all, R.drawable.ic_indicator_repeat_off };
		int[] toasts = { R.string.repeating_current_song, R.string.repeating_all_songs, R.string.repeat_is_off };
		int[] items = { R.id.repeat_mode_single, R.id.repeat_mode_all, R.id.repeat_mode_off };
		RepeatMode[] modes = { RepeatMode.ONE_TRACK, RepeatMode.ALL_TRACKS, RepeatMode.OFF };
		for (int i = 0; i < modes.length; i++) {
			harness.click(R.id.indicator_repeat_box);
			assertEquals(screen.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
			assertEquals(modes[i].name(), harness.preference("REPEAT_MODE"));
			assertEquals(icons[i], harness.drawable(R.id.indicator_repeat));
			assertEquals(modes[i], harness.audioService().getRepeatMode());
			assertTrue(harness.optionsMenu().findItem(items[i]).isChecked());
		}

		// Options set a mode directly rather than cycling, so ALL_TRACKS and SHUFFLE are stored
		// whatever the loop left.
		harness.option(R.id.repeat_mode_all);
		harness.option(R.id.shuffle_mode_on);
		assertEquals("ALL_TRACKS", harness.preference("REPEAT_MODE"));
		assertEquals("SHUFFLE", harness.preference("PLAYLIST_MODE"));
		assertEquals(R.drawable.ic_indicator_repeat_all, harness.drawable(R.id.indicator_repeat));
	}

	/** The modes kept in the preferences are the ones a new list starts with. */
	@Test
	public void keptModesComeBackWithTheScreen() {
		// One repeat click gives ONE_TRACK and one shuffle click SHUFFLE; the screen opened
		// afterwards must start its playlist with both.
		harness.click(R.id.indicator_repeat_box);
		harness.click(R.id.indicator_shuffle_box);
		Audio126917 again = harness.open(Audio126917.class).get();
		assertEquals(RepeatMode.ONE_TRACK, again.playlist.getRepeatMode());
		assertEquals(PlaylistMode.SHUFFLE, again.playlist.getPlaylistMode());
	}

	@Test
	public void optionsShareStopGotoAboutAndUp() {
		harness.tap(1);
		harness.option(R.id.share);
		assertEquals(screen.getString(R.string.listening_to, titles[1]), harness.sharedText());

		harness.option(R.id.stop);
		assertTrue(harness.audioService().isStopped());
		assertTrue(harness.shown(R.id.play));

		harness.option(R.id.goto_current_track);
		assertEquals(screen.getString(R.string.no_current_track), ShadowToast.getTextOfLatestToast());

		harness.option(R.id.about);
		// The about option must be the last dialog shown, with id 0.
		assertEquals(Integer.valueOf(0), shadowOf(screen).getLastShownDialogId());
		assertTrue(shadowOf(screen).getDialogById(0).isShowing());

		harness.option(android.R.id.home);
		Intent up = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void contextMenuSetsEachSoundType() {
		// Storage is on, so every type can be set.
		harness.externalStorage(true);
		int[] groups = { 1, 2, 3 };
		int[] types = { RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM };
		for (int i = 0; i < groups.length; i++) {
			// A fresh menu for row 1 is built for each type; after pump, the sound set for that
			// type must carry titles[1].
			harness.choose(harness.builtContextMenu(1), groups[i]);
			harness.pump();
			assertEquals(titles[1], harness.ringtoneTitle(types[i]));
		}
	}

	@Test
	public void contextMenuWithoutStorageOrTelephonyShowsWhy() {
		// Without storage, group 3 (alarm) is refused with a toast naming the alarm sound.
		harness.externalStorage(false);
		harness.choose(harness.builtContextMenu(0), 3);
		harness.pump();
		assertEquals(screen.getString(R.string.unable_to_set_no_external_storage, screen.getString(R.string.alarm_sound)),
				ShadowToast.getTextOfLatestToast());
		harness.externalStorage(true);

		// withPhone is built while telephony is on and keeps the ringtone entry after it goes off;
		// a menu built afterwards has none.
		ContextMenu withPhone = harness.builtContextMenu(0);
		harness.telephony(false);
		assertNull(harness.entry(harness.builtContextMenu(0), 1));
		harness.choose(withPhone, 1);
		harness.pump();
		assertEquals(screen.getString(R.string.unable_to_set_ringtone_on_wifi), ShadowToast.getTextOfLatestToast());
		// The refusal must leave no default ringtone URI.
		assertNull(RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_RINGTONE));
	}

	@Test
	public void contextMenuSharesTheTrack() {
		// Group 4 shares row 1's track.
		harness.choose(harness.builtContextMenu(1), 4);
		assertEquals(screen.getString(R.string.listening_to, titles[1]), harness.sharedText());
	}

	@Test
	public void contextMenuTrackInfoShowsDialog3ThenDialog2() {
		// Track info shows dialog 3 first; awaitInfo waits on infoTask, after which dialog 2 is
		// the last shown.
		harness.choose(harness.builtContextMenu(1), 6);
		assertEquals(Integer.valueOf(3), shadowOf(screen).getLastShownDialogId());
		harness.awaitInfo(screen.infoTask);
		assertEquals(Integer.valueOf(2), shadowOf(screen).getLastShownDialogId());
		// The text views are looked up inside the dialog's scrollview.
		View dialog = shadowOf(screen).getDialogById(2).findViewById(R.id.scrollview);
		assertEquals(titles[1], harness.text(dialog, R.id.title_text));
		assertEquals(screen.getResources().getStringArray(R.array.Audio126917_track_descriptions)[1],
				harness.text(dialog, R.id.description_text));
		// pendingItem is cleared once the info is on screen.
		assertNull(screen.pendingItem);
	}
}

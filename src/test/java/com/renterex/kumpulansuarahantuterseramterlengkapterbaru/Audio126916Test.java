/*
 * Drives the Audio126916 list screen through a ScreenHarness under Robolectric and checks what
 * each user action leaves behind: the views, the audio service, the stored preferences, toasts,
 * started intents and dialogs. Each test starts from a freshly opened screen and the title array
 * read from its resources, so expected text comes from the same resource the list is built from. A
 * mode change is checked in several places at once: the indicator icon, the toast, the preference
 * string, the service state and the checked options item. The track info tests hold the AsyncTask
 * executor so the progress dialog can be seen before the lookup runs.
 */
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
import android.view.ContextMenu;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Audio126916 as the launcher opens it: its list, controls, options and context menu. */
@RunWith(RobolectricTestRunner.class)
public class Audio126916Test {
	/**
	 * Prefix for the SetRingtoneService extra keys; the trailing dot lets each key be written as P
	 * plus class and field, e.g. P + "SetRingtoneService.AUDIO_ITEM".
	 */
	private static final String P = "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.";
	private ScreenHarness harness;
	private Audio126916 screen;
	private String[] titles;

	/**
	 * Runs before every test, so each test gets a new harness and a newly opened screen; titles
	 * holds the track names in list order.
	 */
	@Before
	public void openFromTheLauncher() {
		harness = new ScreenHarness();
		screen = harness.open(Audio126916.class).get();
		titles = screen.getResources().getStringArray(R.array.Audio126916_track_titles);
	}

	@Test
	public void listShowsTheTracks() {
		// Exactly two rows; row i must show titles[i], so the adapter order has to follow the
		// resource array.
		assertEquals(2, screen.getListAdapter().getCount());
		for (int i = 0; i < titles.length; i++) {
			// A null convertView makes the adapter build a fresh row, so the text read is what it
			// binds for position i.
			View row = screen.getListAdapter().getView(i, null, screen.getListView());
			assertEquals(titles[i], harness.text(row, android.R.id.text1));
		}
	}

	@Test
	public void tapPlaysTheTrack() {
		// Tapping row 1 plays the second track; play is GONE rather than INVISIBLE while pause is
		// shown.
		harness.tap(1);
		assertTrue(harness.audioService().isPlaying());
		assertEquals(titles[1], harness.audioService().getCurrentItem().getTitle());
		assertEquals(titles[1], harness.text(R.id.track_title));
		assertEquals(View.GONE, harness.visibility(R.id.play));
		assertEquals(View.VISIBLE, harness.visibility(R.id.pause));
	}

	@Test
	public void playPausePreviousNext() {
		// With nothing tapped yet, play starts the first track, titles[0].
		harness.click(R.id.play);
		assertTrue(harness.audioService().isPlaying());
		assertEquals(titles[0], harness.text(R.id.track_title));
		harness.click(R.id.pause);
		assertTrue(harness.audioService().isPaused());
		assertEquals(View.VISIBLE, harness.visibility(R.id.play));
		assertEquals(View.GONE, harness.visibility(R.id.pause));
		harness.click(R.id.play);
		assertTrue(harness.audioService().isPlaying());
		// Next goes from index 0 to 1 and prev back to 0, and playback stays on across both.
		harness.click(R.id.next);
		assertEquals(titles[1], harness.text(R.id.track_title));
		harness.click(R.id.prev);
		assertEquals(titles[0], harness.text(R.id.track_title));
		assertTrue(harness.audioService().isPlaying());
	}

	@Test
	public void seekBarAndTimesFollowAndTheTimeBlinksOnlyWhilePaused() {
		harness.tap(0);
		harness.play(1000);
		SeekBar seekBar = (SeekBar) screen.findViewById(R.id.seekbar);
		assertTrue(seekBar.getProgress() >= 1000);
		// 1000 ms shows as 0:01; a total of 0:03 means the harness track lasts from 3000 to 3999
		// ms.
		assertEquals("0:01", harness.text(R.id.time_current));
		assertEquals("0:03", harness.text(R.id.time_total));
		// After a seek to 2000 the bar reads exactly 2000 and the time 0:02, while the service
		// position may already be past it.
		harness.seek(2000);
		assertTrue(harness.audioService().getPosition() >= 2000);
		assertEquals(2000, seekBar.getProgress());
		assertEquals("0:02", harness.text(R.id.time_current));

		// Timeline: while playing the time stays visible; pause hides it at once, then it flips
		// every 500 ms (visible, invisible); play shows it again and it stays shown.
		assertEquals(View.VISIBLE, harness.visibility(R.id.time_current));
		harness.play(500);
		assertEquals(View.VISIBLE, harness.visibility(R.id.time_current));
		harness.click(R.id.pause);
		assertEquals(View.INVISIBLE, harness.visibility(R.id.time_current));
		harness.play(500);
		assertEquals(View.VISIBLE, harness.visibility(R.id.time_current));
		harness.play(500);
		assertEquals(View.INVISIBLE, harness.visibility(R.id.time_current));
		harness.click(R.id.play);
		assertEquals(View.VISIBLE, harness.visibility(R.id.time_current));
		harness.play(500);
		assertEquals(View.VISIBLE, harness.visibility(R.id.time_current));
	}

	@Test
	public void shuffleAndRepeatToggle() {
		harness.click(R.id.indicator_shuffle_box);
		assertEquals(R.drawable.ic_indicator_shuffle_on, harness.drawable(R.id.indicator_shuffle));
		assertEquals(screen.getString(R.string.audio_shuffle_is_on), ShadowToast.getTextOfLatestToast());
		assertEquals("SHUFFLE", harness.preference("PLAYLIST_MODE"));
		assertEquals(PlaylistMode.SHUFFLE, harness.audioService().getPlaylistMode());
		assertTrue(harness.optionsMenu().findItem(R.id.shuffle_mode_on).isChecked());

		// Starting from off, repeat clicks go ONE_TRACK, ALL_TRACKS, then back to off, each with
		// its own toast.
		harness.click(R.id.indicator_repeat_box);
		assertEquals(R.drawable.ic_indicator_repeat_one, harness.drawable(R.id.indicator_repeat));
		assertEquals(screen.getString(R.string.repeating_current_song), ShadowToast.getTextOfLatestToast());
		assertEquals("ONE_TRACK", harness.preference("REPEAT_MODE"));
		assertEquals(RepeatMode.ONE_TRACK, harness.audioService().getRepeatMode());
		assertTrue(harness.optionsMenu().findItem(R.id.repeat_mode_single).isChecked());
		harness.click(R.id.indicator_repeat_box);
		assertEquals(screen.getString(R.string.repeating_all_songs), ShadowToast.getTextOfLatestToast());
		harness.click(R.id.indicator_repeat_box);
		assertEquals(screen.getString(R.string.repeat_is_off), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.ic_indicator_repeat_off, harness.drawable(R.id.indicator_repeat));

		// The options submenus set the same modes.
		harness.option(R.id.repeat_mode_all);
		// Picking an options item must update the indicator icon just as a click on the box does.
		assertEquals(R.drawable.ic_indicator_repeat_all, harness.drawable(R.id.indicator_repeat));
		harness.option(R.id.shuffle_mode_off);
		assertEquals(R.drawable.ic_indicator_shuffle_off, harness.drawable(R.id.indicator_shuffle));
		assertEquals("SEQUENTIAL", harness.preference("PLAYLIST_MODE"));

		// Kept for the next time the screen opens.
		screen = harness.open(Audio126916.class).get();
		// The newly opened screen reads ALL_TRACKS back into both the indicator and the options
		// check.
		assertEquals(R.drawable.ic_indicator_repeat_all, harness.drawable(R.id.indicator_repeat));
		assertTrue(harness.optionsMenu().findItem(R.id.repeat_mode_all).isChecked());
	}

	@Test
	public void optionsShareStopGotoAboutAndUp() {
		// Row 1 is tapped first so share and stop act on titles[1].
		harness.tap(1);
		harness.option(R.id.share);
		assertEquals(screen.getString(R.string.listening_to, titles[1]), harness.sharedText());

		harness.option(R.id.stop);
		assertTrue(harness.audioService().isStopped());
		assertEquals(View.VISIBLE, harness.visibility(R.id.play));

		// After stop there is no current track, so goto only shows a toast.
		harness.option(R.id.goto_current_track);
		assertEquals(screen.getString(R.string.no_current_track), ShadowToast.getTextOfLatestToast());

		// Dialog id 0 is the about dialog.
		harness.option(R.id.about);
		assertTrue(shadowOf(screen).getDialogById(0).isShowing());

		// Up starts MainActivity and finishes this screen.
		harness.option(android.R.id.home);
		Intent up = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void contextMenuSetsRingtoneNotificationAndAlarm() {
		// Group 1 is the ringtone item of row 1's menu; before external storage is made available
		// it only shows a toast naming the sound type and starts no service.
		ContextMenu menu = harness.builtContextMenu(1);
		harness.choose(menu, 1);
		assertEquals(screen.getString(R.string.unable_to_set_no_external_storage, screen.getString(R.string.ringtone)),
				ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen.getApplication()).peekNextStartedService());

		harness.externalStorage(true);
		// Each pair maps a context menu group to the RingtoneManager type its service intent must
		// carry: 1 ringtone, 2 notification, 3 alarm.
		int[][] groupsAndTypes = { { 1, RingtoneManager.TYPE_RINGTONE }, { 2, RingtoneManager.TYPE_NOTIFICATION },
				{ 3, RingtoneManager.TYPE_ALARM } };
		for (int[] groupAndType : groupsAndTypes) {
			harness.choose(menu, groupAndType[0]);
			Intent set = shadowOf(screen.getApplication()).peekNextStartedService();
			assertEquals(SetRingtoneService.class.getName(), set.getComponent().getClassName());
			// The intent carries the track as a parcelable AudioItem, the folder name Audio126916
			// and the type as an int.
			assertEquals(titles[1], ((AudioItem) set.getParcelableExtra(P + "SetRingtoneService.AUDIO_ITEM")).getTitle());
			assertEquals("Audio126916", set.getStringExtra(P + "SetRingtoneService.AUDIO_FOLDER"));
			assertEquals(groupAndType[1], set.getIntExtra(P + "SetRingtoneService.RINGTONE_TYPE", 0));
			// After pump runs the started work, a default URI must exist for that type.
			harness.pump();
			assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(screen, groupAndType[1]));
		}

		// Without telephony there is no ringtone to set: the item is not offered, and a pick is refused.
		harness.telephony(false);
		// The menu built without telephony has no group 1 entry, while the earlier menu still has
		// it; picking it there gives the wifi toast and starts nothing.
		assertNull(harness.entry(harness.builtContextMenu(1), 1));
		harness.choose(menu, 1);
		assertEquals(screen.getString(R.string.unable_to_set_ringtone_on_wifi), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen.getApplication()).peekNextStartedService());
	}

	@Test
	public void contextMenuSharesTheTrack() {
		// Group 4 shares the chosen row's track, here row 0.
		harness.choose(harness.builtContextMenu(0), 4);
		assertEquals(screen.getString(R.string.listening_to, titles[0]), harness.sharedText());
	}

	@Test
	public void contextMenuShowsTrackInfo() {
		// A paused executor holds the lookup, so the progress dialog can be checked before it has
		// run.
		PausedExecutorService lookups = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(lookups);
		harness.choose(harness.builtContextMenu(1), 6);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		assertTrue(progress.isShowing());
		// Running the lookup and then pumping the main looper delivers the result: dialog 3
		// (progress) must be gone and dialog 2 show row 1's title and description with the artist
		// row hidden.
		lookups.runAll();
		harness.pump();
		assertNull(shadowOf(screen).getDialogById(3));
		Dialog info = shadowOf(screen).getDialogById(2);
		assertTrue(info.isShowing());
		assertEquals(titles[1], harness.text(info, R.id.title_text));
		assertEquals(screen.getResources().getStringArray(R.array.Audio126916_track_descriptions)[1],
				harness.text(info, R.id.description_text));
		assertEquals(View.GONE, info.findViewById(R.id.artist_text).getVisibility());
	}

	@Test
	public void cancellingTheProgressDialogDropsTheLookup() {
		PausedExecutorService lookups = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(lookups);
		harness.choose(harness.builtContextMenu(0), 6);
		// The task is taken from the screen's field before the cancel so its state can be checked
		// afterwards.
		AsyncTask<?, ?, ?> task = (AsyncTask<?, ?, ?>) screen.infoTask;
		// Cancelling the progress dialog must cancel the task, clear pendingItem and remove dialog
		// 3.
		ShadowDialog.getLatestDialog().cancel();
		harness.pump();
		assertTrue(task.isCancelled());
		assertNull(screen.pendingItem);
		assertNull(shadowOf(screen).getDialogById(3));
		// Even when the held lookup runs afterwards, no info dialog may appear.
		lookups.runAll();
		harness.pump();
		assertNull(shadowOf(screen).getDialogById(2));
	}
}

/*
 * Robolectric tests for Audio126905, a list screen with two tracks whose titles ("Tone A", "Tone
 * E") and descriptions are asserted as fixed text. Each test gets a new ScreenHarness with storage
 * present. The ActivityController is kept so that a test can take the screen through pause, stop
 * and destroy and then open it again. Interaction goes through the harness, and results are read
 * from the service's PlaybackState, view visibility, toasts, preferences, the screen's dialogs by
 * id and started service intents. Besides the player checks the other screens share, tests cover a
 * foreign playlist held by the service, modes kept across a reopen and a cancelled track info
 * load.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Audio126905Test {
	private static final String P = "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.";
	/**
	 * Application context, used to build a second playlist from another screen's resources.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	private ScreenHarness harness;
	/**
	 * Kept so modesAreKeptForTheNextOpening can pause, stop and destroy the screen before opening
	 * it again.
	 */
	private ActivityController<Audio126905> controller;
	private Audio126905 screen;

	@Before
	public void openFromTheLauncher() {
		harness = new ScreenHarness();
		harness.externalStorage(true);
		controller = harness.open(Audio126905.class);
		screen = controller.get();
	}

	@Test
	public void listShowsTheScreensTracks() {
		ListView list = screen.getListView();
		// Two rows: row 0's text1 holds its title and row 1's text2 its description.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Tone A", harness.text(list.getChildAt(0), android.R.id.text1));
		assertEquals("A 660 Hz tone, one second", harness.text(list.getChildAt(1), android.R.id.text2));
	}

	@Test
	public void tappingATrackPlaysItAndTheSeekBarAndTimesFollow() {
		harness.tap(1);
		// 1200 ms in, the label must read 0:01 of 0:03 and the seek bar's maximum must equal the
		// track length in ms.
		harness.play(1200);
		assertEquals(PlaybackState.Playing, harness.audioService().getState());
		assertEquals("Tone E", harness.text(R.id.track_title));
		assertEquals(View.GONE, harness.visibility(R.id.play));
		assertEquals(View.VISIBLE, harness.visibility(R.id.pause));
		assertEquals("0:03", harness.text(R.id.time_total));
		assertEquals("0:01", harness.text(R.id.time_current));
		SeekBar seekBar = (SeekBar) screen.findViewById(R.id.seekbar);
		assertEquals(ScreenHarness.TRACK_MS, seekBar.getMax());
		assertTrue(seekBar.getProgress() >= 1000);

		// The user drags the bar: the service seeks and the time follows.
		seekBar.setProgress(2500);
		// The thumb is moved first, then the seek goes through the harness; the position is
		// checked as a lower bound, and 2500 ms shows as 0:02 because any part of a second is
		// dropped.
		harness.seek(2500);
		assertTrue(harness.audioService().getPosition() >= 2500);
		assertEquals("0:02", harness.text(R.id.time_current));
	}

	@Test
	public void pauseBlinksTheTimeAndPlayPrevNextDriveTheService() {
		harness.tap(0);
		harness.play(1200);
		harness.click(R.id.pause);
		assertEquals(PlaybackState.Paused, harness.audioService().getState());
		assertEquals(View.VISIBLE, harness.visibility(R.id.play));
		assertEquals(View.GONE, harness.visibility(R.id.pause));
		// The blink is checked relative to the visibility at the moment of the pause: it must flip
		// after 500 ms and be back after another 500 ms.
		int shown = harness.visibility(R.id.time_current);
		harness.play(500);
		assertNotEquals(shown, harness.visibility(R.id.time_current));
		harness.play(500);
		assertEquals(shown, harness.visibility(R.id.time_current));

		// Once playing again, the label must be visible at both 500 ms samples.
		harness.click(R.id.play);
		assertEquals(PlaybackState.Playing, harness.audioService().getState());
		harness.play(500);
		assertEquals(View.VISIBLE, harness.visibility(R.id.time_current));
		harness.play(500);
		assertEquals(View.VISIBLE, harness.visibility(R.id.time_current));

		harness.click(R.id.next);
		// Each short play call lets 100 ms pass before the title is read.
		harness.play(100);
		assertEquals("Tone E", harness.text(R.id.track_title));
		harness.click(R.id.prev);
		harness.play(100);
		assertEquals("Tone A", harness.text(R.id.track_title));
		assertEquals(PlaybackState.Playing, harness.audioService().getState());
	}

	/** While the service holds another screen's list, prev and next move this list's own cursor, which play starts from. */
	@Test
	public void prevNextMoveTheListCursorWhileAnotherListIsInTheService() {
		// A playlist built from Audio126903's resource arrays under its own path is put into the
		// service as another screen's list.
		Playlist other = new PlaylistBuilder(app).setPath("Audio126903/other").setResources(app, R.array.Audio126903_track_files,
				R.array.Audio126903_track_titles, R.array.Audio126903_track_descriptions, R.array.Audio126903_track_types).build();
		harness.audioService().setPlaylist(other);
		// With that list in the service, next starts nothing and the service keeps the very same
		// playlist object (compared with ==); only this screen's cursor moves from row 0 to row 1.
		harness.click(R.id.next);
		assertEquals(PlaybackState.Stopped, harness.audioService().getState());
		assertTrue(harness.audioService().getPlaylist() == other);
		// Play then starts from that cursor, so row 1, "Tone E", plays.
		harness.click(R.id.play);
		harness.play(100);
		assertEquals("Tone E", harness.text(R.id.track_title));
		assertEquals(PlaybackState.Playing, harness.audioService().getState());
	}

	@Test
	public void shuffleAndRepeatToggleIndicatorToastPreferenceAndSubmenu() {
		// Each click is checked by icon, toast, saved preference and checked submenu item; a
		// second shuffle click returns to off.
		harness.click(R.id.indicator_shuffle_box);
		assertEquals(R.drawable.ic_indicator_shuffle_on, harness.drawable(R.id.indicator_shuffle));
		assertEquals(screen.getString(R.string.audio_shuffle_is_on), ShadowToast.getTextOfLatestToast());
		assertEquals("SHUFFLE", harness.preference("PLAYLIST_MODE"));
		assertTrue(harness.optionsMenu().findItem(R.id.shuffle_mode_on).isChecked());
		harness.click(R.id.indicator_shuffle_box);
		assertEquals(R.drawable.ic_indicator_shuffle_off, harness.drawable(R.id.indicator_shuffle));
		assertEquals(screen.getString(R.string.audio_shuffle_is_off), ShadowToast.getTextOfLatestToast());
		assertTrue(harness.optionsMenu().findItem(R.id.shuffle_mode_off).isChecked());

		// Repeat cycles through one track, all tracks and off; at all tracks the service's repeat
		// mode must also match.
		harness.click(R.id.indicator_repeat_box);
		assertEquals(R.drawable.ic_indicator_repeat_one, harness.drawable(R.id.indicator_repeat));
		assertEquals(screen.getString(R.string.repeating_current_song), ShadowToast.getTextOfLatestToast());
		assertEquals("ONE_TRACK", harness.preference("REPEAT_MODE"));
		assertTrue(harness.optionsMenu().findItem(R.id.repeat_mode_single).isChecked());
		harness.click(R.id.indicator_repeat_box);
		assertEquals(R.drawable.ic_indicator_repeat_all, harness.drawable(R.id.indicator_repeat));
		assertEquals(screen.getString(R.string.repeating_all_songs), ShadowToast.getTextOfLatestToast());
		assertEquals(RepeatMode.ALL_TRACKS, harness.audioService().getRepeatMode());
		harness.click(R.id.indicator_repeat_box);
		assertEquals(R.drawable.ic_indicator_repeat_off, harness.drawable(R.id.indicator_repeat));
		assertEquals(screen.getString(R.string.repeat_is_off), ShadowToast.getTextOfLatestToast());
		assertTrue(harness.optionsMenu().findItem(R.id.repeat_mode_off).isChecked());

		// The submenus set the modes too.
		harness.option(R.id.shuffle_mode_on);
		// After these picks the icons and the saved repeat preference must match the picked items,
		// as they do after indicator clicks.
		harness.option(R.id.repeat_mode_all);
		assertEquals(R.drawable.ic_indicator_shuffle_on, harness.drawable(R.id.indicator_shuffle));
		assertEquals(R.drawable.ic_indicator_repeat_all, harness.drawable(R.id.indicator_repeat));
		assertEquals("ALL_TRACKS", harness.preference("REPEAT_MODE"));
	}

	/** The modes are kept in the preferences: the screen opened again shows them. */
	@Test
	public void modesAreKeptForTheNextOpening() {
		harness.click(R.id.indicator_shuffle_box);
		harness.click(R.id.indicator_repeat_box);
		// One click each leaves shuffle on and repeat at one track; openFromTheLauncher then makes
		// a new harness, controller and screen, so nothing from the first screen object carries
		// over.
		controller.pause().stop().destroy();
		openFromTheLauncher();
		assertEquals(R.drawable.ic_indicator_shuffle_on, harness.drawable(R.id.indicator_shuffle));
		assertEquals(R.drawable.ic_indicator_repeat_one, harness.drawable(R.id.indicator_repeat));
		assertTrue(harness.optionsMenu().findItem(R.id.repeat_mode_single).isChecked());
	}

	@Test
	public void optionsShareStopGotoAboutAndUp() {
		harness.tap(0);
		harness.option(R.id.share);
		assertTrue(harness.sharedText().contains("Tone A"));

		harness.option(R.id.stop);
		assertEquals(PlaybackState.Stopped, harness.audioService().getState());
		assertEquals(View.VISIBLE, harness.visibility(R.id.play));

		harness.option(R.id.goto_current_track);
		assertEquals(screen.getString(R.string.no_current_track), ShadowToast.getTextOfLatestToast());

		harness.option(R.id.about);
		// About is shown as the screen's dialog with id 0, which must be showing.
		assertEquals(Integer.valueOf(0), shadowOf(screen).getLastShownDialogId());
		assertTrue(shadowOf(screen).getDialogById(0).isShowing());

		// Up must start MainActivity and finish this screen.
		harness.option(android.R.id.home);
		Intent up = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void contextMenuSetsRingtoneNotificationAndAlarmSound() {
		// entries and types run in parallel: each pick on row 1 must start SetRingtoneService with
		// row 1's item, this screen's folder name and the matching type. getNextStartedService
		// removes the intent it returns, so each pass reads the start made by its own pick.
		int[] entries = {R.string.audio_context_menu_ringtone, R.string.audio_context_menu_notification_sound, R.string.audio_context_menu_alarm_sound};
		int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
		for (int i = 0; i < types.length; i++) {
			harness.contextItem(1, entries[i]);
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			assertEquals(SetRingtoneService.class.getName(), started.getComponent().getClassName());
			AudioItem item = started.getParcelableExtra(P + "SetRingtoneService.AUDIO_ITEM");
			assertEquals("Tone E", item.getTitle());
			assertEquals("Audio126905", started.getStringExtra(P + "SetRingtoneService.AUDIO_FOLDER"));
			assertEquals(types[i], started.getIntExtra(P + "SetRingtoneService.RINGTONE_TYPE", -1));
		}
	}

	@Test
	public void contextMenuToastsWithoutStorageOrForARingtoneWithoutTelephony() {
		// Without storage the alarm pick only shows a toast naming the alarm sound, and no service
		// starts.
		harness.externalStorage(false);
		harness.contextItem(0, R.string.audio_context_menu_alarm_sound);
		assertEquals(screen.getString(R.string.unable_to_set_no_external_storage, screen.getString(R.string.alarm_sound)),
				ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

		harness.externalStorage(true);
		harness.telephony(false);
		// A menu built without telephony has no ringtone entry, so indexOf gives -1.
		assertEquals(-1, harness.indexOf(harness.contextMenu(0), R.string.audio_context_menu_ringtone));
		// A ringtone asked for on a device without telephony (the entry was offered before it went).
		harness.telephony(true);
		// This menu is built with telephony present, so it still offers a ringtone; telephony goes
		// away before the pick, so the toast must come from a check at pick time and no service
		// may start.
		AlertDialog menu = harness.contextMenu(0);
		harness.telephony(false);
		harness.pick(menu, R.string.audio_context_menu_ringtone);
		assertEquals(screen.getString(R.string.unable_to_set_ringtone_on_wifi), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	@Test
	public void contextMenuSharesTheTrack() {
		harness.contextItem(1, R.string.audio_context_menu_share);
		// Sharing row 1 must put its title into the shared text.
		assertTrue(harness.sharedText().contains("Tone E"));
	}

	@Test
	public void trackInfoShowsTheProgressDialogThenTheTracksInfo() {
		harness.contextItem(0, R.string.audio_context_menu_track_info);
		// Track info must show the progress dialog as id 3, then, after infoLoadTask finishes,
		// dialog 2 with row 0's title and description and the artist line hidden (GONE).
		assertEquals(Integer.valueOf(3), shadowOf(screen).getLastShownDialogId());
		assertTrue(shadowOf(screen).getDialogById(3).isShowing());
		harness.awaitInfo(screen.infoLoadTask);
		assertEquals(Integer.valueOf(2), shadowOf(screen).getLastShownDialogId());
		Dialog info = shadowOf(screen).getDialogById(2);
		assertTrue(info.isShowing());
		assertEquals("Tone A", harness.text(info, R.id.title_text));
		assertEquals("A 440 Hz tone, one second", harness.text(info, R.id.description_text));
		assertEquals(View.GONE, info.findViewById(R.id.artist_text).getVisibility());
	}

	/** Cancelling the progress dialog drops the info load: no track dialog follows. */
	@Test
	public void cancellingTheTrackInfoLoadShowsNoInfo() {
		harness.contextItem(0, R.string.audio_context_menu_track_info);
		// The task is captured before the cancel so its state can be checked afterwards.
		AsyncTask<?, ?, ?> task = (AsyncTask<?, ?, ?>) screen.infoLoadTask;
		Dialog progress = shadowOf(screen).getDialogById(3);
		// The cancel listener is called directly, as a back press on the progress dialog would
		// call it.
		shadowOf(progress).getOnCancelListener().onCancel(progress);
		// pump lets queued work run; the task must then be cancelled, dialog 3 must remain the
		// last shown and dialog 2 must never be created.
		harness.pump();
		assertTrue(task.isCancelled());
		assertEquals(Integer.valueOf(3), shadowOf(screen).getLastShownDialogId());
		assertNull(shadowOf(screen).getDialogById(2));
	}
}

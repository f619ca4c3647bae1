/*
 * Robolectric tests for Audio126903 as the launcher opens it, each starting from a new
 * ScreenHarness with external storage reported present. The @Before step opens the screen and
 * reads the expected titles from its track title array, so assertions stay tied to the resources
 * rather than to fixed strings. Tests act only through the harness: taps on list rows, clicks on
 * controls, option and context-menu picks, and play calls that let time pass. They then check the
 * audio service's state, view visibility, toasts, preferences and started intents. Player controls
 * are exercised after a track is tapped, because the tap is what starts a track in the service.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

/** Audio126903 as the launcher opens it: its list, player controls, options and context menu. */
@RunWith(RobolectricTestRunner.class)
public class Audio126903Test {
	/**
	 * Prefix for SetRingtoneService's intent extra keys, which the tests build as this package
	 * prefix plus the service's simple name and the field name.
	 */
	private static final String P = "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.";

	private ScreenHarness harness;
	private Audio126903 screen;
	/**
	 * Track titles in list order; title i is the one expected wherever a test taps or long-presses
	 * row i.
	 */
	private String[] titles;

	@Before
	public void openScreen() {
		harness = new ScreenHarness();
		// Storage is made present before opening so the sound-setting tests can succeed;
		// contextMenuRingtoneToasts turns it off itself and back on.
		harness.externalStorage(true);
		screen = harness.open(Audio126903.class).get();
		titles = screen.getResources().getStringArray(R.array.Audio126903_track_titles);
	}

	@Test
	public void listShowsTheTracks() {
		ListAdapter adapter = screen.getListView().getAdapter();
		assertEquals(titles.length, adapter.getCount());
		// Row 0's text1 must carry the first title, which checks the adapter's order and not only
		// its size.
		assertEquals(titles[0], harness.text(screen.getListView().getChildAt(0), android.R.id.text1));
	}

	@Test
	public void tappingATrackPlaysIt() {
		harness.tap(1);
		// One tap must both start playback and swap the play button for pause.
		assertTrue(harness.audioService().isPlaying());
		assertEquals(titles[1], harness.text(R.id.track_title));
		assertEquals(View.GONE, harness.visibility(R.id.play));
		assertEquals(View.VISIBLE, harness.visibility(R.id.pause));
	}

	@Test
	public void playPausePreviousNext() {
		harness.tap(0);
		// Pause and play are checked first, so prev and next are then tried from a playing track.
		harness.click(R.id.pause);
		assertTrue(harness.audioService().isPaused());
		assertEquals(View.VISIBLE, harness.visibility(R.id.play));
		harness.click(R.id.play);
		assertTrue(harness.audioService().isPlaying());
		harness.click(R.id.next);
		assertEquals(titles[1], harness.text(R.id.track_title));
		// Next must keep the service playing, not only change the shown title.
		assertTrue(harness.audioService().isPlaying());
		harness.click(R.id.prev);
		assertEquals(titles[0], harness.text(R.id.track_title));
	}

	/** The seek bar and the times follow playback; a drag seeks; the time blinks while paused, and only then. */
	@Test
	public void seekBarAndTimesFollowPlayback() {
		harness.tap(0);
		// After 1500 ms of play the current time reads 0:01 and not 0:02, so the shown time drops
		// any part of a second rather than rounding.
		harness.play(1500);
		SeekBar seekBar = (SeekBar) screen.findViewById(R.id.seekbar);
		assertEquals(ScreenHarness.TRACK_MS, seekBar.getMax());
		// Only a lower bound is required, so the check holds however far past the first second the
		// bar has moved.
		assertTrue(seekBar.getProgress() >= 1000);
		assertEquals("0:01", harness.text(R.id.time_current));
		assertEquals("0:03", harness.text(R.id.time_total));
		// While playing, every sample is visible, so the set holds that one value.
		assertEquals(Set.of(View.VISIBLE), timeVisibilities());

		// After a seek to 2000 ms the service's position must be at least that and the label must
		// read 0:02.
		harness.seek(2000);
		assertTrue(harness.audioService().getPosition() >= 2000);
		assertEquals("0:02", harness.text(R.id.time_current));

		harness.click(R.id.pause);
		// Paused, the samples must show both states; once playing again, only visible.
		assertEquals(Set.of(View.VISIBLE, View.INVISIBLE), timeVisibilities());
		harness.click(R.id.play);
		assertEquals(Set.of(View.VISIBLE), timeVisibilities());
	}

	@Test
	public void shuffleAndRepeatToggles() {
		// Each indicator click is checked four ways: the toast, the icon, the saved preference
		// string and the checked item in the options menu.
		harness.click(R.id.indicator_shuffle_box);
		assertEquals(screen.getString(R.string.audio_shuffle_is_on), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.ic_indicator_shuffle_on, harness.drawable(R.id.indicator_shuffle));
		assertEquals("SHUFFLE", harness.preference("PLAYLIST_MODE"));
		assertTrue(harness.optionsMenu().findItem(R.id.shuffle_mode_on).isChecked());

		// Repeat starts off, so the first click selects one-track repeat, which the service must
		// also report; two more clicks pass through all songs and back to off.
		harness.click(R.id.indicator_repeat_box);
		assertEquals(screen.getString(R.string.repeating_current_song), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.ic_indicator_repeat_one, harness.drawable(R.id.indicator_repeat));
		assertEquals("ONE_TRACK", harness.preference("REPEAT_MODE"));
		assertEquals(RepeatMode.ONE_TRACK, harness.audioService().getRepeatMode());
		assertTrue(harness.optionsMenu().findItem(R.id.repeat_mode_single).isChecked());

		harness.click(R.id.indicator_repeat_box);
		assertEquals(screen.getString(R.string.repeating_all_songs), ShadowToast.getTextOfLatestToast());
		harness.click(R.id.indicator_repeat_box);
		assertEquals(screen.getString(R.string.repeat_is_off), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.ic_indicator_repeat_off, harness.drawable(R.id.indicator_repeat));

		harness.click(R.id.indicator_shuffle_box);
		assertEquals(screen.getString(R.string.audio_shuffle_is_off), ShadowToast.getTextOfLatestToast());
		assertTrue(harness.optionsMenu().findItem(R.id.shuffle_mode_off).isChecked());
	}

	@Test
	public void optionsShareStopGotoAboutAndUp() {
		harness.tap(1);
		// Sharing after a tap on row 1 must put that row's title into the shared text.
		assertTrue(harness.option(R.id.share));
		assertTrue(harness.sharedText().contains(titles[1]));

		assertTrue(harness.option(R.id.stop));
		assertTrue(harness.audioService().isStopped());
		assertEquals(View.VISIBLE, harness.visibility(R.id.play));

		// With playback stopped, going to the current track must only show the no-current-track
		// toast.
		assertTrue(harness.option(R.id.goto_current_track));
		assertEquals(screen.getString(R.string.no_current_track), ShadowToast.getTextOfLatestToast());

		assertTrue(harness.option(R.id.about));
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		assertNotNull(about.findViewById(R.id.app_version));

		// Up must start MainActivity and finish this screen.
		assertTrue(harness.option(android.R.id.home));
		assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void contextMenuSetsRingtoneNotificationAndAlarm() {
		// types and labels run in parallel: picking label i for row 1 must start
		// SetRingtoneService with type i, row 1's item and the folder name "Audio126903".
		int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
		int[] labels = {R.string.audio_context_menu_ringtone, R.string.audio_context_menu_notification_sound,
				R.string.audio_context_menu_alarm_sound};
		for (int i = 0; i < types.length; i++) {
			harness.contextItem(1, labels[i]);
			Intent start = shadowOf(screen.getApplication()).peekNextStartedService();
			assertEquals(SetRingtoneService.class.getName(), start.getComponent().getClassName());
			assertEquals(types[i], start.getIntExtra(P + "SetRingtoneService.RINGTONE_TYPE", -1));
			assertEquals(titles[1], ((AudioItem) start.getParcelableExtra(P + "SetRingtoneService.AUDIO_ITEM")).getTitle());
			assertEquals("Audio126903", start.getStringExtra(P + "SetRingtoneService.AUDIO_FOLDER"));
			// pump lets the started work run; afterwards the system default for that type must be
			// set.
			harness.pump();
			assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(screen, types[i]));
		}
	}

	/** Without storage nothing is set; without telephony no ringtone is offered, and one chosen just before is refused. */
	@Test
	public void contextMenuRingtoneToasts() {
		// Without storage the alarm pick only shows a toast that names the alarm sound.
		harness.externalStorage(false);
		harness.contextItem(0, R.string.audio_context_menu_alarm_sound);
		assertEquals(screen.getString(R.string.unable_to_set_no_external_storage, screen.getString(R.string.alarm_sound)),
				ShadowToast.getTextOfLatestToast());
		harness.externalStorage(true);

		// The menu is built while telephony is present and telephony goes away before the ringtone
		// pick, so the refusal must come from a check made at pick time.
		AlertDialog menu = harness.contextMenu(0);
		harness.telephony(false);
		harness.pick(menu, R.string.audio_context_menu_ringtone);
		assertEquals(screen.getString(R.string.unable_to_set_ringtone_on_wifi), ShadowToast.getTextOfLatestToast());
		// A menu built after that offers no ringtone entry, and neither refused pick may have
		// started a service.
		assertEquals(-1, harness.indexOf(harness.contextMenu(0), R.string.audio_context_menu_ringtone));
		assertNull(shadowOf(screen.getApplication()).peekNextStartedService());
	}

	@Test
	public void contextMenuShares() {
		harness.contextItem(1, R.string.audio_context_menu_share);
		assertEquals(screen.getString(R.string.listening_to, titles[1]), harness.sharedText());
	}

	@Test
	public void contextMenuTrackInfo() {
		harness.contextItem(1, R.string.audio_context_menu_track_info);
		// A progress dialog shows first; once trackInfoTask finishes, the latest dialog must show
		// row 1's title and its entry in the descriptions array.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		harness.awaitInfo(screen.trackInfoTask);
		Dialog info = ShadowDialog.getLatestDialog();
		assertTrue(info.isShowing());
		assertEquals(titles[1], harness.text(info, R.id.title_text));
		assertEquals(screen.getResources().getStringArray(R.array.Audio126903_track_descriptions)[1],
				harness.text(info, R.id.description_text));
	}

	/** A screen opened while the service is paused on its list takes the list over: play shows, the time blinks. */
	@Test
	public void reopenedWhilePausedTheTimeBlinks() {
		// Tapping and pausing here leave the service paused on this screen's list, which the newly
		// opened screen must pick up.
		harness.tap(1);
		harness.click(R.id.pause);
		screen = harness.open(Audio126903.class).get();
		assertEquals(titles[1], harness.text(R.id.track_title));
		assertEquals(View.VISIBLE, harness.visibility(R.id.play));
		assertEquals(Set.of(View.VISIBLE, View.INVISIBLE), timeVisibilities());
	}

	/**
	 * Samples the current time's visibility four times, 250 ms apart (one second in all), and
	 * returns the distinct values: one value means it stayed steady, two mean it blinked within
	 * that second. Each call also lets a second of playback pass.
	 */
	private Set<Integer> timeVisibilities() {
		Set<Integer> seen = new HashSet<Integer>();
		for (int i = 0; i < 4; i++) {
			harness.play(250);
			seen.add(harness.visibility(R.id.time_current));
		}
		return seen;
	}
}

package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Audio126892 as the launcher opens it: its tracks are Tone A, Tone E (assets) and Remote tone. */
@RunWith(RobolectricTestRunner.class)
public class Audio126892Test {
	private final ScreenHarness harness = new ScreenHarness();
	private final ActivityController<Audio126892> controller = harness.open(Audio126892.class);
	private final Audio126892 screen = controller.get();

	private void click(int id) {
		screen.findViewById(id).performClick();
		harness.pump();
	}

	private void option(int id) {
		shadowOf(screen).clickMenuItem(id);
		harness.pump();
	}

	/** Long-presses the row and picks the context menu entry with that title. */
	private void contextItem(int row, String title) {
		ListView list = screen.getListView();
		list.showContextMenuForChild(list.getChildAt(row));
		ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			if (items.getAdapter().getItem(i).toString().equals(title)) {
				shadowOf(items).performItemClick(i);
			}
		}
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private int visibility(int id) {
		return screen.findViewById(id).getVisibility();
	}

	private int indicator(int id) {
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private MenuBuilder preparedOptionsMenu() {
		MenuBuilder menu = new MenuBuilder(screen);
		screen.onCreateOptionsMenu(menu);
		screen.onPrepareOptionsMenu(menu);
		return menu;
	}

	private void waitForTrackInfo() throws InterruptedException {
		for (int i = 0; i < 200 && screen.pendingTrack != null; i++) {
			Thread.sleep(10);
			harness.pump();
		}
	}

	@Test
	public void listShowsTheTracksAndATapPlaysOne() {
		ListView list = screen.getListView();
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Tone A", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
		assertEquals("Remote tone", ((TextView) list.getChildAt(2).findViewById(android.R.id.text1)).getText().toString());

		shadowOf(list).performItemClick(1);
		harness.pump();
		assertTrue(harness.audioService().isPlaying());
		assertEquals("Tone E", text(R.id.track_title));
		assertEquals(View.VISIBLE, visibility(R.id.pause));
		assertEquals(View.GONE, visibility(R.id.play));
	}

	@Test
	public void playPausePreviousAndNext() {
		click(R.id.play);
		assertEquals("Tone A", harness.audioService().getNowPlayingText());
		click(R.id.next);
		assertEquals("Tone E", text(R.id.track_title));
		click(R.id.prev);
		assertEquals("Tone A", text(R.id.track_title));
		assertTrue(harness.audioService().isPlaying());

		click(R.id.pause);
		assertTrue(harness.audioService().isPaused());
		assertEquals(View.VISIBLE, visibility(R.id.play));
		assertEquals(View.GONE, visibility(R.id.pause));
		click(R.id.play);
		assertTrue(harness.audioService().isPlaying());
		assertEquals("Tone A", harness.audioService().getNowPlayingText());
		assertEquals(View.VISIBLE, visibility(R.id.pause));
	}

	@Test
	public void seekBarAndTimesFollowPlaybackAndTheTimeBlinksWhilePaused() {
		shadowOf(screen.getListView()).performItemClick(0);
		harness.pump();
		harness.play(1000);
		SeekBar seekBar = (SeekBar) screen.findViewById(R.id.seekbar);
		assertEquals(ScreenHarness.TRACK_MS, seekBar.getMax());
		assertTrue(seekBar.getProgress() >= 1000);
		assertEquals("0:01", text(R.id.time_current));
		assertEquals("0:03", text(R.id.time_total));

		shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 2000, true);
		harness.pump();
		assertEquals(2000, harness.audioService().getPosition());
		assertEquals("0:02", text(R.id.time_current));

		click(R.id.pause);
		assertEquals(View.INVISIBLE, visibility(R.id.time_current));
		harness.play(500);
		assertEquals(View.VISIBLE, visibility(R.id.time_current));
		harness.play(500);
		assertEquals(View.INVISIBLE, visibility(R.id.time_current));
		click(R.id.play);
		harness.play(500);
		assertEquals(View.VISIBLE, visibility(R.id.time_current));
	}

	@Test
	public void shuffleAndRepeatToggle() {
		SharedPreferences preferences = screen.getSharedPreferences(
				"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioActivity", 0);
		click(R.id.indicator_shuffle_box);
		assertEquals("Shuffle is on", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.ic_indicator_shuffle_on, indicator(R.id.indicator_shuffle));
		assertEquals("SHUFFLE", preferences.getString("PLAYLIST_MODE", null));
		assertEquals(PlaylistMode.SHUFFLE, harness.audioService().getPlaylistMode());
		assertTrue(preparedOptionsMenu().findItem(R.id.shuffle_mode_on).isChecked());
		click(R.id.indicator_shuffle_box);
		assertEquals("Shuffle is off", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.ic_indicator_shuffle_off, indicator(R.id.indicator_shuffle));
		assertTrue(preparedOptionsMenu().findItem(R.id.shuffle_mode_off).isChecked());

		String[] toasts = { "Repeating the current song", "Repeating all songs", "Repeat is off" };
		int[] drawables = { R.drawable.ic_indicator_repeat_one, R.drawable.ic_indicator_repeat_all, R.drawable.ic_indicator_repeat_off };
		int[] items = { R.id.repeat_mode_single, R.id.repeat_mode_all, R.id.repeat_mode_off };
		RepeatMode[] modes = { RepeatMode.ONE_TRACK, RepeatMode.ALL_TRACKS, RepeatMode.OFF };
		for (int i = 0; i < modes.length; i++) {
			click(R.id.indicator_repeat_box);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			assertEquals(drawables[i], indicator(R.id.indicator_repeat));
			assertEquals(modes[i].name(), preferences.getString("REPEAT_MODE", null));
			assertEquals(modes[i], harness.audioService().getRepeatMode());
			assertTrue(preparedOptionsMenu().findItem(items[i]).isChecked());
		}

		option(R.id.repeat_mode_all);
		assertEquals(R.drawable.ic_indicator_repeat_all, indicator(R.id.indicator_repeat));
		option(R.id.shuffle_mode_on);
		assertEquals(R.drawable.ic_indicator_shuffle_on, indicator(R.id.indicator_shuffle));
	}

	/** A new screen shows the kept modes, and the paused time blinking, as soon as it binds. */
	@Test
	public void reopenedScreenShowsTheKeptModesAndThePause() {
		click(R.id.indicator_shuffle_box);
		click(R.id.indicator_repeat_box);
		click(R.id.play);
		click(R.id.pause);
		controller.pause().stop();
		harness.pump();

		Audio126892 again = harness.open(Audio126892.class).get();
		ImageView shuffle = (ImageView) again.findViewById(R.id.indicator_shuffle);
		assertEquals(R.drawable.ic_indicator_shuffle_on, shadowOf(shuffle.getDrawable()).getCreatedFromResId());
		ImageView repeat = (ImageView) again.findViewById(R.id.indicator_repeat);
		assertEquals(R.drawable.ic_indicator_repeat_one, shadowOf(repeat.getDrawable()).getCreatedFromResId());
		View time = again.findViewById(R.id.time_current);
		int before = time.getVisibility();
		harness.play(500);
		assertTrue(before != time.getVisibility());
	}

	@Test
	public void optionsShareStopGotoCurrentTrackAboutAndUp() {
		shadowOf(screen.getListView()).performItemClick(0);
		harness.pump();
		option(R.id.share);
		Intent share = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Listening to Tone A", share.getStringExtra(Intent.EXTRA_TEXT));

		option(R.id.stop);
		assertTrue(harness.audioService().isStopped());
		assertEquals(View.VISIBLE, visibility(R.id.play));
		assertEquals("", text(R.id.track_title));

		option(R.id.goto_current_track);
		assertEquals("No current track", ShadowToast.getTextOfLatestToast());

		option(R.id.about);
		assertEquals(Integer.valueOf(0), shadowOf(screen).getLastShownDialogId());
		assertTrue(shadowOf(screen).getDialogById(0).isShowing());

		option(android.R.id.home);
		Intent up = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
		assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void contextMenuSetsRingtoneNotificationAndAlarmSound() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String[] entries = { "Set as ringtone", "Set as notification sound", "Set as alarm sound" };
		int[] types = { RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM };
		for (int i = 0; i < types.length; i++) {
			contextItem(i % 2, entries[i]);
			harness.pump();
			Cursor entry = screen.getContentResolver().query(RingtoneManager.getActualDefaultRingtoneUri(screen, types[i]),
					new String[] { MediaStore.MediaColumns.TITLE }, null, null, null);
			assertTrue(entry.moveToFirst());
			assertEquals(i % 2 == 0 ? "Tone A" : "Tone E", entry.getString(0));
			entry.close();
		}
	}

	@Test
	public void noStorageOrNoTelephonyGetsAToastInstead() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		contextItem(0, "Set as alarm sound");
		assertEquals("Unable to set the alarm sound: no external storage", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen.getApplication()).getNextStartedService());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(screen.getSystemService(TelephonyManager.class)).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
		contextItem(0, "Share");
		assertEquals(4, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getCount());
		RoboMenuItem ringtone = new RoboMenuItem(0);
		ringtone.setGroupId(1);
		screen.onContextItemSelected(ringtone);
		assertEquals("This device has no phone, so it has no ringtone to set", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen.getApplication()).getNextStartedService());
	}

	@Test
	public void contextMenuShares() {
		contextItem(1, "Share");
		Intent share = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Listening to Tone E", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void trackInfoShowsProgressThenTitleAndDescription() throws InterruptedException {
		contextItem(0, "Track info");
		assertEquals(Integer.valueOf(3), shadowOf(screen).getLastShownDialogId());
		assertTrue(shadowOf(screen).getDialogById(3).isShowing());
		waitForTrackInfo();
		assertNull(shadowOf(screen).getDialogById(3));
		Dialog info = shadowOf(screen).getDialogById(2);
		assertTrue(info.isShowing());
		assertEquals("Tone A", ((TextView) info.findViewById(R.id.title_text)).getText().toString());
		assertEquals("A 440 Hz tone, one second", ((TextView) info.findViewById(R.id.description_text)).getText().toString());
		assertEquals(View.GONE, info.findViewById(R.id.artist_text).getVisibility());
	}

	@Test
	public void cancellingTheProgressDropsTheTrackInfo() throws InterruptedException {
		contextItem(0, "Track info");
		Dialog progress = shadowOf(screen).getDialogById(3);
		shadowOf(progress).getOnCancelListener().onCancel(progress);
		Thread.sleep(200);
		harness.pump();
		assertNull(shadowOf(screen).getDialogById(3));
		assertNull(shadowOf(screen).getDialogById(2));
		assertFalse(screen.showingTrackInfo);
	}
}

package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.view.Menu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Audio126910Test {
	private static final String P = "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.";

	private ScreenHarness harness;
	private Audio126910 screen;

	@Before
	public void openFromTheLauncher() {
		harness = new ScreenHarness();
		screen = harness.open(Audio126910.class).get();
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private boolean shown(int id) {
		return screen.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private void tap(int id) {
		screen.findViewById(id).performClick();
		harness.pump();
	}

	private void tapRow(int position) {
		shadowOf(screen.getListView()).performItemClick(position);
		harness.pump();
	}

	/** Long-presses the row and picks the context menu entry with that title. */
	private void contextMenu(int position, int title) {
		assertTrue(screen.getListView().getChildAt(position).performLongClick());
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		ListAdapter entries = menu.getListView().getAdapter();
		for (int i = 0; i < entries.getCount(); i++) {
			if (entries.getItem(i).toString().equals(screen.getString(title))) {
				shadowOf(menu).clickOnItem(i);
				return;
			}
		}
		throw new AssertionError("no entry " + screen.getString(title));
	}

	private Menu options() {
		Menu menu = new MenuBuilder(screen);
		screen.onCreateOptionsMenu(menu);
		screen.onPrepareOptionsMenu(menu);
		return menu;
	}

	private void option(int id) {
		Menu menu = options();
		if (menu.findItem(id) == null) {
			menu.add(0, id, 0, "");
		}
		screen.onOptionsItemSelected(menu.findItem(id));
		harness.pump();
	}

	private String sharedText() {
		Intent share = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		return share.getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void listShowsTheTracksAndATapPlaysOne() {
		ListAdapter rows = screen.getListAdapter();
		assertEquals(2, rows.getCount());
		assertEquals("Tone A", ((TextView) screen.getListView().getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
		assertEquals("Tone E", ((TextView) screen.getListView().getChildAt(1).findViewById(android.R.id.text1)).getText().toString());

		tapRow(1);
		assertEquals(PlaybackState.Playing, harness.audioService().getState());
		assertEquals("Tone E", text(R.id.track_title));
		assertTrue(shown(R.id.pause));
		assertFalse(shown(R.id.play));
	}

	@Test
	public void playPausePrevAndNext() {
		tapRow(0);
		harness.play(1000);
		tap(R.id.pause);
		assertEquals(PlaybackState.Paused, harness.audioService().getState());
		assertTrue(shown(R.id.play));
		assertFalse(shown(R.id.pause));

		// Play resumes the paused track where it was.
		tap(R.id.play);
		assertEquals(PlaybackState.Playing, harness.audioService().getState());
		assertTrue(harness.audioService().getPosition() >= 1000);
		assertTrue(shown(R.id.pause));

		tap(R.id.next);
		assertEquals("Tone E", text(R.id.track_title));
		assertEquals(1, harness.audioService().getPlaylist().getCurrentIndex());
		tap(R.id.prev);
		assertEquals("Tone A", text(R.id.track_title));
		assertEquals(PlaybackState.Playing, harness.audioService().getState());
	}

	@Test
	public void seekBarAndTimesFollowPlaybackAndTheTimeBlinksWhilePaused() {
		tapRow(0);
		harness.play(1000);
		SeekBar seekBar = (SeekBar) screen.findViewById(R.id.seekbar);
		assertEquals(ScreenHarness.TRACK_MS, seekBar.getMax());
		assertEquals(1, seekBar.getProgress() / 1000);
		assertEquals("0:01", text(R.id.time_current));
		assertEquals("0:03", text(R.id.time_total));

		// A drag seeks the service.
		shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 2000, true);
		harness.pump();
		assertEquals(2000, harness.audioService().getPosition());
		assertEquals("0:02", text(R.id.time_current));

		tap(R.id.pause);
		boolean visible = shown(R.id.time_current);
		harness.play(500);
		assertEquals(!visible, shown(R.id.time_current));
		harness.play(500);
		assertEquals(visible, shown(R.id.time_current));

		tap(R.id.play);
		harness.play(1500);
		assertTrue(shown(R.id.time_current));
	}

	@Test
	public void shuffleAndRepeatToggle() {
		tap(R.id.indicator_shuffle_box);
		assertEquals(screen.getString(R.string.audio_shuffle_is_on), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.ic_indicator_shuffle_on, shadowOf(((ImageView) screen.findViewById(R.id.indicator_shuffle)).getDrawable()).getCreatedFromResId());
		assertEquals("SHUFFLE", screen.getSharedPreferences(P + "AudioActivity", Context.MODE_PRIVATE).getString("PLAYLIST_MODE", null));
		assertTrue(options().findItem(R.id.shuffle_mode_on).isChecked());
		tap(R.id.indicator_shuffle_box);
		assertEquals(screen.getString(R.string.audio_shuffle_is_off), ShadowToast.getTextOfLatestToast());
		assertTrue(options().findItem(R.id.shuffle_mode_off).isChecked());

		// Repeat cycles off, the current song, all songs, off.
		int[] toasts = { R.string.repeating_current_song, R.string.repeating_all_songs, R.string.repeat_is_off };
		int[] icons = { R.drawable.ic_indicator_repeat_one, R.drawable.ic_indicator_repeat_all, R.drawable.ic_indicator_repeat_off };
		int[] items = { R.id.repeat_mode_single, R.id.repeat_mode_all, R.id.repeat_mode_off };
		RepeatMode[] modes = { RepeatMode.ONE_TRACK, RepeatMode.ALL_TRACKS, RepeatMode.OFF };
		for (int i = 0; i < 3; i++) {
			tap(R.id.indicator_repeat_box);
			assertEquals(screen.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
			assertEquals(icons[i], shadowOf(((ImageView) screen.findViewById(R.id.indicator_repeat)).getDrawable()).getCreatedFromResId());
			assertEquals(modes[i].name(), screen.getSharedPreferences(P + "AudioActivity", Context.MODE_PRIVATE).getString("REPEAT_MODE", null));
			assertEquals(modes[i], harness.audioService().getRepeatMode());
			assertTrue(options().findItem(items[i]).isChecked());
		}
	}

	@Test
	public void optionsShareStopGotoAboutAndUp() {
		tapRow(0);
		option(R.id.share);
		assertEquals(screen.getString(R.string.listening_to, "Tone A"), sharedText());

		option(R.id.stop);
		assertEquals(PlaybackState.Stopped, harness.audioService().getState());
		assertTrue(shown(R.id.play));

		option(R.id.goto_current_track);
		assertEquals(screen.getString(R.string.no_current_track), ShadowToast.getTextOfLatestToast());

		option(R.id.about);
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		assertTrue(about.findViewById(R.id.app_version) != null);

		option(android.R.id.home);
		assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void contextMenuSetsRingtoneNotificationAndAlarmSounds() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		int[] entries = { R.string.audio_context_menu_ringtone, R.string.audio_context_menu_notification_sound, R.string.audio_context_menu_alarm_sound };
		int[] types = { RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM };
		for (int i = 0; i < 3; i++) {
			contextMenu(1, entries[i]);
			harness.pump();
			Cursor sound = screen.getContentResolver().query(RingtoneManager.getActualDefaultRingtoneUri(screen, types[i]),
					new String[] { MediaStore.MediaColumns.TITLE }, null, null, null);
			assertTrue(sound.moveToFirst());
			assertEquals("Tone E", sound.getString(0));
			sound.close();
		}
	}

	@Test
	public void ringtoneNeedsStorageAndTelephony() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		contextMenu(0, R.string.audio_context_menu_alarm_sound);
		assertEquals(screen.getString(R.string.unable_to_set_no_external_storage, screen.getString(R.string.alarm_sound)), ShadowToast.getTextOfLatestToast());

		// Telephony gone between opening the menu and picking the ringtone.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TelephonyManager telephony = (TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE);
		assertTrue(screen.getListView().getChildAt(0).performLongClick());
		shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(menu).clickOnItem(1);
		assertEquals(screen.getString(R.string.unable_to_set_ringtone_on_wifi), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(screen.getApplication()).getNextStartedService());

		// Without telephony the menu has no ringtone entry.
		assertTrue(screen.getListView().getChildAt(0).performLongClick());
		ListAdapter entries = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
		assertEquals(4, entries.getCount());
		for (int i = 0; i < entries.getCount(); i++) {
			assertFalse(entries.getItem(i).toString().equals(screen.getString(R.string.audio_context_menu_ringtone)));
		}
	}

	@Test
	public void contextMenuSharesTheTrack() {
		contextMenu(1, R.string.audio_context_menu_share);
		assertEquals(screen.getString(R.string.listening_to, "Tone E"), sharedText());
	}

	@Test
	public void trackInfoShowsProgressThenTitleAndDescription() throws Exception {
		contextMenu(0, R.string.audio_context_menu_track_info);
		Dialog progress = shadowOf(screen).getDialogById(3);
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		((AsyncTask<?, ?, ?>) screen.infoLoadTask).get();
		harness.pump();

		assertEquals(null, shadowOf(screen).getDialogById(3));
		Dialog info = shadowOf(screen).getDialogById(2);
		assertTrue(info.isShowing());
		assertEquals("Tone A", ((TextView) info.findViewById(R.id.title_text)).getText().toString());
		assertEquals("A 440 Hz tone, one second", ((TextView) info.findViewById(R.id.description_text)).getText().toString());
	}
}

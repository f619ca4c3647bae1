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
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Audio153416Test {
	private ScreenHarness harness;
	private ActivityController<Audio153416> controller;
	private Audio153416 screen;

	@Before
	public void openFromTheLauncher() {
		harness = new ScreenHarness();
		controller = harness.open(Audio153416.class);
		screen = controller.get();
	}

	/** Leaves the screen and opens it again from the launcher; the service lives on. */
	private void reopen() {
		controller.pause().stop().destroy();
		controller = harness.open(Audio153416.class);
		screen = controller.get();
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private int visibility(int id) {
		return screen.findViewById(id).getVisibility();
	}

	private void click(int id) {
		screen.findViewById(id).performClick();
		harness.pump();
	}

	private void tapRow(int row) {
		shadowOf(screen.getListView()).performItemClick(row);
		harness.pump();
	}

	/** Long-presses a row and picks the context menu item with that title (what it starts is not yet delivered). */
	private void contextItem(int row, int titleRes) {
		screen.getListView().getChildAt(row).performLongClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		ListView items = menu.getListView();
		for (int i = 0; i < items.getCount(); i++) {
			if (screen.getString(titleRes).equals(items.getAdapter().getItem(i).toString())) {
				shadowOf(menu).clickOnItem(i);
				return;
			}
		}
		throw new AssertionError("not offered: " + screen.getString(titleRes));
	}

	/** The options menu as the window creates and prepares it. */
	private Menu optionsMenu() {
		Menu menu = new MenuBuilder(screen);
		screen.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		screen.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
		return menu;
	}

	private void option(int id) {
		Menu menu = optionsMenu();
		screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(id));
		harness.pump();
	}

	private int drawable(int id) {
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private String preference(String key) {
		return screen.getSharedPreferences(Audio153416.PREFS_FILENAME, Context.MODE_PRIVATE).getString(key, null);
	}

	@Test
	public void theListShowsTheTracksAndATapPlaysOne() {
		ListView list = screen.getListView();
		assertEquals(2, list.getCount());
		assertEquals("Tone A", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
		assertEquals("Tone E", ((TextView) list.getChildAt(1).findViewById(android.R.id.text1)).getText().toString());

		tapRow(1);
		assertTrue(harness.audioService().isPlaying());
		assertEquals("Tone E", harness.audioService().getCurrentItem().getTitle());
		assertEquals("Tone E", text(R.id.track_title));
		assertEquals(View.GONE, visibility(R.id.play));
		assertEquals(View.VISIBLE, visibility(R.id.pause));
	}

	@Test
	public void playPausePreviousAndNext() {
		tapRow(0);
		click(R.id.pause);
		assertTrue(harness.audioService().isPaused());
		assertEquals(View.VISIBLE, visibility(R.id.play));
		assertEquals(View.GONE, visibility(R.id.pause));

		harness.play(500);
		click(R.id.play);
		assertTrue(harness.audioService().isPlaying());
		assertEquals(View.VISIBLE, visibility(R.id.pause));

		click(R.id.next);
		assertEquals("Tone E", text(R.id.track_title));
		assertTrue(harness.audioService().isPlaying());
		click(R.id.prev);
		assertEquals("Tone A", text(R.id.track_title));
		assertTrue(harness.audioService().isPlaying());
	}

	@Test
	public void theSeekBarAndTimesFollowPlaybackAndTheTimeBlinksWhilePaused() {
		tapRow(0);
		harness.play(1000);
		SeekBar seekBar = (SeekBar) screen.findViewById(R.id.seekbar);
		assertEquals(ScreenHarness.TRACK_MS, seekBar.getMax());
		assertEquals(1, seekBar.getProgress() / 1000);
		assertEquals("0:01", text(R.id.time_current));
		assertEquals("0:03", text(R.id.time_total));

		shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 2000, true);
		harness.pump();
		assertEquals(2000, harness.audioService().getPosition());
		assertEquals("0:02", text(R.id.time_current));

		click(R.id.pause);
		int first = visibility(R.id.time_current);
		harness.play(500);
		assertTrue(first != visibility(R.id.time_current));
		click(R.id.play);
		harness.play(500);
		assertEquals(View.VISIBLE, visibility(R.id.time_current));
	}

	@Test
	public void shuffleAndRepeatToggle() {
		click(R.id.indicator_shuffle_box);
		assertEquals(R.drawable.ic_indicator_shuffle_on, drawable(R.id.indicator_shuffle));
		assertEquals(screen.getString(R.string.audio_shuffle_is_on), ShadowToast.getTextOfLatestToast());
		assertEquals("SHUFFLE", preference(Audio153416.SHUFFLE_KEY));
		assertTrue(optionsMenu().findItem(R.id.shuffle_mode_on).isChecked());

		int[] icons = { R.drawable.ic_indicator_repeat_one, R.drawable.ic_indicator_repeat_all, R.drawable.ic_indicator_repeat_off };
		int[] toasts = { R.string.repeating_current_song, R.string.repeating_all_songs, R.string.repeat_is_off };
		String[] modes = { "ONE_TRACK", "ALL_TRACKS", "OFF" };
		int[] checked = { R.id.repeat_mode_single, R.id.repeat_mode_all, R.id.repeat_mode_off };
		for (int i = 0; i < modes.length; i++) {
			click(R.id.indicator_repeat_box);
			assertEquals(icons[i], drawable(R.id.indicator_repeat));
			assertEquals(screen.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
			assertEquals(modes[i], preference(Audio153416.REPEAT_KEY));
			assertTrue(optionsMenu().findItem(checked[i]).isChecked());
		}

		option(R.id.shuffle_mode_off);
		assertEquals(R.drawable.ic_indicator_shuffle_off, drawable(R.id.indicator_shuffle));
		assertEquals("SEQUENTIAL", preference(Audio153416.SHUFFLE_KEY));
		option(R.id.repeat_mode_all);
		assertEquals(R.drawable.ic_indicator_repeat_all, drawable(R.id.indicator_repeat));
		assertEquals(RepeatMode.ALL_TRACKS, harness.audioService().getRepeatMode());

		reopen();
		assertEquals(R.drawable.ic_indicator_shuffle_off, drawable(R.id.indicator_shuffle));
		assertEquals(R.drawable.ic_indicator_repeat_all, drawable(R.id.indicator_repeat));
	}

	@Test
	public void optionsShareStopGotoAboutAndUp() {
		tapRow(1);
		option(R.id.share);
		Intent share = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Listening to Tone E", share.getStringExtra(Intent.EXTRA_TEXT));

		option(R.id.stop);
		assertTrue(harness.audioService().isStopped());
		assertEquals(View.VISIBLE, visibility(R.id.play));

		option(R.id.goto_current_track);
		assertEquals(screen.getString(R.string.no_current_track), ShadowToast.getTextOfLatestToast());

		option(R.id.about);
		assertTrue(shadowOf(screen).getDialogById(0).isShowing());

		shadowOf(screen).clickMenuItem(android.R.id.home);
		assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void theContextMenuSetsARingtoneNotificationOrAlarmSound() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		contextItem(0, R.string.audio_context_menu_ringtone);
		harness.pump();
		contextItem(1, R.string.audio_context_menu_notification_sound);
		harness.pump();
		contextItem(0, R.string.audio_context_menu_alarm_sound);
		harness.pump();
		assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_RINGTONE));
		assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_NOTIFICATION));
		assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_ALARM));
	}

	@Test
	public void withoutStorageOrTelephonyNothingIsSet() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		contextItem(0, R.string.audio_context_menu_alarm_sound);
		assertEquals("Unable to set the alarm sound: no external storage", ShadowToast.getTextOfLatestToast());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TelephonyManager telephony = (TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE);
		// The menu offers the ringtone while there is telephony; picked once there is none, it is refused.
		screen.getListView().getChildAt(0).performLongClick();
		shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		harness.pump();
		assertEquals(screen.getString(R.string.unable_to_set_ringtone_on_wifi), ShadowToast.getTextOfLatestToast());
		assertNull(RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_RINGTONE));
	}

	@Test
	public void theContextMenuSharesTheTrack() {
		contextItem(1, R.string.audio_context_menu_share);
		Intent share = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Listening to Tone E"));
	}

	@Test
	public void trackInfoShowsTheGettingInfoDialogThenTheTrack() throws Exception {
		contextItem(0, R.string.audio_context_menu_track_info);
		assertTrue(shadowOf(screen).getDialogById(3) instanceof ProgressDialog);
		assertTrue(shadowOf(screen).getDialogById(3).isShowing());
		((AsyncTask<?, ?, ?>) screen.infoTask).get();
		harness.pump();
		assertNull(shadowOf(screen).getDialogById(3));
		Dialog info = shadowOf(screen).getDialogById(2);
		assertTrue(info.isShowing());
		assertEquals("Tone A", ((TextView) info.findViewById(R.id.title_text)).getText().toString());
		assertEquals("A 440 Hz tone, one second", ((TextView) info.findViewById(R.id.description_text)).getText().toString());
	}

	/** Reopened while its track is paused, the screen takes up the service's list: play resumes that track. */
	@Test
	public void reopenedWhilePausedTheScreenResumesTheServicesTrack() {
		tapRow(1);
		harness.play(1000);
		click(R.id.pause);
		reopen();
		assertEquals("Tone E", text(R.id.track_title));
		assertEquals(View.VISIBLE, visibility(R.id.play));
		int first = visibility(R.id.time_current);
		harness.play(500);
		assertTrue(first != visibility(R.id.time_current));

		click(R.id.play);
		assertTrue(harness.audioService().isPlaying());
		assertEquals("Tone E", harness.audioService().getCurrentItem().getTitle());
		assertTrue(harness.audioService().getPosition() >= 1000);
	}

	/** While the service holds another screen's list, the screen keeps its own and prev/next only move its cursor. */
	@Test
	public void anotherListInTheServiceIsLeftAlone() {
		Playlist other = new PlaylistBuilder("Audio126892/playlist_other", "Other")
				.addTracks(new String[] { "tone_440.ogg" }, new String[] { "Other" }, new String[] { "" }, new String[] { "ASSET" })
				.build();
		harness.audioService().setPlaylist(other);
		reopen();
		assertSame(other, harness.audioService().getPlaylist());
		assertEquals("Tone A", ((AudioItem) screen.getListAdapter().getItem(0)).getTitle());
		assertFalse(screen.findViewById(R.id.seekbar).isEnabled());

		click(R.id.next);
		assertEquals(1, screen.playlist.getCurrentIndex());
		assertTrue(harness.audioService().isStopped());
		assertEquals(0, other.getCurrentIndex());
	}
}

package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.internal.view.menu.MenuWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class Audio126905Test {
	private static final String P = "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.";
	private final Context app = RuntimeEnvironment.getApplication();
	private ScreenHarness harness;
	private ActivityController<Audio126905> controller;
	private Audio126905 screen;

	@Before
	public void openFromTheLauncher() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		harness = new ScreenHarness();
		controller = harness.open(Audio126905.class);
		screen = controller.get();
	}

	@Test
	public void listShowsTheScreensTracks() {
		ListView list = screen.getListView();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Tone A", text(list.getChildAt(0), android.R.id.text1));
		assertEquals("A 660 Hz tone, one second", text(list.getChildAt(1), android.R.id.text2));
	}

	@Test
	public void tappingATrackPlaysItAndTheSeekBarAndTimesFollow() {
		shadowOf(screen.getListView()).performItemClick(1);
		harness.pump();
		harness.play(1200);
		assertEquals(PlaybackState.Playing, harness.audioService().getState());
		assertEquals("Tone E", text(R.id.track_title));
		assertEquals(View.GONE, screen.findViewById(R.id.play).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.pause).getVisibility());
		assertEquals("0:03", text(R.id.time_total));
		assertEquals("0:01", text(R.id.time_current));
		SeekBar seekBar = (SeekBar) screen.findViewById(R.id.seekbar);
		assertEquals(ScreenHarness.TRACK_MS, seekBar.getMax());
		assertTrue(seekBar.getProgress() >= 1000);

		// The user drags the bar: the service seeks and the time follows.
		seekBar.setProgress(2500);
		shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 2500, true);
		harness.pump();
		assertTrue(harness.audioService().getPosition() >= 2500);
		assertEquals("0:02", text(R.id.time_current));
	}

	@Test
	public void pauseBlinksTheTimeAndPlayPrevNextDriveTheService() {
		shadowOf(screen.getListView()).performItemClick(0);
		harness.pump();
		harness.play(1200);
		click(R.id.pause);
		assertEquals(PlaybackState.Paused, harness.audioService().getState());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.play).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.pause).getVisibility());
		View time = screen.findViewById(R.id.time_current);
		int shown = time.getVisibility();
		harness.play(500);
		assertNotEquals(shown, time.getVisibility());
		harness.play(500);
		assertEquals(shown, time.getVisibility());

		click(R.id.play);
		assertEquals(PlaybackState.Playing, harness.audioService().getState());
		harness.play(500);
		assertEquals(View.VISIBLE, time.getVisibility());
		harness.play(500);
		assertEquals(View.VISIBLE, time.getVisibility());

		click(R.id.next);
		harness.play(100);
		assertEquals("Tone E", text(R.id.track_title));
		click(R.id.prev);
		harness.play(100);
		assertEquals("Tone A", text(R.id.track_title));
		assertEquals(PlaybackState.Playing, harness.audioService().getState());
	}

	/** While the service holds another screen's list, prev and next move this list's own cursor, which play starts from. */
	@Test
	public void prevNextMoveTheListCursorWhileAnotherListIsInTheService() {
		Playlist other = new PlaylistBuilder(app).setPath("Audio126903/other").setResources(app, R.array.Audio126903_track_files,
				R.array.Audio126903_track_titles, R.array.Audio126903_track_descriptions, R.array.Audio126903_track_types).build();
		harness.audioService().setPlaylist(other);
		click(R.id.next);
		assertEquals(PlaybackState.Stopped, harness.audioService().getState());
		assertTrue(harness.audioService().getPlaylist() == other);
		click(R.id.play);
		harness.play(100);
		assertEquals("Tone E", text(R.id.track_title));
		assertEquals(PlaybackState.Playing, harness.audioService().getState());
	}

	@Test
	public void shuffleAndRepeatToggleIndicatorToastPreferenceAndSubmenu() {
		click(R.id.indicator_shuffle_box);
		assertEquals(R.drawable.ic_indicator_shuffle_on, drawable(R.id.indicator_shuffle));
		assertEquals(screen.getString(R.string.audio_shuffle_is_on), ShadowToast.getTextOfLatestToast());
		assertEquals("SHUFFLE", preference("PLAYLIST_MODE"));
		assertTrue(preparedOptionsMenu().findItem(R.id.shuffle_mode_on).isChecked());
		click(R.id.indicator_shuffle_box);
		assertEquals(R.drawable.ic_indicator_shuffle_off, drawable(R.id.indicator_shuffle));
		assertEquals(screen.getString(R.string.audio_shuffle_is_off), ShadowToast.getTextOfLatestToast());
		assertTrue(preparedOptionsMenu().findItem(R.id.shuffle_mode_off).isChecked());

		click(R.id.indicator_repeat_box);
		assertEquals(R.drawable.ic_indicator_repeat_one, drawable(R.id.indicator_repeat));
		assertEquals(screen.getString(R.string.repeating_current_song), ShadowToast.getTextOfLatestToast());
		assertEquals("ONE_TRACK", preference("REPEAT_MODE"));
		assertTrue(preparedOptionsMenu().findItem(R.id.repeat_mode_single).isChecked());
		click(R.id.indicator_repeat_box);
		assertEquals(R.drawable.ic_indicator_repeat_all, drawable(R.id.indicator_repeat));
		assertEquals(screen.getString(R.string.repeating_all_songs), ShadowToast.getTextOfLatestToast());
		assertEquals(RepeatMode.ALL_TRACKS, harness.audioService().getRepeatMode());
		click(R.id.indicator_repeat_box);
		assertEquals(R.drawable.ic_indicator_repeat_off, drawable(R.id.indicator_repeat));
		assertEquals(screen.getString(R.string.repeat_is_off), ShadowToast.getTextOfLatestToast());
		assertTrue(preparedOptionsMenu().findItem(R.id.repeat_mode_off).isChecked());

		// The submenus set the modes too.
		option(R.id.shuffle_mode_on);
		option(R.id.repeat_mode_all);
		assertEquals(R.drawable.ic_indicator_shuffle_on, drawable(R.id.indicator_shuffle));
		assertEquals(R.drawable.ic_indicator_repeat_all, drawable(R.id.indicator_repeat));
		assertEquals("ALL_TRACKS", preference("REPEAT_MODE"));
	}

	/** The modes are kept in the preferences: the screen opened again shows them. */
	@Test
	public void modesAreKeptForTheNextOpening() {
		click(R.id.indicator_shuffle_box);
		click(R.id.indicator_repeat_box);
		controller.pause().stop().destroy();
		openFromTheLauncher();
		assertEquals(R.drawable.ic_indicator_shuffle_on, drawable(R.id.indicator_shuffle));
		assertEquals(R.drawable.ic_indicator_repeat_one, drawable(R.id.indicator_repeat));
		assertTrue(preparedOptionsMenu().findItem(R.id.repeat_mode_single).isChecked());
	}

	@Test
	public void optionsShareStopGotoAboutAndUp() {
		shadowOf(screen.getListView()).performItemClick(0);
		harness.pump();
		option(R.id.share);
		Intent share = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Tone A"));

		option(R.id.stop);
		assertEquals(PlaybackState.Stopped, harness.audioService().getState());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.play).getVisibility());

		option(R.id.goto_current_track);
		assertEquals(screen.getString(R.string.no_current_track), ShadowToast.getTextOfLatestToast());

		option(R.id.about);
		assertEquals(Integer.valueOf(0), shadowOf(screen).getLastShownDialogId());
		assertTrue(shadowOf(screen).getDialogById(0).isShowing());

		shadowOf(screen).clickMenuItem(android.R.id.home);
		Intent up = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void contextMenuSetsRingtoneNotificationAndAlarmSound() {
		int[] entries = {R.string.audio_context_menu_ringtone, R.string.audio_context_menu_notification_sound, R.string.audio_context_menu_alarm_sound};
		int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
		for (int i = 0; i < types.length; i++) {
			contextItem(1, entries[i]);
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
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		contextItem(0, R.string.audio_context_menu_alarm_sound);
		assertEquals(screen.getString(R.string.unable_to_set_no_external_storage, screen.getString(R.string.alarm_sound)),
				ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
		assertEquals(-1, contextMenuIndex(0, R.string.audio_context_menu_ringtone));
		// A ringtone asked for on a device without telephony (the entry was offered before it went).
		shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
		AlertDialog menu = contextMenu(0);
		shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
		pick(menu, R.string.audio_context_menu_ringtone);
		assertEquals(screen.getString(R.string.unable_to_set_ringtone_on_wifi), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	@Test
	public void contextMenuSharesTheTrack() {
		contextItem(1, R.string.audio_context_menu_share);
		Intent share = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Tone E"));
	}

	@Test
	public void trackInfoShowsTheProgressDialogThenTheTracksInfo() throws Exception {
		contextItem(0, R.string.audio_context_menu_track_info);
		assertEquals(Integer.valueOf(3), shadowOf(screen).getLastShownDialogId());
		assertTrue(shadowOf(screen).getDialogById(3).isShowing());
		((AsyncTask<?, ?, ?>) screen.infoLoadTask).get();
		harness.pump();
		assertEquals(Integer.valueOf(2), shadowOf(screen).getLastShownDialogId());
		Dialog info = shadowOf(screen).getDialogById(2);
		assertTrue(info.isShowing());
		assertEquals("Tone A", ((TextView) info.findViewById(R.id.title_text)).getText().toString());
		assertEquals("A 440 Hz tone, one second", ((TextView) info.findViewById(R.id.description_text)).getText().toString());
		assertEquals(View.GONE, info.findViewById(R.id.artist_text).getVisibility());
	}

	/** Cancelling the progress dialog drops the info load: no track dialog follows. */
	@Test
	public void cancellingTheTrackInfoLoadShowsNoInfo() throws Exception {
		contextItem(0, R.string.audio_context_menu_track_info);
		AsyncTask<?, ?, ?> task = (AsyncTask<?, ?, ?>) screen.infoLoadTask;
		Dialog progress = shadowOf(screen).getDialogById(3);
		shadowOf(progress).getOnCancelListener().onCancel(progress);
		harness.pump();
		assertTrue(task.isCancelled());
		assertEquals(Integer.valueOf(3), shadowOf(screen).getLastShownDialogId());
		assertNull(shadowOf(screen).getDialogById(2));
	}

	private void click(int id) {
		screen.findViewById(id).performClick();
		harness.pump();
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private int drawable(int id) {
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private String preference(String key) {
		return app.getSharedPreferences(P + "AudioActivity", 0).getString(key, null);
	}

	/** The options menu the window made for the screen (through ActionBarSherlock), prepared as when it opens. */
	private Menu preparedOptionsMenu() {
		try {
			Method getSherlock = SherlockListActivity.class.getDeclaredMethod("getSherlock");
			getSherlock.setAccessible(true);
			Object sherlock = getSherlock.invoke(screen);
			Field menu = sherlock.getClass().getDeclaredField("mMenu");
			menu.setAccessible(true);
			Menu options = ((MenuWrapper) menu.get(sherlock)).unwrap();
			screen.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, options);
			return options;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private void option(int id) {
		preparedOptionsMenu().performIdentifierAction(id, 0);
		harness.pump();
	}

	/** Long-pressing a row opens its context menu, shown by the window as a list dialog. */
	private AlertDialog contextMenu(int row) {
		ListView list = screen.getListView();
		assertTrue(list.showContextMenuForChild(list.getChildAt(row)));
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private int contextMenuIndex(int row, int titleRes) {
		return index(contextMenu(row), titleRes);
	}

	private int index(AlertDialog menu, int titleRes) {
		ListAdapter entries = menu.getListView().getAdapter();
		for (int i = 0; i < entries.getCount(); i++) {
			if (entries.getItem(i).toString().equals(screen.getString(titleRes))) {
				return i;
			}
		}
		return -1;
	}

	private void pick(AlertDialog menu, int titleRes) {
		int i = index(menu, titleRes);
		assertFalse(i == -1);
		shadowOf(menu.getListView()).performItemClick(i);
	}

	private void contextItem(int row, int titleRes) {
		pick(contextMenu(row), titleRes);
	}
}

package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.android.internal.view.menu.MenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs a screen as the launcher opens it, and plays the host's part around it: Robolectric only records the
 * services the app starts, so this delivers each start to a live service, hands a screen's bind of AudioService
 * that service's binder, and gives MediaPlayer the media info a device would decode from the file. The rest acts on
 * the screen opened last as its user and its window do (taps, menus), and reads what it shows.
 */
final class ScreenHarness {
	/** How long each track plays, as a device would read it from the file. */
	static final int TRACK_MS = 3000;
	private final Application app = RuntimeEnvironment.getApplication();
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
	private int startId;
	/** The screen opened last. */
	private Activity screen;

	ScreenHarness() {
		// Every data source gets the same media info: TRACK_MS long and prepared after 0 ms, so
		// prepare completes without waiting on the clock.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
		// Robolectric hands the binder below only to a bind whose intent matches this one, so the
		// action and component must stay as the screens use them.
		Intent bind = new Intent("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.audio.action.START", null, app, AudioService.class);
		// Calling audioService() here creates the service first, so the bound binder and every
		// later start reach the one cached instance.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, AudioService.class),
				audioService().onBind(bind));
	}

	/** The launcher, started from the manifest, taps the screen's entry; the screen is created with that intent. */
	<T extends Activity> ActivityController<T> open(Class<T> screenClass) {
		Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		MainActivity launcher = Robolectric.buildActivity(MainActivity.class, start).setup().get();
		// The row is the screen's index in MainActivity.SCREENS; a class that is not listed gives
		// -1.
		shadowOf(launcher.getListView()).performItemClick(Arrays.asList(MainActivity.SCREENS).indexOf(screenClass));
		// The screen is built from the intent the launcher really started, so its extras and
		// action are the ones a device would deliver.
		ActivityController<T> controller = Robolectric.buildActivity(screenClass, shadowOf(launcher).getNextStartedActivity()).setup();
		screen = controller.get();
		// Delivers the service starts and posted work that setup set off before any test step
		// runs.
		pump();
		return controller;
	}

	AudioService audioService() {
		return (AudioService) service(AudioService.class.getName()).get();
	}

	/** Delivers every service start the app asked for, and runs what is due on every looper, until all is quiet. */
	void pump() {
		// At most 20 rounds, so work that keeps posting itself ends the pump rather than the test;
		// the pump then returns without failing.
		for (int round = 0; round < 20; round++) {
			boolean busy = false;
			// The update sets busy only after a start was delivered; each start gets the next
			// startId, counting up from 1.
			for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; busy = true) {
				service(intent.getComponent().getClassName()).withIntent(intent).startCommand(0, ++startId);
			}
			// Other loopers run before the main one, so what they post to it is run in the same
			// round.
			for (Looper looper : ShadowLooper.getAllLoopers()) {
				if (looper != Looper.getMainLooper()) {
					shadowOf(looper).idle();
				}
			}
			// Checked before idling: a round counts as busy only if the main looper still had work
			// due.
			busy |= !shadowOf(Looper.getMainLooper()).isIdle();
			shadowOf(Looper.getMainLooper()).idle();
			if (!busy) {
				return;
			}
		}
	}

	/** Lets playback time pass (the main looper's clock), delivering what that sets off. */
	void play(int ms) {
		// Moves the main looper's clock ahead, running what falls due on the way.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		pump();
	}

	/** Taps the view with that id, and delivers what that sets off. */
	void click(int id) {
		screen.findViewById(id).performClick();
		pump();
	}

	/** Taps the list row at that position, and delivers what that sets off. */
	void tap(int row) {
		shadowOf(list()).performItemClick(row);
		pump();
	}

	/** The user drags the seek bar to that many milliseconds. */
	void seek(int ms) {
		SeekBar seekBar = (SeekBar) screen.findViewById(R.id.seekbar);
		// Calls the listener directly with fromUser true; the bar's own progress is never set and
		// keeps its old value.
		shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, ms, true);
		pump();
	}

	/** The text of the screen's TextView with that id. */
	String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The text of the TextView with that id in a dialog. */
	String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** The text of the TextView with that id in a view (a list row). */
	String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	int visibility(int id) {
		return screen.findViewById(id).getVisibility();
	}

	boolean shown(int id) {
		return visibility(id) == View.VISIBLE;
	}

	/** The drawable resource the screen's ImageView with that id shows (an indicator). */
	int drawable(int id) {
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** A value kept in the screens' shared preferences. */
	String preference(String key) {
		// The same file for every screen; null if the key was never stored.
		return screen.getSharedPreferences("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioActivity",
				Context.MODE_PRIVATE).getString(key, null);
	}

	/** The options menu as the window builds and prepares it before showing it (ActionBarSherlock fills it). */
	Menu optionsMenu() {
		Menu menu = new MenuBuilder(screen);
		screen.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		// Prepared after it is created, in the window's order, so items the screen shows or hides
		// on prepare are set.
		screen.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
		return menu;
	}

	/** Chooses the options item with that id (Up: the action bar's home) as the window hands it on; true if handled. */
	boolean option(int id) {
		// Home is no entry of the options menu, so it gets a bare item with only that id.
		MenuItem item = id == android.R.id.home ? new RoboMenuItem(id) : optionsMenu().findItem(id);
		boolean handled = screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
		pump();
		return handled;
	}

	/** Long-presses the row: the window shows the screen's context menu as a list dialog. */
	AlertDialog contextMenu(int row) {
		// The row is a child index among the rows laid out, not an adapter position; the assert
		// fails if no one handles the long press.
		assertTrue(list().getChildAt(row).performLongClick());
		// The latest dialog of the run, which may be an older one if the long press showed none.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** The position of the entry with that title in a shown context menu, -1 if it is not offered. */
	int indexOf(AlertDialog menu, String title) {
		ListAdapter entries = menu.getListView().getAdapter();
		for (int i = 0; i < entries.getCount(); i++) {
			// Entries are compared through their text, so a null entry reads as "null".
			if (title.equals(String.valueOf(entries.getItem(i)))) {
				return i;
			}
		}
		return -1;
	}

	int indexOf(AlertDialog menu, int title) {
		return indexOf(menu, screen.getString(title));
	}

	/** Taps the entry with that title in a shown context menu (what it starts is not yet delivered). */
	void pick(AlertDialog menu, String title) {
		int i = indexOf(menu, title);
		if (i == -1) {
			throw new AssertionError("not offered: " + title);
		}
		// Nothing is pumped here; the caller delivers what the tap starts.
		shadowOf(menu).clickOnItem(i);
	}

	void pick(AlertDialog menu, int title) {
		pick(menu, screen.getString(title));
	}

	/** Long-presses the row and taps the context menu entry with that title. */
	void contextItem(int row, String title) {
		pick(contextMenu(row), title);
	}

	void contextItem(int row, int title) {
		pick(contextMenu(row), title);
	}

	/** The row's context menu as the screen fills it, not shown; its entries are told apart by group. */
	ContextMenu builtContextMenu(int row) {
		ContextMenu menu = new ContextMenuBuilder(screen);
		// The menu info has no view, and position and id both equal the row.
		screen.onCreateContextMenu(menu, list(), new AdapterView.AdapterContextMenuInfo(null, row, row));
		return menu;
	}

	/** The entry of that group in a menu, null if it is not offered. */
	MenuItem entry(Menu menu, int group) {
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getGroupId() == group) {
				return menu.getItem(i);
			}
		}
		return null;
	}

	/** Chooses the entry of that group in a built context menu (what it starts is not yet delivered). */
	void choose(ContextMenu menu, int group) {
		// A group that is not offered hands the screen a null item.
		screen.onContextItemSelected(entry(menu, group));
	}

	/** Waits until a screen's info task has run in the background, then delivers its result. */
	void awaitInfo(InfoLoadTask task) {
		try {
			((AsyncTask<?, ?, ?>) task).get();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		pump();
	}

	/** The text of the share the screen started last. */
	String sharedText() {
		// Takes the started activity off the queue, so a second call sees the one after it, or
		// null.
		Intent share = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		return share.getStringExtra(Intent.EXTRA_TEXT);
	}

	/** The title of the sound now set as the default of that RingtoneManager type. */
	String ringtoneTitle(int type) {
		Uri uri = RingtoneManager.getActualDefaultRingtoneUri(screen, type);
		assertNotNull(uri);
		Cursor entry = screen.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.TITLE }, null, null, null);
		try {
			assertTrue(entry.moveToFirst());
			return entry.getString(0);
		} finally {
			entry.close();
		}
	}

	/** Mounts the external storage, or takes it away. */
	void externalStorage(boolean mounted) {
		ShadowEnvironment.setExternalStorageState(mounted ? Environment.MEDIA_MOUNTED : Environment.MEDIA_REMOVED);
	}

	/** Gives the device a phone (GSM), or none. */
	void telephony(boolean phone) {
		// Needs a screen to be open, as it gets the telephony service through it.
		shadowOf((TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE))
				.setPhoneType(phone ? TelephonyManager.PHONE_TYPE_GSM : TelephonyManager.PHONE_TYPE_NONE);
	}

	private ListView list() {
		return ((ListActivity) screen).getListView();
	}

	@SuppressWarnings("unchecked")
	private ServiceController<? extends Service> service(String className) {
		ServiceController<? extends Service> controller = services.get(className);
		if (controller == null) {
			try {
				// Created once per class and never destroyed, so all starts and the bind act on
				// one instance for the harness's life.
				controller = Robolectric.buildService((Class<? extends Service>) Class.forName(className)).create();
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
			services.put(className, controller);
		}
		return controller;
	}
}

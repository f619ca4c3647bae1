/*
 * Tests the per-screen PlaylistManager services: an expand, save and load round trip, missing and
 * stale files, cancelling, unreadable files, derived status flags and parcelling an AudioItem. One
 * receiver is registered for the five broadcast names of all eight screens, and every intent it
 * hears goes to received. send() starts a service with one intent and polls up to ten seconds
 * while the manager works on its own thread. run() queues several intents on one service, then
 * idles the worker loopers before the main one. Each manager's status is kept in shared
 * preferences named P + screen + ".PlaylistManager" under STATUS.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Parcel;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PlaylistManagerTest {
	private static final String P = "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.";
	/**
	 * Extra keys have no screen part, so the same names serve every manager, while action names
	 * include the screen.
	 */
	private static final String EXTRA = P + "PlaylistManager.extra.";
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Cleared by send() and run() before each command, so indexes count from that command's first
	 * broadcast.
	 */
	private final List<Intent> received = new ArrayList<>();
	/** Each screen's manager, and how the screen hands it the playlist it holds. */
	private static final Object[][] MANAGERS = {
			{ "Audio126892", Audio126892_PlaylistManager.class, (Consumer<Playlist>) Audio126892_PlaylistManager::setPlaylist },
			{ "Audio126903", Audio126903_PlaylistManager.class, (Consumer<Playlist>) Audio126903_PlaylistManager::setPlaylist },
			{ "Audio126905", Audio126905_PlaylistManager.class, (Consumer<Playlist>) Audio126905_PlaylistManager::setPlaylist },
			{ "Audio126910", Audio126910_PlaylistManager.class, (Consumer<Playlist>) Audio126910_PlaylistManager::setCurrentPlaylist },
			{ "Audio126916", Audio126916_PlaylistManager.class, (Consumer<Playlist>) Audio126916_PlaylistManager::setCurrentPlaylist },
			{ "Audio126917", Audio126917_PlaylistManager.class, (Consumer<Playlist>) Audio126917_PlaylistManager::setCurrentPlaylist },
			{ "Audio153416", Audio153416_PlaylistManager.class, (Consumer<Playlist>) Audio153416_PlaylistManager::setCurrentPlaylist },
			{ "Audio153420", Audio153420_PlaylistManager.class, (Consumer<Playlist>) Audio153420_PlaylistManager::setCurrentPlaylist } };

	@Before
	public void listen() {
		// The five broadcasts the screens' PlaylistManagerReceivers filter.
		IntentFilter filter = new IntentFilter();
		for (Object[] manager : MANAGERS) {
			String screen = (String) manager[0];
			for (String name : new String[] { "PLAYLIST_LOADED", "PLAYLIST_NOT_LOADED", "PLAYLIST_SAVED",
					"PLAYLIST_EXPANDED", "ERROR" }) {
				// 8 screens times 5 names gives 40 actions, e.g. P +
				// "Audio126892.PlaylistManager.broadcast.PLAYLIST_LOADED".
				filter.addAction(P + screen + ".PlaylistManager.broadcast." + name);
			}
		}
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				received.add(intent);
			}
		}, filter);
	}

	/** Starts the manager with the intent and waits for its worker thread to send `count` broadcasts. */
	private Intent send(Class<? extends Service> manager, String screen, String action, Intent extras, int count)
			throws InterruptedException {
		Intent intent = new Intent(P + screen + ".PlaylistManager.action." + action);
		intent.putExtras(extras);
		received.clear();
		// A new service instance is built for each call.
		Robolectric.buildService(manager, intent).create().startCommand(0, 1);
		long deadline = System.currentTimeMillis() + 10000;
		// Broadcasts arrive only when the main looper is idled, so each 10 ms sleep is followed by
		// an idle; after the deadline the count assertion reports the shortfall.
		while (received.size() < count && System.currentTimeMillis() < deadline) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(count, received.size());
		return received.get(count - 1);
	}

	/** Starts the manager with these intents in turn, and waits until its worker has handled them and their broadcasts are in. */
	@SuppressWarnings("unchecked")
	private void run(Object manager, Intent... intents) {
		received.clear();
		ServiceController<? extends Service> controller = Robolectric.buildService((Class<? extends Service>) manager).create();
		for (int i = 0; i < intents.length; i++) {
			// Start ids 1..n on one controller queue the intents on the same worker in order, so
			// CANCEL can come before EXPAND.
			controller.withIntent(intents[i]).startCommand(0, i + 1);
		}
		// Worker loopers are idled first so the queued intents are handled and their broadcasts
		// posted; idling the main looper last then delivers them.
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			if (looper != Looper.getMainLooper()) {
				shadowOf(looper).idle();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String storedStatus(String screen) {
		return app.getSharedPreferences(P + screen + ".PlaylistManager", Context.MODE_PRIVATE).getString("STATUS", null);
	}

	private static String action(Intent intent) {
		// Keeps the text after the last dot, e.g. "PLAYLIST_SAVED".
		return intent.getAction().substring(intent.getAction().lastIndexOf('.') + 1);
	}

	@Test
	public void expandSavesAndTheSavedPlaylistLoadsBackEqual() throws Exception {
		assertTrue(Playlist.isExpandable(app, R.array.Audio126892_track_types, R.array.Audio126892_track_files));
		assertFalse(Playlist.isExpandable(app, R.array.Audio126903_track_types, R.array.Audio126903_track_files));
		// The manager gets a current playlist with this path before the expand runs.
		Audio126892_PlaylistManager.setPlaylist(new PlaylistBuilder(app)
				.setPath("Audio126892/playlist_585481_417767_126892").build());
		Intent extras = new Intent()
				.putExtra(EXTRA + "FILES_RES_ID", R.array.Audio126892_track_files)
				.putExtra(EXTRA + "TITLES_RES_ID", R.array.Audio126892_track_titles)
				.putExtra(EXTRA + "DESCRIPTIONS_RES_ID", R.array.Audio126892_track_descriptions)
				.putExtra(EXTRA + "TRACK_TYPES_RES_ID", R.array.Audio126892_track_types)
				.putExtra(EXTRA + "FILENAME", "Audio126892_playlist.json")
				.putExtra(EXTRA + "SAVE_AFTER_EXPANDING", true);
		// SAVE_AFTER_EXPANDING makes one command yield two broadcasts, PLAYLIST_EXPANDED then
		// PLAYLIST_SAVED.
		send(Audio126892_PlaylistManager.class, "Audio126892", "EXPAND", extras, 2);
		assertEquals("PLAYLIST_EXPANDED", action(received.get(0)));
		assertEquals("PLAYLIST_SAVED", action(received.get(1)));
		assertEquals(PlaylistStatus.SAVED, Audio126892_PlaylistManager.getStatus(app));
		Playlist expanded = Audio126892_PlaylistManager.getPlaylist();
		assertEquals("Audio126892", expanded.getFolder());
		assertEquals(TrackSource.REMOTE, expanded.getItem(2).getType());

		Intent loaded = send(Audio126892_PlaylistManager.class, "Audio126892", "LOAD",
				new Intent().putExtra(EXTRA + "FILENAME", "Audio126892_playlist.json"), 1);
		assertEquals("PLAYLIST_LOADED", action(loaded));
		// After a load the status reads FRESH, no longer SAVED.
		assertEquals(PlaylistStatus.FRESH, Audio126892_PlaylistManager.getStatus(app));
		Playlist playlist = Audio126892_PlaylistManager.getPlaylist();
		// The loaded playlist is a new object with the same source as the expanded one.
		assertTrue(playlist != expanded && playlist.hasSameSource(expanded));
		assertEquals(3, playlist.size());
		for (int i = 0; i < 3; i++) {
			assertTrue(AudioItem.isSame(expanded.getItem(i), playlist.getItem(i)));
		}
	}

	@Test
	public void loadGivesNotFoundForAMissingFileAndStaleForAnOldOne() throws Exception {
		Intent missing = send(Audio153420_PlaylistManager.class, "Audio153420", "LOAD",
				new Intent().putExtra(EXTRA + "FILENAME", "none.json"), 1);
		assertEquals("PLAYLIST_NOT_LOADED", action(missing));
		assertEquals("NOT_FOUND", missing.getStringExtra(EXTRA + "STATUS"));

		Audio153420_PlaylistManager.setCurrentPlaylist(new PlaylistBuilder(app).setPath("Audio153420/p")
				.setResources(app, R.array.Audio153420_track_files, R.array.Audio153420_track_titles,
						R.array.Audio153420_track_descriptions, R.array.Audio153420_track_types)
				.build());
		send(Audio153420_PlaylistManager.class, "Audio153420", "SAVE",
				new Intent().putExtra(EXTRA + "FILENAME", "old.json"), 1);
		// Sleeping 20 ms makes the saved file older than the 10 ms MAX_AGE_MILLISECS given to the
		// load, so the load is refused as STALE.
		Thread.sleep(20);
		Intent stale = send(Audio153420_PlaylistManager.class, "Audio153420", "LOAD",
				new Intent().putExtra(EXTRA + "FILENAME", "old.json").putExtra(EXTRA + "MAX_AGE_MILLISECS", 10L), 1);
		assertEquals("PLAYLIST_NOT_LOADED", action(stale));
		assertEquals("STALE", stale.getStringExtra(EXTRA + "STATUS"));
		assertEquals(PlaylistStatus.STALE, Audio153420_PlaylistManager.readStatus(app));
	}

	@Test
	public void cancelEndsTheNextLoadAndStopsABuilder() throws Exception {
		Intent load = new Intent(P + "Audio126892.PlaylistManager.action.LOAD")
				.putExtra(EXTRA + "FILENAME", "Audio126892_playlist.json");
		received.clear();
		// CANCEL is handled first, so the LOAD queued after it on the same service ends as ERROR
		// with CANCELLED_LOADING instead of loading.
		Robolectric.buildService(Audio126892_PlaylistManager.class,
				new Intent(P + "Audio126892.PlaylistManager.action.CANCEL")).create().startCommand(0, 1)
				.withIntent(load).startCommand(0, 2);
		long deadline = System.currentTimeMillis() + 10000;
		while (received.isEmpty() && System.currentTimeMillis() < deadline) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("ERROR", action(received.get(0)));
		assertEquals("CANCELLED_LOADING", received.get(0).getStringExtra(EXTRA + "STATUS"));

		PlaylistBuilder builder = new PlaylistBuilder("Audio126892/p", "name");
		builder.cancel();
		assertTrue(builder.isCancelled());
		// After cancel(), build() returns null even though tracks were added.
		assertNull(builder.addTracks(new String[] { "a.ogg" }, new String[] { "A" }, new String[] { "" },
				new String[] { "ASSET" }).build());
	}

	@Test
	public void eachManagerReportsAnUnreadablePlaylistFileAsALoadError() throws Exception {
		// Written to the app's files dir under the name each LOAD asks for; all eight managers
		// read this one file.
		FileOutputStream out = app.openFileOutput("unreadable.json", Context.MODE_PRIVATE);
		out.write("not a saved playlist".getBytes("UTF-8"));
		out.close();
		for (Object[] manager : MANAGERS) {
			String screen = (String) manager[0];
			run(manager[1], new Intent(P + screen + ".PlaylistManager.action.LOAD").putExtra(EXTRA + "FILENAME", "unreadable.json"));
			assertEquals(screen, 1, received.size());
			assertEquals(screen, "PLAYLIST_NOT_LOADED", action(received.get(0)));
			assertEquals(screen, "ERROR_LOADING", received.get(0).getStringExtra(EXTRA + "STATUS"));
			// The failure is also persisted, so STATUS in the screen's preferences reads
			// ERROR_LOADING.
			assertEquals(screen, "ERROR_LOADING", storedStatus(screen));
		}
	}

	/** A cancel that reaches a manager before its queued expand makes that expand end as cancelled, reported once. */
	@Test
	@SuppressWarnings("unchecked")
	public void eachManagerReportsAnExpandAfterACancelOnceAsCancelled() {
		for (Object[] manager : MANAGERS) {
			String screen = (String) manager[0];
			((Consumer<Playlist>) manager[2]).accept(new PlaylistBuilder(app).setPath(screen + "/p").build());
			run(manager[1], new Intent(P + screen + ".PlaylistManager.action.CANCEL"),
					new Intent(P + screen + ".PlaylistManager.action.EXPAND"));
			// Exactly one broadcast, so the cancelled expand is not reported twice.
			assertEquals(screen, 1, received.size());
			assertEquals(screen, "ERROR", action(received.get(0)));
			assertEquals(screen, "CANCELLED_EXPANDING", received.get(0).getStringExtra(EXTRA + "STATUS"));
			assertEquals(screen, "CANCELLED_EXPANDING", storedStatus(screen));
		}
	}

	@Test
	public void expandingCountsAsLoadingAndAsSaving() {
		// Columns: stored status, then the expected isLoading, isSaving and isExpanding. EXPANDING
		// counts for all three, LOADING and SAVING only for their own flag, and SAVED for none.
		String[][] cases = { { "EXPANDING", "true", "true", "true" }, { "LOADING", "true", "false", "false" },
				{ "SAVING", "false", "true", "false" }, { "SAVED", "false", "false", "false" } };
		for (String[] c : cases) {
			// commit() writes synchronously, so the read right after it sees the new value.
			app.getSharedPreferences(P + "Audio126910.PlaylistManager", Context.MODE_PRIVATE).edit()
					.putString("STATUS", c[0]).commit();
			assertEquals(PlaylistStatus.valueOf(c[0]), Audio126910_PlaylistManager.readStatus(app));
			assertEquals(c[0], Boolean.parseBoolean(c[1]), Audio126910_PlaylistManager.isLoading(app));
			assertEquals(c[0], Boolean.parseBoolean(c[2]), Audio126910_PlaylistManager.isSaving(app));
			assertEquals(c[0], Boolean.parseBoolean(c[3]), Audio126910_PlaylistManager.isExpanding(app));
		}
	}

	@Test
	public void audioItemSurvivesAParcel() {
		AudioItem item = new PlaylistBuilder(app).setPath("Audio126892/p")
				.setResources(app, R.array.Audio126892_track_files, R.array.Audio126892_track_titles,
						R.array.Audio126892_track_descriptions, R.array.Audio126892_track_types)
				.build().getItem(2);
		Parcel parcel = Parcel.obtain();
		parcel.writeParcelable(item, 0);
		// Rewinds to the start so readParcelable reads what was just written.
		parcel.setDataPosition(0);
		AudioItem copy = parcel.readParcelable(AudioItem.class.getClassLoader());
		parcel.recycle();
		assertTrue(copy != item && AudioItem.isSame(item, copy));
		assertTrue(copy.isCacheable() && copy.isLink() && !copy.isAsset());
	}
}

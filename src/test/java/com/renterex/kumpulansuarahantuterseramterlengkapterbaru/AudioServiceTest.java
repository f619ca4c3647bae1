/*
 * Drives AudioService through Robolectric and checks the order of what it broadcasts. The service
 * is created with a START intent and bound, and the test calls it through the binder. Commands go
 * through the same controller as intents, and a receiver records each broadcast in heard. Every
 * media source is reported as one second long, so advancing the main looper by 1000 ms makes a
 * track complete. Each playlist holds an asset of the Audio126892 folder followed by a remote
 * track.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AudioServiceTest {
	/**
	 * Ends with a dot, so names are built as P + "broadcast.ERROR" or P + "extra.TRACK_INDEX".
	 */
	private static final String P = "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.";
	/**
	 * No server is started for this address; playing it relies on the shadow player's media-info
	 * provider set in bindTheService.
	 */
	private static final String TWO = "http://127.0.0.1/two.mp3";

	private final Context context = RuntimeEnvironment.getApplication();
	/** What the screens' receivers hear: each broadcast's action suffix, STATE_CHANGED as its state. */
	private final List<String> heard = new ArrayList<String>();
	/**
	 * Message of the most recent ERROR broadcast, compared with the formatted string resource.
	 */
	private String errorMessage;
	private ServiceController<AudioService> controller;
	private AudioService service;
	/**
	 * Incremented before each command so every startCommand gets a new start id, as the system
	 * would give.
	 */
	private int startId;

	@Before
	public void bindTheService() {
		// The host's part: every source it is given decodes as one second of sound.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		IntentFilter filter = new IntentFilter(P + "broadcast.STATE_CHANGED");
		filter.addAction(P + "broadcast.NOW_PLAYING_TEXT_CHANGED");
		filter.addAction(P + "broadcast.POSITION_CHANGED");
		filter.addAction(P + "broadcast.TRACK_CHANGED");
		filter.addAction(P + "broadcast.ERROR");
		// An intent filter matches only if it lists every category the broadcast carries, so
		// adding DEFAULT lets broadcasts that carry it through.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				String action = intent.getAction().substring((P + "broadcast.").length());
				if (action.equals("STATE_CHANGED")) {
					heard.add(intent.getStringExtra(P + "extra.STATE"));
				} else if (action.equals("NOW_PLAYING_TEXT_CHANGED")) {
					// Text changes are recorded as "text " plus the text, e.g. "text One", so they
					// can be told apart from state names.
					heard.add("text " + intent.getStringExtra(P + "extra.NOW_PLAYING_TEXT"));
				} else {
					heard.add(action);
				}
				if (action.equals("ERROR")) {
					errorMessage = intent.getStringExtra(P + "extra.ERROR_MESSAGE");
				}
			}
		}, filter);
		Intent bind = new Intent(P + "audio.action.START", null, context, AudioService.class);
		controller = Robolectric.buildService(AudioService.class, bind).create();
		// onBind returns a ServiceBinder; getService() gives the created instance, which then
		// receives both direct calls and the commands sent through the controller.
		service = (AudioService) ((ServiceBinder) controller.get().onBind(bind)).getService();
	}

	/** An asset of Audio126892's folder, then a remote track. */
	private Playlist twoTracks(RepeatMode repeatMode, String firstFile) {
		// The path's folder part, Audio126892, is the asset folder the first file is looked up in.
		// The four arrays are parallel per track: files, titles, descriptions and source types, so
		// index 0 is an asset and index 1 is remote.
		return new PlaylistBuilder("Audio126892/playlist_test", "Test")
				.addTracks(new String[] { firstFile, TWO }, new String[] { "One", "Two" }, new String[] { "", "" },
						new String[] { "ASSET", "REMOTE" })
				.setRepeatMode(repeatMode).build();
	}

	private void send(String action, int trackIndex) {
		Intent intent = new Intent(action, null, context, service.getClass());
		// A negative index leaves the extra off, for commands such as pause or next that do not
		// name a track.
		if (trackIndex >= 0) {
			intent.putExtra(P + "extra.TRACK_INDEX", trackIndex);
		}
		// Idling afterwards delivers the broadcasts the command posted, so heard is complete
		// before the caller asserts.
		controller.withIntent(intent).startCommand(0, ++startId);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void playPauseResumeAndStop() {
		service.setPlaylist(twoTracks(RepeatMode.OFF, "tone_440.ogg"));
		send(service.getPlayAction(), 0);
		// A first play prepares, announces the track and its text, and only then reports Playing.
		assertEquals(Arrays.asList("Preparing", "TRACK_CHANGED", "text One", "Playing"), heard);
		assertTrue(service.isPlaying());
		assertEquals("One", service.getNowPlayingText());
		assertEquals(1000, service.getDuration());
		assertEquals(PlaybackState.Playing, service.getPlaylist().getPlaybackState());

		heard.clear();
		send(service.getPauseAction(), -1);
		send(service.getPlayAction(), 0);
		// Playing after a pause gives only Playing, with no Preparing or TRACK_CHANGED, so the
		// paused track resumes rather than being opened again.
		assertEquals(Arrays.asList("Paused", "Playing"), heard);

		heard.clear();
		send(service.getStopAction(), -1);
		assertEquals(Arrays.asList("Stopped"), heard);
		assertTrue(service.isStopped());
		// Stop keeps the current track: hasTrack stays true and the service is not idle.
		assertTrue(service.hasTrack());
		assertFalse(service.isIdle());
	}

	@Test
	public void nextAndPreviousPlayTheNeighbourFromItsSource() {
		service.setPlaylist(twoTracks(RepeatMode.OFF, "tone_440.ogg"));
		send(service.getPlayAction(), 0);
		send(service.getNextAction(), -1);
		assertEquals(1, service.getPlaylist().getCurrentIndex());
		assertEquals("Two", service.getNowPlayingText());
		assertTrue(service.isPlaying());
		// The remote track counts as streaming and the asset does not, as the checks after
		// previous show.
		assertTrue(service.isStreaming());
		send(service.getPreviousAction(), -1);
		assertEquals(0, service.getPlaylist().getCurrentIndex());
		assertEquals("One", service.getCurrentItem().getTitle());
		assertTrue(service.isPlaying());
		assertFalse(service.isStreaming());
	}

	/** The last track ends: OFF stops, ONE_TRACK plays it again, ALL_TRACKS wraps to the first. */
	@Test
	public void completionFollowsTheRepeatMode() {
		RepeatMode[] modes = { RepeatMode.OFF, RepeatMode.ONE_TRACK, RepeatMode.ALL_TRACKS };
		// Expected current index after the last track ends, per mode: OFF leaves no current track
		// (-1), ONE_TRACK stays on 1, ALL_TRACKS wraps to 0.
		int[] indexAfter = { -1, 1, 0 };
		for (int i = 0; i < modes.length; i++) {
			service.setPlaylist(twoTracks(modes[i], "tone_440.ogg"));
			// Starting at index 1, the last of two tracks, makes completion reach the end of the
			// playlist.
			send(service.getPlayAction(), 1);
			heard.clear();
			// 1000 ms equals the one-second duration the provider reports, enough for the track to
			// complete.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
			assertEquals(modes[i].name(), indexAfter[i], service.getPlaylist().getCurrentIndex());
			assertEquals(modes[i].name(), modes[i] == RepeatMode.OFF ? "Stopped" : "Playing", heard.get(heard.size() - 1));
		}
	}

	@Test
	public void anItemThatCannotBeOpenedEndsInError() {
		// missing.ogg is not among the folder's assets, so opening the first track fails.
		service.setPlaylist(twoTracks(RepeatMode.OFF, "missing.ogg"));
		send(service.getPlayAction(), 0);
		// The service reports Stopped before ERROR; both follow the usual preparing sequence.
		assertEquals(Arrays.asList("Preparing", "TRACK_CHANGED", "text One", "Stopped", "ERROR"), heard);
		assertEquals(context.getString(R.string.audio_service_cannot_play, "One"), errorMessage);
		assertTrue(service.isIdle());
		// Once idle after the error, the position reads -1.
		assertEquals(-1, service.getPosition());
	}
}

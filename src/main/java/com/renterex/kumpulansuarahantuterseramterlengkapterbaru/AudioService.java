/*
 * Plays playlist items through a single MediaPlayer that it creates once and resets for each new
 * item. A command goes through onStartCommand, and open() starts an asynchronous prepare that ends
 * in onPrepared (start, Playing), onError or, after playback, onCompletion (advance). Failures
 * from any of these end in fail(). Every state change goes through setState, which copies the
 * state into the current playlist and broadcasts it. Bound screens use the package-private methods
 * to swap playlists, set autoPlay, seek and read position and state.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.IBinder;

import java.io.IOException;

/**
 * Plays the current item of the playlist a screen hands it. Screens bind it with audio.action.START
 * and send it PLAY, PAUSE, STOP, PREVIOUS and NEXT as started intents; it reports through
 * broadcasts. MediaPlayer calls back on the main thread, where the commands run too.
 */
public class AudioService extends Service implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	/**
	 * Every action, broadcast name and extra key starts with this prefix, so senders and receivers
	 * must use the same string.
	 */
	private static final String PREFIX = "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.";
	private static final String ACTION_PLAY = PREFIX + "audio.action.PLAY",
		ACTION_PAUSE = PREFIX + "audio.action.PAUSE",
		ACTION_STOP = PREFIX + "audio.action.STOP",
		ACTION_PREVIOUS = PREFIX + "audio.action.PREVIOUS",
		ACTION_NEXT = PREFIX + "audio.action.NEXT";
	/**
	 * A missing track index becomes 0; a missing player type keeps the value already held.
	 */
	private static final String EXTRA_TRACK_INDEX = PREFIX + "extra.TRACK_INDEX",
		EXTRA_PLAYER_TYPE = PREFIX + "extra.PLAYER_TYPE";

	private Playlist playlist;
	private MediaPlayer player;
	/** The item last opened in the player; prepared is true once it is ready to play. */
	private AudioItem currentItem;
	/**
	 * prepared is true only from onPrepared until the next open() or fail(); streaming is true for
	 * any item that is not an asset.
	 */
	private boolean prepared, streaming;
	private PlaybackState state = PlaybackState.Stopped;
	/**
	 * Used only when there is no playlist; setRepeatMode writes both this field and the playlist.
	 */
	private RepeatMode repeatMode = RepeatMode.OFF;
	/**
	 * Set from the bind intent or a PLAY intent and sent with every STATE_CHANGED broadcast.
	 */
	private int playerType;
	/** Whether a PLAY for the paused current track resumes it; each command sets it back to true. */
	private boolean autoPlay = true;

	@Override
	public IBinder onBind(Intent intent) {
		playerType = intent.getIntExtra(EXTRA_PLAYER_TYPE, playerType);
		return new ServiceBinder(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent gives a null action, which matches no branch, so only autoPlay is reset.
		String action = intent != null ? intent.getAction() : null;
		if (ACTION_PLAY.equals(action)) {
			playerType = intent.getIntExtra(EXTRA_PLAYER_TYPE, playerType);
			play(intent.getIntExtra(EXTRA_TRACK_INDEX, 0));
		} else if (ACTION_PAUSE.equals(action)) {
			// PAUSE is ignored unless playing; Playing is only set after open() has created the
			// player.
			if (state == PlaybackState.Playing) {
				player.pause();
				setState(PlaybackState.Paused);
			}
		} else if (ACTION_STOP.equals(action)) {
			// While preparing, reset() drops the pending asynchronous prepare.
			if (state == PlaybackState.Preparing) {
				player.reset();
			} else if (prepared && state != PlaybackState.Stopped) {
				player.stop();
			}
			setState(PlaybackState.Stopped);
		} else if (ACTION_PREVIOUS.equals(action)) {
			// PREVIOUS and NEXT move the playlist's index and open that item even when paused, so
			// the track is prepared again from its start.
			if (playlist != null && playlist.size() > 0) {
				playlist.previous();
				open(playlist.getCurrentItem());
			}
		} else if (ACTION_NEXT.equals(action)) {
			if (playlist != null && playlist.size() > 0) {
				playlist.next(NextTrigger.MANUAL);
				open(playlist.getCurrentItem());
			}
		}
		// autoPlay goes back to true after every command, so a screen's setAutoPlay(false) affects
		// only the next PLAY.
		autoPlay = true;
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		if (player != null) {
			player.release();
			player = null;
		}
		super.onDestroy();
	}

	/** An index out of range plays the first track; the paused current track is resumed. */
	private void play(int index) {
		if (playlist == null || playlist.size() == 0) {
			return;
		}
		// For example, index 7 in a five-item playlist plays item 0.
		if (!playlist.isValidIndex(index)) {
			index = 0;
		}
		AudioItem item = playlist.getItem(index);
		// The index is stored before the resume check, so the playlist shows the selection on both
		// paths.
		playlist.setCurrentIndex(index);
		// Resumes only when paused on the same item; with autoPlay false the track starts again
		// from 0. Any other case opens the item.
		if (state == PlaybackState.Paused && AudioItem.isSame(item, currentItem)) {
			if (!autoPlay) {
				player.seekTo(0);
			}
			player.start();
			setState(PlaybackState.Playing);
		} else {
			open(item);
		}
	}

	/** An asset item is read from the playlist's assets folder, any other item from its URI. */
	private void open(AudioItem item) {
		// reset() returns the reused player to idle so a new data source can be set.
		if (player == null) {
			player = new MediaPlayer();
			player.setOnPreparedListener(this);
			player.setOnCompletionListener(this);
			player.setOnErrorListener(this);
		} else {
			player.reset();
		}
		currentItem = item;
		prepared = false;
		streaming = !item.isAsset();
		setState(PlaybackState.Preparing);
		// These broadcasts go out before the data source is set, so screens show the new title
		// even if fail() follows at once.
		sendBroadcast(newBroadcast("broadcast.TRACK_CHANGED"));
		sendBroadcast(newBroadcast("broadcast.NOW_PLAYING_TEXT_CHANGED")
				.putExtra(PREFIX + "extra.NOW_PLAYING_TEXT", getNowPlayingText()));
		try {
			if (item.isAsset()) {
				// The asset path is folder plus "/" plus the item's uri, e.g. "sounds" and "a.mp3"
				// give "sounds/a.mp3".
				AssetFileDescriptor descriptor = getAssets().openFd(playlist.getFolder() + "/" + item.getUri());
				player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
				descriptor.close();
			} else {
				player.setDataSource(item.getUri());
			}
			// Returns at once; onPrepared or onError follows on the main thread.
			player.prepareAsync();
		} catch (IOException e) {
			fail();
		} catch (RuntimeException e) {
			fail();
		}
	}

	private void fail() {
		// After reset() prepared is false, so getPosition and getDuration return -1 until the next
		// onPrepared.
		player.reset();
		prepared = false;
		setState(PlaybackState.Stopped);
		sendBroadcast(newBroadcast("broadcast.ERROR")
				.putExtra(PREFIX + "extra.ERROR_MESSAGE", getString(R.string.audio_service_cannot_play, getNowPlayingText())));
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		prepared = true;
		mediaPlayer.start();
		setState(PlaybackState.Playing);
	}

	/** ONE_TRACK plays the track again, ALL_TRACKS wraps, OFF stops after the last track. */
	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		// The playlist picks the next index from its repeat mode; -1 means playback ran past the
		// last track.
		playlist.next(NextTrigger.COMPLETION);
		if (playlist.getCurrentIndex() == -1) {
			setState(PlaybackState.Stopped);
		} else {
			open(playlist.getCurrentItem());
		}
	}

	@Override
	public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
		fail();
		// Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
		return true;
	}

	private void setState(PlaybackState newState) {
		state = newState;
		if (playlist != null) {
			playlist.setPlaybackState(newState);
		}
		sendBroadcast(newBroadcast("broadcast.STATE_CHANGED")
				.putExtra(PREFIX + "extra.STATE", newState.name())
				.putExtra(EXTRA_PLAYER_TYPE, playerType));
	}

	private Intent newBroadcast(String action) {
		Intent intent = new Intent(PREFIX + action);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		return intent;
	}

	Playlist getPlaylist() {
		return playlist;
	}

	void setPlaylist(Playlist playlist) {
		this.playlist = playlist;
	}

	/** The playlist takes the service's playback state. */
	void notifyPlaylistChanged() {
		// Called after a screen swaps in another playlist instance, so that instance takes the
		// current state.
		if (playlist != null) {
			playlist.setPlaybackState(state);
		}
	}

	void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	String getPlayAction() {
		return ACTION_PLAY;
	}

	String getPauseAction() {
		return ACTION_PAUSE;
	}

	String getStopAction() {
		return ACTION_STOP;
	}

	String getPreviousAction() {
		return ACTION_PREVIOUS;
	}

	String getNextAction() {
		return ACTION_NEXT;
	}

	/** Seeks only while a track is playing or paused. */
	void seekTo(int ms) {
		// A seek while stopped or preparing is dropped, and POSITION_CHANGED is broadcast only for
		// a seek that was applied.
		if (state == PlaybackState.Playing || state == PlaybackState.Paused) {
			player.seekTo(ms);
			sendBroadcast(newBroadcast("broadcast.POSITION_CHANGED").putExtra(PREFIX + "extra.SEEK_POSITION", ms));
		}
	}

	AudioItem getCurrentItem() {
		return currentItem;
	}

	PlaybackState getState() {
		return state;
	}

	int getPosition() {
		return hasTrack() ? player.getCurrentPosition() : -1;
	}

	int getDuration() {
		return hasTrack() ? player.getDuration() : -1;
	}

	String getNowPlayingText() {
		return currentItem != null ? currentItem.getTitle() : "";
	}

	RepeatMode getRepeatMode() {
		return playlist != null ? playlist.getRepeatMode() : repeatMode;
	}

	void setRepeatMode(RepeatMode repeatMode) {
		this.repeatMode = repeatMode;
		if (playlist != null) {
			playlist.setRepeatMode(repeatMode);
		}
	}

	PlaylistMode getPlaylistMode() {
		return playlist != null ? playlist.getPlaylistMode() : PlaylistMode.SEQUENTIAL;
	}

	boolean hasTrack() {
		return prepared;
	}

	boolean isPlaying() {
		return state == PlaybackState.Playing;
	}

	boolean isPaused() {
		return state == PlaybackState.Paused;
	}

	boolean isStopped() {
		return state == PlaybackState.Stopped;
	}

	boolean isIdle() {
		// STOP on a prepared player leaves prepared true, so the service is stopped but not idle.
		return state == PlaybackState.Stopped && !hasTrack();
	}

	boolean isStreaming() {
		return streaming;
	}
}

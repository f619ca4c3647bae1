/*
 * Takes the playlist manager's results back into Audio126903. A loaded or expanded playlist
 * becomes the activity's playlist, gets the stored repeat and shuffle modes, is synced into the
 * audio service and shown in the list. A failed load falls back to expanding, and an expansion
 * error stops the refresh spinner.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver for the playlist manager service.
 */
class PlaylistManagerReceiver extends BroadcastReceiver
{
	final Audio126903 activity;

	public PlaylistManagerReceiver(Audio126903 activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126903.PlaylistManager.broadcast.PLAYLIST_LOADED"
			.equals(action))
		{
			// Computed before the playlist is replaced: true when the service is connected and has
			// no playlist or one from the same source as the old playlist, in which case the
			// service is given the new list after syncing.
			boolean playing = this.activity.audioService != null &&
				(this.activity.audioService.getPlaylist() == null ||
				this.activity.audioService.getPlaylist()
				.hasSameSource(this.activity.playlist));

			RepeatMode mode = this.activity.getRepeatMode();
			PlaylistMode playlistMode = this.activity.getPlaylistMode();
			// The manager passes the playlist through a static getter rather than the intent;
			// nothing changes when it returns null.
			Playlist playlist = Audio126903_PlaylistManager.getPlaylist();
			if (playlist != null)
			{
				this.activity.playlist = playlist;
				this.activity.playlist.setRepeatMode(mode);
				this.activity.playlist.setPlaylistMode(playlistMode);

				// With new playlist, check whether current audio item is in
				// playlist, and ready to resume playback.
				this.activity.syncServicePlaylist(this.activity.playlist);

				this.activity.updateListView(this.activity.getListView());
				this.activity.updateShuffleIndicator
					(this.activity.getPlaylistMode());
				this.activity.updateRepeatIndicator
					(this.activity.getRepeatMode());
				// A loaded playlist is saved straight back, while the expanded branch does not
				// save, since expandPlaylist already asks the manager to save after expanding.
				this.activity.savePlaylist();
				if (playing)
				{
					this.activity.audioService.setPlaylist
						(this.activity.playlist);
					this.activity.audioService.notifyPlaylistChanged();
				}
				this.activity.updateSeekBar();
				// A paused service on this playlist starts the blinking time label, as the Paused
				// state broadcast does.
				if (this.activity.audioService != null &&
					this.activity.isPlayingPlaylist() &&
					this.activity.audioService.getState() == PlaybackState.Paused)
				{
					if (this.activity.loadingIndicator != null)
					{
						this.activity.loadingIndicator.startBlinking();
					}
				}
			}
		}
		else
		if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126903.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED"
			.equals(action))
		{
			// A failed load falls back to expanding from the resource arrays.
			this.activity.expandPlaylist();
		}
		else
		if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126903.PlaylistManager.broadcast.PLAYLIST_EXPANDED"
			.equals(action))
		{
			boolean playing = this.activity.audioService != null &&
				(this.activity.audioService.getPlaylist() == null ||
				this.activity.audioService.getPlaylist().hasSameSource
				(this.activity.playlist));

			RepeatMode mode = this.activity.getRepeatMode();
			PlaylistMode playlistMode = this.activity.getPlaylistMode();
			Playlist playlist = Audio126903_PlaylistManager.getPlaylist();
			if (playlist != null)
			{
				this.activity.playlist = playlist;
				this.activity.playlist.setRepeatMode(mode);
				this.activity.playlist.setPlaylistMode(playlistMode);

				// With new playlist, check whether current audio item is in
				// playlist, and ready to resume playback.
				this.activity.syncServicePlaylist(this.activity.playlist);

				this.activity.updateListView(this.activity.getListView());
				this.activity.updateShuffleIndicator
					(this.activity.getPlaylistMode());
				this.activity.updateRepeatIndicator
					(this.activity.getRepeatMode());
				if (playing)
				{
					this.activity.audioService.setPlaylist
						(this.activity.playlist);
					this.activity.audioService.notifyPlaylistChanged();
				}
			}

			// The spinner is hidden even when no playlist came back.
			this.activity.hideRefreshProgress();
		}
		else
		if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126903.PlaylistManager.broadcast.PLAYLIST_SAVED"
			.equals(action))
		{
		}
		else
		if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126903.PlaylistManager.broadcast.ERROR"
			.equals(action))
		{
			String statusName = intent.getStringExtra
				("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.STATUS");
			if (statusName != null)
			{
				// STATUS must name a PlaylistStatus, or valueOf throws; only ERROR_EXPANDING is
				// acted on.
				PlaylistStatus status = PlaylistStatus.valueOf(statusName);
				switch (status)
				{
					case ERROR_EXPANDING:
					{
						this.activity.hideRefreshProgress();
						break;
					}
					default:
					{
						break;
					}
				}
			}
		}
	}
}

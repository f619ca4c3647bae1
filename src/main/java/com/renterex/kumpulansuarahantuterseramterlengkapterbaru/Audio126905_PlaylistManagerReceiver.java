/*
 * Applies the playlist manager's results to Audio126905: a loaded or expanded playlist replaces
 * the activity's one, takes the stored modes, and is synced into the service and the list; a
 * failed load falls back to expanding; an expansion error hides the spinner.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio126905_PlaylistManagerReceiver extends BroadcastReceiver {
	final Audio126905 activity;

	public Audio126905_PlaylistManagerReceiver(Audio126905 audioActivity) {
		super();
		activity = audioActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean needResume = false;

		String action = intent.getAction();
		if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126905.PlaylistManager.broadcast.PLAYLIST_LOADED".
				equals(action)) {
			// The service is given the new list below when it has no playlist or one from the same
			// source as the activity's.
			if (activity.audioService != null &&
			(activity.audioService.getPlaylist() == null ||
			activity.audioService.getPlaylist().hasSameSource(activity.playlist))) {
				needResume = true;
			}
			// Modes come from preferences and are applied to the incoming list before it is
			// synced.
			RepeatMode repeatMode = activity.getRepeatMode();
			PlaylistMode playlistMode = activity.getPlaylistMode();
			Playlist newList = Audio126905_PlaylistManager.getPlaylist();
	        if (newList != null) {
				activity.playlist = newList;
				activity.playlist.setRepeatMode(repeatMode);
				activity.playlist.setPlaylistMode(playlistMode);
				activity.syncServicePlaylist(activity.playlist);
				activity.updateListAdapter(activity.getListView());

				activity.updateShuffleIndicator(activity.getPlaylistMode());
				activity.updateRepeatIndicator(activity.getRepeatMode());
				// A loaded list is saved back; the expanded path skips this because the expand
				// request already asks for a save.
				activity.savePlaylist();
				if (needResume) {
					activity.audioService.setPlaylist(activity.playlist);
					activity.audioService.notifyPlaylistChanged();
				}
				activity.updateSeekBar();
	    		// A paused service playing this playlist starts the blinking label again.
	    		if (activity.audioService != null &&
	    		activity.isPlayingPlaylist() &&
	    		activity.audioService.getState() ==
	    			PlaybackState.Paused) {
	        		if (activity.loadingIndicator != null) {
	        			activity.loadingIndicator.startBlinking();
	        		}
	    		}
	    		
	    	}
		} else if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126905.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".
			equals(action)) {
			activity.expandPlaylist();
		} else if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126905.PlaylistManager.broadcast.PLAYLIST_EXPANDED".
			equals(action)) {
			if (activity.audioService != null &&
			(activity.audioService.getPlaylist() == null ||
			activity.audioService.getPlaylist().hasSameSource(activity.playlist))) {
				needResume = true;
			}
			RepeatMode repeatMode = activity.getRepeatMode();
			PlaylistMode playlistMode = activity.getPlaylistMode();
			Playlist newList = Audio126905_PlaylistManager.getPlaylist();
	        if (newList != null) {
				activity.playlist = newList;
				activity.playlist.setRepeatMode(repeatMode);
				activity.playlist.setPlaylistMode(playlistMode);
				activity.syncServicePlaylist(activity.playlist);
				activity.updateListAdapter(activity.getListView());

				activity.updateShuffleIndicator(activity.getPlaylistMode());
				activity.updateRepeatIndicator(activity.getRepeatMode());
				if (needResume) {
					activity.audioService.setPlaylist(activity.playlist);
					activity.audioService.notifyPlaylistChanged();
				}
	    	}
			// The spinner is hidden even when the manager had no playlist to hand over.
			activity.hideRefreshProgress();
		} else if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126905.PlaylistManager.broadcast.PLAYLIST_SAVED".
				equals(action)) {
			;
		} else if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126905.PlaylistManager.broadcast.ERROR".
				equals(action)) {
			String statusText = intent.getStringExtra(
				"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.STATUS");
			if (statusText != null) {
				// valueOf throws on an unknown status name; only ERROR_EXPANDING acts.
				PlaylistStatus status = PlaylistStatus.valueOf(statusText);
				switch (status) {
				case ERROR_EXPANDING:
				{
					activity.hideRefreshProgress();
					break;
				}
				}
			}
		}
	}

}

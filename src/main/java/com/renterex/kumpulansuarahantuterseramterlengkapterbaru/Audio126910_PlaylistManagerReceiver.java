/*
 * Applies results of the playlist manager service to an Audio126910 screen. A loaded or expanded
 * playlist, taken from Audio126910_PlaylistManager.getCurrentPlaylist, replaces the activity's
 * playlist, gets the stored repeat and shuffle modes, is synced to the audio service and bound to
 * the list; a failed load falls back to expanding, and an expansion error hides the refresh
 * progress.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio126910_PlaylistManagerReceiver extends BroadcastReceiver {
	final Audio126910 activity;
	
	public Audio126910_PlaylistManagerReceiver(Audio126910 activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126910.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
			// Computed before the playlist field is replaced, so it compares the service's list
			// with the old one; a service without a playlist counts as playing it, and no service
			// counts as not playing.
			boolean playingPlaylist = false;
			if (activity.audioService != null) {
				if (activity.audioService.getPlaylist() != null) {
					playingPlaylist = activity.audioService.getPlaylist().hasSameSource(activity.playlist);
				} else {
					playingPlaylist = true;
				}
			}
			// Modes come from preferences, so the new list keeps the stored choices.
			RepeatMode repeatMode = activity.getRepeatMode();
			PlaylistMode playlistMode = activity.getPlaylistMode();
			
			Playlist list = Audio126910_PlaylistManager.getCurrentPlaylist();
			if (list != null) {
				activity.playlist = list;
				activity.playlist.setRepeatMode(repeatMode);
				activity.playlist.setPlaylistMode(playlistMode);
				activity.syncServicePlaylist(activity.playlist);
				activity.setupListAdapter(activity.getListView());				
				activity.updateIndicators();
				// The loaded list is saved again through the manager.
				activity.savePlaylist();
		    	// Hands the new list to the service when it held the old one or had none;
		    	// playingPlaylist is false without a service.
		    	if (playingPlaylist) {
		    		activity.audioService.setPlaylist(activity.playlist);
					activity.audioService.notifyPlaylistChanged();
		    	}
				activity.updateSeekBar();
				// A paused playback of this list makes the time label blink again.
				if (activity.audioService != null && activity.isPlayingPlaylist() && activity.audioService.getState() == PlaybackState.Paused) {
					if (activity.indicatorHelper != null) {
						activity.indicatorHelper.startBlinking();
					}
				}
			}
		} else if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126910.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action)) {
			// No usable stored playlist: expand it from resources instead.
			activity.expandPlaylist();
		} else if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126910.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) {
			boolean playingPlaylist = false;
			if (activity.audioService != null) {
				if (activity.audioService.getPlaylist() != null) {
					playingPlaylist = activity.audioService.getPlaylist().hasSameSource(activity.playlist);
				} else {
					playingPlaylist = true;
				}
			}
			RepeatMode repeatMode = activity.getRepeatMode();
			PlaylistMode playlistMode = activity.getPlaylistMode();
			
			Playlist list = Audio126910_PlaylistManager.getCurrentPlaylist();
			if (list != null) {
				activity.playlist = list;
				activity.playlist.setRepeatMode(repeatMode);
				activity.playlist.setPlaylistMode(playlistMode);
				activity.syncServicePlaylist(activity.playlist);
				activity.setupListAdapter(activity.getListView());				
				activity.updateIndicators();
		    	if (playingPlaylist) {
		    		activity.audioService.setPlaylist(activity.playlist);
					activity.audioService.notifyPlaylistChanged();
		    	}
			}
	    	
			// Progress is hidden even when the manager returned no list.
			activity.hideRefreshProgress();
		} else if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126910.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action)) {
			// Nothing to do once the playlist is saved.
		} else if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126910.PlaylistManager.broadcast.ERROR".equals(action)) {
			String statusString = intent.getStringExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.STATUS");
			if (statusString != null) {
				// valueOf throws for an unknown status; only ERROR_EXPANDING needs handling.
				PlaylistStatus status = PlaylistStatus.valueOf(statusString);
				switch (status) {
					case ERROR_EXPANDING:
						activity.hideRefreshProgress();
						break;
					default:
						break;
				}
			}
		}
	}
}

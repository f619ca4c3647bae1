/*
 * Installs playlists that Audio126892_PlaylistManager reports as loaded or expanded into the audio
 * list activity. The activity's stored repeat and shuffle modes are applied to the new playlist,
 * which then goes through syncServicePlaylist, the list adapter and the indicators. A not-loaded
 * report starts an expansion from resources, and an expansion error only stops the refresh
 * spinner.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio126892_PlaylistManagerReceiver extends BroadcastReceiver {

    public void onReceive(Context context, Intent intent) {
        boolean pushToService = true;
        String action = intent.getAction();
        if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126892.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action))
        {
            // pushToService stays true only when the service exists and has no playlist or one from the
            // same source; only then is the new playlist pushed to it.
            if (activity.audioService == null || activity.audioService.getPlaylist() != null && !activity.audioService.getPlaylist().hasSameSource(activity.playlist))
                pushToService = false;
            // Modes are read from preferences before the playlist is replaced, so the user's
            // choices carry over to the loaded list.
            RepeatMode repeatmode = activity.getRepeatMode();
            PlaylistMode playlistmode = activity.getPlaylistMode();
            // The manager hands the playlist over through a static getter; when it returns null,
            // nothing changes.
            Playlist loadedPlaylist = Audio126892_PlaylistManager.getPlaylist();
            if (loadedPlaylist != null)
            {
                activity.playlist = loadedPlaylist;
                activity.playlist.setRepeatMode(repeatmode);
                activity.playlist.setPlaylistMode(playlistmode);
                activity.syncServicePlaylist(activity.playlist);
                activity.updateListAdapter(activity.getListView());
                activity.updateShuffleIndicator(activity.getPlaylistMode());
                activity.updateRepeatIndicator(activity.getRepeatMode());
                // A freshly loaded playlist is saved straight back through the manager.
                activity.savePlaylist();
                if (pushToService)
                {
                    activity.audioService.setPlaylist(activity.playlist);
                    activity.audioService.notifyPlaylistChanged();
                }
                activity.updateSeekBar();
                // Restarts the time label blinking when the service is paused on this playlist.
                if (activity.audioService != null && activity.isPlaylistPlaying() && activity.audioService.getState() == PlaybackState.Paused && activity.loadingIndicator != null)
                    activity.loadingIndicator.startBlinking();
            }
        } else
        if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126892.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action))
            activity.expandPlaylist();
        else
        if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126892.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action))
        {
            // The same rule as for a load is checked against the activity's previous playlist,
            // since it runs before the assignment below.
            if (activity.audioService == null || activity.audioService.getPlaylist() != null && !activity.audioService.getPlaylist().hasSameSource(activity.playlist))
                pushToService = false;
            RepeatMode repeatmode = activity.getRepeatMode();
            PlaylistMode playlistmode = activity.getPlaylistMode();
            Playlist expandedPlaylist = Audio126892_PlaylistManager.getPlaylist();
            if (expandedPlaylist != null)
            {
                activity.playlist = expandedPlaylist;
                activity.playlist.setRepeatMode(repeatmode);
                activity.playlist.setPlaylistMode(playlistmode);
                activity.syncServicePlaylist(activity.playlist);
                activity.updateListAdapter(activity.getListView());
                activity.updateShuffleIndicator(activity.getPlaylistMode());
                activity.updateRepeatIndicator(activity.getRepeatMode());
                if (pushToService)
                {
                    activity.audioService.setPlaylist(activity.playlist);
                    activity.audioService.notifyPlaylistChanged();
                }
            }
            // The spinner is hidden even when no expanded playlist was delivered.
            activity.hideProgressAction();
        } else
        if (!"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126892.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action)
                && "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126892.PlaylistManager.broadcast.ERROR".equals(action))
        {
            // Unknown status names are ignored; only ERROR_EXPANDING has an effect.
            String statusName = intent.getStringExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.STATUS");
            if (statusName != null)
            {
                PlaylistStatus playliststatus;
                try {
                    playliststatus = PlaylistStatus.valueOf(statusName);
                } catch (IllegalArgumentException e) {
                    return;
                }
                switch (playliststatus)
                {
                case ERROR_EXPANDING:
                    activity.hideProgressAction();
                    break;

                default:
                    break;
                }
            }
        }
    }

    /**
     * The activity whose playlist and controls this receiver updates.
     */
    final Audio126892 activity;

    public Audio126892_PlaylistManagerReceiver(Audio126892 audio126892) {
		super();
		activity = audio126892;
	}
}

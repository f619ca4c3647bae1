/*
 * Applies the playlist manager's broadcasts to Audio153420. A loaded or expanded playlist, fetched
 * from Audio153420_PlaylistManager.getCurrentPlaylist rather than the intent, replaces the
 * activity's playlist, takes the stored repeat and shuffle modes, is synced to the playback
 * service and shown in the list. PLAYLIST_NOT_LOADED falls back to expandPlaylist, and an
 * expansion or an ERROR_EXPANDING status removes the refresh spinner.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio153420_PlaylistManagerReceiver extends BroadcastReceiver {

    final Audio153420 activity;

    /**
     * Handle Intents sent from the playlist manager.
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
    
        if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio153420.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
            // Computed before the playlist is replaced: true when the service has no playlist or
            // its playlist shares a source with the activity's old one.
            boolean sync = 
                activity.audioService != null && 
                (activity.audioService.getPlaylist() == null || 
                 activity.audioService.getPlaylist().hasSameSource(activity.playlist));
            RepeatMode repeatMode = activity.getRepeatMode();
            PlaylistMode playlistMode = activity.getShuffleMode();
            Playlist list = Audio153420_PlaylistManager.getCurrentPlaylist();
            if (list != null) {
                activity.playlist = list;
                activity.playlist.setRepeatMode(repeatMode);
                activity.playlist.setPlaylistMode(playlistMode);

                // syncServicePlaylist tries to keep the service's current track in the new list;
                // the sync step below then hands the new list over when sync was true.
                activity.syncServicePlaylist(activity.playlist);

                activity.populateList(activity.getListView());

                activity.updateIndicators();

                // A freshly loaded list is saved again at once; the expanded branch does not save
                // here.
                activity.savePlaylist();

                if (sync) {
                    // Give the playback service the new playlist.
                    activity.audioService.setPlaylist(activity.playlist);
                    activity.audioService.notifyPlaylistChanged();
                }
        
                activity.updateSeekBar();

                // Restarts the blinking time label when the list arrives while the service is
                // paused on it.
                if (activity.audioService != null && activity.isPlaylistPlaying()
                        && activity.audioService.getState() == PlaybackState.Paused) {
                    if (activity.loadingIndicator != null) {
                        activity.loadingIndicator.startBlinking();
                    }
                }
            }
        } else if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio153420.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action)) {
            activity.expandPlaylist();
        } else if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio153420.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) {
            boolean sync = 
                activity.audioService != null && 
                (activity.audioService.getPlaylist() == null || 
                 activity.audioService.getPlaylist().hasSameSource(activity.playlist));

            RepeatMode repeatMode = activity.getRepeatMode();
            PlaylistMode playlistMode = activity.getShuffleMode();
            Playlist list = Audio153420_PlaylistManager.getCurrentPlaylist();
            if (list != null) {
                activity.playlist = list;
                activity.playlist.setRepeatMode(repeatMode);
                activity.playlist.setPlaylistMode(playlistMode);

                activity.syncServicePlaylist(activity.playlist);

                activity.populateList(activity.getListView());

                activity.updateIndicators();

                if (sync) {
                    // Give the playback service the new playlist.
                    activity.audioService.setPlaylist(activity.playlist);
                    activity.audioService.notifyPlaylistChanged();
                }
            }

            // The spinner is removed even when the manager has no playlist to deliver.
            activity.hideRefreshProgress();
        } else if (!"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio153420.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action)
                && "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio153420.PlaylistManager.broadcast.ERROR".equals(action)) {
            String statusString = intent.getStringExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.STATUS");
            if (statusString != null) {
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

    public Audio153420_PlaylistManagerReceiver(Audio153420 theActivity) {
        super();
        activity = theActivity;
    }
}

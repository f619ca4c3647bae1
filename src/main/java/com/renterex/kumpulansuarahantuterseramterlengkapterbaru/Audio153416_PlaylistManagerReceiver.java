/*
 * Applies the results of Audio153416_PlaylistManager to the activity. For LOADED and EXPANDED the
 * playlist is taken from the static Audio153416_PlaylistManager.getCurrentPlaylist(), not from the
 * intent. It gets the persisted repeat and shuffle modes, is passed to updateServicePlaylist, and
 * the list and indicators are refreshed. LOADED also saves and refreshes the seek bar, and
 * EXPANDED always hides the spinner. NOT_LOADED falls back to activity.expandPlaylist(), and an
 * ERROR with status ERROR_EXPANDING hides the spinner.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio153416_PlaylistManagerReceiver extends BroadcastReceiver
{
    final Audio153416 activity;

    public Audio153416_PlaylistManagerReceiver(Audio153416 activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio153416.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action))
        {
            // Computed before activity.playlist is replaced, so it compares against the old
            // playlist; it is also true when the service has no playlist.
            boolean isPlaylistActive = activity.audioService != null && (activity.audioService.getPlaylist() == null || activity.audioService.getPlaylist().hasSameSource(activity.playlist));
            // The persisted modes override whatever the loaded playlist carried.
            RepeatMode repeatMode = activity.getRepeatMode();
            PlaylistMode playlistMode = activity.getShuffleMode();
            Playlist playlist = Audio153416_PlaylistManager.getCurrentPlaylist();
            if(playlist != null)
            {
                activity.playlist = playlist;
                activity.playlist.setRepeatMode(repeatMode);
                activity.playlist.setPlaylistMode(playlistMode);
                activity.updateServicePlaylist(activity.playlist);
                activity.updateListAdapter(activity.getListView());
                activity.updateModeIndicators();
                // Saved right after loading, with the modes just applied.
                activity.savePlaylist();
                if(isPlaylistActive)
                {
                    // The service is pointed at the new list only when it was on this source or
                    // had no list.
                    activity.audioService.setPlaylist(activity.playlist);
                    activity.audioService.notifyPlaylistChanged();
                }
                activity.updateSeekBar();
                // Resumes blinking if the service is paused on this playlist.
                if(activity.audioService != null && activity.isPlayingPlaylist() && activity.audioService.getState() == PlaybackState.Paused)
                    activity.startLoadingIndicator();
            }
        } else
        if("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio153416.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action))
            activity.expandPlaylist();
        else
        if("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio153416.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action))
        {
            boolean isPlaylistActive = activity.audioService != null && (activity.audioService.getPlaylist() == null || activity.audioService.getPlaylist().hasSameSource(activity.playlist));
            RepeatMode repeatMode = activity.getRepeatMode();
            PlaylistMode playlistMode = activity.getShuffleMode();
            Playlist playlist = Audio153416_PlaylistManager.getCurrentPlaylist();
            if(playlist != null)
            {
                activity.playlist = playlist;
                activity.playlist.setRepeatMode(repeatMode);
                activity.playlist.setPlaylistMode(playlistMode);
                activity.updateServicePlaylist(activity.playlist);
                activity.updateListAdapter(activity.getListView());
                activity.updateModeIndicators();
                if(isPlaylistActive)
                {
                    activity.audioService.setPlaylist(activity.playlist);
                    activity.audioService.notifyPlaylistChanged();
                }
            }
            // Hidden even when no playlist was obtained.
            activity.hideRefreshSpinner();
        } else
        if(!"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio153416.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action)
                && "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio153416.PlaylistManager.broadcast.ERROR".equals(action))
        {
            String statusName = intent.getStringExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.STATUS");
            if(statusName != null)
            {
                // valueOf throws for a status name that is not a constant; only ERROR_EXPANDING
                // changes anything.
                PlaylistStatus status = PlaylistStatus.valueOf(statusName);
                switch(status)
                {
                case ERROR_EXPANDING:
                    activity.hideRefreshSpinner();
                    break;

                default:
                    break;
                }
            }
        }
    }
}

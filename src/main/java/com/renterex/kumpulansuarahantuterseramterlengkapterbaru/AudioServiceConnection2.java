/*
 * Binds the Audio126903 screen to the playback service and reconciles their playlists on connect.
 * It stores the service, marks it bound and refreshes the seek bar. A non-empty service playlist
 * from the same source replaces the screen's, and otherwise the screen's list is pushed to the
 * service. Disconnect only clears the bound flag.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioServiceConnection2
    implements ServiceConnection
{

    final Audio126903 audio;

    AudioServiceConnection2(Audio126903 audio)
    {
        this.audio = audio;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder)
    {
        // The binder must be a ServiceBinder wrapping an AudioService, or the casts throw
        // ClassCastException.
        audio.audioService = (AudioService)((ServiceBinder)binder).getService();
        audio.serviceBound = true;
        audio.updateSeekBar();
        // A paused service starts the time blinking as soon as the screen binds.
        if(audio.audioService.getState() == PlaybackState.Paused)
            audio.loadingIndicator.startBlinking();
        if(audio.playlist != null && audio.audioService != null)
        {
            Playlist playlist = audio.audioService.getPlaylist();
            if(playlist != null && playlist.size() != 0)
            {
                // A service playlist from a different source is left untouched, and neither side's
                // list changes.
                if(audio.playlist.hasSameSource(playlist))
                {
                    audio.playlist = playlist;
                    audio.audioService.notifyPlaylistChanged();
                    // Unlike the Audio126892 connection, auto-play is always switched on here, in
                    // both branches.
                    audio.audioService.setAutoPlay(true);
                    PlaylistAdapter listAdapter = (PlaylistAdapter)audio.getListAdapter();
                    if(listAdapter != null)
                        listAdapter.setPlaylist(playlist);
                }
            } else
            {
                // A null or empty service playlist takes the screen's list.
                audio.audioService.setPlaylist(audio.playlist);
                audio.audioService.notifyPlaylistChanged();
                audio.audioService.setAutoPlay(true);
            }
            // A selection made before the service was bound is applied to the list view only now.
            if(audio.selectionPending)
            {
                audio.updateListView(audio.getListView());
            }
        }
        audio.updateShuffleIndicator(audio.getPlaylistMode());
        audio.updateRepeatIndicator(audio.getRepeatMode());
    }

    @Override
    public final void onServiceDisconnected(ComponentName name)
    {
        audio.serviceBound = false;
    }
}

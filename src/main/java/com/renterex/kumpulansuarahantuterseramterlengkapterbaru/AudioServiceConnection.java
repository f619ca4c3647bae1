package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioServiceConnection
    implements ServiceConnection
{

    final Audio126892 audio;

    AudioServiceConnection(Audio126892 audio)
    {
        this.audio = audio;
    }

    /**
     * Takes the service from the binder and merges its playlist with the one held by the screen.
     */
    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder)
    {
        audio.audioService = (AudioService)((ServiceBinder)binder).getService();
        audio.serviceBound = true;
        audio.updateSeekBar();
        Audio126892.refreshPlaybackUi();
        // A paused service is resumed as soon as the screen binds.
        if(audio.audioService.getState() == PlaybackState.Paused)
            Audio126892.resumePlayback(audio);
        if(audio.playlist != null && audio.audioService != null)
        {
            Playlist playlist = audio.audioService.getPlaylist();
            // A non-empty service playlist wins when it matches the local one, and its instance
            // replaces the local one. An empty or null service playlist is replaced by the local
            // one.
            if(playlist != null && playlist.size() != 0)
            {
                if(audio.playlist.matches(playlist))
                {
                    audio.playlist = playlist;
                    audio.audioService.reload();
                    audio.audioService.setPlaybackMode(Audio126892.getPlaybackMode());
                    Audio126892.getPlaybackMode();
                    PlaylistAdapter listAdapter = (PlaylistAdapter)audio.getListAdapter();
                    if(listAdapter != null)
                        listAdapter.setPlaylist(playlist);
                }
            } else
            {
                audio.audioService.setPlaylist(audio.playlist);
                audio.audioService.reload();
                audio.audioService.setPlaybackMode(Audio126892.getPlaybackMode());
            }
            Audio126892.getPlaybackMode();
            // Saved list selection and scroll position are restored only when a refresh was
            // flagged.
            if(audio.listNeedsRefresh)
            {
                Audio126892.restoreListState(audio);
                Audio126892.restoreScrollState(audio);
            }
        }
        Audio126892.updatePlayerStatus(audio);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name)
    {
        // Only the flag is cleared. audioService keeps its last reference.
        audio.serviceBound = false;
    }
}

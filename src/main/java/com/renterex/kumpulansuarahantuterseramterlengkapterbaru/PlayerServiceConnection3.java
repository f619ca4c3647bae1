/*
 * Connects the owning Audio153420 to its AudioService. On connect it stores the service, refreshes
 * the seek bar, and starts the indicator blinking when playback is paused. It then reconciles
 * playlists: an empty service playlist receives the activity's list, while a service list with the
 * same source replaces the activity's list and the adapter's. Disconnect clears only
 * serviceConnected and leaves audioService assigned.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection3 implements ServiceConnection {

    final Audio153420 owner;

    PlayerServiceConnection3(Audio153420 activity) {
        this.owner = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder iBinder) {
        owner.audioService = (AudioService) ((ServiceBinder) iBinder).getService();
        owner.serviceConnected = true;

        owner.updateSeekBar();

        if (owner.audioService.getState() == PlaybackState.Paused) {
            owner.loadingIndicator.startBlinking();
        }

        if (owner.playlist != null && owner.audioService != null) {
            Playlist serviceList = owner.audioService.getPlaylist();
            // A null or empty service playlist is filled from the activity. In both branches
            // autoplay follows the static Audio153420.enabled flag.
            if (serviceList == null || serviceList.size() == 0) {
                owner.audioService.setPlaylist(owner.playlist);
                owner.audioService.notifyPlaylistChanged();
                owner.audioService.setAutoPlay(Audio153420.enabled);
            } else {
                // adopt the service's playlist instance when it holds the same tracks
                if (owner.playlist.hasSameSource(serviceList)) {
                    owner.playlist = serviceList;
                    owner.audioService.notifyPlaylistChanged();
                    owner.audioService.setAutoPlay(Audio153420.enabled);

                    PlaylistAdapter adapter = (PlaylistAdapter) owner.getListAdapter();
                    if (adapter != null) {
                        adapter.setPlaylist(serviceList);
                    }
                }
            }

            // With playOnLoad set, the list view is repopulated only after the playlists have been
            // reconciled.
            if (owner.playOnLoad) {
                owner.populateList(owner.getListView());
            }
        }

        // The indicators update on every connect, even when the activity has no playlist.
        owner.updateIndicators();
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        owner.serviceConnected = false;
    }
}

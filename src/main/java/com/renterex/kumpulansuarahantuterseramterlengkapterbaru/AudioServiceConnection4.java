package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds the audio service for Audio126916 and brings its playlist in line with the screen's playlist.
 */
final class AudioServiceConnection4 implements ServiceConnection {

    /**
     * An empty service list takes the screen's list. A service list with the same source replaces
     * the screen's list, and the adapter is repointed to it.
     */
    @Override
    public final void onServiceConnected(final ComponentName className, final IBinder binder) {

        activity.audioService = (AudioService) ((ServiceBinder) binder).getService();

        activity.serviceConnected = true;

        activity.refreshSeekBar();

        if (activity.audioService.getState() == PlaybackState.Paused) {

            // A paused service starts the loading indicator as soon as the screen binds.
            activity.startLoadingIndicator();
        }

        if (activity.playlist != null &&
            activity.audioService != null) {

            final Playlist serviceList = activity.audioService.getPlaylist();

            // When the service has an empty playlist, the screen's list is pushed to it. When the
            // service holds the same list, its instance wins and the adapter is repointed to it.
            if (serviceList == null || serviceList.size() == 0) {

                activity.audioService.setPlaylist(activity.playlist);

                activity.audioService.notifyPlaylistChanged();

                activity.audioService.setAutoPlay(Audio126916.sEnabled);
            }
            else
            if (activity.playlist.hasSameSource(serviceList)) {

                // Reached only for a non-empty service list. A different source leaves both lists
                // as they are.
                activity.playlist = serviceList;

                activity.audioService.notifyPlaylistChanged();

                activity.audioService.setAutoPlay(Audio126916.sEnabled);

                final PlaylistAdapter adapter =
                    (PlaylistAdapter) activity.getListAdapter();

                if (adapter != null) {

                    adapter.setPlaylist(activity.playlist);
                }
            }

            // The list view is rebuilt only while a sync is pending.
            if (activity.needsPlaybackSync) {

                activity.updatePlaylistView(activity.getListView());
            }
        }

        activity.updateIndicators();
    }

    @Override
    public final void onServiceDisconnected(final ComponentName className) {

        // Only the flag is cleared. audioService keeps its last reference.
        activity.serviceConnected = false;
    }

    AudioServiceConnection4(final Audio126916 activity) {

        this.activity = activity;
    }

    final Audio126916 activity;
}

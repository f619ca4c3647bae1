package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds the audio service and brings its playlist in line with the activity's playlist.
 */
final class AltPlayerServiceConnection implements ServiceConnection {

	@Override
    public final void onServiceConnected(final ComponentName className, final IBinder binder) {
        
        // The binder is assumed to be a ServiceBinder whose service is an AudioService.
        activity.audioService = (AudioService)((ServiceBinder)binder).getService();
        
        activity.serviceBound = true;
        
        activity.updateSeekBar();
        
        final PlaybackState state = activity.audioService.getState();
        
        final boolean isPaused = 
            (state == PlaybackState.Paused);
        
        if (isPaused) {
            
            activity.startLoadingIndicator();
        }
        
        if (activity.playlist != null && 
            activity.audioService != null) {
            
            final Playlist serviceList = activity.audioService.getPlaylist();
            
            // When the service has an empty playlist, the activity's list is pushed to it. When
            // the lists have the same source, the service's list wins and the adapter is repointed to it.
            if (serviceList == null || serviceList.size() == 0) {
                
                activity.audioService.setPlaylist(activity.playlist);
                
                activity.audioService.notifyPlaylistChanged();
                
                activity.audioService.setAutoPlay(Audio153416.sFirstRun);
            }
            else
            if (activity.playlist.hasSameSource(serviceList)) {
                
                activity.playlist = serviceList;
                
                activity.audioService.notifyPlaylistChanged();
                
                activity.audioService.setAutoPlay(Audio153416.sFirstRun);
                
                final PlaylistAdapter adapter = 
                    (PlaylistAdapter)activity.getListAdapter();
                
                if (adapter != null) {
                    
                    adapter.setPlaylist(activity.playlist);
                }
            }
            
            // The list state is restored only while an initial seek is still pending.
            if (activity.needsInitialSeek) {
                
                /*
                 * Restore the list position and start the pending initial play.
                 */
                
                activity.updateListAdapter(activity.getListView());
            }
        }
        
        /*
         * Apply any pending state.
         */
        
        activity.updateModeIndicators();
    }

	@Override
    public final void onServiceDisconnected(final ComponentName className) {
	        
	    activity.serviceBound = false;
    }
	
	AltPlayerServiceConnection(final Audio153416 activity) {
	    
	    this.activity = activity;
	}
	
	final Audio153416 activity;
}

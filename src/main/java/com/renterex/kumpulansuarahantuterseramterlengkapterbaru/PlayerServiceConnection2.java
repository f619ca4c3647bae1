package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds the audio service and brings its playlist in line with the activity's playlist.
 */
final class PlayerServiceConnection2 implements ServiceConnection {

	@Override
    public final void onServiceConnected(final ComponentName className, final IBinder binder) {
        
        // The binder is assumed to be a ServiceBinder whose service is an AudioService.
        activity.audioService = (AudioService)((ServiceBinder)binder).getService();
        
        activity.bound = true;
        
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
            // it holds this same list, the service's instance wins and the adapter is repointed to it.
            if (serviceList == null || serviceList.size() == 0) {
                
                activity.audioService.setPlaylist(activity.playlist);
                
                activity.audioService.notifyPlaylistChanged();
                
                activity.audioService.setAutoPlay(Audio126917.enabled);
            }
            else
            if (activity.playlist.hasSameSource(serviceList)) {
                
                activity.playlist = serviceList;
                
                activity.audioService.notifyPlaylistChanged();
                
                activity.audioService.setAutoPlay(Audio126917.enabled);
                
                final PlaylistAdapter adapter = 
                    (PlaylistAdapter)activity.getListAdapter();
                
                if (adapter != null) {
                    
                    adapter.setPlaylist(activity.playlist);
                }
            }
            
            // The list state is restored only while an initial autoplay is still pending.
            if (activity.needsScroll) {
                
                /*
                 * Restore the list position and start the pending autoplay.
                 */
                
                activity.updateListAdapter(activity.getListView());
            }
        }
        
        /*
         * Apply any pending state.
         */
        
        activity.updateIndicators();
    }

	@Override
    public final void onServiceDisconnected(final ComponentName className) {
	        
	    activity.bound = false;
    }
	
	PlayerServiceConnection2(final Audio126917 activity) {
	    
	    this.activity = activity;
	}
	
	final Audio126917 activity;
}

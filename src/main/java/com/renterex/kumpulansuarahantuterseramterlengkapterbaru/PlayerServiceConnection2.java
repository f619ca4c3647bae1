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
        
        activity.serviceBound = true;
        
        activity.updateSeekBar();
        
        PlayerActivity2.refreshUi();
        
        final PlaybackState state = activity.audioService.getState();
        
        final boolean isPaused = 
            (state == PlaybackState.Paused);
        
        if (isPaused) {
            
            PlayerActivity2.updatePausedState(activity);
        }
        
        if (activity.playlist != null && 
            activity.audioService != null) {
            
            final Playlist serviceList = activity.audioService.getPlaylist();
            
            // When the service has an empty playlist, the activity's list is pushed to it. When
            // the lists differ, the service's list wins and the adapter is repointed to it.
            if (serviceList == null || serviceList.size() == 0) {
                
                activity.audioService.setPlaylist(activity.playlist);
                
                activity.audioService.reload();
                
                activity.audioService.playTrack(PlayerActivity2.currentTrackIndex());
            }
            else
            if (activity.playlist.isDifferentFrom(serviceList)) {
                
                activity.playlist = serviceList;
                
                activity.audioService.reload();
                
                activity.audioService.playTrack(PlayerActivity2.currentTrackIndex());
                
                final int curIndex = PlayerActivity2.currentTrackIndex();
                
                final PlaylistAdapter adapter = 
                    (PlaylistAdapter)activity.getListAdapter();
                
                if (adapter != null) {
                    
                    adapter.setPlaylist(activity.playlist);
                }
            }
            
            final int curIndex = PlayerActivity2.currentTrackIndex();
            
            // Shuffle and repeat are restored only while an initial seek is still pending.
            if (activity.needsInitialSeek) {
                
                /*
                 * Restore shuffle and repeat modes.
                 */
                
                PlayerActivity2.restoreShuffle(activity);
                
                PlayerActivity2.restoreRepeat(activity);
            }
        }
        
        /*
         * Apply any pending state.
         */
        
        PlayerActivity2.applyPendingState(activity);
    }

	@Override
    public final void onServiceDisconnected(final ComponentName className) {
	        
	    activity.serviceBound = false;
    }
	
	PlayerServiceConnection2(final PlayerActivity2 activity) {
	    
	    this.activity = activity;
	}
	
	final PlayerActivity2 activity;
}

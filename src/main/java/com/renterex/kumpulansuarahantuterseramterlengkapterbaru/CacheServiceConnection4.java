package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds the cache service and asks it to load cache data from the named file.
 */
final class CacheServiceConnection4 implements ServiceConnection {

	@Override
    public final void onServiceConnected(final ComponentName className, final IBinder binder) {
        
        activity.cacheService = (AudioCacheService)((ServiceBinder)binder).getService();
        
        activity.cacheReady = true;
        
        activity.cacheService.requestLoad("Audio126917_cache.dat");
        
        PlayerActivity2.currentTrackIndex();
    }

	@Override
    public final void onServiceDisconnected(final ComponentName className) {
        
	    activity.cacheReady = false;
	    
	    // Cache state is reset on an unexpected disconnect, so stale cache flags are not shown.
	    PlayerActivity2.resetCacheState(activity);
	    
        PlayerActivity2.currentTrackIndex();
    }
	
	CacheServiceConnection4(final PlayerActivity2 activity) {
	    
	    this.activity = activity;
	}
	
	final PlayerActivity2 activity;
}

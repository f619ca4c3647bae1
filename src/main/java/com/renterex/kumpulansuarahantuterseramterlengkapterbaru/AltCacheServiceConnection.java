/*
 * Binds the activity to the audio cache service. On connect it stores the service, sets cacheReady
 * and asks the service to load the named cache file. On disconnect it clears both, so other code
 * sees the cache as unavailable.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AltCacheServiceConnection implements ServiceConnection {

	@Override
    public final void onServiceConnected(final ComponentName className, final IBinder binder) {
        
        // The binder must be a ServiceBinder wrapping an AudioCacheService, otherwise these casts
        // throw.
        activity.cacheService = (AudioCacheService)((ServiceBinder)binder).getService();
        
        activity.cacheReady = true;
        
        activity.cacheService.requestLoad("Audio153416_cache.dat");
    }

	@Override
    public final void onServiceDisconnected(final ComponentName className) {
        
	    activity.cacheReady = false;
	    
	    activity.cacheService = null;
    }
	
	AltCacheServiceConnection(final Audio153416 activity) {
	    
	    this.activity = activity;
	}
	
	final Audio153416 activity;
}

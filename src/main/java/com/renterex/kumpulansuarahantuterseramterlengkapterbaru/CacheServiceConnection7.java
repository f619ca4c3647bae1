/*
 * Keeps Audio126916's cacheService and serviceReady in step: both are set when the service
 * connects and cleared when it disconnects, and each connect requests the screen's cache file.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds the cache service for Audio126916 and asks it to load cache data from the screen's file.
 */
final class CacheServiceConnection7 implements ServiceConnection {

    @Override
    public final void onServiceConnected(final ComponentName className, final IBinder binder) {

        activity.cacheService = (AudioCacheService) ((ServiceBinder) binder).getService();

        activity.serviceReady = true;

        activity.cacheService.requestLoad("Audio126916_cache.dat");
    }

    @Override
    public final void onServiceDisconnected(final ComponentName className) {

        // serviceReady goes false before the reference is cleared.
        activity.serviceReady = false;

        activity.cacheService = null;
    }

    CacheServiceConnection7(final Audio126916 activity) {

        this.activity = activity;
    }

    final Audio126916 activity;
}

/*
 * Ties the owning Audio153420 to its AudioCacheService: connecting stores the service, marks it
 * bound and asks it to load Audio153420_cache.dat, while disconnecting clears both fields.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection5 implements ServiceConnection {

    final Audio153420 owner;

    CacheServiceConnection5(Audio153420 activity) {
        this.owner = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder binder) {
        // The binder must be a ServiceBinder wrapping an AudioCacheService, otherwise this cast
        // throws ClassCastException.
        owner.cacheService = (AudioCacheService) ((ServiceBinder) binder).getService();
        owner.cacheServiceBound = true;
        owner.cacheService.requestLoad("Audio153420_cache.dat");
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        owner.cacheServiceBound = false;
        owner.cacheService = null;
    }
}

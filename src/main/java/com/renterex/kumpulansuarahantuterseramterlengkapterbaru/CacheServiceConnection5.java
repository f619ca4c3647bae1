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
        // Assumes the binder wraps an AudioCacheService, and the cast fails otherwise.
        owner.cacheService = (AudioCacheService) ((ServiceBinder) binder).getService();
        owner.serviceBound = true;
        // The cache state is loaded from a file named after this activity.
        owner.cacheService.requestLoad("Audio153420_cache.dat");
        Audio153420.access$4800();
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        owner.serviceBound = false;
        Audio153420.access$7800(owner);
        Audio153420.access$4800();
    }
}

/*
 * Holds Audio126910's link to the cache service. Each connect stores the service on the screen and
 * requests that screen's cache file; a disconnect clears the reference.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection6
    implements ServiceConnection
{

    final Audio126910 audio;

    CacheServiceConnection6(Audio126910 audio)
    {
        this.audio = audio;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder)
    {
        audio.cacheService = (AudioCacheService)((ServiceBinder)binder).getService();
        // This runs on every connect, so each rebind loads the file again.
        audio.cacheService.requestLoad("Audio126910_cache.dat");
    }

    @Override
    public final void onServiceDisconnected(ComponentName name)
    {
        audio.cacheService = null;
    }
}

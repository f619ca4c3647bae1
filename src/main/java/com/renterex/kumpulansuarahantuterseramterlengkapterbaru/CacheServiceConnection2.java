/*
 * Binds the Audio126903 screen to the cache service. On connect it stores the service, marks it
 * bound and requests the screen's own cache file. Disconnect clears the flag and the reference, so
 * audioCacheService can become null at any time.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection2
    implements ServiceConnection
{

    final Audio126903 audio;

    CacheServiceConnection2(Audio126903 audio)
    {
        this.audio = audio;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder)
    {
        audio.audioCacheService = (AudioCacheService)((ServiceBinder)binder).getService();
        audio.cacheServiceBound = true;
        // The file name keeps this screen's cache data separate from Audio126892's.
        audio.audioCacheService.requestLoad("Audio126903_cache.dat");
    }

    @Override
    public final void onServiceDisconnected(ComponentName name)
    {
        audio.cacheServiceBound = false;
        audio.audioCacheService = null;
    }
}

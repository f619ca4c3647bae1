/*
 * Binds the Audio126892 screen to the cache service. On connect it stores the service, marks it
 * bound and asks it to load the screen's own cache file. On disconnect it clears both fields, so
 * readers of cacheService must handle null.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection
    implements ServiceConnection
{

    final Audio126892 audio;

    CacheServiceConnection(Audio126892 audio)
    {
        this.audio = audio;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder)
    {
        audio.cacheService = (AudioCacheService)((ServiceBinder)binder).getService();
        audio.isCacheBound = true;
        // The file name is specific to this screen, so each screen loads its own cache data.
        audio.cacheService.requestLoad("Audio126892_cache.dat");
    }

    @Override
    public final void onServiceDisconnected(ComponentName name)
    {
        audio.isCacheBound = false;
        audio.cacheService = null;
    }
}

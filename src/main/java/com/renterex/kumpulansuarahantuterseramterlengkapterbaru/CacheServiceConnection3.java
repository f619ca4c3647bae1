/*
 * Tracks the binding to AudioCacheService for the Audio126905 player. On connect it stores the
 * service, sets cacheServiceConnected and asks the service to load the player's cache data file.
 * On disconnect it clears both fields.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection3 implements ServiceConnection {
	final Audio126905 player;

	CacheServiceConnection3(Audio126905 player) {
		this.player = player;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder iBinder) {
		// The binder must be a ServiceBinder; any other binder type throws ClassCastException
		// here.
		player.cacheService = (AudioCacheService) ((ServiceBinder) iBinder).getService();
		player.cacheServiceConnected = true;
		player.cacheService.requestLoad("Audio126905_cache.dat");
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		player.cacheServiceConnected = false;
		// The flag and the reference are cleared together, so checking either one gives the same
		// answer after a disconnect.
		player.cacheService = null;
	}
}

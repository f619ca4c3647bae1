/*
 * Broadcast receiver type for cache service events that holds an Audio126903 reference in a
 * package-visible field.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Cache service receiver.
 */
class AudioCacheServiceReceiver extends BroadcastReceiver
{
	/*package local*/ Audio126903 activity;

	@Override
	public void onReceive(Context context, Intent intent)
	{
	}
}

/*
 * Broadcast receiver holding an Audio126905 reference; onReceive only copies that reference into a
 * local and changes nothing.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio126905_AudioCacheServiceReceiver extends BroadcastReceiver {
	Audio126905 activity;

	@Override
	public void onReceive(Context context, Intent intent) {
		Audio126905 target = activity;
	}

}

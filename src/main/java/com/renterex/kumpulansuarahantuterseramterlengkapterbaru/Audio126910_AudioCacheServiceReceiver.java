/*
 * Broadcast receiver whose onReceive returns at once, leaving its activity field and all other
 * state untouched.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio126910_AudioCacheServiceReceiver extends BroadcastReceiver {
	Audio126910 activity;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Audio cache broadcasts need no handling here.
	}
}

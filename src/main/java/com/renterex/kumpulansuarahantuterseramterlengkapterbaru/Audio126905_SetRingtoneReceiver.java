/*
 * Receiver for the ringtone service's RINGTONE_SET and ERROR broadcasts, registered by Audio126905
 * in onStart and unregistered in onStop; it keeps the activity it was built for and checks each
 * broadcast's action without changing any state.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio126905_SetRingtoneReceiver extends BroadcastReceiver {
	final Audio126905 activity;

	public Audio126905_SetRingtoneReceiver(Audio126905 audioActivity) {
		super();
		activity = audioActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        
        if (!"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.RINGTONE_SET".equals(action)) {
        	"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.ERROR".equals(action);
        }
	}

}

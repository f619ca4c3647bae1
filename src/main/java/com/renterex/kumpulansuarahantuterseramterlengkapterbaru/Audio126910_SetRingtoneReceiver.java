/*
 * Receives the ringtone-set and error broadcasts for which Audio126910 registers it in onStart and
 * unregisters it in onStop; it keeps the activity reference, but neither action changes the
 * activity or shows anything.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio126910_SetRingtoneReceiver extends BroadcastReceiver {
	final Audio126910 activity;
	
	public Audio126910_SetRingtoneReceiver(Audio126910 activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.RINGTONE_SET".equals(action)) {
			// The ringtone was set; nothing is shown.
		} else if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.ERROR".equals(action)) {
			// Errors are ignored.
		}
	}
}

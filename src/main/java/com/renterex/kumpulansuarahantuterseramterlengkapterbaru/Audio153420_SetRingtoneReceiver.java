/*
 * Broadcast receiver that onStart registers for the ringtone service's RINGTONE_SET and ERROR
 * actions; onReceive only compares the incoming action with those two names and leaves the
 * activity and the screen unchanged.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio153420_SetRingtoneReceiver extends BroadcastReceiver {

    final Audio153420 activity;
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();

        if (!"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.RINGTONE_SET".equals(action)) {
            "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.ERROR".equals(action);
        }
    }

    public Audio153420_SetRingtoneReceiver(Audio153420 theActivity)
    {
        super();
        activity = theActivity;
    }
}

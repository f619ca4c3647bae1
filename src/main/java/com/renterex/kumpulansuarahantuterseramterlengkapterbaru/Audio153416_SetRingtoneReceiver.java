/*
 * Listens, for the activity, to the ringtone service's broadcasts registered in its onStart.
 * onReceive compares the action with the ringtone-set and error actions without changing any
 * activity state.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio153416_SetRingtoneReceiver extends BroadcastReceiver
{
    final Audio153416 activity;

    public Audio153416_SetRingtoneReceiver(Audio153416 activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if(!"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.RINGTONE_SET".equals(action))
        {
            "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.ERROR".equals(action);
        }
    }
}

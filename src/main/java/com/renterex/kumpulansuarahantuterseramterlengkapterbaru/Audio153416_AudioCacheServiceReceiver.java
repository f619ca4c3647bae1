/*
 * Holds an activity reference but takes no action on any broadcast it receives.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio153416_AudioCacheServiceReceiver extends BroadcastReceiver
{
    Audio153416 activity;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Cache service broadcasts need no handling here
    }
}

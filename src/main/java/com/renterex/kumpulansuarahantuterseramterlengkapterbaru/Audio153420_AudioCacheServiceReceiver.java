/*
 * Broadcast receiver that keeps a reference to the audio list activity; its onReceive ignores
 * every intent it is given.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio153420_AudioCacheServiceReceiver extends BroadcastReceiver {

    Audio153420 activity;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Nothing to update.
    }

}

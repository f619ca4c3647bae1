package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A {@link BroadcastReceiver} that receives notifications
 * from the AudioCacheService.
 */
public class Audio126917_AudioCacheServiceReceiver extends BroadcastReceiver {
   Audio126917 activity;
   
   @Override
   public void onReceive(Context context, Intent intent) {
      // The activity field is never assigned here, and this method does nothing.
      Audio126917 act = activity;
   }
}

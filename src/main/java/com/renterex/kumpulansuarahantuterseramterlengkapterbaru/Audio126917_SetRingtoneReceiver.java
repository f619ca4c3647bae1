/*
 * Holds the activity it was created for; Audio126917.onStart registers it for the ringtone-set and
 * ringtone-error actions, and onStop unregisters it.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A {@link BroadcastReceiver} that receives notifications
 * from the {@link SetRingtoneService}.
 */
public class Audio126917_SetRingtoneReceiver extends BroadcastReceiver {

   /**
    * Fixed at construction; the activity that registered this receiver.
    */
   final Audio126917 activity;

   public Audio126917_SetRingtoneReceiver(Audio126917 act) {
      this.activity = act;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      final String action = intent.getAction();

      if (!"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.RINGTONE_SET".equals(action)) {
         "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.ERROR".equals(action);
      }
   }
}

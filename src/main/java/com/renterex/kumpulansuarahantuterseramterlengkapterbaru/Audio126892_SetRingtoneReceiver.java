/*
 * Broadcast receiver that the audio list activity registers in onStart for the ringtone-set and
 * error broadcasts from SetRingtoneService, and unregisters in onStop.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

public class Audio126892_SetRingtoneReceiver extends android.content.BroadcastReceiver {

    public void onReceive(android.content.Context context, android.content.Intent intent)
    {
        String action = intent.getAction();
        if (!"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.RINGTONE_SET".equals(action)) {
        	"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.ERROR".equals(action);
        }
    }

    /**
     * The activity this receiver was created for.
     */
    final Audio126892 activity;

	
	/**
	 * Keeps the activity passed in, which is the registering one.
	 */
	public Audio126892_SetRingtoneReceiver(Audio126892 audio126892) {
		super();
		activity = audio126892;
	}
}

/*
 * Broadcast receiver that keeps a reference to the audio list activity in its package-visible
 * activity field.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

public class Audio126892_AudioCacheServiceReceiver extends android.content.BroadcastReceiver {

    public void onReceive(android.content.Context c, android.content.Intent intent) {
        Audio126892 audioplaylistactivity = activity;
    }

	Audio126892 activity;

	}

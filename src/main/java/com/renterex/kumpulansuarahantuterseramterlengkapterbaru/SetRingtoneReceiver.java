/*
 * Broadcast receiver that Audio126903 registers in onStart for the SetRingtoneService RINGTONE_SET
 * and ERROR actions and unregisters in onStop; it holds that activity and tells the two actions
 * apart by their action strings.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Set ringtone receiver.
 */
class SetRingtoneReceiver extends BroadcastReceiver
{
	final Audio126903 activity;

	public SetRingtoneReceiver(Audio126903 activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.RINGTONE_SET"
			.equals(action))
		{
		}
		else
		if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.ERROR"
			.equals(action))
		{
		}
	}
}

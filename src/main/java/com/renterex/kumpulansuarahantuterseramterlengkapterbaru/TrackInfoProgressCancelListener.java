/*
 * Cancelling the progress dialog stops a running info load. The task is cancelled with
 * interruption and forgotten along with its item, and dialog 3 is removed. With no task, nothing
 * happens.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.DialogInterface;

final class TrackInfoProgressCancelListener implements DialogInterface.OnCancelListener {
	final Audio126910 player;

	TrackInfoProgressCancelListener(Audio126910 player) {
		this.player = player;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		if (player.infoLoadTask != null) {
			player.infoLoadTask.cancel(true);
			player.infoLoadTask = null;
			player.trackInfoItem = null;
			player.removeDialog(3);
		}
	}
}

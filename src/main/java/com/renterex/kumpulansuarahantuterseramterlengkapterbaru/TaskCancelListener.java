/*
 * When dialog 3 is cancelled, it cancels the pending track info task, clears the task and its
 * pending item, and removes the dialog.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.DialogInterface;

final class TaskCancelListener implements DialogInterface.OnCancelListener {
	final Audio126903 player;

	TaskCancelListener(Audio126903 player) {
		this.player = player;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// If no task is pending, the listener does nothing; dialog 3 is neither removed nor reset
		// here.
		if (player.trackInfoTask != null) {
			player.trackInfoTask.cancel(true);
			player.trackInfoTask = null;
			player.pendingTrackInfoItem = null;
			player.removeDialog(3);
		}
	}
}

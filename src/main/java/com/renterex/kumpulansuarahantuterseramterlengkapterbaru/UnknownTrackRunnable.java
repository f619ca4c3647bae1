/*
 * Ends a failed info request: drops progress dialog 3 and shows a long toast with the
 * unable_to_get_track_info text.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.widget.Toast;

final class UnknownTrackRunnable implements Runnable {
	final Audio126910 player;

	UnknownTrackRunnable(Audio126910 player) {
		this.player = player;
	}

	@Override
	public final void run() {
		player.removeDialog(3);
		Toast.makeText(player, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
	}
}

/*
 * Closes dialog 3 on an Audio126905 screen and shows a long toast saying the track info could not
 * be had.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.widget.Toast;

final class MissingTrackInfoTask implements Runnable {
	final Audio126905 player;

	MissingTrackInfoTask(Audio126905 player) {
		this.player = player;
	}

	@Override
	public final void run() {
		player.removeDialog(3);
		Toast.makeText(player, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
	}
}

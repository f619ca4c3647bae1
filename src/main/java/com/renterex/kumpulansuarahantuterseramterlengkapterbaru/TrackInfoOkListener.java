/*
 * Clears the player's showingTrackInfo on a click of the dialog button it is set on. Which button
 * was pressed is ignored.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.DialogInterface;

final class TrackInfoOkListener implements DialogInterface.OnClickListener {
	final Audio126905 player;

	TrackInfoOkListener(Audio126905 player) {
		this.player = player;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		player.showingTrackInfo = false;
	}
}

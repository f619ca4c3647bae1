/*
 * Clears the player's showingTrackInfo flag when a button of the track info dialog is clicked.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	final Audio126903 player;

	DialogDismissListener(Audio126903 player) {
		this.player = player;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		player.showingTrackInfo = false;
	}
}

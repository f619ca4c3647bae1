/*
 * Clears the player's showingTrackInfo flag when the track info dialog is cancelled, for example
 * with the back key, so the player no longer treats it as shown.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.DialogInterface;

final class Audio126903_TrackInfoCancelListener implements DialogInterface.OnCancelListener {
	final Audio126903 player;

	Audio126903_TrackInfoCancelListener(Audio126903 player) {
		this.player = player;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		player.showingTrackInfo = false;
	}
}

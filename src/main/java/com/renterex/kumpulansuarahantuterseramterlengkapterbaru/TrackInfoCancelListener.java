/*
 * Clears the player's showingTrackInfo when the dialog it is set on is cancelled, for example by
 * Back, so the info no longer counts as open.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.DialogInterface;

final class TrackInfoCancelListener implements DialogInterface.OnCancelListener {
	final Audio126905 player;

	TrackInfoCancelListener(Audio126905 player) {
		this.player = player;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		player.showingTrackInfo = false;
	}
}

/*
 * Resets the Audio126910 player's showingTrackInfo to false once the dialog this listener is
 * attached to is cancelled.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.DialogInterface;

final class TrackInfoCancelListener2 implements DialogInterface.OnCancelListener {
	final Audio126910 player;

	TrackInfoCancelListener2(Audio126910 player) {
		this.player = player;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		player.showingTrackInfo = false;
	}
}

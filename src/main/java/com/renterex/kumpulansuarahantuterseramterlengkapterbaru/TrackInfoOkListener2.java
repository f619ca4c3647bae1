/*
 * On any click of the dialog button this is attached to, marks Audio126910's track info as no
 * longer showing.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.DialogInterface;

final class TrackInfoOkListener2 implements DialogInterface.OnClickListener {
	final Audio126910 player;

	TrackInfoOkListener2(Audio126910 player) {
		this.player = player;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		player.showingTrackInfo = false;
	}
}

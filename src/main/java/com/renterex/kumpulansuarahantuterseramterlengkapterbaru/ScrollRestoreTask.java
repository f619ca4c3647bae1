/*
 * Moves the ScrollView to x 0 and the player's trackInfoScrollY. The field is read at run time, so
 * a value saved after construction still applies.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.widget.ScrollView;

final class ScrollRestoreTask implements Runnable {
	final Audio126905 player;
	final ScrollView scrollView;

	ScrollRestoreTask(Audio126905 player, ScrollView scrollView) {
		this.player = player;
		this.scrollView = scrollView;
	}

	@Override
	public final void run() {
		scrollView.scrollTo(0, player.trackInfoScrollY);
	}
}

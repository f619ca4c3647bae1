/*
 * Scrolls the given ScrollView to x 0 and the player's trackInfoScrollY. The offset is read when
 * this runs, not when it is built.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.widget.ScrollView;

final class ScrollRestoreRunnable implements Runnable {
	final Audio126910 player;
	final ScrollView scrollView;

	ScrollRestoreRunnable(Audio126910 player, ScrollView scrollView) {
		this.player = player;
		this.scrollView = scrollView;
	}

	@Override
	public final void run() {
		scrollView.scrollTo(0, player.trackInfoScrollY);
	}
}

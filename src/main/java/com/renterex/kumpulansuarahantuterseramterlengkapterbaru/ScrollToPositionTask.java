/*
 * Scrolls the track info ScrollView back to the vertical offset saved in player.trackInfoScrollY,
 * keeping the horizontal offset at 0.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.widget.ScrollView;

final class ScrollToPositionTask implements Runnable {
	final Audio126903 player;
	final ScrollView scrollView;

	ScrollToPositionTask(Audio126903 player, ScrollView scrollView) {
		this.player = player;
		this.scrollView = scrollView;
	}

	@Override
	public final void run() {
		// The offset is read when the task runs, not when it is created, so the latest saved value
		// is used.
		scrollView.scrollTo(0, player.trackInfoScrollY);
	}
}

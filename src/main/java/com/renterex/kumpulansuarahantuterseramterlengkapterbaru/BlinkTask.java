/*
 * Each run flips the current time label between visible and invisible and records the new state in
 * timeLabelHidden. It does not reschedule itself, so the caller must post it repeatedly to get a
 * blink.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.view.View;

final class BlinkTask implements Runnable {
	final Audio126905 player;

	BlinkTask(Audio126905 player) {
		this.player = player;
	}

	@Override
	public final void run() {
		if (player.currentTimeView != null) {
			if (player.timeLabelHidden) {
				player.currentTimeView.setVisibility(View.VISIBLE);
			} else {
				player.currentTimeView.setVisibility(View.INVISIBLE);
			}

			// The flag is toggled only when the view exists, so it stays in step with the view's
			// actual visibility.
			player.timeLabelHidden = !player.timeLabelHidden;
		}
	}
}

package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.view.View;

final class BlinkTask implements Runnable {
	final Audio126905 player;

	BlinkTask(Audio126905 player) {
		this.player = player;
	}

	@Override
	public final void run() {
		if (player.blinkView != null) {
			if (player.blinkVisible) {
				player.blinkView.setVisibility(View.VISIBLE);
			} else {
				player.blinkView.setVisibility(View.INVISIBLE);
			}

			player.blinkVisible = !player.blinkVisible;
		}
	}
}

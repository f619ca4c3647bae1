package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.os.Handler;
import android.os.Looper;

/**
 * Blinks the current-time label while playback is paused: runs the screen's blink step, which
 * toggles the label once, again and again until stopped.
 */
final class IndicatorHelper {
	private static final long BLINK_INTERVAL_MS = 500;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable blinkStep;
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			blinkStep.run();
			// It reposts itself every 500 ms: one toggle per half second, a full blink each
			// second.
			handler.postDelayed(this, BLINK_INTERVAL_MS);
		}
	};

	IndicatorHelper(Runnable blinkStep) {
		this.blinkStep = blinkStep;
	}

	void startBlinking() {
		// Removing first keeps a single chain. Two starts would otherwise toggle twice per
		// interval and the blink would vanish.
		handler.removeCallbacks(tick);
		handler.post(tick);
	}

	void stopBlinking() {
		handler.removeCallbacks(tick);
	}
}

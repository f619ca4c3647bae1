package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.app.Activity;

/**
 * Static helpers only; the private constructor blocks instances.
 */
final class ScreenHelper {
	private ScreenHelper() {
	}

	/**
	 * The screens call this at the end of onCreate. Their onCreate does all their own set-up, so
	 * nothing is left to do here.
	 */
	static void init(Activity activity) {
	}
}

package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for an ad/analytics service's activity hooks (the screens call them from their
 * lifecycle methods, handing onCreate their content layout). This build has no such service, so
 * they do nothing.
 */
final class ActivityLifecycleHelper {
	private ActivityLifecycleHelper() {
	}

	static void onCreate(Activity activity, LinearLayout contentLayout) {
	}

	static void onStart(Activity activity) {
	}

	static void onResume(Activity activity) {
	}

	static void onPause(Activity activity) {
	}

	static void onStop(Activity activity) {
	}

	static void onDestroy(Activity activity) {
	}

	static void onBackPressed(Activity activity) {
	}

	static void onRestart() {
	}
}

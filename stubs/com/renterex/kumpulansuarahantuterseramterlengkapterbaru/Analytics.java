package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

/**
 * Stand-in for an analytics service's start hook (AboutDialog calls it). This build has no such
 * service, so it does nothing.
 */
final class Analytics {
	private Analytics() {
	}

	static void start() {
	}
}

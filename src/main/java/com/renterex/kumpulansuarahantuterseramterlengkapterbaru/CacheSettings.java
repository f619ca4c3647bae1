package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

/** The audio cache's settings; this build has no settings screen, so they are fixed. */
final class CacheSettings {
	/**
	 * Only the static answers are used; the private constructor stops instances.
	 */
	private CacheSettings() {
	}

	/** Tracks may be downloaded to and kept in the cache. */
	static boolean isCacheEnabled() {
		return true;
	}

	/** Queued tracks are not started again by the screens' cache refresh; downloads start when asked for. */
	static boolean isAutoDownloadEnabled() {
		return false;
	}
}

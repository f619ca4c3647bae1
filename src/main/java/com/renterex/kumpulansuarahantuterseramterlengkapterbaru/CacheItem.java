package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

/**
 * One uri's entry in the audio cache map: the file it is kept in, whether that file is complete,
 * its state and its resume position.
 */
public class CacheItem {
	/**
	 * Never written to, so its defaults stay as they are: not cached, an empty path, progress 0
	 * and NONE.
	 */
	private static final CacheItem EMPTY = new CacheItem();

	String filePath = "";
	boolean cached;
	int progress;
	CacheState state = CacheState.NONE;

	/** The shared answer for a uri the map does not hold; never written to. */
	public static CacheItem empty() {
		return EMPTY;
	}

	public boolean isCached() {
		return cached;
	}

	public CacheState getState() {
		return state;
	}
}

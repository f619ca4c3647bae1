package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

/**
 * The state of one uri in the audio cache: its download (QUEUED to DOWNLOADED, CANCELLED or
 * ERROR) and its playback (STOPPED, STREAMING, PLAYING, PAUSED). Broadcast by its name.
 */
public enum CacheState {
	/**
	 * NONE is the state of a new CacheItem and of CacheItem.empty().
	 */
	NONE, READY, QUEUED, DOWNLOADING, DOWNLOADED, CANCELLED, ERROR, STOPPED, STREAMING, PLAYING, PAUSED
}

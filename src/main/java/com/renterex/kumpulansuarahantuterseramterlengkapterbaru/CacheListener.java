package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

/** Told by the audio cache map when a uri's state changes. */
public interface CacheListener {
	/**
	 * fromUri is the map key; state is the new value, already stored.
	 */
	void onStatusChanged(String fromUri, CacheState state);
}

package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

/** Broadcasts each state change of a map loaded from a file, through the loader receiver's service. */
final class LoadedCacheListener implements CacheListener {
	private final AudioCacheLoaderReceiver receiver;

	LoadedCacheListener(AudioCacheLoaderReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onStatusChanged(String fromUri, CacheState state) {
		// receiver.service is read at each call, so the service the receiver holds at that moment
		// is used.
		receiver.service.broadcastStatusChange(fromUri, state);
	}
}

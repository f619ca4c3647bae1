package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

/** Broadcasts each state change of the service's own map. */
final class ServiceCacheListener implements CacheListener {
	private final AudioCacheService service;

	ServiceCacheListener(AudioCacheService service) {
		this.service = service;
	}

	/**
	 * Every change is passed straight on without filtering, so repeated states are broadcast too.
	 */
	@Override
	public void onStatusChanged(String fromUri, CacheState state) {
		service.broadcastStatusChange(fromUri, state);
	}
}

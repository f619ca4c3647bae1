package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

/**
 * What follows a cached file's delete: the uri is marked not cached and READY and DELETED is
 * broadcast; if the file could not be deleted, an error for its path is broadcast.
 */
final class FileDeleteJob {
	private final AudioCacheService service;
	private final String fromUri, filePath;

	FileDeleteJob(AudioCacheService service, String fromUri, String filePath) {
		this.service = service;
		this.fromUri = fromUri;
		this.filePath = filePath;
	}

	void onDeleted(boolean deleted) {
		if (deleted) {
			// The cached flag is cleared before the status change, so a listener that fires on
			// READY already sees the file as not cached.
			service.setCached(fromUri, false);
			service.setStatus(fromUri, CacheState.READY);
			service.broadcastDeleted(fromUri, filePath);
		}
		else {
			// On failure the map is left unchanged: the uri stays cached and keeps its state.
			service.broadcastFileError(filePath);
		}
	}
}

/*
 * Runs in the background to bring the cache service's entries for the player's playlist into line
 * with the cache settings and the current playback. It returns whether any entry changed, and
 * onPostExecute then refreshes the list adapter. The player field is not set by the constructor
 * and is used without a null check, so it must be assigned before execute().
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheSyncTask extends AsyncTask {
	Audio126903 player;

	CacheSyncTask() {
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		boolean changed = false;
		int trackCount;
		// Nothing is checked unless the player has both a playlist and a cache service; in that
		// case the result is false.
		if (player.playlist != null && player.audioCacheService != null) {
			boolean cacheEnabled = CacheSettings.isCacheEnabled();
			boolean autoDownload = CacheSettings.isAutoDownloadEnabled();
			// With the audio service connected, the loop also starts auto-downloads and updates
			// playing, streaming and paused states. Without it, the else branch only clears cached
			// flags.
			if (player.audioService != null) {
				boolean currentPlaylist = player.playlist.hasSameSource(player.audioService.getPlaylist());
				// If the service is playing a different playlist, an empty item stands in for the
				// current item, and currentPlaylist is false, so no track in this loop is treated
				// as current.
				AudioItem currentItem = currentPlaylist ? player.audioService.getCurrentItem() : AudioItem.empty();

				for (int count = player.playlist.size(), i = 0; i < count; ++i) {
					// Cancellation is checked once per track, so a cancel stops the scan partway
					// through and leaves the changes already made in place.
					if (this.isCancelled()) {
						break;
					}

					AudioItem trackItem = player.playlist.getItem(i);
					if (trackItem != null) {
						String trackId = trackItem.getUri();
						boolean currentTrack = AudioItem.isSame(trackItem, currentItem);
						if (player.audioCacheService.contains(trackId)) {
							CacheItem cacheItem = player.audioCacheService.getItem(trackId);
							if (cacheItem.isCached()) {
								// A cached track stays cached only if caching is enabled and
								// its cache file exists; otherwise it is uncached.
								boolean keepCached = cacheEnabled && player.isCached(trackId);
								if (!keepCached) {
									player.audioCacheService.setCached(trackId, false);
									changed = true;
								}
							}

							CacheState state = cacheItem.getState();
							if (autoDownload && state == CacheState.QUEUED) {
								// Only cacheable items that are not live streams are downloaded;
								// queued items that fail this test stay queued.
								if (trackItem.isCacheable() && !trackItem.getType().isLiveStream()) {
									player.audioCacheService.download(trackItem.getUri(), false, false);
								}
							} else if (state == CacheState.PLAYING || state == CacheState.STREAMING) {
								// A track still marked PLAYING or STREAMING that is not the
								// service's current track of this playlist is reset to STOPPED.
								if (!currentPlaylist || !currentTrack) {
									player.audioCacheService.setStatus(trackId, CacheState.STOPPED);
									changed = true;
								}
							}
						}

						// This runs even when the cache service has no entry for the track. For
						// example, if the current track is playing over a stream it becomes
						// STREAMING, and changed is set even when the status was already
						// STREAMING.
						if (currentPlaylist && currentTrack) {
							if (player.audioService.isPlaying()) {
								if (player.audioService.isStreaming()) {
									player.audioCacheService.setStatus(trackId, CacheState.STREAMING);
									changed = true;
								} else {
									player.audioCacheService.setStatus(trackId, CacheState.PLAYING);
									changed = true;
								}
							} else if (player.audioService.isPaused()) {
								player.audioCacheService.setStatus(trackId, CacheState.PAUSED);
								changed = true;
							}
						}
					}
				}
			} else {
				trackCount = player.playlist.size();

				for (int i = 0; i < trackCount; ++i) {
					if (this.isCancelled()) {
						break;
					}

					AudioItem trackItem = player.playlist.getItem(i);
					if (trackItem != null) {
						String trackId = trackItem.getUri();
						if (player.audioCacheService.contains(trackId)) {
							CacheItem cacheItem = player.audioCacheService.getItem(trackId);
							if (cacheItem.isCached()) {
								boolean keepCached = cacheEnabled && player.isCached(trackId);
								if (!keepCached) {
									player.audioCacheService.setCached(trackId, false);
									changed = true;
								}
							}
						}
					}
				}
			}
		} else {
			if (player.playlist != null) {
				AudioCacheService service = player.audioCacheService;
			}
		}

		// The flag is boxed because this untyped AsyncTask passes its result to onPostExecute as
		// an Object.
		return new Boolean(changed);
	}

	@Override
	protected final void onCancelled() {
	}

	@Override
	protected final void onPostExecute(Object changed) {
		Boolean updated = (Boolean) changed;
		// Both checks are required. The adapter is refreshed only when the task was not cancelled
		// and at least one entry changed.
		if (!this.isCancelled() && updated.booleanValue()) {
			BaseAdapter listAdapter = (BaseAdapter) player.getListAdapter();
			if (listAdapter != null) {
				listAdapter.notifyDataSetChanged();
			}
		}
	}
}

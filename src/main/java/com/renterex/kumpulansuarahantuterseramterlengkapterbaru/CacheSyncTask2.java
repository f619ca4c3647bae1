/*
 * Reconciles the owning Audio153416's playlist with the cache service off the UI thread. Each
 * playlist item known to the cache has its cached flag cleared when caching is off or the owner's
 * file check fails. When an audio service is bound, QUEUED items may also start downloading, stale
 * PLAYING or STREAMING entries become STOPPED, and the current item gets its live status.
 * doInBackground returns whether any entry changed, and onPostExecute then refreshes the list
 * adapter on the UI thread.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheSyncTask2 extends AsyncTask {

    /**
     * There is no constructor, so callers must assign owner before execute(), or the first access
     * in doInBackground throws NullPointerException.
     */
    Audio153416 owner;

    @Override
    protected final Object doInBackground(Object[] params) {
        // Without a playlist or a cache service there is nothing to reconcile, so the task reports
        // no change.
        if (owner.playlist == null || owner.cacheService == null) {
            if (owner.playlist != null) {
                AudioCacheService unusedService = owner.cacheService;
            }
            return Boolean.FALSE;
        }

        boolean cacheEnabled = CacheSettings.isCacheEnabled();
        boolean autoDownload = CacheSettings.isAutoDownloadEnabled();
        boolean musicUpdated = false;

        if (owner.audioService == null) {
            // no audio service bound: only refresh the cached flags
            int count = owner.playlist.size();
            // isCancelled() in the loop condition stops the walk between items once cancel() has
            // been called.
            for (int i = 0; i < count && !isCancelled(); i++) {
                AudioItem item = owner.playlist.getItem(i);
                if (item != null) {
                    String musicKey = item.getUri();
                    // contains() is checked before getItem(), so playlist entries the cache
                    // service does not know about are skipped.
                    if (owner.cacheService.contains(musicKey)) {
                        CacheItem cacheItem = owner.cacheService.getItem(musicKey);
                        if (cacheItem.isCached()) {
                            // The cached flag is cleared whenever cacheEnabled is false,
                            // or when the owner check for this key returns false.
                            if ((!cacheEnabled) || (!owner.isCachedFile(musicKey))) {
                                owner.cacheService.setCached(musicKey, false);
                                musicUpdated = true;
                            }
                        }
                    }
                }
            }
            return new Boolean(musicUpdated);
        }

        Playlist currentPlaylist = owner.audioService.getPlaylist();
        // When the service is playing a different list, AudioItem.empty() is compared instead of
        // the service's current item.
        boolean sameList = owner.playlist.hasSameSource(currentPlaylist);
        AudioItem currentPlayed = sameList ? owner.audioService.getCurrentItem() : AudioItem.empty();
        int count = owner.playlist.size();

        for (int i = 0; i < count && !isCancelled(); i++) {
            AudioItem item = owner.playlist.getItem(i);
            if (item == null) continue;

            String musicKey = item.getUri();
            boolean isCurrent = AudioItem.isSame(item, currentPlayed);

            if (owner.cacheService.contains(musicKey)) {
                CacheItem cacheItem = owner.cacheService.getItem(musicKey);

                // This follows the same cached-flag rule as the unbound branch: the flag is
                // cleared when caching is disabled or isCachedFile fails.
                if (cacheItem.isCached() && ((!cacheEnabled) || (!owner.isCachedFile(musicKey)))) {
                    owner.cacheService.setCached(musicKey, false);
                    musicUpdated = true;
                }

                CacheState cacheState = cacheItem.getState();
                // With auto-download on, a QUEUED item starts downloading only if it is cacheable
                // and not a live stream; starting a download does not set musicUpdated.
                if (autoDownload && cacheState == CacheState.QUEUED) {
                    if (item.isCacheable() && !item.getType().isLiveStream()) {
                        owner.cacheService.download(item.getUri(), false, false);
                    }
                } else if ((cacheState == CacheState.PLAYING || cacheState == CacheState.STREAMING) && (!sameList || !isCurrent)) {
                    owner.cacheService.setStatus(musicKey, CacheState.STOPPED);
                    musicUpdated = true;
                }
            }

            // This runs even when contains() was false: the current item becomes STREAMING or
            // PLAYING while playing and PAUSED when paused, and otherwise keeps its status.
            if (sameList && isCurrent) {
                if (owner.audioService.isPlaying()) {
                    if (owner.audioService.isStreaming()) {
                        owner.cacheService.setStatus(musicKey, CacheState.STREAMING);
                        musicUpdated = true;
                    } else {
                        owner.cacheService.setStatus(musicKey, CacheState.PLAYING);
                        musicUpdated = true;
                    }
                } else if (owner.audioService.isPaused()) {
                    owner.cacheService.setStatus(musicKey, CacheState.PAUSED);
                    musicUpdated = true;
                }
            }
        }

        return new Boolean(musicUpdated);
    }

    @Override
    protected final void onCancelled() {
        // nothing to do on cancel
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean musicUpdated = (Boolean) result;
        // The adapter is refreshed only when something changed and the task was not cancelled; a
        // null adapter is skipped.
        if (!isCancelled() && musicUpdated) {
            BaseAdapter adapter = (BaseAdapter) owner.getListAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}

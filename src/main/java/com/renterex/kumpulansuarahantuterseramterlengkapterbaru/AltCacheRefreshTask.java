/*
 * Reconciles the cache service's per-item records with the current cache settings and the player
 * service's state, off the UI thread, then redraws the playlist view if anything changed.
 * doInBackground walks the activity's playlist once. It clears cached flags that should no longer
 * hold, starts downloads for queued items, and moves play-status markers so that only the
 * service's current item shows as playing, streaming or paused. It returns a Boolean, and
 * onPostExecute reads it on the UI thread to decide whether to call notifyDataSetChanged. The
 * activity field must be assigned before execute, since both methods dereference it.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class AltCacheRefreshTask extends AsyncTask {

	/**
	 * Returns TRUE only when at least one cached flag or status was written. Starting a download
	 * does not set changed, so a pass that only queues downloads does not redraw the list.
	 */
	@Override
    protected final Object doInBackground(final Object[] params) {
	    
        boolean changed = false;
        
        // With no playlist or no bound cache service there is nothing to reconcile, so the task
        // reports no change.
        if (activity.playlist == null || 
            activity.cacheService == null) {
            
            return new Boolean(changed);
        }
        
        // Both settings are read once, so every item in this pass is judged against the same
        // values.
        final boolean cacheEnabled = CacheSettings.isCacheEnabled();
        final boolean autoDownload = CacheSettings.isAutoDownloadEnabled();
        // The local reference keeps this pass on one list even if activity.playlist is reassigned
        // while the loop runs.
        final Playlist playlist = activity.playlist;
        
        if (activity.audioService != null) {
            
            // When the service's playlist has a different source, AudioItem.empty() is compared
            // instead of the service's current item.
            final boolean playlistsMatch = playlist.hasSameSource(activity.audioService.getPlaylist());
            
            final AudioItem currentItem = 
                (playlistsMatch ? activity.audioService.getCurrentItem() : AudioItem.empty());
            
            final int size = playlist.size();
            
            // Cancellation is checked before each item, so a cancelled task stops partway and
            // items already updated keep their new state.
            for (int i = 0; 
                 i < size && !isCancelled(); 
                 i++) {
                
                final AudioItem audioItem = playlist.getItem(i);
                
                // Null slots are skipped instead of ending the pass.
                if (audioItem == null) {
                    continue;
                }
                
                // The URI is the key under which the cache service tracks this item.
                final String id = audioItem.getUri();
                final boolean isCurrentItem = AudioItem.isSame(audioItem, currentItem);
                
                /*
                 * Update cache status.
                 */
                
                if (activity.cacheService.contains(id)) {
                    
                    final CacheItem cacheItem = activity.cacheService.getItem(id);
                    
                    // A cached flag survives only if caching is enabled and the activity still
                    // reports the URI as cached. For example, with caching disabled, every cached
                    // item is unflagged and changed becomes true.
                    if (cacheItem.isCached()) {
                        
                        final boolean keepCached = 
                            (cacheEnabled && activity.isCached(id));
                        
                        if (!keepCached) {
                            
                            activity.cacheService.setCached(id, false);
                            
                            changed = true;
                        }
                    }
                    
                    // The state chooses one of two actions. A QUEUED item may start downloading. A
                    // PLAYING or STREAMING item that is not the current item of a matching
                    // playlist is reset to STOPPED, so when the playlists differ, every such item
                    // is stopped.
                    final CacheState cacheState = cacheItem.getState();
                    
                    // With auto-download off, a QUEUED item is left queued, because the stop
                    // branch below only matches PLAYING or STREAMING.
                    if (autoDownload && 
                        cacheState == CacheState.QUEUED) {
                        
                        /*
                         * Status is QUEUED, download item.
                         */
                        
                        final boolean isCacheable = 
                            (audioItem.isCacheable());
                        
                        if (isCacheable && 
                            !audioItem.getType().isLiveStream()) {
                            
                            /*
                             * Only start caching when the source is not local.
                             */
                            
                            activity.cacheService.download(audioItem.getUri(), false, false);
                        }
                    }
                    else if ((cacheState == CacheState.PLAYING || 
                              cacheState == CacheState.STREAMING) &&
                             (!playlistsMatch || !isCurrentItem)) {
                        
                        /*
                         * An item is marked as playing, but it is not 
                         * the current item: mark it as stopped.
                         */
                        
                        activity.cacheService.setStatus(id, CacheState.STOPPED);
                        
                        changed = true;
                    }
                }
                
                /*
                 * Update play status of currently playing item in playlist.
                 */
                
                if (playlistsMatch && isCurrentItem) {
                    
                    // This block runs even when the cache service has no record for the URI.
                    // Streaming is tested inside playing, so a streaming service marks the item
                    // STREAMING rather than PLAYING.
                    if (activity.audioService.isPlaying()) {
                        
                        if (activity.audioService.isStreaming()) {
                            
                            activity.cacheService.setStatus(id, CacheState.STREAMING);
                            
                            changed = true;
                        }
                        else {
                            
                            activity.cacheService.setStatus(id, CacheState.PLAYING);
                            
                            changed = true;
                        }
                    }
                    else
                    if (activity.audioService.isPaused()) {
                        
                        // A service that is neither playing nor paused leaves the current item's
                        // status as it was.
                        activity.cacheService.setStatus(id, CacheState.PAUSED);
                        
                        changed = true;
                    }
                }
            }
        }
        else {
        
            // Without a bound player service, only the cached flags are reconciled and play
            // statuses are not touched.
            final int size = playlist.size();
            
            for (int i = 0; 
                 i < size && !isCancelled(); 
                 i++) {
                
                final AudioItem audioItem = playlist.getItem(i);
                
                if (audioItem == null) {
                    continue;
                }
                
                final String id = audioItem.getUri();
                
                /*
                 * Update cache status.
                 */
                
                if (activity.cacheService.contains(id)) {
                    
                    final CacheItem cacheItem = activity.cacheService.getItem(id);
                    
                    if (cacheItem.isCached()) {
                        
                        final boolean keepCached = 
                            (cacheEnabled && activity.isCached(id));
                        
                        if (!keepCached) {
                            
                            activity.cacheService.setCached(id, false);
                            
                            changed = true;
                        }
                    }
                }
            }
        }
        
        // This boxed result is what onPostExecute casts back to Boolean.
        return new Boolean(changed);
    }

    @Override
    protected final void onCancelled() {}
    
    @Override
    protected final void onPostExecute(final Object result) {
    
        // A cancelled task leaves the list view alone.
        if (isCancelled()) return;
        
        final Boolean changed = (Boolean)result;
        
        if (changed.booleanValue()) {
            // The cast is needed because notifyDataSetChanged belongs to BaseAdapter. With no
            // adapter set, the refresh is skipped.
            final BaseAdapter adapter = 
                (BaseAdapter)activity.getListAdapter();
            
            if (adapter != null) adapter.notifyDataSetChanged();
        }
    }
    
    /**
     * This activity's playlist, services and list adapter are read from the background thread and
     * again on the UI thread.
     */
    Audio126917 activity;
}

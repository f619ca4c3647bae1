/*
 * Walks the screen's playlist on a background thread and brings each track's cache entry in line
 * with the cache settings and the playback service state. The audio field must be set before
 * execute, because the task reads audio.playlist, cacheService and audioService directly.
 * doInBackground returns a Boolean, and onPostExecute uses it to decide whether to redraw the list
 * adapter.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheRefreshTask extends AsyncTask
{

    /**
     * The constructor leaves this null, so the caller must assign it before the task runs.
     */
    Audio126892 audio;

    CacheRefreshTask()
    {
    }

    // Syncs the cache states of the playlist items with the player; returns whether anything changed
    @Override
    protected final Object doInBackground(Object[] params)
    {
        boolean changed;
        if(audio.playlist != null && audio.cacheService != null)
        {
            boolean cacheEnabled = CacheSettings.isCacheEnabled();
            boolean autoDownload = CacheSettings.isAutoDownloadEnabled();
            if(audio.audioService != null)
            {
                // When the service is playing a different playlist, currentItem is
                // AudioItem.empty(), so no item counts as current.
                boolean samePlaylist = audio.playlist.hasSameSource(audio.audioService.getPlaylist());
                AudioItem currentItem = samePlaylist ? audio.audioService.getCurrentItem() : AudioItem.empty();
                int size = audio.playlist.size();
                changed = false;
                // isCancelled is checked on each pass, so a cancel stops the walk between items.
                for(int i = 0; i < size && !isCancelled(); i++)
                {
                    AudioItem item = audio.playlist.getItem(i);
                    if(item != null)
                    {
                        String uri = item.getUri();
                        boolean isCurrent = AudioItem.isSame(item, currentItem);
                        if(audio.cacheService.contains(uri))
                        {
                            CacheItem cacheItem = audio.cacheService.getItem(uri);
                            // A cached mark is dropped when caching is off or the track is not
                            // actually cached. For example, with cacheEnabled false every cached
                            // flag is cleared.
                            if(cacheItem.isCached() && !(cacheEnabled && audio.isTrackCached(uri)))
                            {
                                audio.cacheService.setCached(uri, false);
                                changed = true;
                            }
                            CacheState state = cacheItem.getState();
                            // With auto-download on, queued items that are cacheable and not live
                            // streams start downloading. This does not set changed, and queued
                            // items never fall through to the reset below.
                            if(autoDownload && state == CacheState.QUEUED)
                            {
                                if(item.isCacheable() && !item.getType().isLiveStream())
                                    audio.cacheService.download(item.getUri(), false, false);
                            } else
                            if((state == CacheState.PLAYING || state == CacheState.STREAMING) && (!samePlaylist || !isCurrent))
                            {
                                // A PLAYING or STREAMING status left on any item other than the
                                // current track of the same playlist is reset to STOPPED.
                                audio.cacheService.setStatus(uri, CacheState.STOPPED);
                                changed = true;
                            }
                        }
                        // The current track gets STREAMING, PLAYING or PAUSED from the service,
                        // even without a cache entry. Because changed is set each time, the list
                        // is redrawn on every run while a track plays or is paused.
                        if(samePlaylist && isCurrent)
                            if(audio.audioService.isPlaying())
                            {
                                if(audio.audioService.isStreaming())
                                {
                                    audio.cacheService.setStatus(uri, CacheState.STREAMING);
                                    changed = true;
                                } else
                                {
                                    audio.cacheService.setStatus(uri, CacheState.PLAYING);
                                    changed = true;
                                }
                            } else
                            if(audio.audioService.isPaused())
                            {
                                audio.cacheService.setStatus(uri, CacheState.PAUSED);
                                changed = true;
                            }
                    }
                }
            } else
            {
                // Without a playback service, only cached flags are corrected; statuses are left
                // as they are.
                int size = audio.playlist.size();
                changed = false;
                for(int i = 0; i < size && !isCancelled(); i++)
                {
                    AudioItem item = audio.playlist.getItem(i);
                    if(item != null)
                    {
                        String uri = item.getUri();
                        if(audio.cacheService.contains(uri) && audio.cacheService.getItem(uri).isCached() && !(cacheEnabled && audio.isTrackCached(uri)))
                        {
                            audio.cacheService.setCached(uri, false);
                            changed = true;
                        }
                    }
                }
            }
        } else
        {
            if(audio.playlist != null)
            {
                AudioCacheService service = audio.cacheService;
            }
            // Without a playlist or cache service nothing is compared, and the result is false.
            changed = false;
        }
        // The raw AsyncTask passes results as Object, so the flag is boxed.
        return new Boolean(changed);
    }

    @Override
    protected final void onCancelled()
    {
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        Boolean changed = (Boolean)result;
        // The list is redrawn only when at least one entry changed during the walk.
        if(!isCancelled() && changed.booleanValue())
        {
            BaseAdapter listAdapter = (BaseAdapter)audio.getListAdapter();
            if(listAdapter != null)
                listAdapter.notifyDataSetChanged();
        }
    }
}

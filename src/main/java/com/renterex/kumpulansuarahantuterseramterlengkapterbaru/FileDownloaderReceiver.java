/*
 * Handles progress and result broadcasts from the file downloader and copies them into the owning
 * service's cache entries. A broadcast is applied only to a URI the current cache already
 * contains, so reports for unknown entries are dropped. DOWNLOADING and DOWNLOADED update the
 * status and are re-announced through the service. A finished download also marks the entry
 * cached. CANCELLED only sets the status, while ERROR sets it and sends an error broadcast.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FileDownloaderReceiver extends BroadcastReceiver {
    
    public FileDownloaderReceiver(final AudioCacheService service) {
        super();
        this.service = service;
    }
    
    /**
     * The handlers below use service.cache without a null check. onDestroy unregisters this
     * receiver before it sets that field to null.
     */
    final AudioCacheService service;

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if ("com.example.kumpulansuarahantuterseramterlengkapterbaru.FileDownloader.broadcast.DOWNLOADING".equals(action)) {
        	final String fromUri = intent.getStringExtra("com.example.kumpulansuarahantuterseramterlengkapterbaru.extra.FROM_URI");
        	if (fromUri != null && fromUri.length() > 0 && service.cache.contains(fromUri)) {
        	    final String toPath = intent.getStringExtra("com.example.kumpulansuarahantuterseramterlengkapterbaru.extra.TO_PATH");
        	    service.cache.setStatus(fromUri, CacheState.DOWNLOADING);
	    		service.broadcastDownloading(fromUri, toPath);
        	}
        }
        
        // This is a plain if rather than else-if, but the actions are distinct strings, so at most
        // one branch runs per broadcast.
        if ("com.example.kumpulansuarahantuterseramterlengkapterbaru.FileDownloader.broadcast.DOWNLOADED".equals(action)) {
        	final String fromUri = intent.getStringExtra("com.example.kumpulansuarahantuterseramterlengkapterbaru.extra.FROM_URI");
        	if (fromUri != null && fromUri.length() > 0 && service.cache.contains(fromUri)) {
        	    final String toPath = intent.getStringExtra("com.example.kumpulansuarahantuterseramterlengkapterbaru.extra.TO_PATH");
        	    // Marking the entry cached is what lets a later download() for the same URI reuse
        	    // the file instead of fetching it again, as long as the file still exists.
        	    service.cache.setCached(fromUri, true);
        	    service.cache.setStatus(fromUri, CacheState.DOWNLOADED);
        	    final boolean autoplay = intent.getBooleanExtra("com.example.kumpulansuarahantuterseramterlengkapterbaru.extra.AUTOPLAY", false);
        	    service.broadcastDownloaded(fromUri, toPath, autoplay);
        	}
        }
        else if ("com.example.kumpulansuarahantuterseramterlengkapterbaru.FileDownloader.broadcast.CANCELLED".equals(action)) {
        	final String fromUri = intent.getStringExtra("com.example.kumpulansuarahantuterseramterlengkapterbaru.extra.FROM_URI");
        	if (fromUri != null && fromUri.length() > 0 && service.cache.contains(fromUri)) {
        	    // The service does not re-broadcast a cancel; only the entry's status changes.
        	    service.cache.setStatus(fromUri, CacheState.CANCELLED);
        	}
        }
        else if ("com.example.kumpulansuarahantuterseramterlengkapterbaru.FileDownloader.broadcast.ERROR".equals(action)) {
        	final String fromUri = intent.getStringExtra("com.example.kumpulansuarahantuterseramterlengkapterbaru.extra.FROM_URI");
        	if (fromUri != null && fromUri.length() > 0 && service.cache.contains(fromUri)) {
        	    service.cache.setStatus(fromUri, CacheState.ERROR);
        	    final String errorMessage = intent.getStringExtra("com.example.kumpulansuarahantuterseramterlengkapterbaru.extra.ERROR_MESSAGE");
        	    // A non-empty message is passed to broadcastFileError, which sends it under the
        	    // FILE key. Without one, broadcastError sends an error with an empty FILE extra.
        	    if (errorMessage != null && errorMessage.length() > 0) {
        	        service.broadcastFileError(errorMessage);
        	    }
        	    else {
        	        service.broadcastError();
        	    }
        	}
        }
    }
    
}

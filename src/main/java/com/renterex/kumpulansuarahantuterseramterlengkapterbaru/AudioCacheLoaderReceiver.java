/*
 * Receives the loader's completion broadcasts and applies them to the loading state of the owning
 * AudioCacheService. Each of the three actions takes effect only when its filename extra equals
 * the service's loadingFileName, so replies for a load that was replaced or never started are
 * ignored. A successful load swaps in the received cache, clears a matching pending request,
 * attaches a listener and announces the load. It then resets the loading flag and name. Cancel and
 * error only announce the outcome and reset those two fields.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AudioCacheLoaderReceiver extends BroadcastReceiver {
    
    public AudioCacheLoaderReceiver(final AudioCacheService service) {
        super();
        this.service = service;
    }
    
    /**
     * The service whose package-private loading fields this receiver reads and writes directly.
     */
    final AudioCacheService service;

    @Override
    public void onReceive(Context context, Intent intent) {
    	final String action = intent.getAction();
        if ("com.example.kumpulansuarahantuterseramterlengkapterbaru.AudioCacheLoader.broadcast.LOADED".equals(action)) {
        	final String filename = intent.getStringExtra("com.example.kumpulansuarahantuterseramterlengkapterbaru.extra.FILENAME");
        	// A null extra or a name that differs from the load in progress drops the broadcast
        	// without touching any state.
        	if (filename != null && filename.equals(service.loadingFileName)) {
        		service.loadedFileName = filename;
        		service.cache = (AudioCacheMap) intent.getParcelableExtra("com.example.kumpulansuarahantuterseramterlengkapterbaru.extra.AUDIO_CACHE");
        		if (filename.equals(service.pendingFileName)) service.pendingFileName = "";
        		// The received cache is a different object from the one onCreate gave a listener,
        		// so a listener has to be attached here.
        		service.cache.setListener(new LoadedCacheListener(this));
        		service.broadcastLoaded(filename);
        		service.loading = false;
        		// Resetting to empty lets a later loadCache for this same name start again, since
        		// loadCache skips a name equal to loadingFileName.
        		service.loadingFileName = "";
        	}
        }
        else if ("com.example.kumpulansuarahantuterseramterlengkapterbaru.AudioCacheLoader.broadcast.CANCELLED".equals(action)) {
        	final String filename = intent.getStringExtra("com.example.kumpulansuarahantuterseramterlengkapterbaru.extra.FILENAME");
        	if (filename != null && filename.equals(service.loadingFileName)) {
        		service.broadcastCancelled(filename);
        		service.loading = false;
        		service.loadingFileName = "";
        	}
        }
        else if ("com.example.kumpulansuarahantuterseramterlengkapterbaru.AudioCacheLoader.broadcast.ERROR".equals(action)) {
        	final String filename = intent.getStringExtra("com.example.kumpulansuarahantuterseramterlengkapterbaru.extra.FILENAME");
        	if (filename != null && filename.equals(service.loadingFileName)) {
        		service.broadcastError();
        		service.loading = false;
        		service.loadingFileName = "";
        	}
        }
    }

}

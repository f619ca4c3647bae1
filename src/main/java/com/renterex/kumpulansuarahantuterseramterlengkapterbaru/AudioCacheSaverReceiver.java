/*
 * Receives the saver's result broadcasts and applies them to the saving state of the owning
 * AudioCacheService, acting only when the filename extra equals savingFileName. Each outcome
 * (saved, cancelled or error) announces itself, clears the saving flag and name, and then starts
 * any load that requestLoad left in pendingFileName. requestLoad saves the current cache before it
 * switches to another file.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AudioCacheSaverReceiver extends BroadcastReceiver {
    
	public AudioCacheSaverReceiver(final AudioCacheService service)
    {
        super();
        this.service = service;
    }

    /**
     * The service whose saving and pending fields are changed here.
     */
    final AudioCacheService service;
    
    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if ("com.example.kumpulansuarahantuterseramterlengkapterbaru.AudioCacheSaver.broadcast.SAVED".equals(action)) {
        	final String filename = intent.getStringExtra("com.example.kumpulansuarahantuterseramterlengkapterbaru.extra.FILENAME");
        	if (filename != null && filename.equals(service.savingFileName)) {
        		service.broadcastSaved(filename);
				service.saving = false;
				service.savingFileName = "";
				// Example: with loadedFileName "a", requestLoad("b") sets pendingFileName to "b"
				// and saves "a". When this SAVED reply for "a" arrives, loadCache("b") starts. The
				// cancel and error branches below repeat this step, so the pending load also
				// starts when the save did not succeed.
				if (service.pendingFileName != null && service.pendingFileName.length() > 0) {
					service.loadCache(service.pendingFileName);
					// loadCache clears pendingFileName itself only when it actually starts the
					// load. Clearing here also covers the case where it skipped, for example
					// because that name was already loading.
					service.pendingFileName = "";
				}
        	}
        }
        else if ("com.example.kumpulansuarahantuterseramterlengkapterbaru.AudioCacheSaver.broadcast.CANCELLED".equals(action)) {
        	final String filename = intent.getStringExtra("com.example.kumpulansuarahantuterseramterlengkapterbaru.extra.FILENAME");
        	if (filename != null && filename.equals(service.savingFileName)) {
        		service.broadcastCancelled(filename);
				service.saving = false;
				service.savingFileName = "";
				if (service.pendingFileName != null && service.pendingFileName.length() > 0) {
					service.loadCache(service.pendingFileName);
					service.pendingFileName = "";
				}
        	}
        }
        else if ("com.example.kumpulansuarahantuterseramterlengkapterbaru.AudioCacheSaver.broadcast.ERROR".equals(action)) {
        	final String filename = intent.getStringExtra("com.example.kumpulansuarahantuterseramterlengkapterbaru.extra.FILENAME");
        	if (filename != null && filename.equals(service.savingFileName)) {
        		service.broadcastError();
				service.saving = false;
				service.savingFileName = "";
				if (service.pendingFileName != null && service.pendingFileName.length() > 0) {
					service.loadCache(service.pendingFileName);
					service.pendingFileName = "";
				}
        	}
        }
    }
    
}

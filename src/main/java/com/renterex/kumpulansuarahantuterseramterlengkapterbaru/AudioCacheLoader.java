package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.app.IntentService;
import android.content.Intent;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads an audio cache map that AudioCacheSaver wrote to a file in the app's files folder, and
 * broadcasts LOADED with the map (a new empty map while no file has been saved) or ERROR.
 */
public class AudioCacheLoader extends IntentService {
	/** The prefix AudioCacheService's loader receiver matches. */
	private static final String PREFIX = "com.example.kumpulansuarahantuterseramterlengkapterbaru";

	public AudioCacheLoader() {
		super("AudioCacheLoader");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// A FILENAME containing a path separator makes getFileStreamPath throw.
		String filename = intent.getStringExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.FILENAME");
		File file = getFileStreamPath(filename);
		Intent result = new Intent(PREFIX + ".AudioCacheLoader.broadcast.LOADED");
		try {
			// With no file yet, an empty map is sent as a normal LOADED result, not as an error.
			AudioCacheMap map = new AudioCacheMap();
			if (file.exists()) {
				DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
				try {
					map = AudioCacheMap.readFrom(in);
				}
				finally {
					// The stream is closed even when readFrom throws. That IOException then turns
					// the result into ERROR.
					in.close();
				}
			}
			result.putExtra(PREFIX + ".extra.AUDIO_CACHE", map);
		}
		catch (IOException e) {
			// An ERROR result carries the filename extra but no map.
			result.setAction(PREFIX + ".AudioCacheLoader.broadcast.ERROR");
		}
		result.addCategory(Intent.CATEGORY_DEFAULT);
		result.putExtra(PREFIX + ".extra.FILENAME", filename);
		sendBroadcast(result);
	}
}

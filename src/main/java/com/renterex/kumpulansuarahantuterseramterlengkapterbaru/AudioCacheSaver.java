package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.app.IntentService;
import android.content.Intent;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes the audio cache map it is given to a file in the app's files folder, for
 * AudioCacheLoader to read, and broadcasts SAVED or ERROR.
 */
public class AudioCacheSaver extends IntentService {
	/** The prefix AudioCacheService's saver receiver matches. */
	private static final String PREFIX = "com.example.kumpulansuarahantuterseramterlengkapterbaru";

	public AudioCacheSaver() {
		super("AudioCacheSaver");
	}

	/**
	 * Runs on the IntentService worker thread, one intent at a time. An IOException turns SAVED
	 * into ERROR, and either broadcast carries the file name the receiver matches on.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		String filename = intent.getStringExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.FILENAME");
		AudioCacheMap map = intent.getParcelableExtra(PREFIX + ".extra.AUDIO_CACHE");
		Intent result = new Intent(PREFIX + ".AudioCacheSaver.broadcast.SAVED");
		try {
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(openFileOutput(filename, MODE_PRIVATE)));
			try {
				map.writeTo(out);
			}
			finally {
				// Closing in finally flushes the buffer and releases the file even when writeTo
				// throws.
				out.close();
			}
		}
		catch (IOException e) {
			result.setAction(PREFIX + ".AudioCacheSaver.broadcast.ERROR");
		}
		result.addCategory(Intent.CATEGORY_DEFAULT);
		result.putExtra(PREFIX + ".extra.FILENAME", filename);
		sendBroadcast(result);
	}
}

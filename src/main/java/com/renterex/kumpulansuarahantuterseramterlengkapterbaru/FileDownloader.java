/*
 * Runs download requests one at a time on the IntentService worker thread, while onStartCommand
 * records cancels on the main thread. The worker checks those marks between buffer reads, so a
 * cancel takes effect during the running download. Results go out as broadcasts keyed by FROM_URI.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.app.IntentService;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Downloads FROM_URI to TO_PATH one request at a time and broadcasts DOWNLOADING, then DOWNLOADED,
 * CANCELLED or ERROR (with ERROR_MESSAGE). A refused content type or an HTTP status other than
 * 2xx is an error. The CANCEL action stops the download of its FROM_URI.
 */
public class FileDownloader extends IntentService {
	/** The prefix AudioCacheService uses towards this service and its downloader receiver matches. */
	private static final String PREFIX = "com.example.kumpulansuarahantuterseramterlengkapterbaru";

	private static final String ACTION_CANCEL = PREFIX + ".FileDownloader.action.CANCEL";

	/**
	 * Synchronized because the main thread adds marks while the worker removes them.
	 */
	private final Set<String> cancelled = Collections.synchronizedSet(new HashSet<String>());

	public FileDownloader() {
		super("FileDownloader");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A cancel is marked here, on arrival: queued behind the running download it would come
		// too late.
		if (intent != null && ACTION_CANCEL.equals(intent.getAction())) cancelled.add(intent.getStringExtra(PREFIX + ".extra.FROM_URI"));
		// The cancel intent is still queued as well, and reaching it on the worker clears its
		// mark.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		final String fromUri = intent.getStringExtra(PREFIX + ".extra.FROM_URI");
		// Clearing the mark here keeps a stale cancel from stopping a later download of the same
		// uri. A cancel for a download queued ahead of it is marked first, so that download stops
		// at its first read.
		if (ACTION_CANCEL.equals(intent.getAction())) {
			cancelled.remove(fromUri);
			return;
		}
		final String toPath = intent.getStringExtra(PREFIX + ".extra.TO_PATH");
		final String accept = intent.getStringExtra(PREFIX + ".extra.ACCEPT_HEADER");
		final ArrayList<String> refused = intent.getStringArrayListExtra(PREFIX + ".extra.UNACCEPTABLE_MIME_TYPES");

		// DOWNLOADING goes out before the connection opens, so ERROR can follow it directly.
		Intent downloading = result("DOWNLOADING", fromUri);
		downloading.putExtra(PREFIX + ".extra.TO_PATH", toPath);
		sendBroadcast(downloading);

		final File file = new File(toPath);
		URLConnection connection = null;
		try {
			connection = new URL(fromUri).openConnection();
			if (accept != null) connection.setRequestProperty("Accept", accept);
			if (connection instanceof HttpURLConnection) {
				int code = ((HttpURLConnection) connection).getResponseCode();
				// For example, 404 gives 4 and 304 gives 3, both errors; 204 gives 2 and passes.
				if (code / 100 != 2) throw new IOException("HTTP " + code);
			}
			String type = connection.getContentType();
			// "Audio/MPEG; charset=x" is reduced to "audio/mpeg" before the lookup, so the refused
			// list only matches lower-case entries.
			if (type != null && refused != null && refused.contains(type.split(";")[0].trim().toLowerCase(Locale.US))) {
				throw new IOException(type);
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1;) {
					// The mark is checked after each read and before its write; on a cancel the
					// partial file is deleted and the remaining stream is not read.
					if (cancelled.remove(fromUri)) {
						out.close();
						file.delete();
						sendBroadcast(result("CANCELLED", fromUri));
						return;
					}
					out.write(buffer, 0, n);
				}
			}
			finally {
				out.close();
				in.close();
			}
			Intent downloaded = result("DOWNLOADED", fromUri);
			downloaded.putExtra(PREFIX + ".extra.TO_PATH", toPath);
			// AUTOPLAY is copied from the request and is false if absent.
			downloaded.putExtra(PREFIX + ".extra.AUTOPLAY", intent.getBooleanExtra(PREFIX + ".extra.AUTOPLAY", false));
			sendBroadcast(downloaded);
		}
		catch (IOException e) {
			// Any IOException deletes the target, including one thrown before the file was
			// created.
			file.delete();
			Intent error = result("ERROR", fromUri);
			error.putExtra(PREFIX + ".extra.ERROR_MESSAGE", e.toString());
			sendBroadcast(error);
		}
		finally {
			// Runs on every path, including the cancel return.
			if (connection instanceof HttpURLConnection) ((HttpURLConnection) connection).disconnect();
		}
	}

	private Intent result(String name, String fromUri) {
		Intent intent = new Intent(PREFIX + ".FileDownloader.broadcast." + name);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra(PREFIX + ".extra.FROM_URI", fromUri);
		return intent;
	}
}

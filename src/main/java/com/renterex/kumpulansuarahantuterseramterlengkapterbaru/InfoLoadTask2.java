package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.os.AsyncTask;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Reads a live stream's status: fetches the 7.html page at the root of the stream's server, whose
 * body is seven comma-separated values (current listeners, status, peak listeners, max listeners,
 * unique listeners, bitrate, song title), and hands them to the callback as a TrackMetadata.
 * A failure goes to onError with the stream URL, then TrackMetadata.empty() goes to
 * onTrackMetadata, so the "getting info" dialog closes either way. Nothing is delivered after
 * cancel.
 */
final class InfoLoadTask2 extends AsyncTask implements MetadataWorker {
	/**
	 * The error codes go to onError. -1: non-HTTP scheme, bad URL or non-200 reply. -2: I/O
	 * failure or timeout. -3: page not seven values.
	 */
	private static final int ERROR_NO_PAGE = -1;
	private static final int ERROR_NETWORK = -2;
	private static final int ERROR_BAD_PAGE = -3;

	private StreamInfoCallback callback;
	private String url;
	private int error;

	InfoLoadTask2(StreamInfoCallback callback) {
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// Kept in a field so that onPostExecute can name the url in onError.
		url = (String) params[0];
		HttpURLConnection connection = null;
		try {
			URL stream = new URL(url);
			// Other schemes have no status page, so no request is made.
			if (!"http".equals(stream.getProtocol()) && !"https".equals(stream.getProtocol())) {
				error = ERROR_NO_PAGE;
				return null;
			}
			connection = (HttpURLConnection) new URL(stream.getProtocol(), stream.getHost(),
					stream.getPort(), "/7.html").openConnection();
			// The server sends its status page, not the stream, to a browser.
			connection.setRequestProperty("User-Agent", "Mozilla/5.0");
			// 15 s each for connect and read. A timeout is an IOException and gives ERROR_NETWORK.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				error = ERROR_NO_PAGE;
				return null;
			}
			TrackMetadata metadata = parse(read(connection.getInputStream()));
			if (metadata == null) {
				error = ERROR_BAD_PAGE;
			}
			return metadata;
		} catch (MalformedURLException e) {
			error = ERROR_NO_PAGE;
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			error = ERROR_NETWORK;
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			// The whole page is held in memory and decoded as UTF-8.
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	/** Null unless the page's text is seven values, the first six of them numbers. */
	private static TrackMetadata parse(String page) {
		// The values are the page's text; the title may itself hold commas.
		String[] values = page.replaceAll("<[^>]*>", "").trim().split(",", 7);
		if (values.length != 7) {
			return null;
		}
		int[] numbers = new int[6];
		try {
			for (int i = 0; i < 6; i++) {
				numbers[i] = Integer.parseInt(values[i].trim());
			}
		} catch (NumberFormatException e) {
			return null;
		}
		return new TrackMetadata(numbers[0], numbers[1], numbers[2], numbers[3], numbers[4],
				numbers[5], values[6].trim());
	}

	@Override
	protected void onCancelled() {
		callback = null;
	}

	@Override
	protected void onPostExecute(Object result) {
		// onCancelled already nulls the callback; both checks stop any delivery after cancel.
		if (isCancelled() || callback == null) {
			return;
		}
		if (result == null) {
			callback.onError(url, error);
			// onError comes first, then empty metadata, so the dialog also closes on failure.
			callback.onTrackMetadata(TrackMetadata.empty());
		} else {
			callback.onTrackMetadata((TrackMetadata) result);
		}
	}
}

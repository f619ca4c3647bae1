/*
 * Tests the three AsyncTasks that read track information and report it through callbacks.
 * InfoLoadTask2 fetches /7.html from a stream's server and parses it into a TrackMetadata, or
 * reports an error code. MetadataLoader reads tags from an asset's file descriptor, and
 * StreamLoadTask reads them from a URL. Each callback appends to received, so the tests check both
 * the count and the order of results. finish() waits for the background work, then idles the main
 * looper so the callbacks run before the assertions.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class InfoTasksTest {
	private HttpServer server;
	private String base;
	/**
	 * Holds, in arrival order, metadata objects and error entries of the form "url code".
	 */
	private final List<Object> received = new ArrayList<>();

	private final StreamInfoCallback streamCallback = new StreamInfoCallback() {
		@Override
		public void onTrackMetadata(TrackMetadata metadata) {
			received.add(metadata);
		}

		@Override
		public void onError(String url, int code) {
			// An error is recorded as the URL, a space and the code, e.g. missing + " -1".
			received.add(url + " " + code);
		}
	};

	private final InfoCallback fileCallback = new InfoCallback() {
		@Override
		public void onMetadataLoaded(AudioMetadata metadata) {
			received.add(metadata);
		}
	};

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/7.html", exchange -> {
			// Like a stream server, it sends its status page only to a browser.
			boolean browser = exchange.getRequestHeaders().getFirst("User-Agent").startsWith("Mozilla");
			// The status line is comma-separated; per the assertions the fields are current
			// listeners 5, status 1, peak 12, max 100, unique 4 and bitrate 128. The title keeps
			// its own comma ("Band - Song, live"), so it is the rest after the sixth comma.
			byte[] page = (browser ? "<html><body>5,1,12,100,4,128,Band - Song, live</body></html>" : "ICY 200 OK").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, page.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(page);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private void finish(AsyncTask task) throws Exception {
		// get() blocks until doInBackground ends; onPostExecute, which calls the callback, runs
		// only when the main looper is idled.
		task.get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A live stream's info: its server's /7.html status page read into a TrackMetadata. */
	@Test
	public void readsTheStreamServersStatusPage() throws Exception {
		InfoLoadTask2 task = new InfoLoadTask2(streamCallback);
		// The URL names a stream path, yet the server only answers /7.html, so the status page is
		// fetched from the stream's host.
		task.execute(base + "/;stream.mp3");
		finish(task);
		assertEquals(1, received.size());
		TrackMetadata metadata = (TrackMetadata) received.get(0);
		assertEquals("Band - Song, live", metadata.getSongTitle());
		assertEquals(5, metadata.getCurrentListeners());
		assertEquals(1, metadata.getStatus());
		assertEquals(12, metadata.getPeakListeners());
		assertEquals(100, metadata.getMaxListeners());
		assertEquals(4, metadata.getUniqueListeners());
		assertEquals(128, metadata.getBitrate());
	}

	/** Failures go to onError with the stream URL and its code, then empty() ends the wait. */
	@Test
	public void failuresReportTheirCodeAndStillDeliverEmpty() throws Exception {
		// Swaps in a handler that returns 200 with HTML lacking the comma-separated fields.
		server.removeContext("/7.html");
		server.createContext("/7.html", exchange -> {
			byte[] page = "<html><body>not a status page</body></html>".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, page.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(page);
			}
		});
		// A server with no contexts answers 404 to every path.
		HttpServer none = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		none.start();
		String missing = "http://127.0.0.1:" + none.getAddress().getPort() + "/live";
		String bad = base + "/live";
		// Binding to port 0 then closing the socket yields a port nothing listens on, so that
		// connection is refused.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		String down = "http://127.0.0.1:" + closed.getLocalPort() + "/live";
		closed.close();
		try {
			for (String url : new String[] { missing, bad, down }) {
				InfoLoadTask2 task = new InfoLoadTask2(streamCallback);
				task.execute(url);
				finish(task);
			}
		} finally {
			none.stop(0);
		}
		// Each failure gives its callback first and then TrackMetadata.empty(): the 404 gives -1,
		// the refused connection -2 and the unparsable page -3. assertSame shows empty() returns
		// one shared instance.
		assertEquals(missing + " -1", received.get(0));
		assertSame(TrackMetadata.empty(), received.get(1));
		assertEquals(bad + " -3", received.get(2));
		assertSame(TrackMetadata.empty(), received.get(3));
		assertEquals(down + " -2", received.get(4));
		assertSame(TrackMetadata.empty(), received.get(5));
	}

	/** A bundled asset's tags, read from the one descriptor a screen passes to execute. */
	@Test
	public void metadataLoaderReadsTheTagsOfOneAssetDescriptor() throws Exception {
		AssetFileDescriptor afd = RuntimeEnvironment.getApplication().getAssets().openFd("Audio126892/tone_440.ogg");
		// Built from the same descriptor, offset and length as the asset, so the tags registered
		// here apply to the source the loader reads.
		DataSource source = DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
		ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, "Band");
		ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_ALBUM, "Album");
		ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_YEAR, "2012");
		MetadataLoader task = new MetadataLoader(fileCallback);
		task.execute(afd);
		finish(task);
		AudioMetadata metadata = (AudioMetadata) received.get(0);
		assertEquals("Band", metadata.getArtist());
		assertEquals("Album", metadata.getAlbum());
		assertEquals("2012", metadata.getYear());
	}

	/** A remote file's tags, read from its URL. */
	@Test
	public void streamLoadTaskReadsTheTagsOfARemoteFile() throws Exception {
		String url = base + "/song.mp3";
		// Tags are registered under the URL string; ARTIST is used here, while the asset test
		// registers ALBUMARTIST, and both come back through getArtist().
		ShadowMediaMetadataRetriever.addMetadata(url, MediaMetadataRetriever.METADATA_KEY_ARTIST, "Band");
		ShadowMediaMetadataRetriever.addMetadata(url, MediaMetadataRetriever.METADATA_KEY_ALBUM, "Album");
		StreamLoadTask task = new StreamLoadTask(fileCallback);
		task.execute(url);
		finish(task);
		AudioMetadata metadata = (AudioMetadata) received.get(0);
		assertEquals("Band", metadata.getArtist());
		assertEquals("Album", metadata.getAlbum());
	}
}

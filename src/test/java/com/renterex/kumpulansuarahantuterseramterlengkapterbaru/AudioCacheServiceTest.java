/*
 * Tests the audio cache service end to end against a local HTTP server: downloading into the cache
 * folder, deleting, saving the cache map and loading it into a new instance, and failed downloads.
 * setUp starts the JDK's built-in server with two paths. Both paths serve the same five bytes, one
 * as audio and one as HTML, so the only difference between them is the content type. command()
 * hands an intent to the service, then runs each IntentService it starts on the test thread.
 * AsyncTasks run inline, so each command's work is done before the assertions that follow it.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class AudioCacheServiceTest {
	/**
	 * Package prefix for action and extra names, e.g. P + ".AudioCache.action.DOWNLOAD" and P +
	 * ".extra.FROM_URI".
	 */
	private static final String P = "com.renterex.kumpulansuarahantuterseramterlengkapterbaru";
	/**
	 * The body every path serves; the download test compares the cached file to it byte for byte.
	 */
	private static final byte[] SONG = {1, 2, 3, 4, 5};
	private HttpServer server;
	private String base;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port, so base can only be built after start() from
		// the bound address.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/song.mp3", exchange -> {
			exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
			exchange.sendResponseHeaders(200, SONG.length);
			exchange.getResponseBody().write(SONG);
			exchange.close();
		});
		// Same bytes and status as /song.mp3 but an HTML content type, which the failure test
		// expects to end in ERROR.
		server.createContext("/page.mp3", exchange -> {
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
			exchange.sendResponseHeaders(200, SONG.length);
			exchange.getResponseBody().write(SONG);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		// Makes every AsyncTask execute on the calling thread, so its work completes during
		// command() instead of on a pool the test would have to wait for.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/** Sends a command as the screens do, runs each service it starts and delivers their broadcasts. */
	private static void command(AudioCacheService service, String action, String extra, String value) throws Exception {
		Intent intent = new Intent(P + ".AudioCache.action." + action, null, service, AudioCacheService.class);
		intent.putExtra(P + ".extra." + extra, value);
		// Called directly with start id 1; the main looper is then idled so work the service
		// posted there runs before started services are collected.
		service.onStartCommand(intent, 0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		// onHandleIntent is protected in IntentService, so it is reached by reflection and made
		// accessible to call it from here.
		Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
		handle.setAccessible(true);
		// Pops Robolectric's record of started services until it returns null; each intent gets a
		// freshly created service of its component class whose onHandleIntent runs synchronously,
		// and idling afterwards delivers its broadcasts. A service started while another is
		// handled is picked up by the next round.
		for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			// asSubclass throws ClassCastException if a started component is not an IntentService.
			Class<? extends IntentService> type = Class.forName(started.getComponent().getClassName()).asSubclass(IntentService.class);
			handle.invoke(Robolectric.buildService(type, started).create().get(), started);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void downloadsIntoTheCacheThenDeletes() throws Exception {
		AudioCacheService service = Robolectric.buildService(AudioCacheService.class).create().get();
		String uri = base + "/song.mp3";
		command(service, "DOWNLOAD", "FROM_URI", uri);
		File file = new File(service.getFilePath(uri));
		// The cached file must sit directly in the "audio" subfolder of the service's cache dir.
		assertEquals(new File(service.getCacheDir(), "audio"), file.getParentFile());
		assertArrayEquals(SONG, Files.readAllBytes(file.toPath()));
		assertTrue(service.isCached(uri));
		assertEquals(CacheState.DOWNLOADED, service.getStatus(uri));

		command(service, "DELETE", "FROM_URI", uri);
		assertFalse(file.exists());
		assertFalse(service.isCached(uri));
		// A deleted entry reports READY, not ERROR or DOWNLOADED.
		assertEquals(CacheState.READY, service.getStatus(uri));
	}

	@Test
	public void savedMapComesBackInANewService() throws Exception {
		AudioCacheService first = Robolectric.buildService(AudioCacheService.class).create().get();
		String uri = base + "/song.mp3";
		command(first, "DOWNLOAD", "FROM_URI", uri);
		command(first, "SAVE_CACHE", "FILENAME", "test_cache.dat");

		AudioCacheService second = Robolectric.buildService(AudioCacheService.class).create().get();
		// Before LOAD_CACHE the new instance does not contain the uri, so what it knows afterwards
		// came from test_cache.dat.
		assertFalse(second.contains(uri));
		command(second, "LOAD_CACHE", "FILENAME", "test_cache.dat");
		assertTrue(second.isCached(uri));
		// The loaded entry points at the file the first instance downloaded, not at a new copy.
		assertEquals(first.getFilePath(uri), second.getFilePath(uri));
		assertEquals(CacheState.DOWNLOADED, second.getStatus(uri));
	}

	@Test
	public void failedDownloadsEndInError() throws Exception {
		AudioCacheService service = Robolectric.buildService(AudioCacheService.class).create().get();
		// No context matches /missing.mp3, so the server answers 404; /page.mp3 answers 200 with
		// HTML. Each must end in ERROR with no cached entry and no file on disk.
		for (String uri : new String[] {base + "/missing.mp3", base + "/page.mp3"}) {
			command(service, "DOWNLOAD", "FROM_URI", uri);
			assertEquals(uri, CacheState.ERROR, service.getStatus(uri));
			assertFalse(uri, service.isCached(uri) || new File(service.getFilePath(uri)).exists());
		}
	}
}

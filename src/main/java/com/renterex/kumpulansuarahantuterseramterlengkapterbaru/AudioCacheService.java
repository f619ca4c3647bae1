/*
 * Runs as a bound and started Android service that owns the audio cache map and drives three
 * worker services: a loader and a saver for the map file, and a downloader for audio files.
 * Commands arrive through onStartCommand or direct calls and are turned into intents for those
 * workers. Their replies come back as app-local broadcasts to the three receivers registered in
 * onCreate, and these write the package-private loading, saving and pending fields directly. The
 * AudioCacheStore methods forward to the current cache. Results are re-broadcast under AudioCache
 * actions for the rest of the app.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import java.io.File;
import java.util.ArrayList;

public class AudioCacheService extends Service implements AudioCacheStore {
	/**
	 * CACHEFILE is the name used when a save or load command carries no file name. EXTRA_FILENAME
	 * is the key for file names on worker intents and on incoming commands.
	 */
	private final static String CACHEFILE = "com.example.kumpulansuarahantuterseramterlengkapterbaru_cache.dat", 
		EXTRA_FILENAME = "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.FILENAME";
	
	private final Handler handler = new Handler();
	
	/**
	 * Set when a worker is started, cleared by the matching receiver, and reset in onCreate and
	 * onDestroy.
	 */
	boolean loading, saving;
	
	/**
	 * loadedFileName names the file the current cache came from, and it is saved on destroy.
	 * loadingFileName and savingFileName name the operation in progress and filter incoming
	 * replies. pendingFileName holds a load waiting for a save to end. Empty means none. The two
	 * in-progress names stay null until onCreate sets them.
	 */
	String loadedFileName = "", loadingFileName, savingFileName, pendingFileName = "";
	
	/**
	 * Replaced by the loader receiver and set to null in onDestroy; each forwarding method below
	 * checks for null.
	 */
	AudioCacheStore cache = new AudioCacheMap();
	
	private AudioCacheSaverReceiver saverReceiver;
	
	private AudioCacheLoaderReceiver loaderReceiver;
	
	private FileDownloaderReceiver downloaderReceiver;
	
	/**
	 * Holds whatever setListener is given.
	 */
	CacheListener listener;

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind gets a new binder built around this service.
		return new ServiceBinder(this);
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		// Returning true makes the system call onRebind, rather than onBind, when clients bind
		// again after all of them have unbound.
		return true;
	}
	
	@Override
	public void onCreate() {
		// A null cache or the shared EMPTY map is replaced first, so the listener below is never
		// attached to that shared instance.
		if (cache == null || cache == AudioCacheMap.EMPTY) cache = new AudioCacheMap();
		cache.setListener(new ServiceCacheListener(this));
		// This is a static field, so it sets the directory for every AudioCacheMap instance: an
		// "audio" folder under the app's cache directory.
		AudioCacheMap.directory = new File(getCacheDir(), "audio").getPath();
		
		// Each receiver is created and registered only while its field is null; onDestroy
		// unregisters it and nulls the field again.
		if (downloaderReceiver == null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.example.kumpulansuarahantuterseramterlengkapterbaru.FileDownloader.broadcast.DOWNLOADED");
			filter.addAction("com.example.kumpulansuarahantuterseramterlengkapterbaru.FileDownloader.broadcast.DOWNLOADING");
			filter.addAction("com.example.kumpulansuarahantuterseramterlengkapterbaru.FileDownloader.broadcast.CANCELLED");
        	filter.addAction("com.example.kumpulansuarahantuterseramterlengkapterbaru.FileDownloader.broadcast.ERROR");
        	filter.addCategory(Intent.CATEGORY_DEFAULT);
        	downloaderReceiver = new FileDownloaderReceiver(this);
        	if (downloaderReceiver != null) registerAppReceiver(downloaderReceiver, filter);
		}
		
		if (saverReceiver == null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.example.kumpulansuarahantuterseramterlengkapterbaru.AudioCacheSaver.broadcast.SAVED");
			filter.addAction("com.example.kumpulansuarahantuterseramterlengkapterbaru.AudioCacheSaver.broadcast.CANCELLED");
        	filter.addAction("com.example.kumpulansuarahantuterseramterlengkapterbaru.AudioCacheSaver.broadcast.ERROR");
        	filter.addCategory(Intent.CATEGORY_DEFAULT);
        	saverReceiver = new AudioCacheSaverReceiver(this);
        	if (saverReceiver != null) {
        		registerAppReceiver(saverReceiver, filter);
        		// Resetting the flags here starts a fresh service with no save in progress and
        		// with an empty name instead of null.
        		saving = false;
        		savingFileName = "";
        	}
		}
		
		if (loaderReceiver == null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.example.kumpulansuarahantuterseramterlengkapterbaru.AudioCacheLoader.broadcast.LOADED");
        	filter.addAction("com.example.kumpulansuarahantuterseramterlengkapterbaru.AudioCacheLoader.broadcast.CANCELLED");
        	filter.addAction("com.example.kumpulansuarahantuterseramterlengkapterbaru.AudioCacheLoader.broadcast.ERROR");
        	filter.addCategory(Intent.CATEGORY_DEFAULT);
        	loaderReceiver = new AudioCacheLoaderReceiver(this);
        	if (loaderReceiver != null) {
        		registerAppReceiver(loaderReceiver, filter);
        		loading = false;
        		loadingFileName = "";
        	}
		}
	}

	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		// From API level 33 (TIRAMISU) a receiver registered at run time must state whether it is
		// exported. RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		}
		else {
			registerReceiver(receiver, filter);
		}
	}

	@Override
	public void onDestroy() {
		// Receivers are unregistered first, so worker replies that arrive after this point are not
		// handled.
		if (downloaderReceiver != null) {
			unregisterReceiver(downloaderReceiver);
			downloaderReceiver = null;
		}
		
		if (saverReceiver != null) {
			unregisterReceiver(saverReceiver);
			saverReceiver = null;
			saving = false;
			savingFileName = "";
		}
		
		if (loaderReceiver != null) {
			unregisterReceiver(loaderReceiver);
			loaderReceiver = null;
			loading = false;
			loadingFileName = "";
		}
		
		// The final save has to start before cache is nulled below, because saveCache skips when
		// cache is null. Its SAVED reply is not handled, since the saver receiver is already gone.
		// Nothing is saved if no file was ever loaded, because loadedFileName is then empty.
		saveCache(loadedFileName);
		if (cache != null) cache.setListener(null);
		cache = null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The intent and its action are used without null checks. START_NOT_STICKY below means the
		// system does not restart the service with a null intent.
		String action = intent.getAction();
		if (action.equals("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioCache.action.START")) {
			// nothing to do beyond starting the service
		}
		else if (action.equals("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioCache.action.SAVE_CACHE")) {
			String filename = intent.getStringExtra(EXTRA_FILENAME);
			// A missing or empty name falls back to CACHEFILE.
			if (filename == null || filename.length() == 0) filename = CACHEFILE;
			saveCache(filename);
		}
		else if (action.equals("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioCache.action.LOAD_CACHE")) {
			String filename = intent.getStringExtra(EXTRA_FILENAME);
			if (filename == null || filename.length() == 0) filename = CACHEFILE;
			loadCache(filename);
		}
		else if (action.equals("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioCache.action.DOWNLOAD")) {
			final String fromUri = intent.getStringExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.FROM_URI");
			final boolean overwrite = intent.getBooleanExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.OVERWRITE", false);
			final boolean autoplay = intent.getBooleanExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.AUTOPLAY", false);
			download(fromUri, overwrite, autoplay);
		}
		else if (action.equals("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioCache.action.DELETE")) {
			String fromUri = intent.getStringExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.FROM_URI"); 
			// deleteCache ignores a null or empty URI.
			deleteCache(fromUri);
		}
		else if (action.equals("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioCache.action.SET_ITEM")) {
			// items are not set through commands
		}
		// If the process is killed, the service is not recreated until another command arrives.
		return START_NOT_STICKY;
	}
	
	/**
	 * Starts the loader unless this same file is already loading. loadingFileName is set before
	 * startService so the loader's reply can be matched against it. No check is made for a save in
	 * progress; requestLoad is the path that saves first.
	 */
	void loadCache(String filename) {
		if (filename != null && filename.length() > 0 && cache != null) {
			if (!filename.equals(loadingFileName)) {
				Intent intent = new Intent(AudioCacheService.this, AudioCacheLoader.class);
				intent.putExtra(EXTRA_FILENAME, filename);
				loading = true;
				loadingFileName = filename;
				startService(intent); // started through commands issued to the AudioCacheLoader
				if (filename.equals(pendingFileName)) pendingFileName = "";
			}
		}
	}
	
	/**
	 * The whole map is sent to the saver as a parcelable extra together with the target name, so
	 * cache must be an AudioCacheMap for the cast to succeed. A second request for a name already
	 * being saved is dropped until the saver's reply clears savingFileName.
	 */
	private void saveCache(String filename) {
		if (filename != null && filename.length() > 0 && cache != null) {
			if (!filename.equals(savingFileName)) {
				Intent intent = new Intent(AudioCacheService.this, AudioCacheSaver.class);
				intent.putExtra("com.example.kumpulansuarahantuterseramterlengkapterbaru.extra.AUDIO_CACHE", (AudioCacheMap) cache);
				intent.putExtra(EXTRA_FILENAME, filename);
				saving = true;
				savingFileName = filename;
				startService(intent); // started through commands issued to the AudioCacheSaver
			}
		}
	}
	
	/**
	 * The store methods from here on forward to cache. When it is null, the getters return an
	 * empty string, false, CacheState.NONE or CacheItem.empty(), and the setters do nothing.
	 */
	@Override
	public String getDirectory() {
		return cache != null ? cache.getDirectory() : "";
	}

	@Override
	public boolean isCached(String fromUri) {
		return cache != null ? cache.isCached(fromUri) : false;
	}

	@Override
	public CacheState getStatus(String fromUri) {
		return cache != null ? cache.getStatus(fromUri) : CacheState.NONE;
	}

	@Override
	public String getFilePath(String fromUri) {
		return cache != null ? cache.getFilePath(fromUri) : "";
	}
	
	@Override
	public String getFileName(String fromUri) {
		return cache != null ? cache.getFileName(fromUri) : "";
	}

	@Override
	public CacheItem getItem(String fromUri) {
		return cache != null ? cache.getItem(fromUri) : CacheItem.empty();
	}

	@Override
	public void setCached(String fromUri, boolean value) {
		if (cache != null) cache.setCached(fromUri, value);
	}

	@Override
	public void setStatus(String fromUri, CacheState status) {
		if (cache != null) cache.setStatus(fromUri, status);
	}

	@Override
	public void setProgress(String fromUri, int progress) {
		if (cache != null) cache.setProgress(fromUri, progress);
	}

	@Override
	public void setItem(String fromUri, int progress, CacheState status) {
		if (cache != null) cache.setItem(fromUri, progress, status);
	}

	@Override
	public void setFilePath(String fromUri, String filePath) {
		if (cache != null) cache.setFilePath(fromUri, filePath);
	}

	@Override
	public boolean contains(String fromUri) {
		return cache != null ? cache.contains(fromUri) : false;
	}
	
	@Override
	public void setListener(CacheListener listener) {
		// The listener is kept on the service and is not passed to cache, so the cache keeps the
		// listener set in onCreate or by the loader receiver.
		this.listener = listener;
	}
	
	@Override
	public String generatePath(String fromUri) {
		return cache != null ? cache.generatePath(fromUri) : "";
	}
	
	/**
	 * Returns true when either branch runs. It returns false for a null or empty URI, a null
	 * cache, or disabled caching on the download branch. A reused file gets status READY and an
	 * ALREADY_IN_CACHE broadcast with its existing path. Otherwise the entry is QUEUED and given a
	 * new path, and the downloader is started.
	 */
	public boolean download(final String fromUri, final boolean overwrite, final boolean autoplay) {
		if (cache != null && fromUri != null && fromUri.length() > 0) {
			// Example: overwrite true gives cached false, so the file is fetched again. With
			// overwrite false and the entry marked cached, cached is false only if the file has
			// since been removed from disk.
			final boolean cached = !overwrite && cache.isCached(fromUri) ? new File(cache.getFilePath(fromUri)).exists() : false;
			if (cached) {
				cache.setStatus(fromUri, CacheState.READY);
				final String toPath = cache.getFilePath(fromUri);
				final Intent intent = new Intent();
		        intent.setAction("com.example.kumpulansuarahantuterseramterlengkapterbaru.AudioCache.broadcast.ALREADY_IN_CACHE");
		        intent.addCategory(Intent.CATEGORY_DEFAULT);
		        intent.putExtra("com.example.kumpulansuarahantuterseramterlengkapterbaru.extra.FROM_URI", fromUri);
		        intent.putExtra("com.example.kumpulansuarahantuterseramterlengkapterbaru.extra.TO_PATH", toPath);
		        intent.putExtra("com.example.kumpulansuarahantuterseramterlengkapterbaru.extra.AUTOPLAY", autoplay);
		        sendBroadcast(intent);
			}
			else {
				if (!CacheSettings.isCacheEnabled()) return false;
				
				cache.setStatus(fromUri, CacheState.QUEUED);
				// The directory is created before the path inside it is generated and handed to
				// the downloader. mkdirs does nothing when the directory already exists.
				new File(cache.getDirectory()).mkdirs();
				String toPath = cache.generatePath(fromUri);
				cache.setFilePath(fromUri, toPath);
				
				Intent intent = new Intent(AudioCacheService.this, FileDownloader.class);
				intent.putExtra("com.example.kumpulansuarahantuterseramterlengkapterbaru.extra.FROM_URI", fromUri);
				intent.putExtra("com.example.kumpulansuarahantuterseramterlengkapterbaru.extra.TO_PATH", cache.getFilePath(fromUri));
				intent.putExtra("com.example.kumpulansuarahantuterseramterlengkapterbaru.extra.ACCEPT_HEADER", "audio/*"); 
	    		intent.putExtra("com.example.kumpulansuarahantuterseramterlengkapterbaru.extra.AUTOPLAY", autoplay);
	    		// The downloader is always told not to overwrite; the overwrite argument only
	    		// decides whether an existing entry is reused above.
	    		intent.putExtra("com.example.kumpulansuarahantuterseramterlengkapterbaru.extra.OVERWRITE", false);
	    		
	    		ArrayList<String> list = new ArrayList<String>();
	    		// HTML responses are rejected alongside the audio Accept header.
	    		list.add("text/html");
	    		intent.putStringArrayListExtra("com.example.kumpulansuarahantuterseramterlengkapterbaru.extra.UNACCEPTABLE_MIME_TYPES", list);
	    		
	    		startService(intent); // started through commands issued to the FileDownloader
			}
			
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true for any cached entry while caching is enabled, even when its path is empty and
	 * nothing is done. An existing file is removed in the background by FileDeleteTask. If the
	 * file is already gone, the entry is marked uncached and READY directly.
	 */
	public boolean deleteCache(String fromUri) {
		if (cache != null && fromUri != null && fromUri.length() > 0 && CacheSettings.isCacheEnabled() && cache.isCached(fromUri)) {
			final String filePath = cache.getFilePath(fromUri);
			if (filePath != null && filePath.length() > 0) {
				if (new File(filePath).exists()) {
					final FileDeleteJob deleteJob = new FileDeleteJob(this, fromUri, filePath);
					FileDeleteTask task = new FileDeleteTask(deleteJob);
					task.execute(filePath);
				}
				else {
					cache.setCached(fromUri, false);
					cache.setStatus(fromUri, CacheState.READY);
				}
			}
			return true;
		}
		return false;
	}

	public void cancelDownload(String fromUri) {
		if (cache != null && fromUri != null && fromUri.length() > 0) {
			CacheState status = cache.getStatus(fromUri);
			// A queued or running download gets a cancel command; other states are left as they
			// are.
			if (status == CacheState.QUEUED || status == CacheState.DOWNLOADING) {
				// The resulting CANCELLED broadcast from the downloader is what sets the entry's
				// status, in FileDownloaderReceiver.
				Intent intent = new Intent("com.example.kumpulansuarahantuterseramterlengkapterbaru.FileDownloader.action.CANCEL", null, getApplicationContext(), FileDownloader.class);
				intent.putExtra("com.example.kumpulansuarahantuterseramterlengkapterbaru.extra.FROM_URI", fromUri);
				startService(intent); // started through commands issued to the FileDownloader
			}
		}
	}
	
    /**
     * With nothing loaded, the file is loaded at once. A different file is recorded as pending
     * while the current one is saved; the saver receiver then loads it. Example: with "a" loaded,
     * requestLoad("b") sets pending "b" and saves "a". A following requestLoad("a") resets pending
     * to "", so the switch to "b" does not happen.
     */
    public void requestLoad(String filename) {
    	if (filename == null || filename.length() == 0) return;
    	if (loadedFileName == null || loadedFileName.length() == 0) loadCache(filename);
    	else {
    		if (!filename.equals(loadedFileName)) {
    			pendingFileName = filename;
    			saveCache(loadedFileName);
    		}
    		else {
    			pendingFileName = "";
    		}
    	}
    }

	/**
	 * These announcements use AudioCache actions, which differ from the worker actions the
	 * receivers here listen for, so the service does not handle its own broadcasts.
	 */
	void broadcastLoaded(final String loadedFileName) {
	    final Intent intent = new Intent();
	    intent.setAction("com.example.kumpulansuarahantuterseramterlengkapterbaru.AudioCache.broadcast.LOADED");
	    intent.addCategory(Intent.CATEGORY_DEFAULT);
	    intent.putExtra(EXTRA_FILENAME, loadedFileName);
	    sendBroadcast(intent);
	}

	void broadcastSaved(final String savedFileName) {
	    final Intent intent = new Intent();
	    intent.setAction("com.example.kumpulansuarahantuterseramterlengkapterbaru.AudioCache.broadcast.SAVED");
	    intent.addCategory(Intent.CATEGORY_DEFAULT);
	    intent.putExtra(EXTRA_FILENAME, savedFileName);
	    sendBroadcast(intent);
	}

	void broadcastCancelled(final String filename) {
	    final Intent intent = new Intent();
	    intent.setAction("com.example.kumpulansuarahantuterseramterlengkapterbaru.AudioCache.broadcast.CANCELLED");
	    intent.addCategory(Intent.CATEGORY_DEFAULT);
	    intent.putExtra(EXTRA_FILENAME, filename);
	    sendBroadcast(intent);
	}

	/**
	 * Sends an empty FILE extra and no message. broadcastErrorMessage and broadcastFileError use
	 * the same ERROR action with more detail.
	 */
	void broadcastError() {
	    final Intent intent = new Intent();
	    intent.setAction("com.example.kumpulansuarahantuterseramterlengkapterbaru.AudioCache.broadcast.ERROR");
	    intent.addCategory(Intent.CATEGORY_DEFAULT);
	    intent.putExtra("com.example.kumpulansuarahantuterseramterlengkapterbaru.extra.FILE", "");
	    sendBroadcast(intent);
	}

	void broadcastErrorMessage(String fileName, String message) {
	    final Intent intent = new Intent();
	    intent.setAction("com.example.kumpulansuarahantuterseramterlengkapterbaru.AudioCache.broadcast.ERROR");
	    intent.addCategory(Intent.CATEGORY_DEFAULT);
	    intent.putExtra("com.example.kumpulansuarahantuterseramterlengkapterbaru.extra.ERROR_MESSAGE", message);
	    intent.putExtra("com.example.kumpulansuarahantuterseramterlengkapterbaru.extra.FILE", fileName);
	    sendBroadcast(intent);
	}
	
	void broadcastFileError(String fileName) {
	    final Intent intent = new Intent();
	    intent.setAction("com.example.kumpulansuarahantuterseramterlengkapterbaru.AudioCache.broadcast.ERROR");
	    intent.addCategory(Intent.CATEGORY_DEFAULT);
	    intent.putExtra("com.example.kumpulansuarahantuterseramterlengkapterbaru.extra.FILE", fileName);
	    sendBroadcast(intent);
	}

	void broadcastDownloading(final String fromUri, final String toPath) {
	    final Intent intent = new Intent();
	    intent.setAction("com.example.kumpulansuarahantuterseramterlengkapterbaru.AudioCache.broadcast.DOWNLOADING");
	    intent.addCategory(Intent.CATEGORY_DEFAULT);
	    intent.putExtra("com.example.kumpulansuarahantuterseramterlengkapterbaru.extra.FROM_URI", fromUri);
	    intent.putExtra("com.example.kumpulansuarahantuterseramterlengkapterbaru.extra.TO_PATH", toPath);
	    sendBroadcast(intent);
	}
	
	void broadcastDownloaded(final String fromUri, final String toPath, final boolean autoplay) {
	    final Intent intent = new Intent();
	    intent.setAction("com.example.kumpulansuarahantuterseramterlengkapterbaru.AudioCache.broadcast.DOWNLOADED");
	    intent.addCategory(Intent.CATEGORY_DEFAULT);
	    intent.putExtra("com.example.kumpulansuarahantuterseramterlengkapterbaru.extra.FROM_URI", fromUri);
	    intent.putExtra("com.example.kumpulansuarahantuterseramterlengkapterbaru.extra.TO_PATH", toPath);
	    intent.putExtra("com.example.kumpulansuarahantuterseramterlengkapterbaru.extra.AUTOPLAY", autoplay);
	    sendBroadcast(intent);
	}
	
	void broadcastDeleted(final String fromUri, final String toPath) {
	    final Intent intent = new Intent();
	    intent.setAction("com.example.kumpulansuarahantuterseramterlengkapterbaru.AudioCache.broadcast.DELETED");
	    intent.addCategory(Intent.CATEGORY_DEFAULT);
	    intent.putExtra("com.example.kumpulansuarahantuterseramterlengkapterbaru.extra.FROM_URI", fromUri);
	    intent.putExtra("com.example.kumpulansuarahantuterseramterlengkapterbaru.extra.TO_PATH", toPath);
	    sendBroadcast(intent);
	}
	
	/**
	 * The state travels as its enum name, so receivers turn it back with CacheState.valueOf.
	 */
	void broadcastStatusChange(final String fromUri, final CacheState state) {
	    final Intent intent = new Intent();
	    intent.setAction("com.example.kumpulansuarahantuterseramterlengkapterbaru.AudioCache.broadcast.STATUS_CHANGE");
	    intent.addCategory(Intent.CATEGORY_DEFAULT);
	    intent.putExtra("com.example.kumpulansuarahantuterseramterlengkapterbaru.extra.STATUS", state.name());
	    intent.putExtra("com.example.kumpulansuarahantuterseramterlengkapterbaru.extra.FILE", fromUri);
	    sendBroadcast(intent);
	}
}

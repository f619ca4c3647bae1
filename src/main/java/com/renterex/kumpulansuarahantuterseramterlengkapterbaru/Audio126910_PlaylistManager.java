package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.app.IntentService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

/** 
 * An {@link IntentService} subclass to handle playlists in background threads:
 * loading, expanding, and saving.
 */
public class Audio126910_PlaylistManager extends IntentService {
    
    //----------------------
    // Outgoing broadcast intents
    //----------------------
    
    /** Intent action to broadcast a notification of successful loading of a playlist */
    private static final String BROADCAST_PLAYLIST_LOADED = 
            "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126910.PlaylistManager.broadcast.PLAYLIST_LOADED";
    
    /** Intent action to broadcast a notification of unsuccessful loading of a playlist */
    private static final String BROADCAST_PLAYLIST_NOT_LOADED = 
            "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126910.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
    
    /** Intent action to broadcast a notification of successful expansion of a playlist's tracks */
    private static final String BROADCAST_PLAYLIST_EXPANDED = 
            "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126910.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
    
    /** Intent action to broadcast a notification of successful saving of a playlist */
    private static final String BROADCAST_PLAYLIST_SAVED = 
            "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126910.PlaylistManager.broadcast.PLAYLIST_SAVED";
    
    /** Intent action to broadcast a notification of an error in the playlist manager. */
    private static final String BROADCAST_ERROR = 
            "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126910.PlaylistManager.broadcast.ERROR";
    
    //----------------------
    // Incoming intent actions
    //----------------------
    
    private static final String ACTION_LOAD = 
            "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126910.PlaylistManager.action.LOAD";
    
    /**
     * Resource-array IDs, the source file name and the save flag all come from the initiating
     * intent, but the playlist being expanded is always the static current playlist.
     */
    private static final String ACTION_EXPAND = 
            "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126910.PlaylistManager.action.EXPAND";
    
    /**
     * Saves the static current playlist, not a playlist carried in the intent; a null current
     * playlist ends in ERROR_SAVING.
     */
    private static final String ACTION_SAVE = 
            "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126910.PlaylistManager.action.SAVE";
    
    /**
     * Handled in onStartCommand on the calling thread, because onHandleIntent runs queued intents
     * one at a time and would only reach a cancel after the running task had finished.
     */
    private static final String ACTION_CANCEL = 
            "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126910.PlaylistManager.action.CANCEL";
    
    //----------------------
    // Incoming intent argument keys
    //----------------------
    
    /** File from which to load, or to which to save, the playlist. */
    private static final String EXTRA_FILENAME = 
            "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.FILENAME";
    
    /** Resource ID for the array of file names for the tracks of the playlist.
     * Used by {@code ACTION_EXPAND}. */
    private static final String EXTRA_FILES_RES_ID =
            "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.FILES_RES_ID";
    
    /** Resource ID for the array of titles for the tracks of the playlist.
     * Used by {@code ACTION_EXPAND}. */
    private static final String EXTRA_TITLES_RES_ID =
            "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.TITLES_RES_ID";
    
    /** Resource ID for the array of descriptions for the tracks of the playlist.
     * Used by {@code ACTION_EXPAND}. */
    private static final String EXTRA_DESCRIPTIONS_RES_ID =
            "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    
    /** Resource ID for the array of track types for the tracks of the playlist.
     * Used by {@code ACTION_EXPAND}. */
    private static final String EXTRA_TRACK_TYPES_RES_ID =
            "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.TRACK_TYPES_RES_ID";
    
    /** Whether to save the playlist after expanding it. Used by {@code ACTION_EXPAND} */
    private static final String EXTRA_SAVE_AFTER_EXPANDING =
            "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
    
    /** Maximum allowed age in milliseconds of a playlist before it is no longer "fresh" and
     * is no longer loaded. Used by {@code ACTION_LOAD}. */
    private static final String EXTRA_MAX_AGE_MILLISECS =
            "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.MAX_AGE_MILLISECS";
    
    /** ID of the playlist, broadcast by {@code BROADCAST_PLAYLIST_EXPANDED} and {@code BROADCAST_ERROR}. */
    private static final String EXTRA_PLAYLIST_ID =
            "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.PLAYLIST_ID";
    
    /** Status of the playlist manager, broadcast by {@code BROADCAST_PLAYLIST_NOT_LOADED}
     * and {@code BROADCAST_ERROR}. */
    private static final String EXTRA_STATUS =
            "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.STATUS";
    
    /** Name of the shared preferences file holding the status. */
    private static final String PREFS_NAME =
            "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126910.PlaylistManager";
    
    // Default parameters in case some items are missing in initiating intent
    private static final long DEFAULT_MAX_AGE_MILLISECS = 24 * 60 * 60 * 1000;
    
    // Working variables
    private static Playlist currentPlaylist;
    /**
     * Written on the main thread by onStartCommand and read on the worker thread; volatile makes
     * the flag visible across threads. It is never reset, so once set it affects every intent this
     * instance handles afterwards.
     */
    private volatile boolean cancelled;
    /**
     * Kept as a field so a cancel or onDestroy on the main thread can reach the builder while the
     * worker thread is running it.
     */
    private volatile PlaylistBuilder expander;
    private volatile PlaylistFile store;
    /**
     * In-memory copy of the last status; setStatus also writes it to shared preferences.
     * Broadcasts read this field, so it must be set before broadcastError is called.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    
    /** Check whether an expansion task is currently running. */
    static boolean isExpanding(ContextWrapper base) {
        // Compares only the persisted status, so a process killed mid-task can leave EXPANDING
        // stored and this keeps returning true until another status is written.
        return readStatus(base) == PlaylistStatus.EXPANDING;
    }
    
    /** Check whether a loading task is currently running. */
    static boolean isLoading(ContextWrapper base) {
        PlaylistStatus status = readStatus(base);
        // EXPANDING counts as loading as well, so callers wait for an expansion before they start
        // a load.
        return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
    }
    
    /** Check whether a saving task is currently running. */
    static boolean isSaving(ContextWrapper base) {
        PlaylistStatus status = readStatus(base);
        // EXPANDING counts as saving too, because an expansion may end with a save.
        return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
    }
    
    /** Get the playlist most recently loaded, expanded or set.
     * @return the playlist object for reading, or {@code null} if not available. */
    static Playlist getCurrentPlaylist() {
        // Static, so it outlives the service instance and is shared by every caller in the
        // process; there is no synchronization around it.
        return currentPlaylist;
    }
    
    
    public Audio126910_PlaylistManager() {
        super("Audio126910_PlaylistManager");
    }
    
    /**
     * Loads a playlist from the given file. Returns {@code null} if the file is missing,
     * too old, could not be read or loading was cancelled.
     */
    private Playlist loadPlaylist(String filename, long maxAgeMillisecs) {
        Playlist playlist = null;
        this.store = new PlaylistFile();
        // The store is assigned to a field first so that a cancel arriving on another thread can
        // mark it CANCELLED while load runs.
        if (store != null) {
            try {
                // The time is taken before loading, so the time spent reading the file does not
                // add to the playlist's age.
                long now = System.currentTimeMillis();
                store.load(this, filename);
                // A cancelled load sets no status here; the caller reports it as cancelled.
                if (!store.isCancelled() && !store.isFailed()) {
                    long age = now - store.savedAt;
                    // A max age of zero or less turns off the freshness check. A negative age,
                    // meaning a timestamp in the future, counts as stale. With the default of
                    // 86,400,000 ms, a file saved 25 hours ago is STALE.
                    if (maxAgeMillisecs <= 0 || (age >= 0 && age <= maxAgeMillisecs)) {
                        playlist = store.getPlaylist(this);
                        setStatus(PlaylistStatus.FRESH);
                    } else {
                        setStatus(PlaylistStatus.STALE);
                    }
                } else if (store.isFailed()) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                }
            } catch (FileNotFoundException e) {
            	// FileNotFoundException must be caught before the IOException it extends, or
            	// NOT_FOUND would never be set.
            	setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException e) {
                e.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }
        return playlist;
    }
    
    /**
     * Returns the current status of the playlist manager. The status is kept in a shared
     * preferences file so that it can be checked at any time, regardless of whether the
     * service object is still in scope.
     */
    static PlaylistStatus readStatus(ContextWrapper base) {
    	PlaylistStatus statusResult = PlaylistStatus.UNKNOWN;
        SharedPreferences prefs = base.getSharedPreferences(PREFS_NAME, 
        		Context.MODE_PRIVATE);
        if (prefs != null && prefs.contains("STATUS")) {
        	// valueOf throws IllegalArgumentException if the stored string no longer names a
        	// PlaylistStatus constant.
        	statusResult = PlaylistStatus.valueOf(prefs.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
        }
    	return statusResult;
    }
    
    /**
     * Sets the current playlist from the calling activity.
     * @see #getCurrentPlaylist getCurrentPlaylist: get the playlist object set here
     */
    static void setCurrentPlaylist(Playlist playlist) {
    	Audio126910_PlaylistManager.currentPlaylist = playlist;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	// A restarted sticky service can receive a null intent.
    	if (intent != null) {
	        final String action = intent.getAction();
	        if (ACTION_CANCEL.equals(action)) {
	        	this.cancelled = true;
	        	// Setting the state directly lets a load that is running notice the cancel through
	        	// isCancelled.
	        	if (store != null) {
	        		store.state = TaskState.CANCELLED;
	        	}
	        	if (expander != null) {
	        		expander.cancel();
	        	}
	        	// stopSelf ends the service once the queue is handled; onDestroy then cancels any
	        	// tasks that are still running.
	        	this.stopSelf();
	        }
    	}
        // Calling super is required, since that is what queues the intent for onHandleIntent,
        // including this CANCEL intent, which is then ignored there.
        return super.onStartCommand(intent, flags, startId);
    }
    
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_LOAD.equals(action)) {
            	// LOADING is written before the arguments are checked, so a missing file name
            	// still moves the stored status from LOADING to ERROR_LOADING.
            	setStatus(PlaylistStatus.LOADING);
                final String filename = intent.getStringExtra(EXTRA_FILENAME);
                // When the extra is absent, the age limit defaults to 24 hours (86,400,000 ms).
                final long maxAgeMillisecs = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, DEFAULT_MAX_AGE_MILLISECS);
                if (filename != null && !"".equals(filename)) {
                	Playlist playlistResult = loadPlaylist(filename, maxAgeMillisecs);
                	// Cancellation is checked before the result, so a cancel that arrives after a
                	// successful load still reports CANCELLED_LOADING and the result is dropped.
                	if (this.cancelled || (this.store != null && this.store.isCancelled()) || (this.expander != null && this.expander.isCancelled())) {
                		setStatus(PlaylistStatus.CANCELLED_LOADING);
                		broadcastError(filename, null);
                	} else if (playlistResult != null) {
	                	if (playlistResult != null) {
		                	Intent responseIntent = new Intent();
		                	responseIntent.setAction(BROADCAST_PLAYLIST_LOADED);
		                	responseIntent.addCategory(Intent.CATEGORY_DEFAULT);
		                	// The static playlist is replaced only on a successful load; a failed
		                	// or stale load leaves the previous playlist in place.
		                	Audio126910_PlaylistManager.currentPlaylist = playlistResult;
		                	responseIntent.putExtra(EXTRA_FILENAME, filename);
		                    sendBroadcast(responseIntent);
	                	}
                	} else {
                		Intent responseIntent = new Intent();
	                    responseIntent.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
	                    responseIntent.addCategory(Intent.CATEGORY_DEFAULT);
	                    // Carries FRESH, STALE, NOT_FOUND or ERROR_LOADING as set by loadPlaylist.
	                    responseIntent.putExtra(EXTRA_STATUS, status.name());
	                    responseIntent.putExtra(EXTRA_FILENAME, filename);
	                    sendBroadcast(responseIntent);
                	}
                } else {
                	setStatus(PlaylistStatus.ERROR_LOADING);
                	broadcastError(filename, null);
                }
            } else if (ACTION_EXPAND.equals(action)) {
            	setStatus(PlaylistStatus.EXPANDING);
            	Playlist playlist = Audio126910_PlaylistManager.currentPlaylist;
            	if (playlist != null) {
	            	final String playlistId = playlist.getId();
	                // A missing resource ID defaults to 0, and getStringArray(0) throws
	                // Resources.NotFoundException, which nothing here catches.
	                final int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
	                final int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
	                final int descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
	                final int trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
	                final String filename = intent.getStringExtra(EXTRA_FILENAME);
	                // A null file name passes this test, so the save flag alone decides;
	                // savePlaylist then rejects the null name and reports ERROR_SAVING.
	                final boolean saveAfterExpanding = !"".equals(filename) && 
	                		intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);
	                Playlist playlistResult = null;
	                if (this.cancelled) {
	            		setStatus(PlaylistStatus.CANCELLED_EXPANDING);
	                	// This branch uses the cancelled flag alone, because the new expander does
	                	// not exist yet.
	                	broadcastError(null, playlist.getId());
	                	return;
	                } else if (playlist != null) {
		                Resources r = getResources();
		                if (r != null) {
		                	// A new builder is made for each expansion, and its id and name come
		                	// from the current playlist. The builder is stored before build runs
		                	// so that a cancel can reach it.
		                	this.expander = new PlaylistBuilder(playlist.getId(), playlist.getName());
		                	if (expander != null) {
		                		playlistResult = expander
		                				.setDescription(playlist.getDescription())
		                				.setCategory(playlist.getCategory())
		                				.setImage(playlist.getImage())
	                                    .setLanguage(playlist.getLanguage())
		                				.addTracks(r.getStringArray(filesResId),
		                						r.getStringArray(titlesResId),
		                						r.getStringArray(descriptionsResId),
		                						r.getStringArray(trackTypesResId))
		                				.build();
		                	}
		                }
	                } 
	                // This test also picks up a builder left over from an earlier expansion that
	                // was cancelled, because the field is only replaced when a new build begins.
	                if ((expander != null && expander.isCancelled())) {
	            		setStatus(PlaylistStatus.CANCELLED_EXPANDING);
	                	broadcastError(null, playlistId);
	                } else if (playlistResult != null) {
		            		setStatus(PlaylistStatus.EXPANDED);
				        	if (playlistResult != null) {
				                Intent responseIntent = new Intent();
				                responseIntent.setAction(BROADCAST_PLAYLIST_EXPANDED);
				                responseIntent.addCategory(Intent.CATEGORY_DEFAULT);
				                // The expanded playlist replaces the static one before the
				                // broadcast is sent, so receivers that call getCurrentPlaylist see
				                // the new playlist.
				                Audio126910_PlaylistManager.currentPlaylist = playlistResult;
				                responseIntent.putExtra(EXTRA_PLAYLIST_ID, playlistResult.getId());
				                sendBroadcast(responseIntent);
				        	}
			                if (saveAfterExpanding) {
			                	// Saving happens after the EXPANDED broadcast and moves the status
			                	// on to SAVING, then to SAVED or ERROR_SAVING.
			                	savePlaylist(playlistResult, filename);
			                }
			        } else {
			    		setStatus(PlaylistStatus.ERROR_EXPANDING);
			        	broadcastError(null, playlistId);
			        }
            	} else {
            		setStatus(PlaylistStatus.ERROR_EXPANDING);
            		broadcastError(null, null);
            	}
            } else if (ACTION_SAVE.equals(action)) {
            	// The status is set here as well as inside savePlaylist, so it shows SAVING even
            	// when the arguments are rejected before that point.
            	setStatus(PlaylistStatus.SAVING);
                final String filename = intent.getStringExtra(EXTRA_FILENAME);
                savePlaylist(Audio126910_PlaylistManager.currentPlaylist, filename);
            } else if (ACTION_CANCEL.equals(action)) {
                // Cancellation is handled in onStartCommand
            }
        }
    }
    
    /**
     * Saves a playlist to a local file, records the resulting status and broadcasts the
     * outcome. Errors are handled within this method.
     * @param playlist playlist to be saved
     * @param filename file to which the playlist should be saved
     */
    private void savePlaylist(Playlist playlist, String filename) {
    	// A null playlist, or a null or empty file name, goes straight to ERROR_SAVING without
    	// creating a store.
    	if (playlist != null && filename != null && !"".equals(filename)) {
			this.setStatus(PlaylistStatus.SAVING);
	    	this.store = new PlaylistFile(playlist);
	    	if (store != null) {
		        try {
					store.save(this, filename);
					// SAVED is written before the broadcast, so a receiver that calls readStatus
					// sees the final status.
					this.setStatus(PlaylistStatus.SAVED);
		            Intent responseIntent = new Intent();
		            responseIntent.setAction(BROADCAST_PLAYLIST_SAVED);
		            responseIntent.addCategory(Intent.CATEGORY_DEFAULT);
		            responseIntent.putExtra(EXTRA_FILENAME, filename);
		            sendBroadcast(responseIntent);
		            // Returning here skips the shared error path below; every failure drops
		            // through to it.
		            return;
				} catch (IOException e) {
					e.printStackTrace();
				} 
	        }
    	}
    	this.setStatus(PlaylistStatus.ERROR_SAVING);
    	broadcastError(filename, null);
    }
    
    private void broadcastError(String filename, String playlistId) {
    	Intent responseIntent = new Intent();
    	responseIntent.setAction(BROADCAST_ERROR);
    	responseIntent.addCategory(Intent.CATEGORY_DEFAULT);
    	// Reports whichever status was set last, so callers must call setStatus before calling
    	// this method.
    	responseIntent.putExtra(EXTRA_STATUS, status.name());
    	if (filename != null) {
    		responseIntent.putExtra(EXTRA_FILENAME, filename);
    	}
        if (playlistId != null) {
        	responseIntent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
        }
        sendBroadcast(responseIntent);
    }
    
    private void setStatus(PlaylistStatus status) {
    	this.status = status;
    	SharedPreferences prefs = getSharedPreferences(PREFS_NAME, 
        		Context.MODE_PRIVATE);
        if (prefs != null) {
        	SharedPreferences.Editor editor = prefs.edit();
        	if (editor != null) {
        		editor.putString("STATUS", status.name());
        		// commit writes synchronously, so readStatus calls made from other components
        		// after this point see the new value.
        		editor.commit();
        	}
        }
    }
    
    @Override
    public void onDestroy() {
    	// A running save is left to finish, so a partly written file is not abandoned; any other
    	// pending or running store task is marked cancelled.
    	if (this.status != PlaylistStatus.SAVING && this.store != null 
    			&& (this.store.isRunning() || this.store.isPending())) {
    		store.state = TaskState.CANCELLED;
    	}
    	if (this.expander != null && (this.expander.isRunning() || this.expander.isPending())) {
    		expander.cancel();
    	}
    	super.onDestroy();
    }
}
// end class Audio126910_PlaylistManager

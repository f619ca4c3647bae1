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
public class Audio126916_PlaylistManager extends IntentService {
    
    //----------------------
    // Outgoing broadcast intents
    //----------------------
    
    /** Intent action to broadcast a notification of successful loading of a playlist */
    private static final String BROADCAST_PLAYLIST_LOADED = 
            "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126916.PlaylistManager.broadcast.PLAYLIST_LOADED";
    
    /** Intent action to broadcast a notification of unsuccessful loading of a playlist */
    private static final String BROADCAST_PLAYLIST_NOT_LOADED = 
            "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126916.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
    
    /** Intent action to broadcast a notification of successful expansion of a playlist's tracks */
    private static final String BROADCAST_PLAYLIST_EXPANDED = 
            "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126916.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
    
    /** Intent action to broadcast a notification of successful saving of a playlist */
    private static final String BROADCAST_PLAYLIST_SAVED = 
            "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126916.PlaylistManager.broadcast.PLAYLIST_SAVED";
    
    /** Intent action to broadcast a notification of an error in the playlist manager. */
    private static final String BROADCAST_ERROR = 
            "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126916.PlaylistManager.broadcast.ERROR";
    
    //----------------------
    // Incoming intent actions
    //----------------------
    
    private static final String ACTION_LOAD = 
            "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126916.PlaylistManager.action.LOAD";
    
    private static final String ACTION_EXPAND = 
            "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126916.PlaylistManager.action.EXPAND";
    
    private static final String ACTION_SAVE = 
            "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126916.PlaylistManager.action.SAVE";
    
    private static final String ACTION_CANCEL = 
            "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126916.PlaylistManager.action.CANCEL";
    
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
            "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126916.PlaylistManager";
    
    // Default parameters in case some items are missing in initiating intent
    private static final long DEFAULT_MAX_AGE_MILLISECS = 24 * 60 * 60 * 1000;
    
    // Working variables
    private static Playlist currentPlaylist;
    private volatile boolean cancelled;
    private volatile PlaylistBuilder expander;
    private volatile PlaylistFile store;
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    
    /** Check whether an expansion task is currently running. */
    static boolean isExpanding(ContextWrapper base) {
        return readStatus(base) == PlaylistStatus.EXPANDING;
    }
    
    /** Check whether a loading task is currently running. */
    static boolean isLoading(ContextWrapper base) {
        PlaylistStatus status = readStatus(base);
        return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
    }
    
    /** Check whether a saving task is currently running. */
    static boolean isSaving(ContextWrapper base) {
        PlaylistStatus status = readStatus(base);
        return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
    }
    
    /** Get the playlist most recently loaded, expanded or set.
     * @return the playlist object for reading, or {@code null} if not available. */
    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }
    
    
    public Audio126916_PlaylistManager() {
        super("Audio126916_PlaylistManager");
    }
    
    /**
     * Loads a playlist from the given file. Returns {@code null} if the file is missing,
     * too old, could not be read or loading was cancelled.
     */
    private Playlist loadPlaylist(String filename, long maxAgeMillisecs) {
        Playlist playlist = null;
        this.store = new PlaylistFile();
        if (store != null) {
            try {
                long now = System.currentTimeMillis();
                store.load(this, filename);
                if (!store.isCancelled() && !store.isFailed()) {
                    long age = now - store.savedAt;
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
        	statusResult = PlaylistStatus.valueOf(prefs.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
        }
    	return statusResult;
    }
    
    /**
     * Sets the current playlist from the calling activity.
     * @see #getCurrentPlaylist getCurrentPlaylist: get the playlist object set here
     */
    static void setCurrentPlaylist(Playlist playlist) {
    	Audio126916_PlaylistManager.currentPlaylist = playlist;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	if (intent != null) {
	        final String action = intent.getAction();
	        if (ACTION_CANCEL.equals(action)) {
	        	this.cancelled = true;
	        	if (store != null) {
	        		store.state = TaskState.CANCELLED;
	        	}
	        	if (expander != null) {
	        		expander.cancel();
	        	}
	        	this.stopSelf();
	        }
    	}
        return super.onStartCommand(intent, flags, startId);
    }
    
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_LOAD.equals(action)) {
            	setStatus(PlaylistStatus.LOADING);
                final String filename = intent.getStringExtra(EXTRA_FILENAME);
                final long maxAgeMillisecs = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, DEFAULT_MAX_AGE_MILLISECS);
                if (filename != null && !"".equals(filename)) {
                	Playlist playlistResult = loadPlaylist(filename, maxAgeMillisecs);
                	if (this.cancelled || (this.store != null && this.store.isCancelled()) || (this.expander != null && this.expander.isCancelled())) {
                		setStatus(PlaylistStatus.CANCELLED_LOADING);
                		broadcastError(filename, null);
                	} else if (playlistResult != null) {
	                	if (playlistResult != null) {
		                	Intent responseIntent = new Intent();
		                	responseIntent.setAction(Audio126916_PlaylistManager.BROADCAST_PLAYLIST_LOADED);
		                	responseIntent.addCategory(Intent.CATEGORY_DEFAULT);
		                	Audio126916_PlaylistManager.currentPlaylist = playlistResult;
		                	responseIntent.putExtra(EXTRA_FILENAME, filename);
		                    sendBroadcast(responseIntent);
	                	}
                	} else {
                		Intent responseIntent = new Intent();
	                    responseIntent.setAction(Audio126916_PlaylistManager.BROADCAST_PLAYLIST_NOT_LOADED);
	                    responseIntent.addCategory(Intent.CATEGORY_DEFAULT);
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
            	Playlist playlist = Audio126916_PlaylistManager.currentPlaylist;
            	if (playlist != null) {
	            	final String playlistId = playlist.getId();
	                final int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
	                final int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
	                final int descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
	                final int trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
	                final String filename = intent.getStringExtra(EXTRA_FILENAME);
	                final boolean saveAfterExpanding = !"".equals(filename) && 
	                		intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);
	                Playlist playlistResult = null;
	                if (this.cancelled) {
	            		setStatus(PlaylistStatus.CANCELLED_EXPANDING);
	                	broadcastError(null, playlist.getId());
	                	return;
	                } else if (playlist != null) {
		                Resources r = getResources();
		                if (r != null) {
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
	                if ((expander != null && expander.isCancelled())) {
	            		setStatus(PlaylistStatus.CANCELLED_EXPANDING);
	                	broadcastError(null, playlistId);
	                } else if (playlistResult != null) {
		            		setStatus(PlaylistStatus.EXPANDED);
				        	if (playlistResult != null) {
				                Intent responseIntent = new Intent();
				                responseIntent.setAction(Audio126916_PlaylistManager.BROADCAST_PLAYLIST_EXPANDED);
				                responseIntent.addCategory(Intent.CATEGORY_DEFAULT);
				                Audio126916_PlaylistManager.currentPlaylist = playlistResult;
				                responseIntent.putExtra(EXTRA_PLAYLIST_ID, playlistResult.getId());
				                sendBroadcast(responseIntent);
				        	}
			                if (saveAfterExpanding) {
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
            	setStatus(PlaylistStatus.SAVING);
                final String filename = intent.getStringExtra(EXTRA_FILENAME);
                savePlaylist(Audio126916_PlaylistManager.currentPlaylist, filename);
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
    	if (playlist != null && filename != null && !"".equals(filename)) {
			this.setStatus(PlaylistStatus.SAVING);
	    	this.store = new PlaylistFile(playlist);
	    	if (store != null) {
		        try {
					store.save(this, filename);
					this.setStatus(PlaylistStatus.SAVED);
		            Intent responseIntent = new Intent();
		            responseIntent.setAction(Audio126916_PlaylistManager.BROADCAST_PLAYLIST_SAVED);
		            responseIntent.addCategory(Intent.CATEGORY_DEFAULT);
		            responseIntent.putExtra(EXTRA_FILENAME, filename);
		            sendBroadcast(responseIntent);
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
    	responseIntent.setAction(Audio126916_PlaylistManager.BROADCAST_ERROR);
    	responseIntent.addCategory(Intent.CATEGORY_DEFAULT);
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
        		editor.commit();
        	}
        }
    }
    
    @Override
    public void onDestroy() {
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
// end class Audio126916_PlaylistManager

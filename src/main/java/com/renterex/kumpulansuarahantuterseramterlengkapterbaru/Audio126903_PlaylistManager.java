/*
 * Runs playlist load, expand and save requests one at a time on an IntentService worker thread,
 * and keeps the current playlist in a static field that other classes read and replace through
 * getPlaylist and setPlaylist. LOAD reads a PlaylistFile and keeps the playlist only if the file
 * is young enough. EXPAND rebuilds the held playlist with tracks taken from four string-array
 * resources and can then save it, while SAVE writes the held playlist to a named file. Each step
 * records a PlaylistStatus in a field and in private SharedPreferences, and outcomes go out as
 * broadcasts. CANCEL is handled in onStartCommand, which flags the task the worker is running.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.app.IntentService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Audio126903_PlaylistManager extends IntentService {

    /**
     * Holds the PlaylistFile of the load or save in progress, so that onStartCommand and onDestroy
     * on the main thread can mark it cancelled while the worker is still using it.
     */
    private volatile PlaylistFile storage;
    /**
     * Holds the builder of the current EXPAND, kept in a field so that it can be cancelled from
     * another thread in the same way as storage.
     */
    private volatile PlaylistBuilder expander;
    /**
     * Set by a CANCEL intent and never cleared in this class, so every later LOAD or EXPAND
     * handled by this instance reports a cancelled status. SAVE never checks it.
     */
    private volatile boolean cancelled;

    /**
     * Holds the last status given to setStatus. broadcastError and the PLAYLIST_NOT_LOADED
     * broadcast send its name, so the outcome status must be set before either is sent.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    /**
     * Shared by all instances and by callers of the static accessors. EXPAND and SAVE act on
     * whatever it holds, and a successful LOAD or EXPAND replaces it.
     */
    private static Playlist playlist;

    public Audio126903_PlaylistManager() {
        super("Audio126903_PlaylistManager");
    }

    static Playlist getPlaylist() {
        return playlist;
    }

    static void setPlaylist(Playlist playlist_) {
        playlist = playlist_;
    }

    private static final String PREFS_FILE = "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126903.PlaylistManager";
    private static final String STATUS_PREF = "STATUS";

    /**
     * Reads the persisted value rather than the instance field, so a caller without a reference to
     * the service can still query progress. Returns UNKNOWN if nothing has been written yet, and
     * otherwise turns the name() stored by setStatus back into its constant.
     */
    static PlaylistStatus getStatus(ContextWrapper contextWrapper) {
        PlaylistStatus playlistStatus = PlaylistStatus.UNKNOWN;
        SharedPreferences sharedPreferences = contextWrapper.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            if (sharedPreferences.contains(STATUS_PREF)) {
                playlistStatus = PlaylistStatus.valueOf(sharedPreferences.getString(STATUS_PREF, PlaylistStatus.UNKNOWN.name()));
            }
        }
        return playlistStatus;
    }

    /**
     * Sets the field before persisting, so broadcasts sent right after see the new value. commit()
     * writes synchronously on the calling worker thread.
     */
    private void setStatus(PlaylistStatus playlistStatus) {
        status = playlistStatus;
        SharedPreferences sharedPreferences = getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
            if (preferencesEditor != null) {
                preferencesEditor.putString(STATUS_PREF, playlistStatus.name());
                preferencesEditor.commit();
            }
        }
    }

    static boolean isExpanding(ContextWrapper contextWrapper) {
        return getStatus(contextWrapper) == PlaylistStatus.EXPANDING;
    }

    /**
     * EXPANDING counts as loading here, so this is true for both request kinds.
     */
    static boolean isLoading(ContextWrapper contextWrapper) {
        PlaylistStatus playlistStatus = getStatus(contextWrapper);
        return playlistStatus == PlaylistStatus.LOADING || playlistStatus == PlaylistStatus.EXPANDING;
    }

    /**
     * EXPANDING counts as saving too, which covers an expand that may finish with a save.
     */
    static boolean isSaving(ContextWrapper contextWrapper) {
        PlaylistStatus playlistStatus = getStatus(contextWrapper);
        return playlistStatus == PlaylistStatus.SAVING || playlistStatus == PlaylistStatus.EXPANDING;
    }

    /**
     * A null playlist, or a null or empty name, fails at once with ERROR_SAVING and no file object
     * is created. A successful save sets SAVED and broadcasts PLAYLIST_SAVED with the filename,
     * while an IOException becomes ERROR_SAVING plus an ERROR broadcast.
     */
    private void savePlaylist(Playlist playlist_, String filename_) {
        if (playlist_ == null || filename_ == null || "".equals(filename_)) {
            setStatus(PlaylistStatus.ERROR_SAVING);
            broadcastError(filename_, null);
            return;
        }
        setStatus(PlaylistStatus.SAVING);
        storage = new PlaylistFile(playlist_);
        if (storage != null) {
            try {
                storage.save(this, filename_);
                setStatus(PlaylistStatus.SAVED);
                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126903.PlaylistManager.broadcast.PLAYLIST_SAVED");
                broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                broadcastIntent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.FILENAME", filename_);
                sendBroadcast(broadcastIntent);
            } catch (IOException e) {
                e.printStackTrace();
                setStatus(PlaylistStatus.ERROR_SAVING);
                broadcastError(filename_, null);
            }
        }
    }

    /**
     * Puts the current status name into the ERROR broadcast, which is why each caller sets the
     * failing status first. The filename and playlist id extras are added only when they are
     * non-null.
     */
    private void broadcastError(String filename_, String uuid_) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126903.PlaylistManager.broadcast.ERROR");
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
        broadcastIntent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.STATUS", status.name());
        if (filename_ != null) {
            broadcastIntent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.FILENAME", filename_);
        }
        if (uuid_ != null) {
            broadcastIntent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.PLAYLIST_ID", uuid_);
        }
        sendBroadcast(broadcastIntent);
    }

    /**
     * Returns a playlist only when the load finished without being cancelled or failing and the
     * file passes the age check; every other path returns null. A load that was cancelled but did
     * not fail sets no status here, so the status stays LOADING until onHandleIntent reports the
     * cancel.
     */
    private Playlist loadPlaylist(String filename_, long maxAgeMillis_) {
        Playlist playlist_ = null;
        storage = new PlaylistFile();
        if (storage != null) {
            long currentTimeMillis = System.currentTimeMillis();
            try {
                storage.load(this, filename_);
                if (!storage.isCancelled() && !storage.isFailed()) {
                    long fileAge = currentTimeMillis - storage.savedAt;
                    // A maximum of zero or less turns the age check off. With the default of
                    // 86400000 ms, a file saved 25 hours earlier has an age of 90000000, which is
                    // larger, so it is STALE and null is returned. A savedAt later than now gives
                    // a negative age and is STALE as well.
                    if (maxAgeMillis_ > 0 && (fileAge < 0 || fileAge > maxAgeMillis_)) {
                        setStatus(PlaylistStatus.STALE);
                    } else {
                        playlist_ = storage.getPlaylist(this);
                        setStatus(PlaylistStatus.FRESH);
                    }
                } else if (storage.isFailed()) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                }
            } catch (FileNotFoundException e) {
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException ex) {
                ex.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }
        return playlist_;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // A save in progress is not marked cancelled when the service is destroyed, so its write
        // can go on. Other storage work is cancelled by setting its state field directly.
        if (status != PlaylistStatus.SAVING && storage != null && (storage.isPending() || storage.isRunning())) {
            storage.state = TaskState.CANCELLED;
        }
        if (expander != null && (expander.isPending() || expander.isRunning())) {
            expander.cancel();
        }
        super.onDestroy();
    }

    /**
     * Runs on the worker thread, one queued intent at a time, so LOAD, EXPAND and SAVE never
     * overlap within this service.
     */
    @Override
    protected void onHandleIntent(Intent intent_) {
        if (intent_ != null) {
            String action_ = intent_.getAction();
            if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126903.PlaylistManager.action.LOAD".equals(action_)) {
                setStatus(PlaylistStatus.LOADING);
                String filename_ = intent_.getStringExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.FILENAME");
                // If the extra is missing, the maximum age is 86400000 ms, which is one day.
                long maxAgeMillis_ = intent_.getLongExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.MAX_AGE_MILLISECS", 86400000L);
                if (filename_ == null || "".equals(filename_)) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename_, null);
                } else {
                    Playlist _playlist = loadPlaylist(filename_, maxAgeMillis_);
                    // Checked after the load returns, so a cancel that arrives during the read
                    // gives CANCELLED_LOADING even if a playlist was read. That playlist is then
                    // dropped and the static field keeps its old value.
                    if (cancelled || (storage != null && storage.isCancelled()) || (expander != null && expander.isCancelled())) {
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(filename_, null);
                    } else {
                        // Null here means the status is NOT_FOUND, STALE or ERROR_LOADING, and the
                        // status extra tells receivers which one.
                        if (_playlist == null) {
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126903.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            broadcastIntent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.STATUS", status.name());
                            broadcastIntent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.FILENAME", filename_);
                            sendBroadcast(broadcastIntent);
                        } else if (_playlist != null) {
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126903.PlaylistManager.broadcast.PLAYLIST_LOADED");
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // Stored in the static field before the broadcast, so a receiver that
                            // calls getPlaylist gets the new playlist.
                            playlist = _playlist;
                            broadcastIntent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.FILENAME", filename_);
                            sendBroadcast(broadcastIntent);
                        }
                    }
                }
            } else if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126903.PlaylistManager.action.EXPAND".equals(action_)) {
                setStatus(PlaylistStatus.EXPANDING);
                // Works on a snapshot, so a setPlaylist call made during the build does not change
                // which playlist is expanded.
                Playlist currentPlaylist = playlist;
                if (currentPlaylist != null) {
                    String playlistId = currentPlaylist.getId();
                    // Each of the four resource ids is 0 when its extra is absent.
                    int resIdFiles = intent_.getIntExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.FILES_RES_ID", 0);
                    int resIdTitles = intent_.getIntExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.TITLES_RES_ID", 0);
                    int resIdDescriptions = intent_.getIntExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
                    int resIdTrackTypes = intent_.getIntExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
                    String filename_ = intent_.getStringExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.FILENAME");
                    boolean saveAfterExpanding = false;
                    // A null filename passes this test, so the save flag can be true with no name;
                    // savePlaylist then ends in ERROR_SAVING.
                    if (!"".equals(filename_)) {
                        saveAfterExpanding = intent_.getBooleanExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);
                    }
                    Playlist _playlist = null;
                    if (cancelled) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, currentPlaylist.getId());
                        return;
                    } else if (currentPlaylist != null) {
                        Resources resources = getResources();
                        if (resources != null) {
                            // The builder keeps the id, name, description, category, image and
                            // language of the held playlist, so only the tracks come from the
                            // resource arrays.
                            expander = new PlaylistBuilder(currentPlaylist.getId(), currentPlaylist.getName());
                            if (expander != null) {
                                String[] files = resources.getStringArray(resIdFiles);
                                String[] titles = resources.getStringArray(resIdTitles);
                                String[] descriptions = resources.getStringArray(resIdDescriptions);
                                String[] trackTypes = resources.getStringArray(resIdTrackTypes);
                                _playlist = expander.setDescription(currentPlaylist.getDescription())
                                        .setCategory(currentPlaylist.getCategory())
                                        .setImage(currentPlaylist.getImage())
                                        .setLanguage(currentPlaylist.getLanguage())
                                        .addTracks(files, titles, descriptions, trackTypes)
                                        .build();
                            }
                        }
                    }
                    // A cancel takes priority over a result, so a builder cancelled during build
                    // is reported as CANCELLED_EXPANDING.
                    if (expander != null && expander.isCancelled()) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, playlistId);
                    } else if (_playlist == null) {
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError(null, playlistId);
                    } else {
                        // The optional save runs only after PLAYLIST_EXPANDED is sent, and it
                        // moves the status on to SAVING and then to SAVED or ERROR_SAVING.
                        setStatus(PlaylistStatus.EXPANDED);
                        if (_playlist != null) {
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126903.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            playlist = _playlist;
                            broadcastIntent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.PLAYLIST_ID", _playlist.getId());
                            sendBroadcast(broadcastIntent);
                        }
                        if (saveAfterExpanding) {
                            savePlaylist(_playlist, filename_);
                        }
                    }
                } else {
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                }
            } else if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126903.PlaylistManager.action.SAVE".equals(action_)) {
                setStatus(PlaylistStatus.SAVING);
                String filename_ = intent_.getStringExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.FILENAME");
                savePlaylist(playlist, filename_);
            } else if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126903.PlaylistManager.action.CANCEL".equals(action_)) {
                // cancel requests are handled in onStartCommand
            }
        }
    }

    /**
     * Runs on the main thread as each intent arrives, before it is queued, so a CANCEL can reach
     * the task now running on the worker thread. The CANCEL intent is still queued, and
     * onHandleIntent ignores it.
     */
    @Override
    public int onStartCommand(Intent intent_, int flags, int startId) {
        if (intent_ != null) {
            String action_ = intent_.getAction();
            if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126903.PlaylistManager.action.CANCEL".equals(action_)) {
                cancelled = true;
                if (storage != null) {
                    storage.state = TaskState.CANCELLED;
                }
                if (expander != null) {
                    expander.cancel();
                }
                stopSelf();
            }
        }
        return super.onStartCommand(intent_, flags, startId);
    }
}

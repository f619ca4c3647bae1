/*
 * Accepts LOAD, EXPAND, SAVE and CANCEL intents whose action names carry this service's own
 * prefix, while the extra keys are shared without it. Requests run one by one on the IntentService
 * worker, and all of them work on a single static playlist. A load accepts a saved file only
 * within a maximum age, and an expand rebuilds the playlist's tracks from string-array resources
 * and can save the result. Progress is kept in a status field mirrored to a private preferences
 * file so the static queries can read it, and each outcome is announced by broadcast. A CANCEL is
 * acted on in onStartCommand, before it would wait in the queue.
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

public class Audio126905_PlaylistManager extends IntentService {

    /**
     * Kept in a field so that a cancel handled on the main thread, or onDestroy, can set the state
     * of the file being loaded or saved. It is declared volatile so those writes are visible
     * across threads.
     */
    private volatile PlaylistFile storage;
    /**
     * The builder of the expand in progress, held so that it can be cancelled from outside the
     * worker thread.
     */
    private volatile PlaylistBuilder expander;
    /**
     * Once a CANCEL sets this flag nothing here resets it. Every LOAD or EXPAND that this instance
     * handles afterwards reports a cancelled status, while SAVE ignores the flag.
     */
    private volatile boolean cancelled;

    /**
     * The most recent status. Error and not-loaded broadcasts copy its name, so it has to hold the
     * outcome before they are sent.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    /**
     * A static field, so every instance and every caller of getPlaylist and setPlaylist sees the
     * same playlist. EXPAND and SAVE read it, and only a successful LOAD or EXPAND writes it.
     */
    private static Playlist playlist;

    public Audio126905_PlaylistManager() {
        super("Audio126905_PlaylistManager");
    }

    static Playlist getPlaylist() {
        return playlist;
    }

    static void setPlaylist(Playlist playlist_) {
        playlist = playlist_;
    }

    private static final String PREFS_FILE = "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126905.PlaylistManager";
    private static final String STATUS_PREF = "STATUS";

    /**
     * Returns UNKNOWN when the preferences file has no STATUS entry. Otherwise the name() written
     * by setStatus is parsed back with valueOf, so callers can check progress without holding the
     * service.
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
     * Stores the field first, so any broadcast that follows sends the new name. commit() then
     * writes the preferences before it returns.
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
     * True for LOADING and also for EXPANDING.
     */
    static boolean isLoading(ContextWrapper contextWrapper) {
        PlaylistStatus playlistStatus = getStatus(contextWrapper);
        return playlistStatus == PlaylistStatus.LOADING || playlistStatus == PlaylistStatus.EXPANDING;
    }

    /**
     * True for SAVING and also for EXPANDING, because an expand may end by saving.
     */
    static boolean isSaving(ContextWrapper contextWrapper) {
        PlaylistStatus playlistStatus = getStatus(contextWrapper);
        return playlistStatus == PlaylistStatus.SAVING || playlistStatus == PlaylistStatus.EXPANDING;
    }

    /**
     * A missing playlist or filename (null or empty) goes straight to ERROR_SAVING. Otherwise the
     * file is written, and the result is SAVED with a PLAYLIST_SAVED broadcast, or ERROR_SAVING
     * with an ERROR broadcast if save throws an IOException.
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
                broadcastIntent.setAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126905.PlaylistManager.broadcast.PLAYLIST_SAVED");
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
     * Sends the ERROR broadcast with the name of the current status, which callers must set
     * beforehand. The filename and playlist id extras are included only when they are non-null.
     */
    private void broadcastError(String filename_, String uuid_) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126905.PlaylistManager.broadcast.ERROR");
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
     * Null is returned unless the load ends with the file neither cancelled nor failed and within
     * the age limit. The reason for a null is left in status, except for a cancel without failure,
     * which leaves LOADING for onHandleIntent to replace.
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
                    // The age check is skipped when the maximum is zero or less. For example, with
                    // a maximum of 86400000 a file saved 2 hours ago has an age of 7200000, so it
                    // is FRESH and returned, while a file saved 30 hours ago has an age of
                    // 108000000 and is STALE. A negative age, from a savedAt in the future, is
                    // STALE too.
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
        // When the service is destroyed, storage that is pending or running is cancelled only if
        // the status is not SAVING, so a save is allowed to finish.
        if (status != PlaylistStatus.SAVING && storage != null && (storage.isPending() || storage.isRunning())) {
            storage.state = TaskState.CANCELLED;
        }
        if (expander != null && (expander.isPending() || expander.isRunning())) {
            expander.cancel();
        }
        super.onDestroy();
    }

    /**
     * Handles one queued intent at a time on the worker thread, so only one request runs at any
     * moment.
     */
    @Override
    protected void onHandleIntent(Intent intent_) {
        if (intent_ != null) {
            String action_ = intent_.getAction();
            if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126905.PlaylistManager.action.LOAD".equals(action_)) {
                setStatus(PlaylistStatus.LOADING);
                String filename_ = intent_.getStringExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.FILENAME");
                // Defaults to 86400000 ms, that is 24 hours, when the caller gives no maximum age.
                long maxAgeMillis_ = intent_.getLongExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.MAX_AGE_MILLISECS", 86400000L);
                if (filename_ == null || "".equals(filename_)) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename_, null);
                } else {
                    Playlist loadedPlaylist = loadPlaylist(filename_, maxAgeMillis_);
                    // A cancel seen here discards any playlist that was read, reports
                    // CANCELLED_LOADING and leaves the static field unchanged.
                    if (cancelled || (storage != null && storage.isCancelled()) || (expander != null && expander.isCancelled())) {
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(filename_, null);
                    } else {
                        // A null result carries the status NOT_FOUND, STALE or ERROR_LOADING in
                        // the broadcast, so receivers can tell the cause.
                        if (loadedPlaylist == null) {
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126905.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            broadcastIntent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.STATUS", status.name());
                            broadcastIntent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.FILENAME", filename_);
                            sendBroadcast(broadcastIntent);
                        } else if (loadedPlaylist != null) {
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126905.PlaylistManager.broadcast.PLAYLIST_LOADED");
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // Published before the broadcast is sent, so receivers can read it
                            // through getPlaylist.
                            playlist = loadedPlaylist;
                            broadcastIntent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.FILENAME", filename_);
                            sendBroadcast(broadcastIntent);
                        }
                    }
                }
            } else if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126905.PlaylistManager.action.EXPAND".equals(action_)) {
                setStatus(PlaylistStatus.EXPANDING);
                // Taken as a snapshot, so the playlist being expanded cannot be swapped partway
                // through by setPlaylist.
                Playlist currentPlaylist = playlist;
                if (currentPlaylist != null) {
                    String playlistId = currentPlaylist.getId();
                    // Each of the four ids falls back to 0 if the caller leaves its extra out.
                    int resIdFiles = intent_.getIntExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.FILES_RES_ID", 0);
                    int resIdTitles = intent_.getIntExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.TITLES_RES_ID", 0);
                    int resIdDescriptions = intent_.getIntExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
                    int resIdTrackTypes = intent_.getIntExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
                    String filename_ = intent_.getStringExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.FILENAME");
                    boolean saveAfterExpanding = false;
                    // Only an empty string turns saving off. A null filename still lets the flag
                    // be read, and savePlaylist then fails with ERROR_SAVING.
                    if (!"".equals(filename_)) {
                        saveAfterExpanding = intent_.getBooleanExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);
                    }
                    Playlist expandedPlaylist = null;
                    // A cancel received before this point ends the expand before any resource is
                    // read.
                    if (cancelled) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, currentPlaylist.getId());
                        return;
                    } else if (currentPlaylist != null) {
                        Resources resources = getResources();
                        if (resources != null) {
                            // Id, name, description, category, image and language are copied from
                            // the held playlist, and only the track list is built from the four
                            // arrays.
                            expander = new PlaylistBuilder(currentPlaylist.getId(), currentPlaylist.getName());
                            if (expander != null) {
                                String[] files = resources.getStringArray(resIdFiles);
                                String[] titles = resources.getStringArray(resIdTitles);
                                String[] descriptions = resources.getStringArray(resIdDescriptions);
                                String[] trackTypes = resources.getStringArray(resIdTrackTypes);
                                expandedPlaylist = expander.setDescription(currentPlaylist.getDescription())
                                        .setCategory(currentPlaylist.getCategory())
                                        .setImage(currentPlaylist.getImage())
                                        .setLanguage(currentPlaylist.getLanguage())
                                        .addTracks(files, titles, descriptions, trackTypes)
                                        .build();
                            }
                        }
                    }
                    // A builder cancelled during build is reported as CANCELLED_EXPANDING, even if
                    // build returned a playlist.
                    if (expander != null && expander.isCancelled()) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, playlistId);
                    } else if (expandedPlaylist == null) {
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError(null, playlistId);
                    } else {
                        // The expanded playlist replaces the static one before PLAYLIST_EXPANDED
                        // is sent. Any save follows after that broadcast and moves the status on
                        // to SAVING and then SAVED or ERROR_SAVING.
                        setStatus(PlaylistStatus.EXPANDED);
                        if (expandedPlaylist != null) {
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126905.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            playlist = expandedPlaylist;
                            broadcastIntent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.PLAYLIST_ID", expandedPlaylist.getId());
                            sendBroadcast(broadcastIntent);
                        }
                        if (saveAfterExpanding) {
                            savePlaylist(expandedPlaylist, filename_);
                        }
                    }
                } else {
                    // No playlist is held, so the ERROR broadcast carries no filename and no id.
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                }
            } else if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126905.PlaylistManager.action.SAVE".equals(action_)) {
                // Saves whatever the static field holds at this moment; if it is null, the result
                // is ERROR_SAVING.
                setStatus(PlaylistStatus.SAVING);
                String filename_ = intent_.getStringExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.FILENAME");
                savePlaylist(playlist, filename_);
            } else if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126905.PlaylistManager.action.CANCEL".equals(action_)) {
                // cancel requests are handled in onStartCommand
            }
        }
    }

    /**
     * Called on the main thread for every intent before it is queued, so a CANCEL takes effect
     * while the worker is still busy with an earlier request. The CANCEL intent is also passed on
     * and queued, and it does nothing when it is handled.
     */
    @Override
    public int onStartCommand(Intent intent_, int flags, int startId) {
        if (intent_ != null) {
            String action_ = intent_.getAction();
            if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126905.PlaylistManager.action.CANCEL".equals(action_)) {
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

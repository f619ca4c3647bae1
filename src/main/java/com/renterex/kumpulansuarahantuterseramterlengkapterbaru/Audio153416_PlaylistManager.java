/*
 * Runs playlist load, expand and save jobs on the IntentService worker thread, one queued intent
 * at a time, and reports each outcome as a CATEGORY_DEFAULT broadcast. ACTION_LOAD reads a
 * PlaylistFile, rejects it when it is older than a maximum age, and on success stores it in the
 * static currentPlaylist. ACTION_EXPAND rebuilds that playlist with tracks from four string-array
 * resources and can then save it, and ACTION_SAVE writes it to a file. Each step records a
 * PlaylistStatus in a field and in private SharedPreferences, which readStatus and the isLoading,
 * isSaving and isExpanding helpers read. ACTION_CANCEL is acted on in onStartCommand, on the main
 * thread, by setting a flag and cancelling whichever PlaylistFile or PlaylistBuilder is in
 * progress.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Audio153416_PlaylistManager extends IntentService {
    /**
     * Preferences file written by setStatus and read by readStatus; the stored status outlives
     * this service instance.
     */
    private static final String SHARED_PREFS = "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio153416.PlaylistManager";
    private static final String STATUS_PREF = "STATUS";

    public static final String ACTION_CANCEL = "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio153416.PlaylistManager.action.CANCEL";
    public static final String ACTION_EXPAND = "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio153416.PlaylistManager.action.EXPAND";
    public static final String ACTION_LOAD = "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio153416.PlaylistManager.action.LOAD";
    public static final String ACTION_SAVE = "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio153416.PlaylistManager.action.SAVE";

    public static final String BROADCAST_ERROR = "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio153416.PlaylistManager.broadcast.ERROR";
    public static final String BROADCAST_PLAYLIST_EXPANDED = "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio153416.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
    public static final String BROADCAST_PLAYLIST_LOADED = "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio153416.PlaylistManager.broadcast.PLAYLIST_LOADED";
    public static final String BROADCAST_PLAYLIST_NOT_LOADED = "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio153416.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
    public static final String BROADCAST_PLAYLIST_SAVED = "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio153416.PlaylistManager.broadcast.PLAYLIST_SAVED";

    private static final String EXTRA_PREFIX = "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.";
    public static final String EXTRA_DESCRIPTIONS_RES_ID = EXTRA_PREFIX + "PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    public static final String EXTRA_FILENAME = EXTRA_PREFIX + "PlaylistManager.extra.FILENAME";
    public static final String EXTRA_FILES_RES_ID = EXTRA_PREFIX + "PlaylistManager.extra.FILES_RES_ID";
    public static final String EXTRA_MAX_AGE_IN_MILLISECS = EXTRA_PREFIX + "PlaylistManager.extra.MAX_AGE_MILLISECS";
    public static final String EXTRA_PLAYLIST_ID = EXTRA_PREFIX + "PlaylistManager.extra.PLAYLIST_ID";
    public static final String EXTRA_SAVE_AFTER_EXPANDING = EXTRA_PREFIX + "PlaylistManager.extra.SAVE_AFTER_EXPANDING";
    public static final String EXTRA_STATUS = EXTRA_PREFIX + "PlaylistManager.extra.STATUS";
    public static final String EXTRA_TRACK_TYPES_RES_ID = EXTRA_PREFIX + "PlaylistManager.extra.TRACK_TYPES_RES_ID";
    public static final String EXTRA_TITLES_RES_ID = EXTRA_PREFIX + "PlaylistManager.extra.TITLES_RES_ID";

    /**
     * Set on the main thread by onStartCommand and read on the worker thread, hence volatile.
     * Nothing resets it, so after a cancel this instance reports every later load or expand as
     * cancelled.
     */
    private volatile boolean cancelled = false;

    /**
     * Static, so it outlives each intent; expand and save work on it, and a successful load or
     * expand, or setCurrentPlaylist, replaces it.
     */
    private static Playlist currentPlaylist = null;
    static Playlist getCurrentPlaylist() { return currentPlaylist; }

    /**
     * The PlaylistFile of the load or save in progress, kept in a field so the main thread can
     * mark it CANCELLED.
     */
    private volatile PlaylistFile cache = null;
    /**
     * The builder of the expand in progress, kept for cancelling; it stays set after the expand
     * ends.
     */
    private volatile PlaylistBuilder expander = null;
    /**
     * Last value passed to setStatus; the error and not-loaded broadcasts send its name.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

    public Audio153416_PlaylistManager() {
        super(Audio153416_PlaylistManager.class.getSimpleName());
    }

    /**
     * Returns the playlist only when the read neither fails nor is cancelled and the file passes
     * the age check; otherwise it returns null with the reason left in status. Example: with the
     * default limit of 86400000 ms, a file saved 90000000 ms ago is STALE, as is one whose savedAt
     * lies after now (negative age). A limit of zero or less disables the check.
     */
    private Playlist loadPlaylist(final String filename, final long maxAgeInMilliSecs) {
        Playlist playlist = null;

        // Assigned before load starts so a cancel that arrives mid-read can reach this object.
        cache = new PlaylistFile();
        if (cache == null) return playlist;

        try {
            long mtime, now = System.currentTimeMillis();
            cache.load(this, filename);

            // A cancelled or failed read returns null. A failed one is ERROR_LOADING; the caller
            // reports a cancelled one from the cancellation flags.
            if (cache.isFailed()) setStatus(PlaylistStatus.ERROR_LOADING);
            if (cache.isCancelled() || cache.isFailed()) return playlist;

            mtime = cache.savedAt;
            long age = now - mtime;

            if (maxAgeInMilliSecs > 0 && (age < 0 || age > maxAgeInMilliSecs))
                setStatus(PlaylistStatus.STALE);
            else {
                playlist = cache.getPlaylist(this);
                setStatus(PlaylistStatus.FRESH);
            }
        }
        catch (FileNotFoundException e) {
            // A missing file is NOT_FOUND rather than an error; this handler must stay above the
            // IOException one, since FileNotFoundException is its subclass.
            setStatus(PlaylistStatus.NOT_FOUND);
        }
        catch (IOException e) {
            e.printStackTrace();
            setStatus(PlaylistStatus.ERROR_LOADING);
        }
        return playlist;
    }

    /**
     * Returns UNKNOWN when nothing was ever stored; a stored string that is not a PlaylistStatus
     * constant makes valueOf throw IllegalArgumentException.
     */
    static PlaylistStatus readStatus(ContextWrapper context) {
        PlaylistStatus status = PlaylistStatus.UNKNOWN;

        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        if (prefs != null && prefs.contains(STATUS_PREF))
            status = PlaylistStatus.valueOf(prefs.getString(STATUS_PREF, PlaylistStatus.UNKNOWN.name()));

        return status;
    }

    static void setCurrentPlaylist(Playlist value) { currentPlaylist = value; }

    /**
     * A null playlist or a null or empty filename ends at once with ERROR_SAVING and an error
     * broadcast, leaving cache alone. Otherwise the playlist is written through a new
     * PlaylistFile, and success sets SAVED and broadcasts PLAYLIST_SAVED with the filename.
     */
    private void savePlaylist(Playlist playlist, String filename) {
        if (playlist == null || filename == null || "".equals(filename)) {
            setStatus(PlaylistStatus.ERROR_SAVING);
            broadcastError(filename, null);
            return;
        }

        // SAVING is set before cache is replaced, so onDestroy, which spares the cache while
        // status is SAVING, leaves this write running.
        setStatus(PlaylistStatus.SAVING);
        cache = new PlaylistFile(playlist);
        if (cache == null) return;

        try {
            cache.save(this, filename);
            setStatus(PlaylistStatus.SAVED);
            Intent intent = new Intent();
            intent.setAction(BROADCAST_PLAYLIST_SAVED);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra(EXTRA_FILENAME, filename);
            sendBroadcast(intent);
            return;
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        setStatus(PlaylistStatus.ERROR_SAVING);
        broadcastError(filename, null);
    }

    /**
     * Updates the field, then persists it with commit(), which writes synchronously on the calling
     * thread, so readStatus sees the new value once this returns.
     */
    private void setStatus(PlaylistStatus value) {
        status = value;
        SharedPreferences prefs = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                editor.putString(STATUS_PREF, status.name());
                editor.commit();
            }
        }
    }

    /**
     * Sends BROADCAST_ERROR with the current status name; the filename and playlist id extras are
     * added only when non-null, so receivers must allow for either being absent.
     */
    private void broadcastError(String filename, String playlistId) {
        Intent intent = new Intent();
        intent.setAction(BROADCAST_ERROR);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(EXTRA_STATUS, status.name());
        if (filename != null)
            intent.putExtra(EXTRA_FILENAME, filename);
        if (playlistId != null)
            intent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
        sendBroadcast(intent);
    }

    /**
     * These read the persisted status, not the field. EXPANDING counts as both loading and saving,
     * so during an expand isLoading and isSaving are both true.
     */
    static boolean isExpanding(ContextWrapper context) { return readStatus(context) == PlaylistStatus.EXPANDING; }
    static boolean isLoading(ContextWrapper context) { PlaylistStatus status = readStatus(context); return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING; }
    static boolean isSaving(ContextWrapper context) { PlaylistStatus status = readStatus(context); return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING; }

    @Override
    public void onCreate() { super.onCreate(); }

    /**
     * Before teardown, cancels a pending or running load, but not a save, which is recognised by
     * status being SAVING, and cancels a pending or running expand.
     */
    @Override
    public void onDestroy() {
        if (status != PlaylistStatus.SAVING && cache != null && (cache.isPending() || cache.isRunning()))
            cache.state = TaskState.CANCELLED;

        if (expander != null && (expander.isPending() || expander.isRunning()))
            expander.cancel();

        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) return;

        final String action = intent.getAction();

        if (ACTION_LOAD.equals(action)) {
            setStatus(PlaylistStatus.LOADING);
            final String filename = intent.getStringExtra(EXTRA_FILENAME);
            // Without the extra, the maximum age is 86400000 ms, which is 24 hours.
            final long maxAgeInMilliSecs = intent.getLongExtra(EXTRA_MAX_AGE_IN_MILLISECS, 86400000);
            // A missing or empty filename fails with ERROR_LOADING before any file access.
            if (filename == null || "".equals(filename)) {
                setStatus(PlaylistStatus.ERROR_LOADING);
                broadcastError(filename, null);
                return;
            }

            Playlist playlist = loadPlaylist(filename, maxAgeInMilliSecs);
            // Checks the flag and the cache's state after the read; any expander seen here can
            // only be one left from an earlier expand in this instance.
            if (cancelled || (cache != null && cache.isCancelled()) || (expander != null && expander.isCancelled())) {
                setStatus(PlaylistStatus.CANCELLED_LOADING);
                broadcastError(filename, null);
                return;
            }

            Intent broadcastIntent = null;
            if (playlist != null) {
                // broadcast to listener(s) that the playlist has been loaded
                if (playlist != null) {
                    broadcastIntent = new Intent();
                    broadcastIntent.setAction(BROADCAST_PLAYLIST_LOADED);
                    // The static playlist is replaced before the broadcast goes out, so receivers
                    // calling getCurrentPlaylist get the new one.
                    currentPlaylist = playlist;
                    broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    broadcastIntent.putExtra(EXTRA_FILENAME, filename);
                    sendBroadcast(broadcastIntent);
                }
            }
            else {
                // broadcast to listener(s) that the playlist could not be loaded
                broadcastIntent = new Intent();
                broadcastIntent.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
                broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                // The status explains the failure: STALE, NOT_FOUND or ERROR_LOADING.
                broadcastIntent.putExtra(EXTRA_STATUS, status.name());
                broadcastIntent.putExtra(EXTRA_FILENAME, filename);
                sendBroadcast(broadcastIntent);
            }
        }
        else if (ACTION_EXPAND.equals(action)) {
            setStatus(PlaylistStatus.EXPANDING);

            // Reads the static playlist once; if it is null, the request ends with ERROR_EXPANDING
            // and an error broadcast that has no filename and no playlist id.
            final Playlist playlist = Audio153416_PlaylistManager.currentPlaylist;
            if (playlist != null) {

                final String playlistId = playlist.getId();

                // Missing ids default to 0, which names no resource, so getStringArray below would
                // throw Resources.NotFoundException; all four must be supplied.
                int files_resId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
                int titles_resId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
                int descriptions_resId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
                int track_types_resId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);

                final String filename = intent.getStringExtra(EXTRA_FILENAME);
                // A null filename passes this test. Example: with no filename and the save flag
                // true, saveAfterExpanded is true, and savePlaylist then rejects the null name
                // with ERROR_SAVING after PLAYLIST_EXPANDED has been sent.
                boolean saveAfterExpanded = (!"".equals(filename) && intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false));

                Playlist expandedPlaylist = null;
                if (cancelled) {
                    setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                    broadcastError(null, playlist.getId());
                    return;
                }
                else if (playlist != null) {
                    Resources res = getResources();
                    if (res != null) {
                        expander = new PlaylistBuilder(playlist.getId(), playlist.getName());
                        if (expander != null) {
                            final String[] files = res.getStringArray(files_resId);
                            final String[] titles = res.getStringArray(titles_resId);
                            final String[] descriptions = res.getStringArray(descriptions_resId);
                            final String[] track_types = res.getStringArray(track_types_resId);

                            // The existing description, category, image and language are
                            // carried over, and the tracks come from the four arrays.
                            expandedPlaylist = expander
                                    .setDescription(playlist.getDescription())
                                    .setCategory(playlist.getCategory())
                                    .setImage(playlist.getImage())
                                    .setLanguage(playlist.getLanguage())
                                    .addTracks(files, titles, descriptions, track_types)
                                    .build();
                        }
                    }
                }

                // A cancelled builder takes precedence, so its result is discarded even when build
                // returned a playlist.
                if (expander != null && expander.isCancelled()) {
                    setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                    broadcastError(null, playlistId);
                    return;
                }
                else if (expandedPlaylist != null) {
                    setStatus(PlaylistStatus.EXPANDED);
                    // broadcast to listener(s) that the playlist has been expanded
                    if (expandedPlaylist != null) {
                        Intent broadcastIntent = new Intent();
                        broadcastIntent.setAction(BROADCAST_PLAYLIST_EXPANDED);
                        currentPlaylist = expandedPlaylist;
                        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        broadcastIntent.putExtra(EXTRA_PLAYLIST_ID, expandedPlaylist.getId());
                        sendBroadcast(broadcastIntent);
                    }
                }
                else {
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, playlistId);
                    return;
                }

                // savePlaylist moves status from EXPANDED to SAVING and then to SAVED or
                // ERROR_SAVING, and sends its own broadcast.
                if (saveAfterExpanded)
                    savePlaylist(expandedPlaylist, filename);
            }
            else {
                setStatus(PlaylistStatus.ERROR_EXPANDING);
                broadcastError(null, null);
            }
        }
        else if (ACTION_SAVE.equals(action)) {
            // SAVING is set before validation, so isSaving is true from the start; savePlaylist
            // turns a null current playlist or a bad filename into ERROR_SAVING.
            setStatus(PlaylistStatus.SAVING);
            savePlaylist(Audio153416_PlaylistManager.currentPlaylist, intent.getStringExtra(EXTRA_FILENAME));
        }
        else if (ACTION_CANCEL.equals(action)) {
            // cancelling is handled in onStartCommand
        }
    }

    /**
     * Runs on the main thread as each intent arrives, so a cancel takes effect while the worker is
     * still busy. The cancel intent is still passed to super and queued, and onHandleIntent
     * ignores it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (ACTION_CANCEL.equals(intent.getAction())) {
                cancelled = true;

                if (cache != null)
                    cache.state = TaskState.CANCELLED;

                if (expander != null)
                    expander.cancel();

                stopSelf();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}

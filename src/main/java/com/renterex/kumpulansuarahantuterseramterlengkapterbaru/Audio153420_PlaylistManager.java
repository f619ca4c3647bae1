/*
 * Runs playlist load, expand and save requests one at a time on the IntentService worker thread,
 * reporting each outcome by broadcast. onHandleIntent dispatches on the intent action: loading
 * reads a PlaylistFile and checks its age, expanding builds a new Playlist from four string-array
 * resources through a PlaylistBuilder, and saving writes a Playlist through PlaylistFile. The
 * working playlist lives in a static field that outlives service instances; a successful load or
 * expand replaces it before broadcasting, and expand and save read it as input. Each phase is
 * persisted as a PlaylistStatus in private SharedPreferences, which the static is* helpers read
 * from any ContextWrapper, while cancel requests are handled on the main thread in onStartCommand.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * IntentService to manage playlists. Performs playlist loading, expanding and saving asynchronously.
 */
public class Audio153420_PlaylistManager extends IntentService {

    /**
     * Constants and keys.
     */
    private static final String SETTINGS_KEY =
            "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio153420.PlaylistManager";
    /**
     * setStatus stores the enum name under this key and readStatus maps it back with valueOf, so
     * only PlaylistStatus constant names belong here.
     */
    private static final String SETTING_KEY_STATUS = "STATUS";
    // intent extras use a different prefix than actions and broadcasts
    private static final String EXTRA_KEY_PREFIX =
            "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager";

    /**
     * Result broadcasts: LOADED and SAVED carry EXTRA_FILENAME, EXPANDED carries
     * EXTRA_PLAYLIST_ID, while ERROR and PLAYLIST_NOT_LOADED add EXTRA_STATUS so a receiver can
     * tell which phase ended and how.
     */
    private static final String ACTION_BROADCAST_PLAYLIST_LOADED = SETTINGS_KEY + ".broadcast.PLAYLIST_LOADED";
    private static final String ACTION_BROADCAST_PLAYLIST_EXPANDED = SETTINGS_KEY + ".broadcast.PLAYLIST_EXPANDED";
    private static final String ACTION_BROADCAST_PLAYLIST_SAVED = SETTINGS_KEY + ".broadcast.PLAYLIST_SAVED";
    private static final String ACTION_BROADCAST_ERROR = SETTINGS_KEY + ".broadcast.ERROR";
    private static final String ACTION_BROADCAST_PLAYLIST_NOT_LOADED = SETTINGS_KEY + ".broadcast.PLAYLIST_NOT_LOADED";

    /**
     * Request actions dispatched in onHandleIntent; CANCEL takes effect earlier in onStartCommand
     * and is ignored once it reaches the worker queue.
     */
    private static final String ACTION_LOAD = SETTINGS_KEY + ".action.LOAD";
    private static final String ACTION_EXPAND = SETTINGS_KEY + ".action.EXPAND";
    private static final String ACTION_SAVE = SETTINGS_KEY + ".action.SAVE";
    private static final String ACTION_CANCEL = SETTINGS_KEY + ".action.CANCEL";

    /**
     * Request extras: FILENAME names the load or save target, the four RES_ID values are
     * string-array resource ids for expansion, MAX_AGE_MILLISECS limits load freshness and
     * SAVE_AFTER_EXPANDING chains a save onto an expand.
     */
    public static final String EXTRA_FILENAME = EXTRA_KEY_PREFIX + ".extra.FILENAME";
    public static final String EXTRA_FILES_RES_ID = EXTRA_KEY_PREFIX + ".extra.FILES_RES_ID";
    public static final String EXTRA_TITLES_RES_ID = EXTRA_KEY_PREFIX + ".extra.TITLES_RES_ID";
    public static final String EXTRA_DESCRIPTIONS_RES_ID = EXTRA_KEY_PREFIX + ".extra.DESCRIPTIONS_RES_ID";
    public static final String EXTRA_TRACK_TYPES_RES_ID = EXTRA_KEY_PREFIX + ".extra.TRACK_TYPES_RES_ID";
    public static final String EXTRA_MAX_AGE_MILLISECS = EXTRA_KEY_PREFIX + ".extra.MAX_AGE_MILLISECS";
    public static final String EXTRA_SAVE_AFTER_EXPANDING = EXTRA_KEY_PREFIX + ".extra.SAVE_AFTER_EXPANDING";
    private static final String EXTRA_STATUS = EXTRA_KEY_PREFIX + ".extra.STATUS";
    protected static final String EXTRA_PLAYLIST_ID = EXTRA_KEY_PREFIX + ".extra.PLAYLIST_ID";

    /**
     * Current playlist.
     */
    private static Playlist currentPlaylist = null;

    /**
     * Static so the playlist survives each service instance; broadcastPlaylistLoaded and
     * broadcastPlaylistExpanded overwrite it, and the EXPAND and SAVE actions take it as their
     * input.
     */
    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }
    static void setCurrentPlaylist(Playlist currentPlaylist) {
        Audio153420_PlaylistManager.currentPlaylist = currentPlaylist;
    }

    /**
     * Status of the PlaylistManager.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    /**
     * Volatile because onStartCommand and onDestroy read these on the main thread while
     * onHandleIntent creates and uses them on the worker thread; playlistFile is replaced on every
     * load or save, expander on every expand.
     */
    private volatile PlaylistFile playlistFile;
    private volatile PlaylistBuilder expander; // playlist 'expander' (builder)
    /**
     * Set only by a CANCEL intent; checked after a load returns and before an expansion starts.
     */
    private volatile boolean cancelled;

    /**
     * Constructor.
     */
    public Audio153420_PlaylistManager () {
        // The name labels the worker thread the IntentService runs onHandleIntent on.
        super("Audio153420_PlaylistManager");
    }

    @Override
	public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // cancel loading operation
        if (intent != null && ACTION_CANCEL.equals(intent.getAction())) {
            // Flags are set here because the worker thread is busy with the running request; the
            // cancel intent still goes to super below and reaches onHandleIntent, which does
            // nothing with it.
            cancelled = true;
            if (playlistFile != null) playlistFile.state = TaskState.CANCELLED;
            if (expander != null) expander.cancel();
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Cancels the current operations when the service is destroyed.
     * A running playlist file operation is not cancelled while saving.
     */
    @Override
    public void onDestroy() {
        // when it got cancelled in onStartCommand, playlistFile is already 'cancelled'
        if (status != PlaylistStatus.SAVING && playlistFile != null
                && (playlistFile.isPending() || playlistFile.isRunning()))
            playlistFile.state = TaskState.CANCELLED;
        // when it got cancelled in onStartCommand, playlist 'expander' is already cancelled
        if (expander != null && (expander.isPending() || expander.isRunning()))
            expander.cancel();
        super.onDestroy();
    }

    /**
     * Keeps the in-memory status used by onDestroy and broadcasts, and persists it with a
     * synchronous commit so a readStatus call right after sees the new value.
     */
    private void setStatus(PlaylistStatus status) {
        this.status = status;
        SharedPreferences settings = getSharedPreferences(SETTINGS_KEY, MODE_PRIVATE);
        if (settings != null) {
            SharedPreferences.Editor editor = settings.edit();
            if (editor != null) {
                editor.putString(SETTING_KEY_STATUS, status.name());
                editor.commit();
            }
        }
    }

    /**
     * Returns UNKNOWN when no status has been stored yet, so callers never get null.
     */
    static PlaylistStatus readStatus (ContextWrapper context) {
        PlaylistStatus result = PlaylistStatus.UNKNOWN;
        SharedPreferences settings = context.getSharedPreferences(SETTINGS_KEY, MODE_PRIVATE);
        if (settings != null) {
            if (settings.contains(SETTING_KEY_STATUS))
                result = PlaylistStatus.valueOf(settings.getString(SETTING_KEY_STATUS, PlaylistStatus.UNKNOWN.name()));
        }
        return result;
    }

    /**
     * Reports a failure with the current status, e.g. CANCELLED_LOADING or ERROR_SAVING; filename
     * and playlist id are added only when non-null.
     */
    private void broadcastError(String filename, String playlist_id) {
        Intent intent = new Intent();
        intent.setAction(ACTION_BROADCAST_ERROR);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(EXTRA_STATUS, status.name());
        if (filename != null) intent.putExtra(EXTRA_FILENAME, filename);
        if (playlist_id != null) intent.putExtra(EXTRA_PLAYLIST_ID, playlist_id);
        sendBroadcast(intent);
    }

    static boolean isExpanding (ContextWrapper context) {
        return (readStatus(context) == PlaylistStatus.EXPANDING);
    }

    /**
     * EXPANDING counts as loading here and as saving in isSaving, since an expansion can end in a
     * save.
     */
    static boolean isLoading (ContextWrapper context) {
        final PlaylistStatus status = readStatus(context);
        return (status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING);
    }

    static boolean isSaving (ContextWrapper context) {
        final PlaylistStatus status = readStatus(context);
        return (status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING);
    }

    /**
     * Returns a playlist only when the file loaded, was not cancelled and is fresh enough;
     * otherwise returns null with status STALE, NOT_FOUND or ERROR_LOADING, or with status still
     * LOADING when the load was cancelled.
     */
    private Playlist loadPlaylist (String filename, long max_age_milliseconds) {
        Playlist playlist = null;
        playlistFile = new PlaylistFile();
        if (playlistFile != null) {
            try {
                // Taken before load so the time spent reading the file does not count toward the
                // age.
                final long now = System.currentTimeMillis();
                playlistFile.load(this, filename);
                if (!playlistFile.isCancelled() && !playlistFile.isFailed()) {
                    long age = now - playlistFile.savedAt;
                    // A limit of zero or less disables the check, and a negative age (savedAt in
                    // the future) also counts as stale. Example: limit 86400000 and a file saved
                    // 90000000 ms ago gives age 90000000 > limit, so STALE and null.
                    if (max_age_milliseconds > 0 && (age < 0 || age > max_age_milliseconds)) {
                        // playlist file exists, but is too old
                        setStatus(PlaylistStatus.STALE);
                    } else {
                        // playlist loaded
                        playlist = playlistFile.getPlaylist(this);
                        setStatus(PlaylistStatus.FRESH);
                    }
                } else if (playlistFile.isFailed()) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                }
            }
            catch (FileNotFoundException e) {
                // FileNotFoundException subclasses IOException, so this catch has to come first
                // for a missing file to report NOT_FOUND rather than ERROR_LOADING.
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException e) {
                e.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }
        return playlist;
    }

    /**
     * A null playlist or a null or empty filename skips the write and goes straight to
     * ERROR_SAVING with an error broadcast; a successful save sets SAVED, broadcasts the filename
     * and returns before the error path.
     */
    private void savePlaylist (Playlist playlist, String filename) {
        if (playlist != null && filename != null && !"".equals(filename)) {
            setStatus(PlaylistStatus.SAVING);
            playlistFile = new PlaylistFile(playlist);
            if (playlistFile == null) {
                return;
            }
            try {
                playlistFile.save(this, filename);
                setStatus(PlaylistStatus.SAVED);
                Intent intent = new Intent();
                intent.setAction(ACTION_BROADCAST_PLAYLIST_SAVED);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra(EXTRA_FILENAME, filename);
                sendBroadcast(intent);
                return;
            } catch (IOException e) {
                // Falls through to the shared ERROR_SAVING path below.
                e.printStackTrace();
            }
        }
        setStatus(PlaylistStatus.ERROR_SAVING);
        broadcastError(filename, null);
    }

    @Override
	protected void onHandleIntent (Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_LOAD.equals(action)) {
                // Set first so isLoading reports true while the file is being read.
                setStatus(PlaylistStatus.LOADING);
                final String filename = intent.getStringExtra(EXTRA_FILENAME);
                // default maximum age: one day
                final long max_age = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, 86400000L);

                if (filename == null || "".equals(filename)) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
                } else {
                    // try to open the playlist file, then load it
                    Playlist playlist = loadPlaylist(filename, max_age);
                    // Cancellation is checked before the result, so a load cancelled after it
                    // already produced a playlist still reports CANCELLED_LOADING and leaves
                    // currentPlaylist unchanged.
                    if (cancelled || (playlistFile != null && playlistFile.isCancelled()) || (expander != null && expander.isCancelled())) {
                        // loading a playlist has just been cancelled
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(filename, null);
                    } else if (playlist != null) {
                        // we loaded an existing playlist file
                        broadcastPlaylistLoaded(filename, playlist);
                    } else {
                        // we couldn't open an existing playlist file
                        Intent notLoadedIntent = new Intent();
                        // Carries the status loadPlaylist left behind, STALE, NOT_FOUND or
                        // ERROR_LOADING, so the receiver can tell these cases apart.
                        notLoadedIntent.setAction(ACTION_BROADCAST_PLAYLIST_NOT_LOADED);
                        notLoadedIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        notLoadedIntent.putExtra(EXTRA_STATUS, status.name());
                        notLoadedIntent.putExtra(EXTRA_FILENAME, filename);
                        sendBroadcast(notLoadedIntent);
                    }
                }
            } else if (ACTION_EXPAND.equals(action)) {
                setStatus(PlaylistStatus.EXPANDING);
                // Expansion always starts from the static currentPlaylist; with none set it ends
                // in ERROR_EXPANDING with neither filename nor id.
                final Playlist playlist = currentPlaylist;
                if (playlist != null) {
                    final String id = playlist.getId();
                    // Missing extras default to 0, which is not a valid resource id, so callers
                    // must pass all four string-array ids.
                    final int files_res_id = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
                    final int titles_res_id = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
                    final int descriptions_res_id = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
                    final int types_res_id = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
                    final String filename = intent.getStringExtra(EXTRA_FILENAME);
                    // Saving happens only when SAVE_AFTER_EXPANDING is true and the filename is
                    // not empty; a null filename passes this test and then makes savePlaylist
                    // report ERROR_SAVING.
                    final boolean save = !"".equals(filename) && intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);

                    Playlist expanded_playlist = null;
                    // A cancel that arrived before any work returns at once with
                    // CANCELLED_EXPANDING.
                    if (cancelled) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, playlist.getId());
                        return;
                    } else {
                        // expand current playlist
                        if (playlist != null) {
                            Resources res = getResources();
                            if (res != null) {
                                // The builder keeps the original id and name, copies description,
                                // category, image and language, and adds tracks built from the
                                // four resource arrays.
                                expander = new PlaylistBuilder(playlist.getId(), playlist.getName());
                                if (expander != null) {
                                    String[] files = res.getStringArray(files_res_id);
                                    String[] titles = res.getStringArray(titles_res_id);
                                    String[] descriptions = res.getStringArray(descriptions_res_id);
                                    String[] types = res.getStringArray(types_res_id);
                                    expanded_playlist = expander
                                            .setDescription(playlist.getDescription())
                                            .setCategory(playlist.getCategory())
                                            .setImage(playlist.getImage())
                                            .setLanguage(playlist.getLanguage())
                                            .addTracks(files, titles, descriptions, types)
                                            .build();
                                }
                            }
                        }
                    }
                    // Checked after build because a CANCEL can arrive while addTracks or build
                    // runs; id was captured earlier so error broadcasts still name the playlist.
                    if (expander != null && expander.isCancelled()) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, id);
                    } else if (expanded_playlist != null) {
                        setStatus(PlaylistStatus.EXPANDED);
                        broadcastPlaylistExpanded(expanded_playlist);
                        // The save runs only after the expanded broadcast, moving status on from
                        // EXPANDED to SAVING and then SAVED or ERROR_SAVING.
                        if (save) {
                            savePlaylist(expanded_playlist, filename);
                        }
                    } else {
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError(null, id);
                    }
                } else {
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                }
            } else if (ACTION_SAVE.equals(action)) {
                // savePlaylist sets SAVING again and reports ERROR_SAVING when currentPlaylist is
                // null or the filename is missing.
                setStatus(PlaylistStatus.SAVING);
                final Playlist playlist = currentPlaylist;
                final String filename = intent.getStringExtra(EXTRA_FILENAME);
                savePlaylist(playlist, filename);
            } else if (ACTION_CANCEL.equals(action)) {
                // cancellations are handled in onStartCommand
            }
        }
    }

    /**
     * currentPlaylist is set before sending because the intent carries only the filename;
     * receivers fetch the playlist through getCurrentPlaylist.
     */
    private void broadcastPlaylistLoaded(String filename, Playlist playlist) {
        if (playlist != null) {
            Intent intent = new Intent();
            intent.setAction(ACTION_BROADCAST_PLAYLIST_LOADED);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            currentPlaylist = playlist;
            intent.putExtra(EXTRA_FILENAME, filename);
            sendBroadcast(intent);
        }
    }

    /**
     * Replaces currentPlaylist with the expanded playlist, so a later SAVE or EXPAND works on it;
     * the broadcast names it by id only.
     */
    private void broadcastPlaylistExpanded(Playlist playlist) {
        if (playlist != null) {
            Intent intent = new Intent();
            intent.setAction(ACTION_BROADCAST_PLAYLIST_EXPANDED);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            currentPlaylist = playlist;
            intent.putExtra(EXTRA_PLAYLIST_ID, playlist.getId());
            sendBroadcast(intent);
        }
    }
}

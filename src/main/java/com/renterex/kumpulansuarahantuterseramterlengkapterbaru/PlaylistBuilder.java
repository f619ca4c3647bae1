package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

/**
 * Fluent builder of a Playlist. Screens build from their four track arrays; PlaylistManagers build
 * in the background (EXPAND), where cancel() may come from another thread.
 */
public class PlaylistBuilder {

    private String path;
    private String name;
    private String description;
    private String category;
    private String image;
    private String language;
    private String owner;
    private LoadPolicy loadPolicy = LoadPolicy.AUTOMATIC;
    private PlaylistMode playlistMode = PlaylistMode.SEQUENTIAL;
    private RepeatMode repeatMode = RepeatMode.OFF;
    private final List<AudioItem> items = new ArrayList<AudioItem>();
    /**
     * Volatile, because cancel() may come from another thread while addTracks or build runs.
     */
    private volatile TaskState state = TaskState.PENDING;

    /**
     * The context is not kept. Path and name stay null until they are set.
     */
    public PlaylistBuilder(Context context) {
    }

    public PlaylistBuilder(String id, String name) {
        this.path = id;
        this.name = name;
    }

    /** The id, e.g. "Audio126892/playlist_...": its part before '/' is the assets folder. */
    public PlaylistBuilder setPath(String path) {
        this.path = path;
        return this;
    }

    /** Adds the tracks of the four arrays (files, titles, descriptions, TrackSource names). */
    public PlaylistBuilder setResources(Context context, int filesRes, int titlesRes,
            int descriptionsRes, int typesRes) {
        Resources resources = context.getResources();
        return addTracks(resources.getStringArray(filesRes), resources.getStringArray(titlesRes),
                resources.getStringArray(descriptionsRes), resources.getStringArray(typesRes));
    }

    /** Appends one track per file, after any tracks added before. Stops when cancelled. */
    public PlaylistBuilder addTracks(String[] files, String[] titles, String[] descriptions,
            String[] types) {
        // Only the first call moves PENDING to RUNNING. A cancelled builder stays cancelled.
        if (state == TaskState.PENDING) {
            state = TaskState.RUNNING;
        }
        // Cancellation is checked per track, and tracks added before it stay in items. titles,
        // descriptions and types must be at least as long as files, or indexing throws.
        for (int i = 0; i < files.length && state != TaskState.CANCELLED; i++) {
            // An unknown type name makes valueOf throw IllegalArgumentException.
            items.add(new AudioItem(files[i], titles[i], descriptions[i], TrackSource.valueOf(types[i])));
        }
        return this;
    }

    public PlaylistBuilder setLoadPolicy(LoadPolicy loadPolicy) {
        this.loadPolicy = loadPolicy;
        return this;
    }

    public PlaylistBuilder setPlaylistMode(PlaylistMode playlistMode) {
        this.playlistMode = playlistMode;
        return this;
    }

    public PlaylistBuilder setRepeatMode(RepeatMode repeatMode) {
        this.repeatMode = repeatMode;
        return this;
    }

    /** The class name of the screen that owns the playlist. */
    public PlaylistBuilder setOwner(String owner) {
        this.owner = owner;
        return this;
    }

    public PlaylistBuilder setDescription(String description) {
        this.description = description;
        return this;
    }

    public PlaylistBuilder setCategory(String category) {
        this.category = category;
        return this;
    }

    public PlaylistBuilder setImage(String image) {
        this.image = image;
        return this;
    }

    public PlaylistBuilder setLanguage(String language) {
        this.language = language;
        return this;
    }

    /** Returns null when cancelled. */
    public Playlist build() {
        if (state == TaskState.CANCELLED) {
            return null;
        }
        Playlist playlist = new Playlist(path, name, description, category, image, language, owner,
                loadPolicy, items, playlistMode, repeatMode);
        // Checked again because cancel() may arrive while the Playlist is being constructed.
        if (state == TaskState.CANCELLED) {
            return null;
        }
        // build may run more than once, and each Playlist gets its own copy of items.
        state = TaskState.DONE;
        return playlist;
    }

    public void cancel() {
        state = TaskState.CANCELLED;
    }

    public boolean isCancelled() {
        return state == TaskState.CANCELLED;
    }

    public boolean isPending() {
        return state == TaskState.PENDING;
    }

    public boolean isRunning() {
        return state == TaskState.RUNNING;
    }
}

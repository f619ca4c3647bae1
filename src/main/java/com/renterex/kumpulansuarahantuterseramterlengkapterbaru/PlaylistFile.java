/*
 * Writes a Playlist as one JSON object holding savedAt, id, the optional metadata, loadPolicy and
 * a tracks array of uri, title, description and type, and reads it back. load only reads and
 * checks the file, keeping the parsed object; getPlaylist then turns that object into a new
 * Playlist, so it gives a loaded playlist only after load ends DONE. state is RUNNING during
 * either step, then DONE or FAILED, or CANCELLED when a load is stopped.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A playlist saved as JSON in the app's files, with the time it was saved. A PlaylistManager loads
 * or saves it on its worker thread; state may be set to CANCELLED from another thread.
 */
public class PlaylistFile {

    volatile TaskState state = TaskState.PENDING;
    /** When the file was saved, in ms since the epoch. */
    long savedAt;
    private Playlist playlist;
    private JSONObject json;

    public PlaylistFile() {
    }

    public PlaylistFile(Playlist playlist) {
        this.playlist = playlist;
    }

    /**
     * Reads fileName from the app's files. A missing file throws FileNotFoundException; a file that
     * is not a saved playlist marks the task FAILED.
     */
    public void load(Context context, String fileName) throws IOException {
        state = TaskState.RUNNING;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // openFileInput is outside the try, so a missing file throws with state left RUNNING.
        FileInputStream in = context.openFileInput(fileName);
        try {
            byte[] buffer = new byte[4096];
            int n;
            // state is checked after each read of up to 4096 bytes, so a cancel stops the copy
            // within one buffer.
            while ((n = in.read(buffer)) != -1 && state != TaskState.CANCELLED) {
                bytes.write(buffer, 0, n);
            }
        } catch (IOException e) {
            state = TaskState.FAILED;
            throw e;
        } finally {
            in.close();
        }
        // A cancelled load keeps json null, so getPlaylist gives back whatever playlist was
        // already held.
        if (state == TaskState.CANCELLED) {
            return;
        }
        try {
            json = new JSONObject(bytes.toString("UTF-8"));
            // Both keys must be present; the tracks array is only checked here and read again in
            // getPlaylist.
            savedAt = json.getLong("savedAt");
            json.getJSONArray("tracks");
            state = TaskState.DONE;
        } catch (JSONException e) {
            // Resetting json keeps getPlaylist from building on a file that failed the check.
            json = null;
            state = TaskState.FAILED;
        }
    }

    /** Writes the playlist to fileName in the app's files, stamped with the current time. */
    public void save(Context context, String fileName) throws IOException {
        state = TaskState.RUNNING;
        try {
            // savedAt is set before writing, so it holds the new time even when the write fails.
            savedAt = System.currentTimeMillis();
            JSONObject object = new JSONObject();
            object.put("savedAt", savedAt);
            object.put("id", playlist.getId());
            // putOpt leaves out null values, so an absent key stands for null on reading.
            object.putOpt("name", playlist.getName());
            object.putOpt("description", playlist.getDescription());
            object.putOpt("category", playlist.getCategory());
            object.putOpt("image", playlist.getImage());
            object.putOpt("language", playlist.getLanguage());
            object.putOpt("owner", playlist.owner);
            object.put("loadPolicy", playlist.loadPolicy.name());
            JSONArray tracks = new JSONArray();
            for (int i = 0; i < playlist.size(); i++) {
                AudioItem item = playlist.getItem(i);
                JSONObject track = new JSONObject();
                track.put("uri", item.getUri());
                track.putOpt("title", item.getTitle());
                track.putOpt("description", item.getDescription());
                track.put("type", item.getType().name());
                tracks.put(track);
            }
            object.put("tracks", tracks);
            // MODE_PRIVATE replaces any file of the same name.
            FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            try {
                out.write(object.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
            state = TaskState.DONE;
        } catch (JSONException e) {
            state = TaskState.FAILED;
            // A JSON error is wrapped so that callers handle a single exception type.
            throw new IOException(e);
        } catch (IOException e) {
            state = TaskState.FAILED;
            throw e;
        }
    }

    /** The playlist read by load, or null when nothing was loaded. */
    public Playlist getPlaylist(Context context) {
        if (json == null) {
            // With nothing loaded, this is the playlist given to the constructor, or null.
            return playlist;
        }
        try {
            JSONArray tracks = json.getJSONArray("tracks");
            List<AudioItem> items = new ArrayList<AudioItem>();
            for (int i = 0; i < tracks.length(); i++) {
                JSONObject track = tracks.getJSONObject(i);
                // optString with a null fallback restores the nulls that putOpt left out when
                // saving.
                items.add(new AudioItem(track.getString("uri"), track.optString("title", null),
                        track.optString("description", null), TrackSource.valueOf(track.getString("type"))));
            }
            // Modes are not saved, so each call builds a new playlist that starts SEQUENTIAL with
            // repeat OFF, at index 0, or -1 when it has no tracks.
            playlist = new Playlist(json.getString("id"), json.optString("name", null),
                    json.optString("description", null), json.optString("category", null),
                    json.optString("image", null), json.optString("language", null),
                    json.optString("owner", null), LoadPolicy.valueOf(json.getString("loadPolicy")),
                    items, PlaylistMode.SEQUENTIAL, RepeatMode.OFF);
        } catch (JSONException e) {
            // A bad entry marks the task FAILED and returns the playlist held before, which may be
            // null.
            state = TaskState.FAILED;
        }
        return playlist;
    }

    public boolean isCancelled() {
        return state == TaskState.CANCELLED;
    }

    public boolean isFailed() {
        return state == TaskState.FAILED;
    }

    public boolean isPending() {
        return state == TaskState.PENDING;
    }

    public boolean isRunning() {
        return state == TaskState.RUNNING;
    }
}

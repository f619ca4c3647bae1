package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The tracks of one screen with its current index (-1 = none), play order and modes. Made by
 * PlaylistBuilder; its id is the builder's path, e.g. "Audio126892/playlist_...", whose part before
 * '/' is the assets folder of its tracks.
 */
public class Playlist {

    final String id;
    final String name;
    final String description;
    final String category;
    final String image;
    final String language;
    final String owner;
    final LoadPolicy loadPolicy;
    final List<AudioItem> items;

    private int currentIndex;
    private PlaylistMode playlistMode;
    private RepeatMode repeatMode;
    private PlaybackState playbackState = PlaybackState.Stopped;
    /** Track indexes in shuffled play order, used while the mode is SHUFFLE. */
    private int[] order;

    Playlist(String id, String name, String description, String category, String image,
            String language, String owner, LoadPolicy loadPolicy, List<AudioItem> items,
            PlaylistMode playlistMode, RepeatMode repeatMode) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.category = category;
        this.image = image;
        this.language = language;
        this.owner = owner;
        this.loadPolicy = loadPolicy;
        // Copied, so later changes to the builder's list do not reach this playlist.
        this.items = new ArrayList<AudioItem>(items);
        this.playlistMode = playlistMode;
        this.repeatMode = repeatMode;
        // An empty list starts with no current track (-1); any other list starts on its first
        // track.
        this.currentIndex = this.items.isEmpty() ? -1 : 0;
        // order always has one slot per track. It starts as 0..n-1 and is only reordered when the
        // list starts in SHUFFLE.
        this.order = new int[this.items.size()];
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        if (playlistMode == PlaylistMode.SHUFFLE) {
            shuffle();
        }
    }

    /**
     * True when any track named by the arrays is not a bundled asset. Such a list is built by its
     * PlaylistManager in the background (EXPAND) and kept as JSON; a list of assets only is built
     * at once by the screen.
     */
    public static boolean isExpandable(Context context, int typesRes, int filesRes) {
        Resources resources = context.getResources();
        String[] types = resources.getStringArray(typesRes);
        String[] files = resources.getStringArray(filesRes);
        // Entries are paired up to the shorter array, so extra entries in either array are
        // ignored.
        for (int i = 0; i < files.length && i < types.length; i++) {
            // An unknown type name makes valueOf throw IllegalArgumentException.
            if (TrackSource.valueOf(types[i]) != TrackSource.ASSET) {
                return true;
            }
        }
        return false;
    }

    /** Called before the identity and same-source comparisons; there is nothing to prepare. */
    public static void prepareComparison() {
    }

    public int size() {
        return items.size();
    }

    public AudioItem getItem(int index) {
        // Any out-of-range index, including -1, gives null instead of throwing.
        return isValidIndex(index) ? items.get(index) : null;
    }

    public boolean isValidIndex(int index) {
        return index >= 0 && index < items.size();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    public AudioItem getCurrentItem() {
        return getItem(currentIndex);
    }

    public boolean isCurrentIndex(int index) {
        // -1 never counts as current, even while currentIndex is -1.
        return index != -1 && index == currentIndex;
    }

    public String getUri(int index) {
        AudioItem item = getItem(index);
        return item != null ? item.getUri() : null;
    }

    public int indexOfItem(AudioItem item) {
        for (int i = 0; i < items.size(); i++) {
            if (AudioItem.isSame(items.get(i), item)) {
                return i;
            }
        }
        // Only the first match is returned.
        return -1;
    }

    public int indexOfUri(String uri) {
        for (int i = 0; i < items.size(); i++) {
            // A null uri matches nothing.
            if (items.get(i).getUri().equals(uri)) {
                return i;
            }
        }
        return -1;
    }

    /** The assets folder: the id up to its first '/'. */
    public String getFolder() {
        // For example, "Audio126892/playlist_x" gives "Audio126892". An id without '/' is returned
        // whole.
        int slash = id.indexOf('/');
        return slash == -1 ? id : id.substring(0, slash);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getCategory() {
        return category;
    }

    public String getImage() {
        return image;
    }

    public String getLanguage() {
        return language;
    }

    public PlaylistMode getPlaylistMode() {
        return playlistMode;
    }

    /**
     * Switching to SHUFFLE does not call shuffle, so the order already stored is used.
     */
    public void setPlaylistMode(PlaylistMode playlistMode) {
        this.playlistMode = playlistMode;
    }

    public RepeatMode getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatMode(RepeatMode repeatMode) {
        this.repeatMode = repeatMode;
    }

    public PlaybackState getPlaybackState() {
        return playbackState;
    }

    public void setPlaybackState(PlaybackState playbackState) {
        this.playbackState = playbackState;
    }

    /** Makes a new random play order; the current track stays current. */
    public void shuffle() {
        List<Integer> indexes = new ArrayList<Integer>();
        for (int i = 0; i < items.size(); i++) {
            indexes.add(i);
        }
        // Uses the default random source, so each call gives a new order.
        Collections.shuffle(indexes);
        for (int i = 0; i < order.length; i++) {
            order[i] = indexes.get(i);
        }
    }

    /**
     * Moves to the next track in play order. A user skip wraps from the last to the first. At the
     * end of a track, ONE_TRACK stays on it, ALL_TRACKS wraps, and OFF ends the list with index -1.
     */
    public void next(NextTrigger trigger) {
        if (items.isEmpty()) {
            return;
        }
        // Under ONE_TRACK a finished track stays current, so it plays again.
        if (trigger == NextTrigger.COMPLETION && repeatMode == RepeatMode.ONE_TRACK) {
            return;
        }
        // For example, in SHUFFLE with order [2,0,1] and current index 0, the position is 1, the
        // next position is 2, and the new index is 1.
        int position = positionOf(currentIndex) + 1;
        // With no current track, play starts at the first position in play order.
        if (currentIndex == -1) {
            position = 0;
        } else if (position >= items.size()) {
            // Under OFF, a completion at the last position clears the current track. A manual skip
            // wraps to position 0 instead.
            if (trigger == NextTrigger.COMPLETION && repeatMode != RepeatMode.ALL_TRACKS) {
                currentIndex = -1;
                return;
            }
            position = 0;
        }
        currentIndex = indexAt(position);
    }

    /** Moves to the previous track in play order, wrapping from the first to the last. */
    public void previous() {
        if (items.isEmpty()) {
            return;
        }
        // From no current track this starts at position 0, so previous goes to the last position.
        int position = currentIndex == -1 ? 0 : positionOf(currentIndex);
        // For example, with 3 tracks, position 0 goes to 2 and position 2 goes to 1.
        position = position == 0 ? items.size() - 1 : position - 1;
        currentIndex = indexAt(position);
    }

    private int positionOf(int index) {
        if (playlistMode != PlaylistMode.SHUFFLE) {
            return index;
        }
        for (int i = 0; i < order.length; i++) {
            if (order[i] == index) {
                return i;
            }
        }
        // An index not in order, such as -1, gives -1, which next turns into position 0.
        return -1;
    }

    private int indexAt(int position) {
        // In SEQUENTIAL, position and track index are the same number.
        return playlistMode == PlaylistMode.SHUFFLE ? order[position] : position;
    }

    /** Same source: the same id and owner. False for null. */
    public boolean hasSameSource(Playlist other) {
        // Owners match when both are null or when they are equal strings.
        return other != null && id.equals(other.id)
                && (owner == null ? other.owner == null : owner.equals(other.owner));
    }

    /** The very same playlist object. */
    public boolean isIdentical(Object other) {
        return this == other;
    }

    /** The same object, or a playlist with the same play order. */
    public boolean hasSameOrder(Playlist other) {
        // Only order is compared, not the tracks. Two unshuffled lists of equal size therefore
        // match.
        return this == other || (other != null && Arrays.equals(order, other.order));
    }
}

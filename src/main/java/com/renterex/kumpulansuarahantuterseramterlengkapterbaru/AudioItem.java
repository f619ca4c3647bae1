package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One track of a playlist: its URI (for an asset, the file name inside the playlist folder), title,
 * description and source. Parcelable, as it travels in intents and saved state.
 */
public class AudioItem implements Parcelable {

    /**
     * Shared by empty(). Its fields are empty strings and ASSET, not null.
     */
    private static final AudioItem EMPTY = new AudioItem("", "", "", TrackSource.ASSET);

    private final String uri;
    private final String title;
    private final String description;
    private final TrackSource type;

    AudioItem(String uri, String title, String description, TrackSource type) {
        this.uri = uri;
        this.title = title;
        this.description = description;
        this.type = type;
    }

    /** The sentinel for "no current item"; isSame matches it with no real item. */
    public static AudioItem empty() {
        return EMPTY;
    }

    /** Null-safe: the same object, or two items with equal URI, title, description and source. */
    public static boolean isSame(AudioItem a, AudioItem b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        // Title and description count as well, so two items with one URI but different titles are
        // not the same.
        return equal(a.uri, b.uri) && equal(a.title, b.title)
                && equal(a.description, b.description) && a.type == b.type;
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public String getUri() {
        return uri;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /** The track arrays carry no artist; the info dialog reads it from the file. */
    public String getArtist() {
        return null;
    }

    /** The track arrays carry no album; the info dialog reads it from the file. */
    public String getAlbum() {
        return null;
    }

    /** The track arrays carry no year; the info dialog reads it from the file. */
    public String getYear() {
        return null;
    }

    public TrackSource getType() {
        return type;
    }

    /** Opened from the assets at folder + "/" + uri. */
    public boolean isAsset() {
        return type == TrackSource.ASSET;
    }

    /** A remote file, which the cache can download. */
    public boolean isCacheable() {
        return type == TrackSource.REMOTE;
    }

    /** The URI is a public URL, shown in the now-playing and share text. */
    public boolean isLink() {
        // Every source other than ASSET counts, not only REMOTE.
        return type != TrackSource.ASSET;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(uri);
        parcel.writeString(title);
        parcel.writeString(description);
        // type must be non-null here. The name is written so createFromParcel can turn it back
        // with valueOf.
        parcel.writeString(type.name());
    }

    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel parcel) {
            // Reads in writeToParcel order: uri, title, description, then source name. An unknown
            // or null source name makes valueOf throw.
            return new AudioItem(parcel.readString(), parcel.readString(), parcel.readString(),
                    TrackSource.valueOf(parcel.readString()));
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };
}

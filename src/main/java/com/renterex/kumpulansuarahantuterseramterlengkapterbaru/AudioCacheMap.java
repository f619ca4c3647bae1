/*
 * Keeps per-uri download records in a HashMap and serves them through AudioCacheStore, with a
 * listener told of state changes. Reads go through getItem, which returns CacheItem.empty() for an
 * unknown uri without adding it, while each setter goes through item, which creates the entry
 * first. The same five fields of each entry are written in one order to a DataOutputStream by
 * writeTo and to a Parcel by writeToParcel, and are read back in that order by readFrom and
 * CREATOR.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The audio cache as a map from uri to CacheItem. A setter adds the uri if it is missing. It goes
 * to the saver and comes back from the loader as a Parcelable extra, and is kept in a file in the
 * form writeTo and readFrom use.
 */
public class AudioCacheMap implements AudioCacheStore, Parcelable {
	static final AudioCacheMap EMPTY = new AudioCacheMap();

	/** The folder downloads go to; AudioCacheService sets it from its context on create. */
	static String directory = "";

	/**
	 * Keyed by the uri string exactly as given, so two spellings of one address are separate
	 * entries.
	 */
	private final HashMap<String, CacheItem> items = new HashMap<String, CacheItem>();

	/**
	 * At most one listener, and setStatus calls it only when an entry's state actually changes.
	 */
	private CacheListener listener;

	public AudioCacheMap() {
	}

	/**
	 * Get-or-create, used by every setter and by both readers; a key repeated in the input returns
	 * the existing entry, so its later fields overwrite the earlier ones.
	 */
	private CacheItem item(String fromUri) {
		CacheItem item = items.get(fromUri);
		if (item == null) {
			item = new CacheItem();
			items.put(fromUri, item);
		}
		return item;
	}

	@Override
	public String getDirectory() {
		return directory;
	}

	@Override
	public boolean isCached(String fromUri) {
		// An unknown uri reads as CacheItem.empty()'s values, and contains still returns false for
		// it afterwards.
		return getItem(fromUri).cached;
	}

	@Override
	public CacheState getStatus(String fromUri) {
		return getItem(fromUri).state;
	}

	@Override
	public String getFilePath(String fromUri) {
		return getItem(fromUri).filePath;
	}

	@Override
	public String getFileName(String fromUri) {
		return new File(getFilePath(fromUri)).getName();
	}

	@Override
	public CacheItem getItem(String fromUri) {
		CacheItem item = items.get(fromUri);
		return item != null ? item : CacheItem.empty();
	}

	@Override
	public void setCached(String fromUri, boolean value) {
		item(fromUri).cached = value;
	}

	@Override
	public void setStatus(String fromUri, CacheState status) {
		CacheItem item = item(fromUri);
		// Setting the same state again does nothing, so the listener hears of each change once.
		if (item.state != status) {
			item.state = status;
			if (listener != null) listener.onStatusChanged(fromUri, status);
		}
	}

	@Override
	public void setProgress(String fromUri, int progress) {
		item(fromUri).progress = progress;
	}

	@Override
	public void setItem(String fromUri, int progress, CacheState status) {
		// The progress is stored before the state, so a listener that reacts to the state change
		// already reads the new progress.
		setProgress(fromUri, progress);
		setStatus(fromUri, status);
	}

	@Override
	public void setFilePath(String fromUri, String filePath) {
		item(fromUri).filePath = filePath;
	}

	@Override
	public boolean contains(String fromUri) {
		return items.containsKey(fromUri);
	}

	@Override
	public void setListener(CacheListener listener) {
		this.listener = listener;
	}

	/** A file in the cache folder named after the uri's hash and its last path segment. */
	@Override
	public String generatePath(String fromUri) {
		String name = Uri.parse(fromUri).getLastPathSegment();
		name = name != null ? "_" + name.replaceAll("[^A-Za-z0-9._-]", "_") : "";
		return new File(directory, Integer.toHexString(fromUri.hashCode()) + name).getPath();
	}

	void writeTo(DataOutputStream out) throws IOException {
		// Layout: an int count, then for each entry the key, filePath, cached, progress and the
		// state's name; readFrom must read them in the same order.
		out.writeInt(items.size());
		for (Map.Entry<String, CacheItem> entry : items.entrySet()) {
			CacheItem item = entry.getValue();
			out.writeUTF(entry.getKey());
			out.writeUTF(item.filePath);
			out.writeBoolean(item.cached);
			out.writeInt(item.progress);
			out.writeUTF(item.state.name());
		}
	}

	static AudioCacheMap readFrom(DataInputStream in) throws IOException {
		AudioCacheMap map = new AudioCacheMap();
		// A count of zero or less gives an empty map, and a state name that CacheState does not
		// know makes valueOf throw IllegalArgumentException.
		for (int count = in.readInt(); count > 0; count--) {
			CacheItem item = map.item(in.readUTF());
			item.filePath = in.readUTF();
			item.cached = in.readBoolean();
			item.progress = in.readInt();
			item.state = CacheState.valueOf(in.readUTF());
		}
		return map;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Same order as writeTo, with cached stored as the int 1 or 0, which CREATOR reads back in
		// the same order.
		dest.writeInt(items.size());
		for (Map.Entry<String, CacheItem> entry : items.entrySet()) {
			CacheItem item = entry.getValue();
			dest.writeString(entry.getKey());
			dest.writeString(item.filePath);
			dest.writeInt(item.cached ? 1 : 0);
			dest.writeInt(item.progress);
			dest.writeString(item.state.name());
		}
	}

	public static final Parcelable.Creator<AudioCacheMap> CREATOR = new Parcelable.Creator<AudioCacheMap>() {
		@Override
		public AudioCacheMap createFromParcel(Parcel source) {
			AudioCacheMap map = new AudioCacheMap();
			for (int count = source.readInt(); count > 0; count--) {
				CacheItem item = map.item(source.readString());
				item.filePath = source.readString();
				item.cached = source.readInt() != 0;
				item.progress = source.readInt();
				item.state = CacheState.valueOf(source.readString());
			}
			return map;
		}

		@Override
		public AudioCacheMap[] newArray(int size) {
			return new AudioCacheMap[size];
		}
	};
}

package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

/**
 * A stream server's status as its 7.html page gives it: the song playing, whether the stream is
 * up, and the listener counts and bitrate. empty() is the one instance that means "no stream info";
 * the screens compare it by reference.
 */
final class TrackMetadata {
	/**
	 * Only this instance means "no info": a new one with all-zero fields is not empty(), because
	 * callers compare by reference.
	 */
	private static final TrackMetadata EMPTY = new TrackMetadata(0, 0, 0, 0, 0, 0, "");

	private final int currentListeners;
	private final int status;
	private final int peakListeners;
	private final int maxListeners;
	private final int uniqueListeners;
	private final int bitrate;
	private final String songTitle;

	TrackMetadata(int currentListeners, int status, int peakListeners, int maxListeners,
			int uniqueListeners, int bitrate, String songTitle) {
		this.currentListeners = currentListeners;
		this.status = status;
		this.peakListeners = peakListeners;
		this.maxListeners = maxListeners;
		this.uniqueListeners = uniqueListeners;
		this.bitrate = bitrate;
		// A null title is replaced, so getSongTitle never returns null.
		this.songTitle = songTitle != null ? songTitle : "";
	}

	static TrackMetadata empty() {
		return EMPTY;
	}

	String getSongTitle() {
		return songTitle;
	}

	/** Non-zero while the stream is online. */
	int getStatus() {
		return status;
	}

	int getCurrentListeners() {
		return currentListeners;
	}

	int getUniqueListeners() {
		return uniqueListeners;
	}

	int getPeakListeners() {
		return peakListeners;
	}

	int getMaxListeners() {
		return maxListeners;
	}

	int getBitrate() {
		return bitrate;
	}
}

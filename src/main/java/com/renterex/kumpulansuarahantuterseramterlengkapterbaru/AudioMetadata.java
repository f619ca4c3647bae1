package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

/**
 * A file's tags as MediaMetadataRetriever reads them. A tag the file lacks is null.
 */
final class AudioMetadata {
	/**
	 * Its tags are empty strings, not the null a missing tag gives.
	 */
	private static final AudioMetadata EMPTY = new AudioMetadata("", "", "");

	private final String artist;
	private final String album;
	private final String year;

	AudioMetadata(String artist, String album, String year) {
		this.artist = artist;
		this.album = album;
		this.year = year;
	}

	static AudioMetadata empty() {
		return EMPTY;
	}

	String getArtist() {
		return artist;
	}

	String getAlbum() {
		return album;
	}

	String getYear() {
		return year;
	}
}

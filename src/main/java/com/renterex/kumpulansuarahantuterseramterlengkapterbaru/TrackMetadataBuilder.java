package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

/**
 * Collects the tags MetadataLoader reads and builds an AudioMetadata. The info dialog shows
 * artist, album and year only; title, duration and genre are taken and not kept.
 */
final class TrackMetadataBuilder {
	private String artist;
	private String album;
	private String year;

	/**
	 * Accepted to keep the chain in step with the retriever keys; the value is dropped, as with
	 * duration and genre.
	 */
	TrackMetadataBuilder title(String title) {
		return this;
	}

	TrackMetadataBuilder artist(String artist) {
		this.artist = artist;
		return this;
	}

	TrackMetadataBuilder album(String album) {
		this.album = album;
		return this;
	}

	TrackMetadataBuilder year(String year) {
		this.year = year;
		return this;
	}

	TrackMetadataBuilder duration(String duration) {
		return this;
	}

	TrackMetadataBuilder genre(String genre) {
		return this;
	}

	AudioMetadata build() {
		// Fields never set stay null and are passed on that way.
		return new AudioMetadata(artist, album, year);
	}
}

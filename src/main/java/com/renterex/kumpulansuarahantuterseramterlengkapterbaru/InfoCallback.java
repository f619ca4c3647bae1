package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

/**
 * Gets a file's tags from MetadataLoader or StreamLoadTask.
 */
interface InfoCallback {
	/**
	 * metadata may be null; the implementations shown then blank artist, album and year.
	 */
	void onMetadataLoaded(AudioMetadata metadata);
}

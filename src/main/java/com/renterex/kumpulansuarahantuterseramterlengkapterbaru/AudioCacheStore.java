package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

/** The audio cache: per uri, the file it is downloaded to, its state and its resume position. */
public interface AudioCacheStore {
	String getDirectory();

	boolean isCached(String fromUri);

	CacheState getStatus(String fromUri);

	String getFilePath(String fromUri);

	String getFileName(String fromUri);

	/**
	 * In AudioCacheMap this never adds an entry. Only the setters add one for an unknown uri.
	 */
	CacheItem getItem(String fromUri);

	void setCached(String fromUri, boolean value);

	void setStatus(String fromUri, CacheState status);

	void setProgress(String fromUri, int progress);

	void setItem(String fromUri, int progress, CacheState status);

	void setFilePath(String fromUri, String filePath);

	/**
	 * Whether the uri has an entry. The getters answer for unknown uris too.
	 */
	boolean contains(String fromUri);

	void setListener(CacheListener listener);

	/**
	 * A path inside getDirectory() derived from the uri.
	 */
	String generatePath(String fromUri);
}

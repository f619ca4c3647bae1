package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import java.util.HashMap;

/**
 * MetadataLoader's work for a remote file: reads the tags of the file at the URL given to execute
 * and hands them to the callback, unless the task was cancelled.
 */
final class StreamLoadTask extends AsyncTask implements MetadataWorker {
	private InfoCallback listener;

	StreamLoadTask(InfoCallback callback) {
		listener = callback;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// Only the first parameter is read; a null URL gives empty metadata without creating a
		// retriever.
		String url = (String) params[0];
		if (url == null) {
			return AudioMetadata.empty();
		}
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			// A source that cannot be read throws a RuntimeException here, which ends as empty
			// metadata.
			retriever.setDataSource(url, new HashMap<String, String>());
			// The same keys as MetadataLoader: album artist stands in for a missing artist.
			String artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
			if (artist == null) {
				artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST);
			}
			return new TrackMetadataBuilder()
					.title(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE))
					.artist(artist)
					.album(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM))
					.year(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR))
					.duration(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))
					.genre(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE))
					.build();
		} catch (RuntimeException e) {
			e.printStackTrace();
			return AudioMetadata.empty();
		} finally {
			try {
				// Runs on every path; its own failure is only logged, so it cannot replace the
				// result being returned.
				retriever.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onCancelled() {
		// Dropping the callback means a cancelled task can neither call nor hold on to it.
		listener = null;
	}

	@Override
	protected void onPostExecute(Object result) {
		// Both checks guard against delivery after cancel, including a listener already cleared by
		// onCancelled.
		if (!isCancelled() && listener != null) {
			listener.onMetadataLoaded((AudioMetadata) result);
		}
	}
}

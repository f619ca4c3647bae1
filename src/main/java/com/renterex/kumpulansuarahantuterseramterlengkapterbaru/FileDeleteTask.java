package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.os.AsyncTask;

import java.io.File;

/** Deletes a cached file off the main thread and hands the outcome to its FileDeleteJob. */
final class FileDeleteTask extends AsyncTask<String, Void, Boolean> {
	private final FileDeleteJob job;

	FileDeleteTask(FileDeleteJob job) {
		this.job = job;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// params[0] is the path. File.delete returns false, rather than throwing, when the file is
		// missing or cannot be removed.
		return new File(params[0]).delete();
	}

	@Override
	protected void onPostExecute(Boolean deleted) {
		// This runs on the main thread.
		job.onDeleted(deleted);
	}
}

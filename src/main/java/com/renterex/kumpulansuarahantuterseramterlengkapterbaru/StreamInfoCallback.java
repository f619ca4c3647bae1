package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

/**
 * Gets a live stream's status from InfoLoadTask2. onTrackMetadata is called once per task, after
 * a failure too (with TrackMetadata.empty()), so the "getting info" dialog always closes. A failure
 * first goes to onError with the URL the task was given: -1 no status page, -2 network failure,
 * -3 a page that is not a status page.
 */
interface StreamInfoCallback {
	/**
	 * Gets the parsed status or, after a failure, TrackMetadata.empty(); test for that by
	 * reference.
	 */
	void onTrackMetadata(TrackMetadata metadata);

	void onError(String url, int code);
}

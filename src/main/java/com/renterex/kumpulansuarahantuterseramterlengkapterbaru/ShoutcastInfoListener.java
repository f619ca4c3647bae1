package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

/**
 * Passes stream info for one item on to Audio126905.
 */
final class ShoutcastInfoListener implements StreamInfoCallback {
	final Audio126905 player;
	final AudioItem item;

	ShoutcastInfoListener(Audio126905 player, AudioItem item) {
		this.player = player;
		this.item = item;
	}

	@Override
	public final void onTrackMetadata(TrackMetadata metadata) {
		player.postPlayAfterLoad(item, metadata);
	}

	/**
	 * Error codes -3 and -1 record the source in lastHtml, so the next request for it skips the
	 * fetch.
	 */
	@Override
	public final void onError(String source, int error) {
		switch (error) {
			case -3 :
			case -1 :
				player.lastHtml = source;
				break;
			// A network failure (-2) and any other code leave lastHtml as it was, so the stream is
			// fetched again.
			default :
				break;
		}
	}
}

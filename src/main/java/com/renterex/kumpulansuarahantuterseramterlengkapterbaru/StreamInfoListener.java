package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

/**
 * Passes stream info for one item on to Audio126910.updateTrackInfo.
 */
final class StreamInfoListener implements StreamInfoCallback {
	final Audio126910 player;
	final AudioItem item;

	StreamInfoListener(Audio126910 player, AudioItem item) {
		this.player = player;
		this.item = item;
	}

	@Override
	public final void onTrackMetadata(TrackMetadata metadata) {
		player.updateTrackInfo(item, metadata);
	}

	/**
	 * Error codes -3 and -1 record the source in lastBadHtml, so that stream is not asked again.
	 */
	@Override
	public final void onError(String source, int error) {
		switch (error) {
			case -3 :
			case -1 :
				player.lastBadHtml = source;
				break;
			default :
				// A network failure (-2) and any other code leave lastBadHtml unchanged, so that
				// stream can be asked again.
				break;
		}
	}
}

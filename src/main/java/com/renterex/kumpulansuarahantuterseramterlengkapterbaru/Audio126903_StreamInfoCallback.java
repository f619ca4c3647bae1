/*
 * Receives stream info results for one AudioItem on behalf of the Audio126903 player. Metadata is
 * handed to player.loadTrackInfo, and for error codes -3 and -1 the failing source is stored in
 * player.lastBadHtml.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

final class Audio126903_StreamInfoCallback implements StreamInfoCallback {
	final Audio126903 player;
	final AudioItem item;

	Audio126903_StreamInfoCallback(Audio126903 player, AudioItem item) {
		this.player = player;
		this.item = item;
	}

	@Override
	public final void onTrackMetadata(TrackMetadata metadata) {
		player.loadTrackInfo(item, metadata);
	}

	@Override
	public final void onError(String source, int error) {
		String msg = "onError: " + error + " for: " + source;
		switch (error) {
			case -3 :
			case -1 :
				// Only these two codes record the source; every other error code leaves
				// lastBadHtml unchanged.
				player.lastBadHtml = source;
				break;
			default :
				break;
		}
	}
}

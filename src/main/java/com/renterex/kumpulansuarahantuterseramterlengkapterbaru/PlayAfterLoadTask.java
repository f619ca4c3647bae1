package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

final class PlayAfterLoadTask implements Runnable {
	final Audio126905 player;
	final AudioItem item;
	final TrackMetadata metadata;

	PlayAfterLoadTask(Audio126905 player, AudioItem item, TrackMetadata metadata) {
		this.player = player;
		this.item = item;
		this.metadata = metadata;
	}

	@Override
	public final void run() {
		player.removeDialog(3);
		player.setTrackInfo(item, metadata);
		player.showingTrackInfo = true;
		player.showDialog(2);
	}
}

/*
 * Shows the track info dialog for an item and its metadata. It removes dialog 3, stores the data
 * through setTrackInfo, sets showingTrackInfo, and then shows dialog 2.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

final class Audio126905_ShowTrackInfoRunnable implements Runnable {
	final Audio126905 player;
	final AudioItem item;
	final TrackMetadata metadata;

	Audio126905_ShowTrackInfoRunnable(Audio126905 player, AudioItem item, TrackMetadata metadata) {
		this.player = player;
		this.item = item;
		this.metadata = metadata;
	}

	@Override
	public final void run() {
		player.removeDialog(3);
		// The track data is stored before showDialog(2), so the dialog is built from the new item
		// rather than the previous one.
		player.setTrackInfo(item, metadata);
		player.showingTrackInfo = true;
		player.showDialog(2);
	}
}

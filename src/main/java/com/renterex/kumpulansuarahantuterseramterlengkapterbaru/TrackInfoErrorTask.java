/*
 * Shows the info dialog from the item alone. Title and description come from the item, and artist,
 * album, year and stream text are blanked. The flag is set before showDialog(2).
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

final class TrackInfoErrorTask implements Runnable {
	final Audio126905 player;
	final AudioItem item;

	TrackInfoErrorTask(Audio126905 player, AudioItem item) {
		this.player = player;
		this.item = item;
	}

	@Override
	public final void run() {
		player.removeDialog(3);
		player.trackInfoTitle = item.getTitle();
		player.trackInfoArtist = "";
		player.trackInfoAlbum = "";
		player.trackInfoYear = "";
		player.trackInfoShoutcast = "";
		player.trackInfoDescription = item.getDescription();
		player.showingTrackInfo = true;
		player.showDialog(2);
	}
}

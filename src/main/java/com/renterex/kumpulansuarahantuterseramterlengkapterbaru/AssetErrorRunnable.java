package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

/**
 * Shows the track info dialog (2) from the item alone when its asset cannot be opened.
 */
final class AssetErrorRunnable implements Runnable {
	final Audio126910 player;
	final AudioItem item;

	AssetErrorRunnable(Audio126910 player, AudioItem item) {
		this.player = player;
		this.item = item;
	}

	@Override
	public final void run() {
		// Dialog 3 is removed first. The fields are set before showDialog(2) so the dialog reads
		// this item's values, with the tags it cannot supply blanked.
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

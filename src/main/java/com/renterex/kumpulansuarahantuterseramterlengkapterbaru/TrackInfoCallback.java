package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

final class TrackInfoCallback implements InfoCallback {
	final Audio126903 player;
	final AudioItem item;

	TrackInfoCallback(Audio126903 player, AudioItem item) {
		this.player = player;
		this.item = item;
	}

	/**
	 * A null metadata argument is still handled: the dialog shows the title and description, with
	 * blank artist, album and year.
	 */
	@Override
	public final void onMetadataLoaded(AudioMetadata metadata) {
		// Dialog 3 is removed before dialog 2 is shown, and the fields are reset before they are
		// filled.
		player.removeDialog(3);
		player.pendingTrackInfoItem = null;
		player.trackInfoTitle = item.getTitle();
		if (metadata != null) {
			player.trackInfoArtist = metadata.getArtist();
			player.trackInfoAlbum = metadata.getAlbum();
			player.trackInfoYear = metadata.getYear();
		} else {
			player.trackInfoArtist = "";
			player.trackInfoAlbum = "";
			player.trackInfoYear = "";
		}

		player.trackInfoShoutcast = "";
		player.trackInfoDescription = item.getDescription();
		player.showingTrackInfo = true;
		player.trackInfoTask = null;
		player.showDialog(2);
	}
}

package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

/**
 * Audio126910's form of FileInfoCallback: it fills the trackInfo fields and shows dialog 2.
 */
final class FileInfoListener implements InfoCallback {
	final Audio126910 player;
	final AudioItem item;

	FileInfoListener(Audio126910 player, AudioItem item) {
		this.player = player;
		this.item = item;
	}

	/**
	 * A null metadata argument is still handled: the dialog shows the title and description, with
	 * blank artist, album and year.
	 */
	@Override
	public final void onMetadataLoaded(AudioMetadata metadata) {
		// Dialog 3 is removed before dialog 2 is shown.
		player.removeDialog(3);
		// The lookup is over, so there is no task left to cancel and no pending item to keep.
		player.infoLoadTask = null;
		player.trackInfoItem = null;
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
		// A file has no stream status, so this field is blanked.
		player.trackInfoShoutcast = "";
		player.trackInfoDescription = item.getDescription();
		player.showingTrackInfo = true;
		player.showDialog(2);
	}
}

package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

final class ShowTrackInfoTask implements Runnable {
	final Audio126903 player;
	final AudioItem item;

	ShowTrackInfoTask(Audio126903 player, AudioItem item) {
		this.player = player;
		this.item = item;
	}

	@Override
	public final void run() {
		player.removeDialog(3);
		player.resetTrackInfo();
		// The views are updated before the fields are set, so the dialog relies on
		// showTrackInfoDialog to show the values.
		player.updateTrackInfoViews();
		player.trackInfoTitle = item.getTitle();
		player.trackInfoArtist = "";
		player.trackInfoAlbum = "";
		player.trackInfoYear = "";
		player.trackInfoShoutcast = "";
		player.trackInfoDuration = item.getDuration();
		player.showTrackInfoDialog();
		player.showingTrackInfo = true;
		player.showDialog(2);
	}
}

/*
 * Shows the track info dialog for an item using only the title and description from the item
 * itself. Artist, album, year and shoutcast fields are blanked, and any pending request state is
 * cleared first.
 */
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
		// Clearing the pending item and the task reference means a later cancel of dialog 3 finds
		// no task to cancel.
		player.pendingTrackInfoItem = null;
		player.trackInfoTask = null;
		player.trackInfoTitle = item.getTitle();
		player.trackInfoArtist = "";
		player.trackInfoAlbum = "";
		player.trackInfoYear = "";
		player.trackInfoShoutcast = "";
		player.trackInfoDescription = item.getDescription();
		// The flag is set before showDialog(2) so the player counts the dialog as shown from that
		// point on.
		player.showingTrackInfo = true;
		player.showDialog(2);
	}
}

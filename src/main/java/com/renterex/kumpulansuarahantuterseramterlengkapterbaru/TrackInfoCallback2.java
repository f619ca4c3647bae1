/*
 * Handles loaded metadata for one AudioItem on behalf of Audio153416. It closes dialog 3, copies
 * the title, artist, album, year and description into the owner's trackInfo fields, clears
 * pendingItem and infoTask, then opens dialog 2.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

final class TrackInfoCallback2 implements InfoCallback {

    final Audio153416 owner;
    final AudioItem item;

    TrackInfoCallback2(Audio153416 activity, AudioItem item) {
        this.owner = activity;
        this.item = item;
    }

    @Override
    public final void onMetadataLoaded(final AudioMetadata info) {
        owner.removeDialog(3);

        owner.pendingItem = null;

        owner.trackInfoTitle = item.getTitle();
        // A null result blanks artist, album and year, but the dialog still opens with the title
        // and description.
        if (info != null) {
            owner.trackInfoArtist = info.getArtist();
            owner.trackInfoAlbum = info.getAlbum();
            owner.trackInfoYear = info.getYear();
        } else {
            owner.trackInfoArtist = "";
            owner.trackInfoAlbum = "";
            owner.trackInfoYear = "";
        }
        // trackInfoShoutcast is always blanked here, so a value left from an earlier lookup is not
        // shown.
        owner.trackInfoShoutcast = "";
        owner.trackInfoDescription = item.getDescription();

        owner.showingTrackInfo = true;
        owner.infoTask = null;
        owner.showDialog(2);
    }
}

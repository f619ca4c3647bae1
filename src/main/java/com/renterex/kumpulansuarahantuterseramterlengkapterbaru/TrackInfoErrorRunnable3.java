package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

/**
 * The info path for an item whose file could not be read: closes dialog 3 and shows dialog 2 with
 * only the item's title and description.
 */
final class TrackInfoErrorRunnable3 implements Runnable {

    final Audio153420 owner;
    final AudioItem item;

    TrackInfoErrorRunnable3(Audio153420 activity, AudioItem item) {
        this.owner = activity;
        this.item = item;
    }

    @Override
    public final void run() {
        owner.removeDialog(3);
        // Both pending fields are cleared before dialog 2 shows, ending the lookup.
        owner.pendingItem = null;
        owner.infoTask = null;
        owner.trackInfoTitle = item.getTitle();
        // Every field is overwritten, with empty strings instead of null, so no earlier track's
        // values remain.
        owner.trackInfoArtist = "";
        owner.trackInfoAlbum = "";
        owner.trackInfoYear = "";
        owner.trackInfoShoutcast = "";
        owner.trackInfoDescription = item.getDescription();
        owner.showingTrackInfo = true;
        owner.showDialog(2);
    }
}

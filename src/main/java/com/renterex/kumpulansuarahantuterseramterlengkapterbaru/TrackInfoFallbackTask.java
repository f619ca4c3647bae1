package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

final class TrackInfoFallbackTask implements Runnable {

    final Audio153416 owner;
    final AudioItem item;

    TrackInfoFallbackTask(Audio153416 activity, AudioItem item) {
        this.owner = activity;
        this.item = item;
    }

    @Override
    public final void run() {
        // This is the no-metadata path. It closes dialog 3 and shows dialog 2 with only the title
        // and description filled in.
        owner.removeDialog(3);
        owner.pendingItem = null;
        owner.infoTask = null;
        owner.trackInfoTitle = item.getTitle();
        owner.trackInfoArtist = "";
        owner.trackInfoAlbum = "";
        owner.trackInfoYear = "";
        owner.trackInfoShoutcast = "";
        owner.trackInfoDescription = item.getDescription();
        owner.showingTrackInfo = true;
        owner.showDialog(2);
    }
}

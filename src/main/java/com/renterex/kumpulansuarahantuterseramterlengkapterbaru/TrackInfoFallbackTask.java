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
        // and url filled in.
        owner.removeDialog(3);
        Audio153416.access$5000(owner);
        Audio153416.access$5300(owner);
        owner.trackInfoTitle = item.getTitle();
        owner.trackInfoArtist = "";
        owner.trackInfoAlbum = "";
        owner.trackInfoYear = "";
        owner.trackInfoShoutcast = "";
        owner.trackInfoUrl = item.getUrl();

        Audio153416.access$4600(owner);
        owner.showingTrackInfo = true;
        owner.showDialog(2);
    }
}

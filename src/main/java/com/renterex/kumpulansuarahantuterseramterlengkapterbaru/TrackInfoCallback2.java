package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

final class TrackInfoCallback2 implements InfoCallback {

    final Audio153416 owner;
    final AudioItem item;

    TrackInfoCallback2(Audio153416 activity, AudioItem item) {
        this.owner = activity;
        this.item = item;
    }

    @Override
    public final void onInfoLoaded(final MediaMetadata info) {
        owner.removeDialog(3);

        Audio153416.access$5000(owner);

        owner.trackInfoTitle = item.getTitle();
        // Null metadata turns into empty strings, so the info dialog never gets null artist, album
        // or year.
        if (info != null) {
            owner.trackInfoArtist = info.getArtist();
            owner.trackInfoAlbum = info.getAlbum();
            owner.trackInfoYear = info.getYear();
        } else {
            owner.trackInfoArtist = "";
            owner.trackInfoAlbum = "";
            owner.trackInfoYear = "";
        }
        // The shoutcast field is always cleared here, whatever the metadata says.
        owner.trackInfoShoutcast = "";
        owner.trackInfoUrl = item.getUrl();

        Audio153416.access$4600(owner);

        // The flag is set before dialog 2 is shown. The cancel and click listeners clear it again.
        owner.showingTrackInfo = true;
        Audio153416.access$5300(owner);
        owner.showDialog(2);
    }
}

package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

/**
 * Fills the track info fields from the loaded metadata, then shows dialog 2 in place of loading
 * dialog 3.
 */
final class MetadataResultListener
    implements InfoCallback
{

    final Audio126892 audio;
    final AudioItem item;

    MetadataResultListener(Audio126892 audio, AudioItem item)
    {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void onMetadataLoaded(AudioMetadata metadata)
    {
        audio.removeDialog(3);
        Audio126892.clearTrackInfo(audio);
        audio.trackInfoTitle = item.getTitle();
        // A null result still shows the dialog with the item's title and URL, with the other
        // fields blank.
        if(metadata != null)
        {
            audio.trackInfoArtist = metadata.getArtist();
            audio.trackInfoAlbum = metadata.getAlbum();
            audio.trackInfoYear = metadata.getYear();
        } else
        {
            audio.trackInfoArtist = "";
            audio.trackInfoAlbum = "";
            audio.trackInfoYear = "";
        }
        audio.trackInfoShoutcast = "";
        audio.trackInfoUrl = item.getUrl();
        Audio126892.refreshTrackInfo(audio);
        audio.showingTrackInfo = true;
        // The info state is reset before showing, so a later request starts fresh.
        Audio126892.resetInfoState(audio);
        audio.showDialog(2);
    }
}

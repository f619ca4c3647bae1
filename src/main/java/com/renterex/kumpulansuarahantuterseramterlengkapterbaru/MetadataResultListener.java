/*
 * Fills the Audio126892 screen's track-info fields from loaded metadata for one item, then
 * replaces the loading dialog (3) with the info dialog (2). It also clears pendingTrack and
 * infoLoadTask.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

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
        audio.pendingTrack = null;
        audio.trackInfoTitle = item.getTitle();
        // A null result still shows the dialog with the item's title and description, with the other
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
        // The shoutcast field is cleared on every result, whatever the metadata holds.
        audio.trackInfoShoutcast = "";
        audio.trackInfoDescription = item.getDescription();
        // The scroll offset resets so that the dialog opens at the top.
        audio.trackInfoScrollY = 0;
        audio.showingTrackInfo = true;
        // infoLoadTask is cleared before the dialog shows, so a later cancel through
        // CancelTaskListener finds no task to stop.
        audio.infoLoadTask = null;
        audio.showDialog(2);
    }
}

package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

/**
 * Shows the info dialog with only the title and description, for items whose metadata is not read.
 */
final class ShowTrackRunnable
    implements Runnable
{

    final Audio126892 audio;
    final AudioItem item;

    ShowTrackRunnable(Audio126892 audio, AudioItem item)
    {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void run()
    {
        audio.removeDialog(3);
        audio.pendingTrack = null;
        // Cleared and reset before the fields are set, so no values from a previous track remain.
        audio.infoLoadTask = null;
        audio.trackInfoTitle = item.getTitle();
        audio.trackInfoArtist = "";
        audio.trackInfoAlbum = "";
        audio.trackInfoYear = "";
        audio.trackInfoShoutcast = "";
        audio.trackInfoDescription = item.getDescription();
        audio.trackInfoScrollY = 0;
        audio.showingTrackInfo = true;
        audio.showDialog(2);
    }
}

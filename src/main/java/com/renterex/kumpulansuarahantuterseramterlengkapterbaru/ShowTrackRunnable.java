package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

/**
 * Shows the info dialog with only the title and URL, for items whose metadata is not read.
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
        Audio126892.clearTrackInfo(audio);
        // Cleared and reset before the fields are set, so no values from a previous track remain.
        Audio126892.resetInfoState(audio);
        audio.trackInfoTitle = item.getTitle();
        audio.trackInfoArtist = "";
        audio.trackInfoAlbum = "";
        audio.trackInfoYear = "";
        audio.trackInfoShoutcast = "";
        audio.trackInfoUrl = item.getUrl();
        Audio126892.refreshTrackInfo(audio);
        audio.showingTrackInfo = true;
        audio.showDialog(2);
    }
}

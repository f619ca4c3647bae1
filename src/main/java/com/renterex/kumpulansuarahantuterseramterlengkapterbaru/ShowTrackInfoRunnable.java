package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

/**
 * Posted once a stream's metadata is known. It swaps the loading dialog (3) for the info dialog
 * (2).
 */
final class ShowTrackInfoRunnable
    implements Runnable
{

    final Audio126910 audio;
    final AudioItem item;
    final TrackMetadata source;

    ShowTrackInfoRunnable(Audio126910 audio, AudioItem item, TrackMetadata metadata)
    {
        this.audio = audio;
        this.item = item;
        source = metadata;
    }

    @Override
    public final void run()
    {
        // removeDialog discards managed dialog 3, so a later showDialog(3) builds it anew.
        audio.removeDialog(3);
        audio.setTrackInfo(item, source);
        // TrackInfoOkListener2 and TrackInfoCancelListener2 clear this flag again.
        audio.showingTrackInfo = true;
        audio.showDialog(2);
    }
}

package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

/**
 * Posted once metadata for a track is known. It swaps the loading dialog (3) for the info dialog
 * (2).
 */
final class Audio126892_ShowTrackInfoRunnable
    implements Runnable
{

    final Audio126892 audio;
    final AudioItem item;
    final TrackMetadata source;

    Audio126892_ShowTrackInfoRunnable(Audio126892 audio, AudioItem item, TrackMetadata metadata)
    {
        this.audio = audio;
        this.item = item;
        source = metadata;
    }

    @Override
    public final void run()
    {
        audio.removeDialog(3);
        audio.setTrackInfo(item, source);
        // The offset is reset before showing, so each track's info opens scrolled to the top
        // rather than where the last one was left.
        audio.trackInfoScrollY = 0;
        audio.showingTrackInfo = true;
        audio.showDialog(2);
    }
}

package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

/**
 * Posted once metadata for a track is known. It swaps the loading dialog (3) for the info dialog
 * (2).
 */
final class Audio126903_ShowTrackInfoRunnable
    implements Runnable
{

    final Audio126903 audio;
    final AudioItem item;
    final TrackMetadata source;

    Audio126903_ShowTrackInfoRunnable(Audio126903 audio, AudioItem item, TrackMetadata metadata)
    {
        this.audio = audio;
        this.item = item;
        source = metadata;
    }

    @Override
    public final void run()
    {
        // Dialog 3 is removed before track info is set and dialog 2 shown, so the two are not left
        // open together.
        audio.removeDialog(3);
        audio.setTrackInfo(item, source);
        audio.showingTrackInfo = true;
        audio.showDialog(2);
    }
}

package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

/**
 * Posted once metadata for a track is known. It swaps the loading dialog (3) for the info dialog
 * (2), then starts playback.
 */
final class PlayTrackRunnable2
    implements Runnable
{

    final Audio126903 audio;
    final AudioItem item;
    final TrackMetadata source;

    PlayTrackRunnable2(Audio126903 audio, AudioItem item, TrackMetadata metadata)
    {
        this.audio = audio;
        this.item = item;
        source = metadata;
    }

    @Override
    public final void run()
    {
        audio.removeDialog(3);
        Audio126903.applyTrackMetadata(audio, item, source);
        Audio126903.refreshTrackInfo(audio);
        audio.showingTrackInfo = true;
        audio.showDialog(2);
        // Playback starts after the info dialog is shown, so the metadata is applied before the
        // track plays.
        Audio126903.playSource(audio, item.getPath());
    }
}

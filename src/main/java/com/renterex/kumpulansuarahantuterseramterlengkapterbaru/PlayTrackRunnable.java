package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

/**
 * Posted once metadata for a track is known. It swaps the loading dialog (3) for the info dialog
 * (2), then starts playback.
 */
final class PlayTrackRunnable
    implements Runnable
{

    final Audio126892 audio;
    final AudioItem item;
    final TrackMetadata source;

    PlayTrackRunnable(Audio126892 audio, AudioItem item, TrackMetadata metadata)
    {
        this.audio = audio;
        this.item = item;
        source = metadata;
    }

    @Override
    public final void run()
    {
        audio.removeDialog(3);
        Audio126892.applyTrackMetadata(audio, item, source);
        Audio126892.refreshTrackInfo(audio);
        audio.showingTrackInfo = true;
        audio.showDialog(2);
        // Playback starts after the info dialog is shown, so the metadata is applied before the
        // track plays.
        Audio126892.playSource(audio, item.getPath());
    }
}

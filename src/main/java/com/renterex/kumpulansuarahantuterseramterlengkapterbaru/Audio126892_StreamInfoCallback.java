/*
 * Handles stream results for one item of the Audio126892 screen. Metadata goes straight to
 * postTrackInfo, and an error with code -1 or -3 stores the failing URL on the screen.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

final class Audio126892_StreamInfoCallback
    implements StreamInfoCallback
{

    final Audio126892 audio;
    final AudioItem item;

    Audio126892_StreamInfoCallback(Audio126892 audio, AudioItem item)
    {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void onTrackMetadata(TrackMetadata metadata)
    {
        audio.postTrackInfo(item, metadata);
    }

    @Override
    public final void onError(String url, int code)
    {
        String message = "onError: " + code + " for: " + url;
        switch(code)
        {
        // Only these two codes record the URL; any other code leaves the screen unchanged.
        case -3:
        case -1:
            audio.lastBad7Html = url;
            break;
        default:
            break;
        }
    }
}

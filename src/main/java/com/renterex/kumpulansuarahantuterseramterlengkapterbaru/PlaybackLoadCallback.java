package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

final class PlaybackLoadCallback implements PlaybackCallback2 {

    final Audio153416 owner;
    final AudioItem item;

    PlaybackLoadCallback(Audio153416 activity, AudioItem item) {
        this.owner = activity;
        this.item = item;
    }

    @Override
    public final void onTrackMetadata(final TrackMetadata info) {
        owner.showMetadata(item, info);
    }

    @Override
    public final void onError(final String url, final int code) {
        String msg = "onError: " + code + " for: " + url;
        // Only codes -3 and -1 keep the returned html in lastBadHtml. Every other code is dropped.
        switch (code) {
            case -3:
            case -1:
                owner.lastBadHtml = url;
                break;
            default:
                break;
        }
    }
}

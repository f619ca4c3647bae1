/*
 * Relays stream-info results for one AudioItem, captured at construction, back to the owning
 * Audio153416, pairing any delivered metadata with that item for showMetadata.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

final class Audio153416_StreamInfoCallback implements StreamInfoCallback {

    final Audio153416 owner;
    final AudioItem item;

    Audio153416_StreamInfoCallback(Audio153416 activity, AudioItem item) {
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
        // Only codes -3 and -1 store the failing url in owner.lastBadHtml; any other code leaves
        // the owner unchanged.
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

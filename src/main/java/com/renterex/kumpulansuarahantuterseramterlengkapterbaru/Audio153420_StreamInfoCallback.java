/*
 * Relays stream-info results for one AudioItem, captured at construction, back to the owning
 * Audio153420, pairing any delivered metadata with that item for showTrackInfo.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

final class Audio153420_StreamInfoCallback implements StreamInfoCallback {

    final Audio153420 owner;
    final AudioItem item;

    Audio153420_StreamInfoCallback(Audio153420 activity, AudioItem item) {
        this.owner = activity;
        this.item = item;
    }

    @Override
    public final void onTrackMetadata(final TrackMetadata info) {
        owner.showTrackInfo(item, info);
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

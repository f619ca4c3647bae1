package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

/**
 * Callback for a live stream's status. When ready it hands the metadata to the screen, and on some
 * errors it records the URL that failed.
 */
final class Audio126916_StreamInfoCallback implements StreamInfoCallback {

    @Override
    public final void onTrackMetadata(final TrackMetadata trackInfo) {

        activity.showTrackInfo(item, trackInfo);
    }

    @Override
    public final void onError(final String streamUrl, final int errorCode) {

        switch (errorCode) {

            // Only codes -3 and -1 record the stream URL, so isNewHtml skips it next time.
            case -3:
            case -1:

                // Overwritten on each such failure, so only the most recent failing URL is kept.
                activity.lastHtml = streamUrl;

                break;
        }
    }

    /**
     * Bound to one activity and item, so all metadata is shown against that item.
     */
    Audio126916_StreamInfoCallback(final Audio126916 activity,
                       final AudioItem item) {

        this.activity = activity;
        this.item = item;
    }

    final Audio126916 activity;
    final AudioItem item;
}

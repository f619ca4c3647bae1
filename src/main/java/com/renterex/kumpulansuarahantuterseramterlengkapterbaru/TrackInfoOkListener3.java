package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.DialogInterface;

/**
 * The OK button of the track-info dialog clears the showing flag.
 */
final class TrackInfoOkListener3 implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {

        // which is ignored, so any button bound to this listener clears the flag.
        activity.showingTrackInfo = false;
    }

    TrackInfoOkListener3(final Audio126916 activity) {

        this.activity = activity;
    }

    final Audio126916 activity;
}

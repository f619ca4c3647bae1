package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.DialogInterface;

/**
 * Cancelling the track-info dialog clears the flag, so track info is not treated as showing.
 */
final class TrackInfoCancelListener3 implements DialogInterface.OnCancelListener {

    @Override
    public final void onCancel(final DialogInterface dialog) {

        // Only the flag changes; the dialog is not removed and stays managed by the activity.
        activity.showingTrackInfo = false;
    }

    TrackInfoCancelListener3(final Audio126916 activity) {

        this.activity = activity;
    }

    final Audio126916 activity;
}

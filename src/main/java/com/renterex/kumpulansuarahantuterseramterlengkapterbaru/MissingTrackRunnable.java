/*
 * Closes dialog 3 on an Audio126916 screen, then shows a long toast saying the track info could
 * not be had.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.widget.Toast;

final class MissingTrackRunnable implements Runnable {

    @Override
    public final void run() {

        activity.removeDialog(3);

        Toast.makeText(activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }

    MissingTrackRunnable(final Audio126916 activity) {

        this.activity = activity;
    }

    final Audio126916 activity;
}

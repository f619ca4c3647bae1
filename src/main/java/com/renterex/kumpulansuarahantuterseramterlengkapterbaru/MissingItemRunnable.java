package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.widget.Toast;

/**
 * Dialog 3 was shown with no item to read: closes it and says the info could not be had.
 */
final class MissingItemRunnable implements Runnable {

    final Audio153420 owner;

    MissingItemRunnable(Audio153420 activity) {
        this.owner = activity;
    }

    @Override
    public final void run() {
        // The dialog is closed before the toast. owner is the activity, so it also serves as the
        // toast's context.
        owner.removeDialog(3);
        Toast.makeText(owner, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}

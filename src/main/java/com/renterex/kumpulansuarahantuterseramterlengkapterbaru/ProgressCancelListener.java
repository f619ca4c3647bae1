package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.DialogInterface;

/**
 * Cancelling dialog 3 interrupts the info task and drops the pending item. Nothing happens if no
 * task exists.
 */
final class ProgressCancelListener implements DialogInterface.OnCancelListener {

    @Override
    public final void onCancel(final DialogInterface dialog) {

        if (activity.infoTask != null) {

            // Interrupts the task if it is running. Clearing infoTask then makes a second cancel
            // do nothing.
            activity.infoTask.cancel(true);

            activity.infoTask = null;

            // Dropped, so nothing acts on the item once the task is gone.
            activity.pendingItem = null;

            activity.removeDialog(3);
        }
    }

    ProgressCancelListener(final Audio126916 activity) {

        this.activity = activity;
    }

    final Audio126916 activity;
}

/*
 * Cancelling the dialog stops the owner's info task with interruption, clears infoTask and
 * pendingItem, and removes dialog 3.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.DialogInterface;

final class CancelTaskListener3 implements DialogInterface.OnCancelListener {

    final Audio153416 owner;

    CancelTaskListener3(Audio153416 activity) {
        this.owner = activity;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        // With no task running the cancel does nothing, so a second cancel has no effect.
        if (owner.infoTask != null) {
            owner.infoTask.cancel(true);
            owner.infoTask = null;
            owner.pendingItem = null;
            owner.removeDialog(3);
        }
    }
}

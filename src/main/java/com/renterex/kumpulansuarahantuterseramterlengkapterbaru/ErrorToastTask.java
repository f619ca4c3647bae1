/*
 * Removes dialog 3 from the owning Audio153416 and shows the unable_to_get_track_info string as a
 * long toast.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.widget.Toast;

final class ErrorToastTask implements Runnable {

    final Audio153416 owner;

    ErrorToastTask(Audio153416 activity) {
        this.owner = activity;
    }

    @Override
    public final void run() {
        owner.removeDialog(3);
        Toast.makeText(owner, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}

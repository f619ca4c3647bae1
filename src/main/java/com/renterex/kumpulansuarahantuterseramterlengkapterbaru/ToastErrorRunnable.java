/*
 * Removes dialog 3 and shows the unable_to_get_track_info message as a long toast when track info
 * could not be fetched.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.widget.Toast;

final class ToastErrorRunnable implements Runnable {

    @Override
    public final void run() {
        
        // Unlike the success path, no dialog 2 follows and showingTrackInfo is left unchanged.
        activity.removeDialog(3);
        
        final Toast toast = Toast.makeText(
                activity,
                R.string.unable_to_get_track_info,
                Toast.LENGTH_LONG);

        toast.show();
    }
    
    ToastErrorRunnable(final Audio126917 activity) {
        
        this.activity = activity;
    }
    
    final Audio126917 activity;
}

/*
 * Clears the activity's showingTrackInfo flag when the dialog this listener is attached to is
 * cancelled, so the activity no longer treats track info as shown.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnCancelListener {
    
    @Override
    public final void onCancel(final DialogInterface dialog) {
        
        activity.showingTrackInfo = false;
    }
    
    CancelDialogListener(final Audio126917 activity) {
        
        this.activity = activity;
    }
    
    final Audio126917 activity;
}

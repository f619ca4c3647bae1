/*
 * Clears showingTrackInfo on a button press. Since which is not checked, any button of the dialog
 * has the same effect.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        
        activity.showingTrackInfo = false;
    }
    
    DismissDialogListener(final Audio126917 activity) {
        
        this.activity = activity;
    }
    
    final Audio126917 activity;
}

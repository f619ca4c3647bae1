/*
 * When the dialog it is attached to is cancelled, cancels the running info request with
 * interruption allowed, clears the pending item and task, and removes dialog 3.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.DialogInterface;

final class CancelTaskListener2 implements DialogInterface.OnCancelListener {
    
    @Override
    public final void onCancel(final DialogInterface dialog) {
    
        // With no running task the cancel does nothing, so a repeated cancel is harmless.
        if (activity.infoTask != null) {
        
            activity.infoTask.cancel(true);
            
            activity.pendingItem = null;
            
            activity.infoTask = null;
            
            activity.removeDialog(3);
        }
    }
    
    CancelTaskListener2(final Audio126917 activity) {
        
        this.activity = activity;
    }
    
    final Audio126917 activity;
}

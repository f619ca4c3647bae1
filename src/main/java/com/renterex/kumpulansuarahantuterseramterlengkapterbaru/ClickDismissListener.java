/*
 * On any dialog button click, clears the owning Audio153416's showingTrackInfo flag, whichever
 * button was pressed.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.DialogInterface;

final class ClickDismissListener implements DialogInterface.OnClickListener {

    final Audio153416 owner;

    ClickDismissListener(Audio153416 activity) {
        this.owner = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.showingTrackInfo = false;
    }
}

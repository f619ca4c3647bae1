/*
 * On dialog cancel, clears the owning Audio153416's showingTrackInfo flag so the info dialog no
 * longer counts as showing.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.DialogInterface;

final class CancelFlagResetListener implements DialogInterface.OnCancelListener {

    final Audio153416 owner;

    CancelFlagResetListener(Audio153416 activity) {
        this.owner = activity;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        owner.showingTrackInfo = false;
    }
}

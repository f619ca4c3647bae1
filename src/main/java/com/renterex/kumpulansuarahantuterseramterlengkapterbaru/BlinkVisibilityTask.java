/*
 * Each run flips the owning Audio153420's timeCurrent view between VISIBLE and INVISIBLE and
 * inverts timeLabelHidden to match, so successive runs alternate.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.view.View;

final class BlinkVisibilityTask implements Runnable {

    final Audio153420 owner;

    BlinkVisibilityTask(Audio153420 activity) {
        this.owner = activity;
    }

    @Override
    public final void run() {
        // When the label is null the flag is not flipped either, which keeps timeLabelHidden in
        // step with the view.
        if (owner.timeCurrent != null) {
            if (owner.timeLabelHidden) {
                owner.timeCurrent.setVisibility(View.VISIBLE);
            } else {
                owner.timeCurrent.setVisibility(View.INVISIBLE);
            }
            owner.timeLabelHidden = !owner.timeLabelHidden;
        }
    }
}

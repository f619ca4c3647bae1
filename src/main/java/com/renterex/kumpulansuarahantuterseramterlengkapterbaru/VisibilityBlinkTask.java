/*
 * Each run flips the owning Audio153416's timeCurrent view between VISIBLE and INVISIBLE and
 * inverts timeLabelHidden to match, so successive runs alternate.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.view.View;

final class VisibilityBlinkTask implements Runnable {

    final Audio153416 owner;

    VisibilityBlinkTask(Audio153416 activity) {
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

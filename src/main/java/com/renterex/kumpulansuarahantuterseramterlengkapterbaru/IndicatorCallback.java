/*
 * One blink step for Audio126916's time label: each run flips the label between VISIBLE and
 * INVISIBLE and records the flip, so alternate runs show and hide it. Without the label it does
 * nothing.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.view.View;

final class IndicatorCallback implements Runnable {

    @Override
    public final void run() {

        if (activity.timeCurrent != null) {

            if (activity.timeLabelHidden) {
                activity.timeCurrent.setVisibility(View.VISIBLE);
            }
            else {
                activity.timeCurrent.setVisibility(View.INVISIBLE);
            }

            activity.timeLabelHidden = !activity.timeLabelHidden;
        }
    }

    IndicatorCallback(final Audio126916 activity) {

        this.activity = activity;
    }

    final Audio126916 activity;
}

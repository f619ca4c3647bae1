/*
 * Each run flips the current-time label between visible and invisible, and timeLabelHidden records
 * which state was just applied.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.view.View;

final class BlinkRunnable3 implements Runnable {

    @Override
    public final void run() {
        
        // Until the time view exists, a run changes nothing, including the flag.
        if (activity.currentTimeView != null) {
            
            if (activity.timeLabelHidden) {
                activity.currentTimeView.setVisibility(View.VISIBLE);
            }
            else {
                // INVISIBLE keeps the label's space in the layout, so the screen does not shift
                // while it blinks.
                activity.currentTimeView.setVisibility(View.INVISIBLE);
            }
            
            activity.timeLabelHidden = !activity.timeLabelHidden;
        }
    }
    
    BlinkRunnable3(final Audio126917 activity) {
        
        this.activity = activity;
    }
    
    final Audio126917 activity;
}

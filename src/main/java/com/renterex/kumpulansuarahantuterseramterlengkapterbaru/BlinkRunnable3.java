package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.view.View;

/**
 * Each run flips the current-time label between visible and hidden. Repeated posting makes it
 * blink.
 */
final class BlinkRunnable3 implements Runnable {

    @Override
    public final void run() {
        
        if (activity.timeCurrent != null) {
            
            if (activity.checkedFlag) {
                activity.timeCurrent.setVisibility(View.VISIBLE);
            }
            else {
                activity.timeCurrent.setVisibility(View.INVISIBLE);
            }
            
            // The flag toggles only while the label exists.
            activity.checkedFlag = !activity.checkedFlag;
        }
    }
    
    BlinkRunnable3(final PlayerActivity2 activity) {
        
        this.activity = activity;
    }
    
    final PlayerActivity2 activity;
}

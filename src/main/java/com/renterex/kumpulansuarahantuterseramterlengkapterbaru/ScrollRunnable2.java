package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.widget.ScrollView;

/**
 * Posted after layout, so that the stored scroll offset applies once the view has been measured.
 */
final class ScrollRunnable2 implements Runnable {
    
    @Override
    public final void run() {
        
        scrollView.scrollTo(0, activity.trackInfoScrollY);
    }
    
    ScrollRunnable2(final PlayerActivity2 activity,
                    final ScrollView scrollView) {
        
        this.activity = activity;
        this.scrollView = scrollView;
    }
    
    final PlayerActivity2 activity;
    final ScrollView scrollView;
}

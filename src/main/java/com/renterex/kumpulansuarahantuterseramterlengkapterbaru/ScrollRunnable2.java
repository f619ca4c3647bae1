/*
 * Scrolls the given view back to the activity's saved vertical offset with horizontal position 0.
 * The offset is read from scrollY when run executes, not when the runnable is built.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.widget.ScrollView;

final class ScrollRunnable2 implements Runnable {
    
    @Override
    public final void run() {
        
        scrollView.scrollTo(0, activity.scrollY);
    }
    
    ScrollRunnable2(final Audio126917 activity,
                    final ScrollView scrollView) {
        
        this.activity = activity;
        this.scrollView = scrollView;
    }
    
    final Audio126917 activity;
    final ScrollView scrollView;
}

/*
 * Scrolls the given ScrollView back to the owner's saved trackInfoScrollY offset, which is read
 * each time run() executes rather than when the runnable is built.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.widget.ScrollView;

final class Audio153416_ScrollRestoreRunnable implements Runnable {

    final Audio153416 owner;
    final ScrollView scrollView;

    Audio153416_ScrollRestoreRunnable(Audio153416 activity, ScrollView scrollView) {
        this.owner = activity;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        scrollView.scrollTo(0, owner.trackInfoScrollY);
    }
}

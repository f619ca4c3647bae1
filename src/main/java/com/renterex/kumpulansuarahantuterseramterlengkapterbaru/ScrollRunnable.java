/*
 * Restores the track-info scroll offset kept on the screen by scrolling the given view to x 0, y
 * trackInfoScrollY.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.widget.ScrollView;

final class ScrollRunnable
    implements Runnable
{

    final Audio126892 audio;
    final ScrollView scrollView;

    ScrollRunnable(Audio126892 audio, ScrollView view)
    {
        this.audio = audio;
        scrollView = view;
    }

    @Override
    public final void run()
    {
        scrollView.scrollTo(0, audio.trackInfoScrollY);
    }
}

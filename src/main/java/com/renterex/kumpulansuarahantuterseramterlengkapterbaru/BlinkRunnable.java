package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.view.View;

/**
 * Meant for repeated posting while playback is paused.
 */
final class BlinkRunnable
    implements Runnable
{

    final Audio126892 audio;

    BlinkRunnable(Audio126892 audio)
    {
        this.audio = audio;
    }

    // Toggles the visibility of the current time label
    @Override
    public final void run()
    {
        boolean visible = false;
        // Does nothing until the time label exists.
        if(audio.timeCurrentView != null)
        {
            // INVISIBLE keeps the label's layout space,
            // so the row does not shift while blinking.
            if(audio.timeLabelHidden)
                audio.timeCurrentView.setVisibility(View.VISIBLE);
            else
                audio.timeCurrentView.setVisibility(View.INVISIBLE);
            if(!audio.timeLabelHidden)
                visible = true;
            audio.timeLabelHidden = visible;
        }
    }
}

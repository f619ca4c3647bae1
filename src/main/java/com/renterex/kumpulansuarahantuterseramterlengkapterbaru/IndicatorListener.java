package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

/**
 * The blink step while playback is paused: toggles the current time label once per run.
 */
final class IndicatorListener
    implements Runnable
{

    /**
     * Audio126910's form of IndicatorCallback.
     */
    final Audio126910 audio;

    IndicatorListener(Audio126910 audio)
    {
        this.audio = audio;
    }

    @Override
    public final void run()
    {
        // Does nothing until the time label exists. INVISIBLE keeps the label's layout space, so
        // the row does not shift while blinking.
        if(audio.timeCurrent != null)
        {
            // The label is shown when the flag says hidden and hidden otherwise; the flag then
            // flips to match.
            audio.timeCurrent.setVisibility(audio.timeLabelHidden ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
            audio.timeLabelHidden = !audio.timeLabelHidden;
        }
    }
}

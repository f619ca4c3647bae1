/*
 * Turns a user's drag on the seek bar into a seek and a new time label. Progress set from code
 * (fromUser false) is ignored, and so is any change while no audioService is bound.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.widget.SeekBar;

final class SeekBarChangeListener
    implements android.widget.SeekBar.OnSeekBarChangeListener
{

    final Audio126910 audio;

    SeekBarChangeListener(Audio126910 audio)
    {
        this.audio = audio;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        if(fromUser && audio.audioService != null)
        {
            // The service seeks only when this playlist is playing, but the label always shows the
            // dragged time: progress 65000 becomes 65 s, shown as 1:05.
            if(audio.isPlayingPlaylist())
                audio.audioService.seekTo(progress);
            audio.setTimeCurrent(TimeFormatter.format(progress));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar)
    {
    }
}

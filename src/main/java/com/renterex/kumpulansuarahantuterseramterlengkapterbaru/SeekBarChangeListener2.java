/*
 * Lets the user drag the seek bar of Audio126916. A drag seeks the service only when this screen's
 * playlist is playing, and always updates the current-time label. Progress set from code, and any
 * change while no service is bound, are ignored.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.widget.SeekBar;

final class SeekBarChangeListener2 implements SeekBar.OnSeekBarChangeListener {

    @Override
    public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {

        if (fromUser && activity.audioService != null) {

            if (activity.isPlayingThisPlaylist()) {
                activity.audioService.seekTo(progress);
            }

            // Progress 125000 is 125 s, which shows as 2:05.
            activity.setTimeCurrent(TimeFormatter.format(progress));
        }
    }

    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar) {}

    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar) {}

    SeekBarChangeListener2(final Audio126916 activity) {

        this.activity = activity;
    }

    final Audio126916 activity;
}

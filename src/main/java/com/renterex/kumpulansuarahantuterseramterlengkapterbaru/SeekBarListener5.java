/*
 * Seek bar listener for Audio153420 that acts only on user drags: the time label follows the
 * thumb, and the service seeks only while the owner's playlist is playing.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.widget.SeekBar;

final class SeekBarListener5 implements SeekBar.OnSeekBarChangeListener {

    final Audio153420 owner;

    SeekBarListener5(Audio153420 activity) {
        this.owner = activity;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // no-op
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic setProgress calls, such as those from PlayerProgressTask, arrive with
        // fromUser false and are ignored, so progress updates never cause seeks.
        if (fromUser && owner.audioService != null) {
            if (owner.isPlaylistPlaying()) {
                owner.audioService.seekTo(progress);
            }
            owner.setTimeCurrent(TimeFormatter.format(progress));
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // no-op
    }
}

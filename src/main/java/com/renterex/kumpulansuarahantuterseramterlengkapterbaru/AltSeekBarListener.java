/*
 * Turns user drags of the seek bar into seeks on the player service and keeps the time label in
 * step with the thumb.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.widget.SeekBar;

final class AltSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    
    @Override
    public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
    
        // Progress set from code arrives with fromUser false and is ignored, so position updates
        // do not feed back into seeks.
        if (fromUser && activity.audioService != null) {
            
            // When the activity is not playing its playlist, the seek is skipped but the label
            // still follows the thumb.
            if (activity.isPlayingPlaylist()) {
                activity.audioService.seekTo(progress);
            }
            
            activity.setCurrentTime(TimeFormatter.format(progress));
        }
    }

    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar) {}

    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar) {}
    
    AltSeekBarListener(final Audio153416 activity) {
        
        this.activity = activity;
    }
    
    final Audio153416 activity;
}

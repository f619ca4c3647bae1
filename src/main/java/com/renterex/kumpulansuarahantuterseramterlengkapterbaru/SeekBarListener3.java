/*
 * Turns user drags on the Audio126905 seek bar into seeks on the audio service and updates the
 * time label to match.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.widget.SeekBar;

final class SeekBarListener3 implements SeekBar.OnSeekBarChangeListener {
	final Audio126905 player;

	SeekBarListener3(Audio126905 player) {
		this.player = player;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Changes made in code, such as the progress tick's setProgress calls, have fromUser false
		// and are ignored, so updating the bar never causes a seek.
		if (fromUser && player.audioService != null) {
			if (player.isPlayingPlaylist()) {
				// The service seeks only while the player reports that it is playing its playlist.
				// The label below is updated either way.
				player.audioService.seekTo(progress);
			}

			player.setCurrentTime(TimeFormatter.format(progress));
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}

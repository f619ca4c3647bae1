/*
 * Updates the Audio126905 seek bar and current time label from the audio service's position. It
 * re-posts itself on the seek bar after 1000 ms for as long as the service reports that it is
 * playing.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

final class ProgressTickTask implements Runnable {
	final Audio126905 player;

	ProgressTickTask(Audio126905 player) {
		this.player = player;
	}

	@Override
	public final void run() {
		if (player.audioService != null) {
			if (player.seekBar != null) {
				int trackPosition = player.audioService.getPosition();
				// For a position of -1 the seek bar still receives -1, while the label falls back
				// to "0:00".
				if (trackPosition != -1) {
					player.seekBar.setProgress(trackPosition);
					player.setCurrentTime(TimeFormatter.format(trackPosition));
				} else {
					player.seekBar.setProgress(trackPosition);
					player.setCurrentTime("0:00");
				}

				// When playback is not active the task is not reposted, so updates stop until
				// something posts progressTick again.
				if (player.audioService.isPlaying()) {
					player.seekBar.postDelayed(player.progressTick, 1000);
				}
			}
		}
	}
}

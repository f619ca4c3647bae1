/*
 * Updates the Audio126903 seek bar and current time label from the audio service's position. While
 * the service is playing, it reschedules itself every second on the seek bar.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

final class ProgressRunnable implements Runnable {
	final Audio126903 player;

	ProgressRunnable(Audio126903 player) {
		this.player = player;
	}

	@Override
	public final void run() {
		if (player.audioService != null) {
			if (player.seekBar != null) {
				int pos = player.audioService.getPosition();
				// A position of -1 is still passed to the seek bar, but the label shows "0:00"
				// instead of a formatted time.
				if (pos != -1) {
					player.seekBar.setProgress(pos);
					player.setTimeCurrent(TimeFormatter.format(pos));
				} else {
					player.seekBar.setProgress(pos);
					player.setTimeCurrent("0:00");
				}
				// Once playback stops the loop ends, and the runnable must be posted again to
				// resume updates.
				if (player.audioService.isPlaying())
					player.seekBar.postDelayed(player.progressRunnable, 1000);
			}
		}
	}
}

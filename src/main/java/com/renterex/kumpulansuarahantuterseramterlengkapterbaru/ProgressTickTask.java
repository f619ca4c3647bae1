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
				int trackPosition = player.audioService.getCurrentPosition();
				// A position of -1 still goes to the seek bar, but the label shows 0:00.
				if (trackPosition != -1) {
					player.seekBar.setProgress(trackPosition);
					player.setTimeCurrent(Audio126905.formatTime(trackPosition));
				} else {
					player.seekBar.setProgress(trackPosition);
					player.setTimeCurrent("0:00");
				}

				// The loop stops once playback stops and has to be posted again when playback
				// resumes.
				if (player.audioService.isPlaying()) {
					player.seekBar.postDelayed(player.progressRunnable, 1000);
				}
			} else {
				Audio126905.refreshPlaybackState();
			}
		}
	}
}

/*
 * Copies the audio service position into the owning Audio153416's seek bar and time label. While
 * playback continues it reposts owner.progressUpdater one second later, which gives one update per
 * second.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

final class TrackProgressTask implements Runnable {

    final Audio153416 owner;

    TrackProgressTask(Audio153416 activity) {
        this.owner = activity;
    }

    @Override
    public final void run() {
        // With no service or seek bar the loop stops here and is not rescheduled.
        if (owner.audioService == null) return;
        if (owner.seekBar == null) {
            return;
        }

        final int pos = owner.audioService.getPosition();
        // A position of -1 shows the label as 0:00 instead of a formatted time.
        if (pos != -1) {
            owner.seekBar.setProgress(pos);
            owner.setCurrentTime(TimeFormatter.format(pos));
        } else {
            owner.seekBar.setProgress(pos);
            owner.setCurrentTime("0:00");
        }
        if (owner.audioService.isPlaying()) {
            owner.seekBar.postDelayed(owner.progressUpdater, 1000);
        }
    }
}

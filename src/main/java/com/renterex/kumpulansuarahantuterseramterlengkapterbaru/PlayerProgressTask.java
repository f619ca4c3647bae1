/*
 * Copies the audio service position into the owning Audio153420's seek bar and time label. While
 * playback continues it reposts owner.seekBarUpdater one second later, which gives one update per
 * second.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

final class PlayerProgressTask implements Runnable {

    final Audio153420 owner;

    PlayerProgressTask(Audio153420 activity) {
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
            owner.setTimeCurrent(TimeFormatter.format(pos));
        } else {
            owner.seekBar.setProgress(pos);
            owner.setTimeCurrent("0:00");
        }
        if (owner.audioService.isPlaying()) {
            owner.seekBar.postDelayed(owner.seekBarUpdater, 1000);
        }
    }
}

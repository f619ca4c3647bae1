/*
 * On each run, copies the bound service's position into the seek bar and the time label. For
 * example, 125000 ms shows as 2:05. Nothing happens unless both the service and the seek bar
 * exist.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

final class SeekBarUpdater implements Runnable {
    @Override
    public final void run() {

        if (activity.audioService != null && activity.seekBar != null) {

            final int pos = activity.audioService.getPosition();

            // A position of -1 shows as 0:00 on the label and the bar.
            if (pos != -1) {

                activity.seekBar.setProgress(pos);

                activity.setTimeCurrent(TimeFormatter.format(pos));
            }
            else {

                activity.seekBar.setProgress(0);

                activity.setTimeCurrent("0:00");
            }

            // activity.seekRunnable is posted again after one second only while the service
            // reports playing. Once playback pauses or stops, the updates end.
            if (activity.audioService.isPlaying()) {

                activity.seekBar.postDelayed(activity.seekRunnable, 1000L);
            }
        }
    }

    SeekBarUpdater(final Audio126916 activity) {

        this.activity = activity;
    }

    final Audio126916 activity;
}

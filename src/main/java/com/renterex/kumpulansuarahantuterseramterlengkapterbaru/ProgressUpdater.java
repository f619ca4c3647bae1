/*
 * Refreshes the seek bar and the current time label from the playback service, and reposts itself
 * every second while playback continues.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

final class ProgressUpdater
    implements Runnable
{

    final Audio126892 audio;

    ProgressUpdater(Audio126892 audio)
    {
        this.audio = audio;
    }

    @Override
    public final void run()
    {
        if(audio.audioService == null)
            return;
        if(audio.seekBar == null)
        {
            // Without a seek bar (the screen has stopped) the loop stops.
            return;
        }
        int position = audio.audioService.getPosition();
        // A position of -1 is shown as 0:00, while -1 is still passed to the seek bar.
        if(position != -1)
        {
            audio.seekBar.setProgress(position);
            audio.setCurrentTimeText(TimeFormatter.format(position));
        } else
        {
            audio.seekBar.setProgress(position);
            audio.setCurrentTimeText("0:00");
        }
        // Once playback stops or pauses, the loop ends, and progressRunnable must be posted again
        // to restart it.
        if(audio.audioService.isPlaying())
            audio.seekBar.postDelayed(audio.progressRunnable, 1000L);
    }
}

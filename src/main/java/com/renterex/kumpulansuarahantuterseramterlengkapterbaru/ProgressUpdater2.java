/*
 * Sets an Audio126910 screen's seek bar and current-time text from the audio service's position;
 * while playing it reposts the screen's progressUpdater after one second, repeating until playback
 * stops.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

final class ProgressUpdater2
    implements Runnable
{

    final Audio126910 audio;

    ProgressUpdater2(Audio126910 audio)
    {
        this.audio = audio;
    }

    @Override
    public final void run()
    {
        // Without a service or seek bar nothing is updated and the loop ends.
        if(audio.audioService == null || audio.seekBar == null)
            return;
        int position = audio.audioService.getPosition();
        if(position != -1)
        {
            audio.seekBar.setProgress(position);
            audio.setTimeCurrent(TimeFormatter.format(position));
        } else
        {
            audio.seekBar.setProgress(position);
            audio.setTimeCurrent("0:00");
        }
        if(audio.audioService.isPlaying())
            audio.seekBar.postDelayed(audio.progressUpdater, 1000L);
    }
}

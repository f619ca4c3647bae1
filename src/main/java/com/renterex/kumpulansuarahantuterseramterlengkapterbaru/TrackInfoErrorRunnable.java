/*
 * Closes the loading dialog (3) and shows a long toast saying track info could not be fetched,
 * using the screen as the toast's context.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.widget.Toast;

final class TrackInfoErrorRunnable
    implements Runnable
{

    final Audio126892 audio;

    TrackInfoErrorRunnable(Audio126892 audio)
    {
        this.audio = audio;
    }

    @Override
    public final void run()
    {
        audio.removeDialog(3);
        Toast.makeText(audio, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}

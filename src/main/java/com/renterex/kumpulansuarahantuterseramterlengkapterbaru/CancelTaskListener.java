/*
 * When the loading dialog is cancelled, stops the running track-info task and clears pendingTrack
 * and dialog 3.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.DialogInterface;

final class CancelTaskListener
    implements android.content.DialogInterface.OnCancelListener
{

    final Audio126892 audio;

    CancelTaskListener(Audio126892 audio)
    {
        this.audio = audio;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        // When no task is running, cancelling does nothing.
        if(audio.infoLoadTask != null)
        {
            audio.infoLoadTask.cancel(true);
            audio.infoLoadTask = null;
            audio.pendingTrack = null;
            audio.removeDialog(3);
        }
    }
}

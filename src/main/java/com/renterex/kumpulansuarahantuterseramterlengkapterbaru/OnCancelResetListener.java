/*
 * Clears the screen's showingTrackInfo flag when the dialog this listener is set on is cancelled.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.DialogInterface;

final class OnCancelResetListener
    implements android.content.DialogInterface.OnCancelListener
{

    final Audio126892 audio;

    OnCancelResetListener(Audio126892 audio)
    {
        this.audio = audio;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        audio.showingTrackInfo = false;
    }
}

/*
 * Clears the screen's showingTrackInfo flag when any button of the dialog it is set on is pressed.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.DialogInterface;

final class OnClickResetListener
    implements android.content.DialogInterface.OnClickListener
{

    final Audio126892 audio;

    OnClickResetListener(Audio126892 audio)
    {
        this.audio = audio;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        audio.showingTrackInfo = false;
    }
}

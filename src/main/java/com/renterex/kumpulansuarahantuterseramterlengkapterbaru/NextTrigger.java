package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

/** Why Playlist.next is called: a user skip, or the end of the current track. */
public enum NextTrigger {
    /**
     * COMPLETION obeys the repeat mode; MANUAL always wraps past the last track.
     */
    MANUAL, COMPLETION
}

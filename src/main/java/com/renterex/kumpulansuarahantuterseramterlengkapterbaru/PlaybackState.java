package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

/** Player state; its name() travels in broadcasts and preferences, so the mixed case stays. */
public enum PlaybackState {
    /**
     * A Playlist starts as Stopped until setPlaybackState changes it.
     */
    Preparing, Playing, Paused, Stopped
}

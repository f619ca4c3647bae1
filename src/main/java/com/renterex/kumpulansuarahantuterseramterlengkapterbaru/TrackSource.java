package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

/**
 * Where a track comes from, named by the R.array.*_track_types strings: a file bundled in the
 * assets, a remote file at a URL, or a live stream.
 */
public enum TrackSource {
    ASSET, REMOTE, LIVE_STREAM;

    /** A live stream is never downloaded, set as a ringtone or read as a file. */
    public boolean isLiveStream() {
        // ASSET and REMOTE both return false, so either may be downloaded or set as a sound.
        return this == LIVE_STREAM;
    }
}

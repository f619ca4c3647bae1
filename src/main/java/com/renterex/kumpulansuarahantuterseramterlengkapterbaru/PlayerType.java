package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

/** Kind of player the screens ask the audio service for. */
public enum PlayerType {
    /**
     * PodcastPreferences.getPlayerType always returns this single value.
     */
    STREAM
}

package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

/** Play order of a playlist; stored by name() in preferences ("PLAYLIST_MODE"). */
public enum PlaylistMode {
    /**
     * SHUFFLE plays by Playlist.order; SEQUENTIAL plays by track index.
     */
    SEQUENTIAL, SHUFFLE
}

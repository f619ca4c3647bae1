package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

/** What happens at the end of a track or list; stored by name() in preferences ("REPEAT_MODE"). */
public enum RepeatMode {
    OFF, ONE_TRACK, ALL_TRACKS
}

package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

/** Status of a PlaylistManager, stored by name() in its preferences and sent in its broadcasts. */
public enum PlaylistStatus {
    /**
     * Names are read back with valueOf, so renaming a constant breaks stored and broadcast values.
     */
    UNKNOWN, FRESH, STALE, NOT_FOUND,
    LOADING, CANCELLED_LOADING, ERROR_LOADING,
    EXPANDING, CANCELLED_EXPANDING, ERROR_EXPANDING, EXPANDED,
    SAVING, ERROR_SAVING, SAVED
}

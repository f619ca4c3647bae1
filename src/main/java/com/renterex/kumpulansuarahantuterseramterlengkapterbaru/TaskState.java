package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

/** State of a PlaylistFile or PlaylistBuilder task; CANCELLED may be set from another thread. */
public enum TaskState {
    /**
     * CANCELLED may come from another thread, so a field holding this needs volatile or locking.
     */
    PENDING, RUNNING, DONE, CANCELLED, FAILED
}

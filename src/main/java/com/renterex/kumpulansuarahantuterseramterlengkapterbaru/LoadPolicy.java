package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

/** How a playlist is loaded. */
public enum LoadPolicy {
    /**
     * The only policy there is, so loading is always automatic.
     */
    AUTOMATIC
}

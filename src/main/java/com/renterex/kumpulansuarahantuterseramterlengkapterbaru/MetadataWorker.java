package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

/**
 * The track info tasks: MetadataLoader, StreamLoadTask and InfoLoadTask2.
 */
interface MetadataWorker extends InfoLoadTask {
}

/*
 * Replaces dialog 3 with dialog 2 on the owning Audio153420, loading the captured item and its
 * metadata into the owner first.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

final class Audio153420_ShowTrackInfoRunnable implements Runnable {

    final Audio153420 owner;
    final AudioItem item;
    final TrackMetadata info;

    Audio153420_ShowTrackInfoRunnable(Audio153420 activity,
                              AudioItem item,
                              TrackMetadata info) {
        this.owner = activity;
        this.item = item;
        this.info = info;
    }

    @Override
    public final void run() {
        owner.removeDialog(3);
        // Track info and the showingTrackInfo flag are set before showDialog(2), so the owner's
        // state is already current when the dialog opens.
        owner.setTrackInfo(item, info);
        owner.showingTrackInfo = true;
        owner.showDialog(2);
    }
}

/*
 * Applies fetched metadata for one item to the activity's track-info state, then opens the
 * track-info dialog.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

/**
 * Posted once track info is known. It swaps dialog 3 for dialog 2.
 */
final class Audio126917_ShowTrackInfoRunnable implements Runnable {

    @Override
    public final void run() {
        
        // Dialog 3 is removed first so it does not stay on screen under dialog 2.
        activity.removeDialog(3);
        
        activity.setTrackInfo(item, info);
        
        // The flag is set before dialog 2 opens. The cancel and dismiss listeners reset it when
        // the dialog closes.
        activity.showingTrackInfo = true;
        
        activity.showDialog(2);
    }
    
    Audio126917_ShowTrackInfoRunnable(final Audio126917 activity,
                       final AudioItem item,
                       final TrackMetadata info) {
        
        this.activity = activity;
        this.item = item;
        this.info = info;
    }
    
    final Audio126917 activity;
    final AudioItem item;
    final TrackMetadata info;
}

package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

/**
 * Posted once track info is known. It swaps dialog 3 for dialog 2 and then loads the track by its
 * key.
 */
final class AltTrackStartRunnable implements Runnable {

    @Override
    public final void run() {
        
        activity.removeDialog(3);
        
        activity.showMetadata(item, info);
        
        activity.prepareTrackInfo();
        
        // The flag is set before the dialog is shown, so the dialog setup can see it.
        activity.showingTrackInfo = true;
        
        activity.showDialog(2);
        
        activity.loadTrack(item.getKey());
    }
    
    AltTrackStartRunnable(final PlayerActivity3 activity,
                       final AudioItem item,
                       final TrackMetadata info) {
        
        this.activity = activity;
        this.item = item;
        this.info = info;
    }
    
    final PlayerActivity3 activity;
    final AudioItem item;
    final TrackMetadata info;
}

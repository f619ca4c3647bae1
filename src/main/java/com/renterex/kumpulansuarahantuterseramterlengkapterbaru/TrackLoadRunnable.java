package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

/**
 * Shows track info from the item alone, without metadata. Title and URL are taken from the item
 * and the other fields are blanked.
 */
final class TrackLoadRunnable implements Runnable {

    @Override
    public final void run() {
        
        activity.removeDialog(3);
        
        PlayerActivity2.clearTrackInfo(activity);
        
        // The reset happens before the fields are filled, unlike the metadata path, which resets
        // after prepareTrackInfo.
        PlayerActivity2.resetTrackInfo(activity);
        
        /*
         * Copy item info to the track info fields.
         */
        
        activity.trackInfoTitle = item.getTitle();
        activity.trackInfoArtist = "";
        activity.trackInfoAlbum = "";
        activity.trackInfoYear = "";
        activity.trackInfoShoutcast = "";
        
        activity.trackUrl = item.getUrl();
        
        PlayerActivity2.prepareTrackInfo(activity);
        
        activity.showingTrackInfo = true;
        
        activity.showDialog(2);
    }
    
    TrackLoadRunnable(final PlayerActivity2 activity, 
                      final AudioItem item) {
        
        this.activity = activity;
        this.item = item;
    }
    
    final PlayerActivity2 activity;
    final AudioItem item;
}

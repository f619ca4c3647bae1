package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

/**
 * Shows track info from the item alone, without metadata. Title and description are taken from the item
 * and the other fields are blanked.
 */
final class Audio126917_TrackInfoFallbackRunnable implements Runnable {

    @Override
    public final void run() {
        
        // Dialog 3 is removed and infoTask cleared before dialog 2 is shown.
        activity.removeDialog(3);
        
        activity.infoTask = null;
        
        // The reset happens before the fields are filled, unlike the metadata path, which resets
        // after filling them.
        activity.pendingItem = null;
        
        /*
         * Copy item info to the track info fields.
         */
        
        activity.infoTitle = item.getTitle();
        // Empty strings, not null, so they overwrite values left from an earlier track.
        activity.infoArtist = "";
        activity.infoAlbum = "";
        activity.infoYear = "";
        activity.infoShoutcast = "";
        
        activity.infoDescription = item.getDescription();
        
        activity.showingTrackInfo = true;
        
        activity.showDialog(2);
    }
    
    Audio126917_TrackInfoFallbackRunnable(final Audio126917 activity, 
                      final AudioItem item) {
        
        this.activity = activity;
        this.item = item;
    }
    
    final Audio126917 activity;
    final AudioItem item;
}

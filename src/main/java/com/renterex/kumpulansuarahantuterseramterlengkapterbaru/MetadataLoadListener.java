package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

/**
 * Fills the track-info fields from the loaded metadata and then shows dialog 2.
 */
final class MetadataLoadListener implements InfoCallback {
    
    @Override
    public final void onMetadata(final MediaMetadata metadata) {

        activity.removeDialog(3);
        
        // The fields are cleared first so nothing from the previous track carries over.
        PlayerActivity2.clearTrackInfo(activity);
        
        activity.trackInfoTitle = item.getTitle();
        
        if (metadata != null) {
        
            activity.trackInfoArtist = metadata.getArtist();
            activity.trackInfoAlbum = metadata.getAlbum();
            activity.trackInfoYear = metadata.getYear();
        }
        else {
            
            activity.trackInfoArtist = "";
            activity.trackInfoAlbum = "";
            activity.trackInfoYear = "";
        }
        
        activity.trackInfoShoutcast = "";
        
        activity.trackUrl = item.getUrl();
        
        PlayerActivity2.prepareTrackInfo(activity);
        
        activity.showingTrackInfo = true;
        
        PlayerActivity2.resetTrackInfo(activity);
        
        activity.showDialog(2);
    }
    
    MetadataLoadListener(final PlayerActivity2 activity,
                         final AudioItem item) {
        
        this.activity = activity;
        this.item = item;
    }
    
    final PlayerActivity2 activity;
    final AudioItem item;
}

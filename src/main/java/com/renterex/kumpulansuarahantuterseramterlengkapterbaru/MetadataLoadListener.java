/*
 * Handles a metadata lookup's result for one item. It removes dialog 3, fills the activity's
 * track-info fields from the item and the metadata, then opens dialog 2.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

final class MetadataLoadListener implements InfoCallback {
    
    @Override
    public final void onMetadataLoaded(final AudioMetadata metadata) {

        activity.removeDialog(3);
        
        // The finished request is cleared first.
        activity.infoTask = null;
        
        activity.infoTitle = item.getTitle();
        
        // A null result still opens the dialog. Artist, album and year become empty strings,
        // leaving only the title and description filled.
        if (metadata != null) {
        
            activity.infoArtist = metadata.getArtist();
            activity.infoAlbum = metadata.getAlbum();
            activity.infoYear = metadata.getYear();
        }
        else {
            
            activity.infoArtist = "";
            activity.infoAlbum = "";
            activity.infoYear = "";
        }
        
        // The shoutcast field is blanked on this path whatever the metadata holds.
        activity.infoShoutcast = "";
        
        activity.infoDescription = item.getDescription();
        
        activity.showingTrackInfo = true;
        
        // pendingItem is reset only after every field is set, just before the dialog opens.
        activity.pendingItem = null;
        
        activity.showDialog(2);
    }
    
    MetadataLoadListener(final Audio126917 activity,
                         final AudioItem item) {
        
        this.activity = activity;
        this.item = item;
    }
    
    final Audio126917 activity;
    final AudioItem item;
}

/*
 * Receives a stream-info lookup's results for one item. Metadata goes to the activity's
 * postTrackInfo along with the item. Errors with code -3 or -1 record the stream URL in the
 * activity's lastHtml field.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

final class Audio126917_StreamInfoCallback implements StreamInfoCallback {
    
    @Override
    public final void onTrackMetadata(final TrackMetadata trackInfo) {
        
        activity.postTrackInfo(item, trackInfo);
    }
    
    @Override
    public final void onError(final String streamUrl, final int errorCode) {
        
        final String message = "onError: " + errorCode + " for: " + streamUrl;
        
        // Any other error code leaves the activity's state unchanged.
        switch (errorCode) {
            
            case -3:
            case -1:
                
                activity.lastHtml = streamUrl;
                
                break;
        }
    }
    
    /**
     * The item is kept so that the metadata delivered later is paired with the entry that asked
     * for it.
     */
    Audio126917_StreamInfoCallback(final Audio126917 activity,
                      final AudioItem item) {
        
        this.activity = activity;
        this.item = item;
    }
    
    final Audio126917 activity;
    final AudioItem item;
}

/*
 * While the player service plays, polls it once a second, copies the position into the seek bar
 * and time label, and reposts itself on the seek bar's handler.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

final class ProgressUpdateRunnable implements Runnable {
    @Override
    public final void run() {
    
        if (activity.audioService != null) {
            
            if (activity.seekBar != null) {
                
                final int pos = activity.audioService.getPosition();
                
                // A position of -1 shows 0:00 instead of a formatted time. The bar is still handed
                // -1, which ProgressBar clamps to 0.
                if (pos != -1) { 
                    
                    activity.seekBar.setProgress(pos);
                    
                    activity.setCurrentTime(TimeFormatter.format(pos));
                }
                else {
                
                    activity.seekBar.setProgress(pos);
                    
                    activity.setCurrentTime("0:00");
                }
                
                // Reposting only while playing ends the loop once playback stops or pauses, so it
                // must be posted again to restart.
                if (activity.audioService.isPlaying()) {
                    
                    activity.seekBar.postDelayed(activity.progressRunnable, 1000L);
                }
            }
        }
    }
    
    ProgressUpdateRunnable(final Audio126917 activity) {
        
        this.activity = activity;
    }
    
    final Audio126917 activity;
}

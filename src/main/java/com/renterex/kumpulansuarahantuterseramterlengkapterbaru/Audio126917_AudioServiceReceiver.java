package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

/**
 * A {@link BroadcastReceiver} that receives notifications
 * from the AudioService.
 */
public class Audio126917_AudioServiceReceiver extends BroadcastReceiver {
   
   final Audio126917 activity;

   public Audio126917_AudioServiceReceiver(Audio126917 act) {
      this.activity = act;
   }
   
   /**
    * Ignores every broadcast unless the service is playing this activity's playlist, so another
    * playlist's playback never changes these controls.
    */
   @Override
   public void onReceive(Context context, Intent intent) {
      final String action = intent.getAction();
      final Audio126917 act = activity;
      
      // Bail now if we're not playing a playlist
      if (!act.isPlayingPlaylist()) {
         return;
      }

      // The audio service will send us broadcasts indicating current
      // state...
      if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.STATE_CHANGED".equals(action)) {
         String arg = intent.getStringExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.STATE");
         intent.getIntExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.PLAYER_TYPE", 0);
         
         // A missing or unknown STATE extra makes valueOf throw.
         switch (PlaybackState.valueOf(arg)) {
            // Preparing shows the pause button right away, before playback actually starts.
            case Preparing:
               // Set the track title and show the pause button
               if (act.audioService != null) {
                  act.setTrackTitle(act.audioService.getNowPlayingText());
               }
               act.updatePlayPause(true);
               act.stopLoadingIndicator();
               
               // Reset the seek bar to "0:00"
               if (act.seekBar != null) {
                  act.seekBar.setProgress(0);
               }
               act.setCurrentTime("0:00");
               break;
            case Stopped:
               // Reset the seek bar and time
               act.resetSeekBar();
               act.updatePlayPause(false);
               act.stopLoadingIndicator();

               // Clear the title unless it shows the "no track" text
               if (act.statusText != null && !act.statusText.equals(act.getString(R.string.no_track))) {
                  act.setTrackTitle("");
               }
               break;
            case Playing:
               // Set the track title, duration, and update the play
               // button.
               act.updateSeekBar();
               act.updatePlayPause(true);
               act.stopLoadingIndicator();
               break;
            case Paused:
               act.updatePlayPause(false);
               act.startLoadingIndicator();
               break;
            default:
               break;
         }

         // Must tell the list adapter which track is currently
         // playing so the indicator can be set appropriately.
         BaseAdapter adapter = (BaseAdapter)act.getListAdapter();
         if (adapter != null) {
            adapter.notifyDataSetChanged();
         }
      } else if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.POSITION_CHANGED".equals(action)) {
         // Update the position indicators (if shown)
         if (act.seekBar != null) {
            int position = intent.getIntExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.SEEK_POSITION", 0);
            act.seekBar.setProgress(position);
            act.setCurrentTime(TimeFormatter.format(position));
         }
      } else if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
         // Update title with string from metadata
         String text = intent.getStringExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.NOW_PLAYING_TEXT");
         // Empty text becomes "no track". While stopped, any other text blanks the title, unless
         // it already shows "no track".
         if (text == null || text.length() == 0) {
            text = act.getString(R.string.no_track);
         } else {
            // Check to see if player is stopped; don't present a
            // "Stopped" message
            if (act.audioService != null
               && act.audioService.getState() == PlaybackState.Stopped
               && act.statusText != null && !act.statusText.equals(act.getString(R.string.no_track))) {
               text = "";
            }
         }
         act.setTrackTitle(text);
      } else if (!"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.TRACK_CHANGED".equals(action)
            && "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.ERROR".equals(action)) {
         String message = intent.getStringExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.ERROR_MESSAGE");
         if (message != null) {
            act.setTrackTitle(message);
         }
      }
   }
}

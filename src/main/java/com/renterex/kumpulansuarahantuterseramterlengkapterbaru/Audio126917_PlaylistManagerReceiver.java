package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A {@link BroadcastReceiver} that listens for notifications
 * from the {@link Audio126917_PlaylistManager} service.
 */
public class Audio126917_PlaylistManagerReceiver extends BroadcastReceiver {
   final Audio126917 activity;

   public Audio126917_PlaylistManagerReceiver(Audio126917 act) {
      this.activity = act;
   }
   
   /**
    * Loaded and expanded playlists keep the user's current repeat and shuffle modes, not the saved
    * ones. They are synced with the service and then shown.
    */
   @Override
   public void onReceive(Context context, Intent intent) {
      final String action = intent.getAction();
      final Audio126917 act = activity;

      if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126917.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
         // The service gets the new playlist if it has none or is
         // playing ours
         boolean updateService = true;
         // The service is only updated when it exists and either has no playlist or already plays
         // this one. The && binds tighter than ||.
         if (act.audioService == null || act.audioService.getPlaylist() != null
               && !act.audioService.getPlaylist().hasSameSource(act.playlist)) {
            updateService = false;
         }

         // Hold onto the previous repeat and shuffle modes
         RepeatMode currentRepeatMode = act.getRepeatMode();
         PlaylistMode currentPlaylistMode = act.getPlaylistMode();

         Playlist playlist = Audio126917_PlaylistManager.getCurrentPlaylist();
         if (playlist != null) {
            act.playlist = playlist;
            act.playlist.setRepeatMode(currentRepeatMode);
            act.playlist.setPlaylistMode(currentPlaylistMode);

            // Synchronize the playlist with the audio service
            act.syncPlaylist(act.playlist);

            // Now update the list adapter.
            act.updateListAdapter(act.getListView());

            // Update shuffle/repeat indicators
            act.updateIndicators();

            // Immediately save the playlist state.
            act.savePlaylistState();

            if (updateService) {
               // updateService being true implies audioService was non-null when the broadcast
               // arrived.
               act.audioService.setPlaylist(act.playlist);
               act.audioService.notifyPlaylistChanged();
            }

            // Display progress bar and track position for currently
            // loaded track
            act.updateSeekBar();
            
            if (act.audioService != null && act.isPlayingPlaylist()
               && act.audioService.getState() == PlaybackState.Paused) {
               act.startLoadingIndicator();
            }
         }
      } else if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126917.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action)) {
         // Expand the playlist instead
         act.expandPlaylist();
      } else if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126917.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) {
         boolean updateService = true;
         if (act.audioService == null || act.audioService.getPlaylist() != null
               && !act.audioService.getPlaylist().hasSameSource(act.playlist)) {
            updateService = false;
         }

         // Hold onto the previous repeat and shuffle modes
         RepeatMode currentRepeatMode = act.getRepeatMode();
         PlaylistMode currentPlaylistMode = act.getPlaylistMode();

         Playlist playlist = Audio126917_PlaylistManager.getCurrentPlaylist();
         if (playlist != null) {
            act.playlist = playlist;
            act.playlist.setRepeatMode(currentRepeatMode);
            act.playlist.setPlaylistMode(currentPlaylistMode);

            // Synchronize the playlist with the audio service
            act.syncPlaylist(act.playlist);

            // Now update the list adapter.
            act.updateListAdapter(act.getListView());
            
            // Update shuffle and repeat indicators
            act.updateIndicators();

            if (updateService) {
               act.audioService.setPlaylist(act.playlist);
               act.audioService.notifyPlaylistChanged();
            }
         }
     
         // The progress is hidden even when the manager had no playlist to give.
         act.hideRefreshProgress();
      } else if (!"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126917.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action)
            && "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126917.PlaylistManager.broadcast.ERROR".equals(action)) {
         String statusString = intent.getStringExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.STATUS");
         if (statusString != null) {
            // An unknown STATUS name makes valueOf throw.
            PlaylistStatus status = PlaylistStatus.valueOf(statusString);
            switch (status) {
               case ERROR_EXPANDING:
                  // There was a problem expanding; hide the progress
                  // display.
                  act.hideRefreshProgress();
                  break;
               default:
                  break;
            }
         }
      }
   }
}

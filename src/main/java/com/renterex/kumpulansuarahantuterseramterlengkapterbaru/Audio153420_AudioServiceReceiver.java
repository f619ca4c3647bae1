/*
 * Turns the playback service's broadcasts into UI updates on Audio153420, but only while the
 * service holds the activity's playlist; broadcasts about any other playlist are ignored. A state
 * change updates the title, play and pause buttons, seek bar and blinking time label and redraws
 * the list rows; a position change moves the seek bar; a text change sets the title; an error puts
 * its message in the title. onStart registers it and onStop unregisters it.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.SeekBar;

import com.renterex.kumpulansuarahantuterseramterlengkapterbaru.R;

public class Audio153420_AudioServiceReceiver extends BroadcastReceiver {

    final Audio153420 activity;

    /**
     * Update the status text every time an intent is broadcast that indicates the state
     * has changed.
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();

        // Checked once per broadcast, so every branch below applies only to this activity's
        // playlist.
        if (activity.isPlaylistPlaying()) {
            if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.STATE_CHANGED".equals(action)) {
                String stateName = intent.getStringExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.STATE");
                int playerTypeInt = intent.getIntExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.PLAYER_TYPE", 0);
                // The STATE extra must name a PlaybackState constant; a missing or unknown name
                // makes valueOf throw.
                PlaybackState state = PlaybackState.valueOf(stateName);
        
                switch (state) {
                    // Preparing shows the pause button early and resets the position display to
                    // 0:00 before the track starts.
                    case Preparing:
                        if (activity.audioService != null) {
                            activity.setTrackTitle(activity.audioService.getNowPlayingText());
                        }
                    
                        activity.updatePlayPauseButtons(true);

                        if (activity.loadingIndicator != null && activity.timeCurrent != null) {
                            activity.loadingIndicator.stopBlinking();
                            activity.timeCurrent.setVisibility(View.VISIBLE);
                        }

                        if (activity.seekBar != null) {
                            activity.seekBar.setProgress(0);
                        }
                        activity.setTimeCurrent("0:00");
                        break;
                    
                    // The seek bar may already be null after onStop, so it is looked up again
                    // before resetting; the title is cleared unless it shows the no_track
                    // placeholder.
                    case Stopped:
                        if (activity.seekBar == null) {
                            activity.seekBar = (SeekBar) activity.findViewById(R.id.seekbar);
                        }
                
                        if (activity.seekBar != null) {
                            activity.seekBar.setProgress(0);
                        }
                        activity.setTimeCurrent("0:00");
                
                        activity.updatePlayPauseButtons(false);
                
                        if (activity.loadingIndicator != null && activity.timeCurrent != null) {
                            activity.loadingIndicator.stopBlinking();
                            activity.timeCurrent.setVisibility(View.VISIBLE);
                        }

                        if (activity.statusText != null &&
                            !activity.statusText.equals(activity.getString(R.string.no_track))) {
                            activity.setTrackTitle("");
                        }
                        break;

                    case Playing:
                        // updateSeekBar reads position and duration from the service and posts the
                        // periodic updater while playing.
                        activity.updateSeekBar();
                        activity.updatePlayPauseButtons(true);

                        if (activity.loadingIndicator != null && activity.timeCurrent != null) {
                            activity.loadingIndicator.stopBlinking();
                            activity.timeCurrent.setVisibility(View.VISIBLE);
                        }
                        break;
            
                    case Paused:
                        // While paused the current time blinks until the next state change stops
                        // it.
                        activity.updatePlayPauseButtons(false);

                        if (activity.loadingIndicator != null) {
                            activity.loadingIndicator.startBlinking();
                        }
                        break;

                    default:
                        break;
                }

                // Rows are redrawn after every state change so the list reflects the new state.
                BaseAdapter listAdapter = (BaseAdapter) activity.getListAdapter();
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
            } else if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.POSITION_CHANGED".equals(action)) {
                if (activity.seekBar != null) {
                    // A missing SEEK_POSITION extra moves the bar to 0.
                    int position = intent.getIntExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.SEEK_POSITION", 0);

                    activity.seekBar.setProgress(position);
                    activity.setTimeCurrent(TimeFormatter.format(position));
                }
            } else if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
                String text = intent.getStringExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.NOW_PLAYING_TEXT");
                // Empty text becomes the no_track placeholder. Non-empty text is replaced by an
                // empty title while the service is stopped and the title shows something other
                // than the placeholder, which matches the clearing done for the Stopped state.
                if (text == null || 0 == text.length()) {
                    text = activity.getString(R.string.no_track);
                } else if (activity.audioService != null &&
                           activity.audioService.getState() == PlaybackState.Stopped &&
                           activity.statusText != null &&
                           !activity.statusText.equals(activity.getString(R.string.no_track))) {
                    // Clear the text while playback is stopped.
                    text = "";
                }

                activity.setTrackTitle(text);
            } else if (!"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.TRACK_CHANGED".equals(action)
                    && "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.ERROR".equals(action)) {
                String message = intent.getStringExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.ERROR_MESSAGE");
                if (message != null) {
                    activity.setTrackTitle(message);
                }
            }
        }
    }

    public Audio153420_AudioServiceReceiver(Audio153420 theActivity) {
        super();
        activity = theActivity;
    }
}

/*
 * Updates the audio list activity's controls from the audio service's broadcasts on state,
 * position, now-playing text and errors. Every broadcast is ignored unless the service holds a
 * playlist from the same source as the activity's. State names are parsed into PlaybackState, and
 * each state sets the play and pause buttons, the seek bar, the time label blinking and the title.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.SeekBar;

public class Audio126892_AudioServiceReceiver extends BroadcastReceiver {

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // isPlaylistPlaying only compares playlist sources, so updates for another playlist
            // never touch this screen.
            if (activity.isPlaylistPlaying()) {
                if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.STATE_CHANGED"
                        .equals(action)) {
                    String stateName = intent.getStringExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.STATE");
                    intent.getIntExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.PLAYER_TYPE", 0);
                    // A missing or unknown state name drops the broadcast.
                    PlaybackState state = toPlaybackState(stateName);
                    if (state == null) {
                        return;
                    }
                    switch (state) {
                    // Preparing shows the pause button and resets the position to 0:00, so the old
                    // track's time is not left on screen.
                    case Preparing:
                        if (activity.audioService != null) {
                            activity.setTrackTitleText(activity.audioService.getNowPlayingText());
                        }
                        activity.updatePlayPauseButtons(true);
                        if (activity.loadingIndicator != null && activity.timeCurrentView != null) {
                            activity.loadingIndicator.stopBlinking();
                            activity.timeCurrentView.setVisibility(View.VISIBLE);
                        }
                        if (activity.seekBar != null) {
                            activity.seekBar.setProgress(0);
                        }
                        activity.setCurrentTimeText("0:00");
                        break;

                    case Stopped:
                        // The seek bar may have been cleared by onStop, so it is looked up again
                        // before it is reset.
                        if(activity.seekBar == null) {
                            activity.seekBar = (SeekBar) activity.findViewById(R.id.seekbar);
                        }
                        if(activity.seekBar != null ) {
                            activity.seekBar.setProgress(0);
                        }
                        activity.setCurrentTimeText("0:00");
                        activity.updatePlayPauseButtons(false);
                        if (activity.loadingIndicator != null && activity.timeCurrentView != null) {
                            activity.loadingIndicator.stopBlinking();
                            activity.timeCurrentView.setVisibility(View.VISIBLE);
                        }
                        // The title is cleared when playback stops, except when it already shows
                        // the no-track placeholder.
                        if (activity.statusText != null && !activity.statusText.equals(activity.getString(R.string.no_track))) {
                            activity.setTrackTitleText("");
                        }
                        break;

                    case Playing:
                        // updateSeekBar restarts the delayed progress updates that run while the
                        // service is playing.
                        activity.updateSeekBar();
                        activity.updatePlayPauseButtons(true);
                        if (activity.loadingIndicator != null && activity.timeCurrentView != null) {
                            activity.loadingIndicator.stopBlinking();
                            activity.timeCurrentView.setVisibility(View.VISIBLE);
                        }
                        break;

                    case Paused:
                        activity.updatePlayPauseButtons(false);
                        if (activity.loadingIndicator != null) {
                            // Blinking the time label marks a paused track.
                            activity.loadingIndicator.startBlinking();
                        }
                        break;

                    default:
                        break;
                    }
                    // Rows are redrawn after every state change so the playing marker follows the
                    // service.
                    BaseAdapter baseadapter = (BaseAdapter)activity.getListAdapter();
                    if (baseadapter != null)
                        baseadapter.notifyDataSetChanged();
                } else if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.POSITION_CHANGED"
                        .equals(action)) {
                    // Position updates are applied only while a seek bar is cached.
                    if (activity.seekBar != null) {
                        int seekPosition = intent
                                .getIntExtra(
                                        "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.SEEK_POSITION",
                                        0);
                        activity.seekBar.setProgress(seekPosition);
                        activity.setCurrentTimeText(TimeFormatter.format(seekPosition));
                    }
                } else if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.NOW_PLAYING_TEXT_CHANGED"
                        .equals(action)) {
                    String nowPlayingText = intent.getStringExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.NOW_PLAYING_TEXT");
                    // An empty text becomes the no-track placeholder; a text that arrives while
                    // stopped is blanked unless the title already shows the placeholder.
                    if (nowPlayingText == null || nowPlayingText.length() == 0) {
                        nowPlayingText = activity.getString(R.string.no_track);
                    } else if (activity.audioService != null
                            && activity.audioService
                                    .getState() == PlaybackState.Stopped
                            && activity.statusText != null
                            && !activity.statusText
                                    .equals(activity
                                            .getString(R.string.no_track))) {
                        nowPlayingText = "";
                    }
                    activity.setTrackTitleText(nowPlayingText);
                } else if (!"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.TRACK_CHANGED"
                        .equals(action)
                        && "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.ERROR"
                        .equals(action)) {
                    // Only ERROR broadcasts reach this branch, and a null message leaves the title
                    // unchanged.
                    String errorMessage = intent.getStringExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.ERROR_MESSAGE");
                    if (errorMessage != null)
                        activity.setTrackTitleText(errorMessage);
                }
            }
        }

        /**
         * Returns null for a null name or one that is not a PlaybackState constant, instead of
         * throwing.
         */
        private static PlaybackState toPlaybackState(String name) {
            if (name == null) {
                return null;
            }
            try {
                return PlaybackState.valueOf(name);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }

        /**
         * The activity whose views and service reference this receiver updates.
         */
        final Audio126892 activity;

        public Audio126892_AudioServiceReceiver(Audio126892 audio126892) {
    		super();
    		activity = audio126892;
    	}
    }

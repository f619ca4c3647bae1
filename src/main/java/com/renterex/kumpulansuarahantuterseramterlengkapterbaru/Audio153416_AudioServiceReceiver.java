/*
 * Turns the playback service's broadcasts into updates of the activity's controls, using the
 * activity's package-level fields and methods directly. A broadcast is acted on only while
 * activity.isPlayingPlaylist() is true, so a service playing another playlist never changes this
 * screen. STATE_CHANGED switches on the PlaybackState name to set buttons, seek bar, title and
 * loading indicator, then redraws the list. POSITION_CHANGED moves the seek bar,
 * NOW_PLAYING_TEXT_CHANGED sets the title, and ERROR shows its message as the title. The activity
 * registers this receiver in onStart and unregisters it in onStop.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

public class Audio153416_AudioServiceReceiver extends BroadcastReceiver
{
    final Audio153416 activity;
    public Audio153416_AudioServiceReceiver(Audio153416 activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        // Broadcasts are handled only when the service plays this activity's playlist source.
        if(activity.isPlayingPlaylist())
        {
            if("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.STATE_CHANGED".equals(action))
            {
                String state = intent.getStringExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.STATE");
                intent.getIntExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.PLAYER_TYPE", 0);
                // valueOf throws for a missing or unknown state name.
                switch(PlaybackState.valueOf(state))
                {
                case Preparing:
                    if(activity.audioService != null)
                        activity.setTrackTitle(activity.audioService.getNowPlayingText());
                    activity.updatePlayPauseButtons(true);
                    activity.stopLoadingIndicator();
                    if(activity.seekBar != null)
                        activity.seekBar.setProgress(0);
                    activity.setCurrentTime("0:00");
                    break;

                case Stopped:
                    activity.resetSeekBar();
                    activity.updatePlayPauseButtons(false);
                    activity.stopLoadingIndicator();
                    // A stopped track blanks the title, unless the title already shows the
                    // no_track text.
                    if(activity.statusText != null && !activity.statusText.equals(activity.getString(R.string.no_track)))
                        activity.setTrackTitle("");
                    break;

                case Playing:
                    activity.updateSeekBar();
                    activity.updatePlayPauseButtons(true);
                    activity.stopLoadingIndicator();
                    break;

                case Paused:
                    activity.updatePlayPauseButtons(false);
                    // While paused the loading indicator blinks.
                    activity.startLoadingIndicator();
                    break;

                default:
                    break;
                }
                // Rows are redrawn after every state change so they reflect the new state.
                BaseAdapter adapter = (BaseAdapter)activity.getListAdapter();
                if(adapter != null)
                    adapter.notifyDataSetChanged();
            } else
            if("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.POSITION_CHANGED".equals(action))
            {
                if(activity.seekBar != null)
                {
                    // A missing position extra reads as 0 and resets the bar.
                    int position = intent.getIntExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.SEEK_POSITION", 0);
                    activity.seekBar.setProgress(position);
                    activity.setCurrentTime(TimeFormatter.format(position));
                }
            } else
            if("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action))
            {
                String nowPlayingText = intent.getStringExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.NOW_PLAYING_TEXT");
                // Empty text becomes no_track. Non-empty text arriving while the service is
                // stopped, and the title is not no_track, blanks the title.
                if(nowPlayingText == null || nowPlayingText.length() == 0)
                {
                    nowPlayingText = activity.getString(R.string.no_track);
                } else
                {
                    if(activity.audioService != null && activity.audioService.getState() == PlaybackState.Stopped && activity.statusText != null && !activity.statusText.equals(activity.getString(R.string.no_track)))
                        nowPlayingText = "";
                }
                activity.setTrackTitle(nowPlayingText);
            } else
            if(!"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.TRACK_CHANGED".equals(action)
                    && "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.ERROR".equals(action))
            {
                String errorMessage = intent.getStringExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.ERROR_MESSAGE");
                if(errorMessage != null)
                    activity.setTrackTitle(errorMessage);
            }
        }
    }
}

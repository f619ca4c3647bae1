/*
 * Turns the audio service's broadcasts into screen updates on Audio126905: state changes set the
 * buttons, seek bar, blinking time label and title; position changes move the seek bar; text
 * changes and errors set the title. Every broadcast is ignored unless the service is playing the
 * activity's own playlist.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.SeekBar;

public class Audio126905_AudioServiceReceiver extends BroadcastReceiver {
	/**
	 * The activity whose fields and views each broadcast updates.
	 */
	final Audio126905 activity;

	public Audio126905_AudioServiceReceiver(Audio126905 mainActivity) {
		activity = mainActivity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        
        if (activity.isPlayingPlaylist()) {
	        if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.STATE_CHANGED".equals(action)) {
	        	String stateExtra = intent.getStringExtra(
	        		"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.STATE");
	        	intent.getIntExtra(
	        		"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.PLAYER_TYPE",
	        		0);
	        	
	        	// valueOf throws when the state extra is missing or names no PlaybackState
	        	// constant.
	        	PlaybackState state = PlaybackState.valueOf(stateExtra);
	
	        	switch (state) {
	        	// Stopped resets progress and shows play, stops the blinking, and blanks the title
	        	// unless it already reads no_track.
	        	case Stopped:
	        		if (activity.seekBar == null) {
	        			activity.seekBar =
	        				(SeekBar) activity.findViewById(R.id.seekbar);
	        		}
	        		if (activity.seekBar != null) {
	        			activity.seekBar.setProgress(0);
	        		}
	        		activity.setCurrentTime("0:00");
	        		activity.updatePlayPause(false);
	        		if (activity.loadingIndicator != null &&
	        			activity.currentTimeView != null) {
	        			activity.loadingIndicator.stopBlinking();
	        			activity.currentTimeView.setVisibility(android.view.View.VISIBLE);
	        		}
	        		if (activity.statusText != null &&
	        			!activity.statusText.equals(
	        				activity.getString(R.string.no_track)
	        			)) {
	        			activity.setTrackTitle("");
	        		}
	        		break;
	
	        	// Paused keeps the time visible but blinking.
	        	case Paused:
	        		activity.updatePlayPause(false);
	        		if (activity.loadingIndicator != null) {
	        			activity.loadingIndicator.startBlinking();
	        		}
	        		break;
	
	        	case Playing:
	        		activity.updateSeekBar();
	        		activity.updatePlayPause(true);
	        		if (activity.loadingIndicator != null &&
	        			activity.currentTimeView != null) {
	    	    		activity.loadingIndicator.stopBlinking();
	    	    		activity.currentTimeView.setVisibility(android.view.View.VISIBLE);
	        		}
	        		break;
	
	        	// Preparing shows the new title and the pause button and starts from 0:00.
	        	case Preparing:
	        		if (activity.audioService != null) {
	        			activity.setTrackTitle(
	        				activity.audioService.getNowPlayingText());
	        		}
	        		activity.updatePlayPause(true);
	        		if (activity.loadingIndicator != null &&
	        			activity.currentTimeView != null) {
	        			activity.loadingIndicator.stopBlinking();
	        			activity.currentTimeView.setVisibility(
							android.view.View.VISIBLE);
	        		}
	        		if (activity.seekBar != null) {
	        			activity.seekBar.setProgress(0);
	        		}
	        		activity.setCurrentTime("0:00");
	        		break;
	        	}
	        	// Every state change redraws the list.
	        	BaseAdapter listAdapter =
	        		(BaseAdapter) activity.getListAdapter();
	        	if (listAdapter != null) {
	        		listAdapter.notifyDataSetChanged();
	        	}
	        } else if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.POSITION_CHANGED".
	        	equals(action)) {
	        	// The position moves only when the seek bar is already known.
	        	if (activity.seekBar != null) {
	        		int seekPosition;
	        		seekPosition = intent.getIntExtra(
	        			"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.SEEK_POSITION", 0);
	       			activity.seekBar.setProgress(seekPosition);
	       			activity.setCurrentTime(
	       				TimeFormatter.format(seekPosition));
	        	}
	        } else if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.NOW_PLAYING_TEXT_CHANGED".
	        		equals(action)) {
	        	String nowPlayingText = intent.getStringExtra(
	        		"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.NOW_PLAYING_TEXT");
	        	// An empty text shows no_track; while the service is stopped, any other text is
	        	// blanked unless the title already reads no_track.
	        	if (nowPlayingText == null || nowPlayingText.length() == 0) {
	        		nowPlayingText = activity.getString(R.string.no_track);
	        	} else {
	        		if (activity.audioService != null &&
	        			activity.audioService.getState() ==
	        				PlaybackState.Stopped) {
	        			if (activity.statusText != null &&
	        				!activity.statusText.equals(
	        					activity.getString(R.string.no_track)
	        				)) {
	        				nowPlayingText = "";
	        			}
	        		}
	        	}
	        	activity.setTrackTitle(nowPlayingText);
	        } else if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.TRACK_CHANGED".equals(action))
	        { 
	        	;
	        } else if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.ERROR".equals(action)) {
	        	String errorMessage = intent.getStringExtra(
	        		"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.ERROR_MESSAGE");
	        	if (errorMessage != null) {
	        		activity.setTrackTitle(errorMessage);
	        	}
	        }
        }
	}

}

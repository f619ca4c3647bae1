/*
 * Turns audio service broadcasts into updates of an Audio126910 screen, but only while the service
 * holds that screen's playlist. State changes switch the play and pause buttons, the seek bar, the
 * time label and its blinking, then redraw the list rows; position, now-playing text and error
 * broadcasts update the bar, time and title. It writes through the activity's package-private
 * fields and methods.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.SeekBar;

public class Audio126910_AudioServiceReceiver extends BroadcastReceiver {
	final Audio126910 activity;
	
	public Audio126910_AudioServiceReceiver(Audio126910 activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (activity.isPlayingPlaylist()) {
			// We only care about these broadcasts while our playlist is the one being played
			if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.STATE_CHANGED".equals(action)) {
				PlaybackState state;

				String stateString = intent.getStringExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.STATE");
				intent.getIntExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.PLAYER_TYPE", 0);
				// valueOf throws when the STATE extra is missing or names no constant.
				state = PlaybackState.valueOf(stateString);
				switch (state) {
					// Preparing shows the new title, the pause button and a zeroed, non-blinking
					// time.
					case Preparing:
						if (activity.audioService != null) {
							activity.setTrackTitle(activity.audioService.getNowPlayingText());
						}
						activity.updatePlayPauseButtons(true);
						if (activity.indicatorHelper != null) {
							if (activity.timeCurrent != null) {
								activity.indicatorHelper.stopBlinking();
								activity.timeCurrent.setVisibility(View.VISIBLE);
							}
						}
						if (activity.seekBar != null) {
							activity.seekBar.setProgress(0);
						}
						activity.setTimeCurrent("0:00");
						break;
					// Stopped zeroes the bar, shows play and blanks a real title; the no-track
					// placeholder stays.
					case Stopped:
						if (activity.seekBar == null) {
							activity.seekBar = (SeekBar)activity.findViewById(R.id.seekbar);
						}
						if (activity.seekBar != null) {
							activity.seekBar.setProgress(0);
						}
						activity.setTimeCurrent("0:00");
						activity.updatePlayPauseButtons(false);
						if (activity.indicatorHelper != null) {
							if (activity.timeCurrent != null) {
								activity.indicatorHelper.stopBlinking();
								activity.timeCurrent.setVisibility(View.VISIBLE);
							}
						}
						if (activity.statusText != null && !activity.statusText.equals(activity.getString(R.string.no_track))) {
							activity.setTrackTitle("");
						}
						break;
					case Playing:
						// Playing refreshes the whole seek bar, which also schedules the progress
						// updater.
						activity.updateSeekBar();
						activity.updatePlayPauseButtons(true);
						if (activity.indicatorHelper != null) {
							if (activity.timeCurrent != null) {
								activity.indicatorHelper.stopBlinking();
								activity.timeCurrent.setVisibility(View.VISIBLE);
							}
						}
						break;
					case Paused:
						// Paused shows play and makes the time label blink.
						activity.updatePlayPauseButtons(false);
						if (activity.indicatorHelper != null) {
							activity.indicatorHelper.startBlinking();
						}
						break;
				}
				
				// Rows are redrawn after every state change so the current track's row shows it.
				BaseAdapter adapter = (BaseAdapter)activity.getListAdapter();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			} else if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.POSITION_CHANGED".equals(action)) {
				// Positions arriving before the seek bar is found are dropped.
				if (activity.seekBar != null) {
					int position = intent.getIntExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.SEEK_POSITION", 0);
					activity.seekBar.setProgress(position);
					activity.setTimeCurrent(TimeFormatter.format(position));	
				}
			} else if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
				String text = intent.getStringExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.NOW_PLAYING_TEXT");
				// Empty text becomes the no-track placeholder; real text is blanked while the
				// service is stopped and a real title is showing.
				if (text == null || text.length() == 0) {
					text = activity.getString(R.string.no_track);
				} else {
					if (activity.audioService != null && activity.audioService.getState() == PlaybackState.Stopped) {
						if (activity.statusText != null && !activity.statusText.equals(activity.getString(R.string.no_track))) {
							text = "";
						}
					}
				}
				activity.setTrackTitle(text);
			} else if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.TRACK_CHANGED".equals(action)) {
				// Track changes need no handling here.
			} else if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.ERROR".equals(action)) {
				String errorMessage = intent.getStringExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.ERROR_MESSAGE");
				// An error message replaces the title; a missing one changes nothing.
				if (errorMessage != null) {
					activity.setTrackTitle(errorMessage); 
				}
			}
		}
	}
}

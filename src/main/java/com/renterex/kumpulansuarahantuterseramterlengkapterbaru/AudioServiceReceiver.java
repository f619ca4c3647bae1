/*
 * Turns audio service broadcasts into updates on the Audio126903 screen, only while the service
 * plays that activity's playlist. State changes drive the play/pause buttons, blinking time label,
 * seek bar and title, then redraw the list; position changes move the seek bar and time;
 * now-playing text and error messages replace the title. The activity registers it in onStart and
 * unregisters it in onStop.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.SeekBar;

/**
 * Broadcast receiver for the audio service.
 */
class AudioServiceReceiver extends BroadcastReceiver
{
	final Audio126903 activity;

	public AudioServiceReceiver(Audio126903 activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		// Broadcasts about another playlist are ignored; passing this check also means
		// audioService is non-null below.
		if (this.activity.isPlayingPlaylist())
		{
			if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.STATE_CHANGED"
				.equals(action))
			{
				String stateName = intent.getStringExtra
					("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.STATE");
				intent.getIntExtra
					("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.PLAYER_TYPE",
					0);
				// The STATE extra must name a PlaybackState; valueOf throws on a missing or
				// unknown name.
				PlaybackState state = PlaybackState.valueOf(stateName);
				switch (state)
				{
					// Preparing resets the bar and time to 0:00 and shows the pause button while
					// the track loads.
					case Preparing:
					{
						if (this.activity.audioService != null)
						{
							this.activity.setTrackTitle
								(this.activity.audioService
								.getNowPlayingText());
						}
						this.activity.updatePlayPauseButtons(true);
						if (this.activity.loadingIndicator != null
							&& this.activity.timeCurrentView != null)
						{
							this.activity.loadingIndicator.stopBlinking();
							this.activity.timeCurrentView
								.setVisibility(View.VISIBLE);
						}
						if (this.activity.seekBar != null)
						{
							this.activity.seekBar.setProgress(0);
						}
						this.activity.setTimeCurrent("0:00");
						break;
					}
					case Playing:
					{
						this.activity.updateSeekBar();
						this.activity.updatePlayPauseButtons(true);
						if (this.activity.loadingIndicator != null &&
							this.activity.timeCurrentView != null)
						{
							this.activity.loadingIndicator.stopBlinking();
							this.activity.timeCurrentView
								.setVisibility(View.VISIBLE);
						}
						break;
					}
					// Paused starts the blinking time label; Preparing, Playing and Stopped stop
					// it and make the label visible again.
					case Paused:
					{
						this.activity.updatePlayPauseButtons(false);
						if (this.activity.loadingIndicator != null)
						{
							this.activity.loadingIndicator.startBlinking();
						}
						break;
					}
					case Stopped:
					{
						// The seek bar may have been cleared in onStop, so it is looked up again.
						if (this.activity.seekBar == null)
						{
							this.activity.seekBar = (SeekBar)
								this.activity.findViewById(R.id.seekbar);
						}
						if (this.activity.seekBar != null)
						{
							this.activity.seekBar.setProgress(0);
						}
						this.activity.setTimeCurrent("0:00");
						this.activity.updatePlayPauseButtons(false);
						if (this.activity.loadingIndicator != null
							&& this.activity.timeCurrentView != null)
						{
							this.activity.loadingIndicator.stopBlinking();
							this.activity.timeCurrentView
								.setVisibility(View.VISIBLE);
						}
						// Blank unless no track.
						if (this.activity.statusText != null &&
							!this.activity.statusText.equals
							(this.activity.getString(R.string.no_track)))
						{
							this.activity.setTrackTitle("");
						}
						break;
					}
					default:
					{
						break;
					}
				}
				// The list is redrawn after every state broadcast, whatever the state.
				BaseAdapter adapter = (BaseAdapter)
					this.activity.getListAdapter();
				if (adapter != null)
				{
					adapter.notifyDataSetChanged();
				}
			}
			else
			if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.POSITION_CHANGED"
				.equals(action))
			{
				if (this.activity.seekBar != null)
				{
					int seekPosition = intent.getIntExtra
						("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.SEEK_POSITION",
						0);
					this.activity.seekBar.setProgress(seekPosition);
					this.activity.setTimeCurrent
						(TimeFormatter.format(seekPosition));
				}
			}
			else
			if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.NOW_PLAYING_TEXT_CHANGED"
				.equals(action))
			{
				String title = intent.getStringExtra
					("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.NOW_PLAYING_TEXT");
				// Empty text shows the no_track string; otherwise, with the service stopped and a
				// real title already shown, the title is blanked, as the Stopped case does.
				if (title == null || title.length() == 0)
				{
					title = this.activity.getString(R.string.no_track);
				}
				else
				if (this.activity.audioService != null)
				{
					PlaybackState state =
						this.activity.audioService.getState();
					boolean stopped = state == PlaybackState.Stopped;
					boolean hasTitle = this.activity.statusText != null &&
						!this.activity.statusText
						.equals(this.activity.getString
						(R.string.no_track));
					if (stopped && hasTitle)
					{
						title = "";
					}
				}
				this.activity.setTrackTitle(title);
			}
			else
			if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.TRACK_CHANGED"
				.equals(action))
			{
			}
			else
			if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.ERROR"
				.equals(action))
			{
				String error = intent.getStringExtra
					("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.ERROR_MESSAGE");
				// A missing error message leaves the title unchanged.
				if (error != null)
				{
					this.activity.setTrackTitle(error);
				}
			}
		}
	}
}

/*
 * Activity that lists a playlist of audio tracks, drives playback through a bound AudioService,
 * and offers per-track actions: setting a ringtone, notification or alarm sound, caching
 * downloads, sharing, and showing track info. The playlist is either built straight from the
 * Audio126905 resource arrays or, when those arrays make it expandable, loaded and expanded by
 * Audio126905_PlaylistManager, whose result broadcasts reach Audio126905_PlaylistManagerReceiver.
 * Play, pause, stop and track changes go to the service as intents, and its broadcasts update the
 * seek bar, time labels and title through Audio126905_AudioServiceReceiver. Shuffle and repeat
 * modes live in shared preferences and are copied into both this activity's playlist and the
 * service's. The service binding and all three receivers are set up in onStart and released in
 * onStop.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.actionbarsherlock.widget.ShareActionProvider;

import java.io.File;
import java.io.IOException;

public class Audio126905 extends SherlockListActivity implements View.OnClickListener {
	/**
	 * Text for the track info dialog: setTrackInfo fills it, onPrepareDialog reads it, and it is
	 * saved and restored under the TrackInfo* bundle keys so an open dialog survives recreation.
	 */
	String trackInfoTitle;
	String trackInfoAlbum;
	String trackInfoArtist;
	String trackInfoYear;
	String trackInfoShoutcast;
	String trackInfoDescription;
	/**
	 * Scroll offset of the info dialog's scroll view; onSaveInstanceState captures it only while
	 * that dialog is showing, and onCreate reads it back with a default of 0.
	 */
	int trackInfoScrollY;

	/**
	 * Static, so every instance shares it; onCreate asks it whether the action bar shows
	 * home-as-up for the "list" screen.
	 */
	private static HomeAsUpChecker homeAsUpChecker = new HomeAsUpChecker();
	/**
	 * Ids passed to showDialog; onCreateDialog builds each dialog once and onPrepareDialog fills
	 * it every time it is shown.
	 */
	private static final int DIALOG_ABOUT = 0;
	private static final int DIALOG_INFO = 2;
	private static final int DIALOG_GET_TRACK_INFO = 3;

	/**
	 * Context menu group ids: the item id carries the clicked row position, and
	 * onContextItemSelected switches on the group to choose the action.
	 */
	private static final int CONTEXT_GROUP_RINGTONE = 1;
	private static final int CONTEXT_GROUP_NOTIFICATION_SOUND = 2;
	private static final int CONTEXT_GROUP_ALARM_SOUND = 3;
	private static final int CONTEXT_GROUP_SHARE = 4;
	private static final int CONTEXT_GROUP_TRACK_INFO = 6;
	private static final int CONTEXT_GROUP_PLAY_AND_DOWNLOAD = 11;
	private static final int CONTEXT_GROUP_DOWNLOAD = 12;
	private static final int CONTEXT_GROUP_CANCEL_DOWNLOAD = 13;
	private static final int CONTEXT_GROUP_START = 14;
	private static final int CONTEXT_GROUP_PLAY = 15;
	private static final int CONTEXT_GROUP_PAUSE = 16;
	private static final int CONTEXT_GROUP_STOP = 17;
	private static final int CONTEXT_GROUP_REFRESH_TIME = 18;
	private static final int CONTEXT_GROUP_DELETE = 19;

	/**
	 * Extra naming the playlist position the player service is told to play.
	 */
	private static final String EXTRA_TRACK_INDEX =
		"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.TRACK_INDEX";
	private static final String EXTRA_PLAYER_TYPE =
		"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.PLAYER_TYPE";
	private static final int PLAYER_TYPE_MAIN = 0;

	/**
	 * One file name goes into the load, expand and save intents, so all three manager actions work
	 * on the same stored playlist.
	 */
	private static final String PLAYLIST_FILENAME = "Audio126905_playlist.json";
	/**
	 * Maximum playlist age handed to the load request: 24 h × 3,600 s × 1,000 ms = 86,400,000 ms.
	 */
	private static final long ONE_DAY_MILLIS = 86400000L;

	/**
	 * Shared preferences file for the shuffle and repeat modes; the list scroll position and
	 * player state go instead into the activity's own getPreferences file.
	 */
	private static final String PREFS_NAME =
		"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioActivity";
	private static final String PREF_PLAYLIST_MODE = "PLAYLIST_MODE";
	private static final String PREF_REPEAT_MODE = "REPEAT_MODE";
	private static final String PREF_LIST_INDEX = "listIndex";
	private static final String PREF_LIST_TOP = "listTop";
	private static final String PREF_PLAYER_STATE = "playerState";
	private static final String PREF_CURRENT_TRACK = "currentTrack";
	
	/**
	 * Keys for values written in onSaveInstanceState and read back in onCreate.
	 */
	private static final String LAST_BAD7_HTML = "LastBad7Html";
	private static final String GETTING_TRACK_INFO = "GettingTrackInfo";
	private static final String SHOWING_TRACK_INFO = "ShowingTrackInfo";
	private static final String START_PROGRESS_WHEN_ACTION_READY =
		"StartProgressWhenActionReady";
	private static final String NEED_REFRESH_ACTION = "NeedRefreshAction";
	private static final String PLAYLIST_IS_EXPANDABLE = "PlaylistIsExpandable";
	private static final String STATUS_TEXT = "StatusText";

	/**
	 * -1 means the theme is not yet resolved; onCreate asks ActionBarHelper only in that case.
	 */
	int themeIndex = -1;
	
	/**
	 * Replaced in onStart with the value from PodcastPreferences.
	 */
	private PlayerType playerMode = PlayerType.STREAM;
	
	Playlist playlist;
	
	private ImageView backgroundImage;
	
	private Toast toast = null;
	
	/**
	 * True when the track arrays describe a playlist the manager must expand; onStop then saves
	 * the playlist and onRestart reloads or re-expands it.
	 */
	private boolean playlistExpandable;
	/**
	 * Set in onRetainNonConfigurationInstance and cleared again in onPause.
	 */
	private boolean retainingInstance;
	/**
	 * ListView state from the saved bundle, applied once in onResume and then cleared so a later
	 * resume does not reapply it.
	 */
	private Parcelable listState;
	/**
	 * Refresh action item; null before onCreateOptionsMenu runs or when the menu has no refresh
	 * entry, in which case showRefreshProgress defers through startProgressWhenReady.
	 */
	private MenuItem refreshItem;
	private View trackInfoView;
	private boolean startProgressWhenReady;
	boolean showingTrackInfo;
	/**
	 * Item whose info is being looked up; non-null while a lookup is pending, so
	 * onSaveInstanceState stores it and onCreate reloads the playlist with a max age of 0.
	 */
	AudioItem trackInfoItem;
	/**
	 * When true, the next updateListAdapter call may start track 0 on an idle or stopped service;
	 * onCreate sets it false.
	 */
	boolean pendingScroll;

	private Audio126905_AudioServiceReceiver audioServiceReceiver;
	private Audio126905_SetRingtoneReceiver setRingtoneReceiver;
	private Audio126905_PlaylistManagerReceiver playlistManagerReceiver;
	
	private ServiceConnection playerConnection = new PlayerServiceConnection(this);
	private ServiceConnection cacheConnection = new CacheServiceConnection3(this);
	
	/**
	 * binding is set as soon as bindService is called and cleared only in onStop, so onStart does
	 * not issue a second bind while one is pending.
	 */
	boolean serviceConnected = false;
	private boolean binding = false;
	boolean cacheServiceConnected;
	
	/**
	 * Default for the per-feature switches below; each one gates a context menu entry or the
	 * action it triggers.
	 */
	static boolean enabled = true;
	private boolean ringtoneEnabled = enabled;
	private boolean notificationEnabled = enabled;
	private boolean alarmEnabled = enabled;
	private boolean shareEnabled = enabled;
	private boolean showShareItem = enabled;
	
	/**
	 * Added to a row position to get the playlist index; it is private and never assigned in this
	 * class, so the two stay equal.
	 */
	private int listOffset;
	/**
	 * Whether the options menu keeps its refresh item; true only for an expandable playlist.
	 */
	private boolean needRefreshAction;
	/**
	 * URI of the live stream whose info was last fetched; isNewHtml compares against it to skip a
	 * repeat fetch. Volatile makes a write from another thread visible to the main thread.
	 */
	volatile String lastHtml;
	/**
	 * Created with the activity on the main thread, so runnables posted to it run there.
	 */
	private final Handler handler = new Handler();
	/**
	 * pendingTask is cancelled in onStop, infoLoadTask in onDestroy; infoLoadTask holds whichever
	 * lookup onPrepareDialog started.
	 */
	private InfoLoadTask pendingTask;
	InfoLoadTask infoLoadTask;
	private int lastRotation = -1;
	
	AudioService audioService;
	AudioCacheService cacheService;
	
	/**
	 * Last text passed to setTrackTitle; saved across recreation and compared with the no_track
	 * string by the service receiver.
	 */
	String statusText;
	private TextView titleView;
	TextView currentTimeView;
	// Whether BlinkTask shows the current time on its next run.
	boolean timeLabelHidden;
	SeekBar seekBar;
	
	/**
	 * Blinks the current-time label while playback is paused; the receivers start it on Paused and
	 * stop it on Stopped, Playing and Preparing.
	 */
	IndicatorHelper loadingIndicator = new IndicatorHelper(
		new BlinkTask(this)
	);
	/**
	 * Posted on the seek bar one second after updateSeekBar runs while the service is playing.
	 */
	Runnable progressTick = new ProgressTickTask(this);
	
	/**
	 * Builds the listening_to sentence for an item: the title, then a bracketed list of whichever
	 * of artist, album and year are non-empty, then the URI for link items. With no title, the URI
	 * alone fills the slot. Example: title "Rain", artist "A", album "B", no year gives "Rain (A,
	 * B)". A null item still yields the sentence, with an empty slot.
	 */
	private String buildNowPlayingText(AudioItem item) {
		String text = "";
    	if (item != null) {
    		text = item.getTitle();
    		if (text != null && text.length() > 0) {
    			String artist = item.getArtist();
    			String albumName = item.getAlbum();
    			String releaseDate = item.getYear();

    			boolean haveArtist = artist != null && artist.length() > 0;
    			boolean haveAlbumName = albumName != null && albumName.length() > 0;
    			boolean haveReleaseDate =
    				releaseDate != null && releaseDate.length() > 0;

    			// Commas go only between parts that exist, so any subset of the three still reads
    			// as a well-formed list; with none of them, no brackets are added.
    			if (haveArtist || haveAlbumName || haveReleaseDate) {
    				text += " (";
    				if (haveArtist) {
    					text += artist;
    					if (haveAlbumName) {
    						text += ", " + albumName;
    					}
    					if (haveReleaseDate) {
    						text += ", " + releaseDate;
    					}
    				} else if (haveAlbumName) {
    					text += albumName;
    					if (haveReleaseDate) {
    						text += ", " + releaseDate;
    					}
    				} else if (haveReleaseDate) {
    					text += releaseDate;
    				}
    				text += ")";
    			}
    			// Link items also carry their URI after the title, separated by a space.
    			if (item.isLink()) {
    				if (text.length() > 0) {
    					text += " ";
    				}
    				text += item.getUri();
    			}
    		} else {
    			// No title: the URI stands in, or an empty string when it is missing too.
    			String url = item.getUri();
    			if (url != null && url.length() > 0) {
    				text = item.getUri();
    			} else {
    				text = "";
    			}
    		}
    	}
    	
    	return getString(R.string.listening_to, text);
	}
	
	/**
	 * Checks each precondition in turn, showing a long toast and returning at the first failure,
	 * then hands the item, the playlist's folder and the sound type to SetRingtoneService;
	 * Audio126905_SetRingtoneReceiver listens for its RINGTONE_SET and ERROR broadcasts.
	 */
	private void setRingtone(int index, int ringtoneType) {
		Intent iRingtoneService;

		// External storage must be mounted; getRingtoneLabel names the sound type in the message.
		if (!"mounted".equals(Environment.getExternalStorageState())) {
			Toast.makeText(
				this,
				getString(R.string.unable_to_set_no_external_storage,
					getRingtoneLabel(ringtoneType)),
				Toast.LENGTH_LONG
			).show();
			return;
		}
		
		if (playlist == null) {
			Toast.makeText(
				this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
			return;
		}
		
		AudioItem item = null;
		// An index outside the playlist leaves item null and ends in the could-not-get-item toast
		// below.
		if (playlist.isValidIndex(index)) {
			item = playlist.getItem(index);
		}
		
		if (item != null) {
			// Live streams are refused for every sound type.
			if (item.getType().isLiveStream()) {
				Toast.makeText(
					this,
					getString(R.string.unable_to_set_live_stream,
						getRingtoneLabel(ringtoneType)),
					Toast.LENGTH_LONG
				).show();
			} else if (!hasPhoneRadio() && ringtoneType == RingtoneManager.TYPE_RINGTONE) {
				Toast.makeText(
					this, R.string.unable_to_set_ringtone_on_wifi,
					Toast.LENGTH_LONG
				).show();
			} else {
				iRingtoneService = new Intent(this, SetRingtoneService.class);
				iRingtoneService.putExtra(
					"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.AUDIO_ITEM",
					item);
				iRingtoneService.putExtra(
					"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.AUDIO_FOLDER",
					playlist.getFolder());
				iRingtoneService.putExtra(
					"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.RINGTONE_TYPE",
					ringtoneType);
				startService(iRingtoneService);
			}
		} else {
			Toast.makeText(
				this, R.string.error_could_not_get_selected_item,
				Toast.LENGTH_LONG
			).show();
		}
	}
	
	/**
	 * Asks the playlist manager service to load the saved playlist file, passing the maximum age
	 * it may have. The answer comes back as PLAYLIST_LOADED, or PLAYLIST_NOT_LOADED, which makes
	 * the receiver call expandPlaylist.
	 */
	private void requestPlaylistLoad(long maxAge) {
		Intent loadIntent = new Intent(
			"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126905.PlaylistManager.action.LOAD",
			null, this, Audio126905_PlaylistManager.class);
		loadIntent.putExtra(
			"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.FILENAME",
			PLAYLIST_FILENAME);
		loadIntent.putExtra(
			"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.MAX_AGE_MILLISECS",
			maxAge);
		startService(loadIntent);
	}
	
	/**
	 * Creates the PlaylistAdapter on the first call and afterwards swaps in the current playlist,
	 * then restores the scroll position written by savePlayerState.
	 */
	void updateListAdapter(ListView lv) {
		// A null list view skips everything, including the pending auto-play below.
		if (lv == null) return;
		if (getListAdapter() == null) {
			setListAdapter(new PlaylistAdapter(
				this, playlist, R.layout.audio_list_row_audio126905));
		} else {
			PlaylistAdapter adapter = (PlaylistAdapter) getListAdapter();
			if (adapter != null) adapter.setPlaylist(playlist);
		}
		// Both values default to 0, which puts the first row flush at the top when nothing was
		// saved.
		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		if (prefs != null) {
			int scrollTo = prefs.getInt(PREF_LIST_INDEX, 0);
			int top = prefs.getInt(PREF_LIST_TOP, 0);
	    	getListView().setSelectionFromTop(scrollTo, top);
		}
		// Auto-play waits until both the playlist and the service exist: an idle service always
		// starts track 0, a stopped one only if it is not already on this playlist's source.
		// pendingScroll is cleared only once this block runs.
		if (pendingScroll && playlist != null && audioService != null) {
			boolean playing = playlist.hasSameSource(audioService.getPlaylist());
			if (audioService.isIdle()) {
				playTrack(0);
			} else if (audioService.isStopped()) {
				if (!playing) playTrack(0);
			}
			pendingScroll = false;
		}
	}

	// Fills the track info fields shown by the track info dialog.
	void setTrackInfo(AudioItem item, TrackMetadata metadata) {
		// Metadata is compared by reference with the shared empty instance. Real metadata adds the
		// stream's song title under the item title, separated by a blank line, and builds a
		// five-line status block of online state, current and unique listeners, peak, maximum and
		// bitrate; otherwise only the item title is kept and the status block is empty.
		if (metadata != null && metadata != TrackMetadata.empty()) {
			String newline = System.getProperty("line.separator");
			if (metadata.getSongTitle().length() > 0) {
				trackInfoTitle = item.getTitle() + newline + newline +
					metadata.getSongTitle();
			} else {
				trackInfoTitle = item.getTitle();
			}
			trackInfoShoutcast = new StringBuilder()
				.append(metadata.getStatus() != 0
					? getString(R.string.metadata_status_online)
					: getString(R.string.metadata_status_offline))
				.append(newline)
				.append(getString(R.string.metadata_current_listeners,
					Integer.valueOf(metadata.getCurrentListeners()),
					Integer.valueOf(metadata.getUniqueListeners())))
				.append(newline)
				.append(getString(R.string.metadata_peak_listeners,
					Integer.valueOf(metadata.getPeakListeners())))
				.append(newline)
				.append(getString(R.string.metadata_max_listeners,
					Integer.valueOf(metadata.getMaxListeners())))
				.append(newline)
				.append(getString(R.string.metadata_bitrate,
					Integer.valueOf(metadata.getBitrate())))
				.toString();
		} else {
			trackInfoTitle = item.getTitle();
			trackInfoShoutcast = "";
		}
		// Artist, album and year are always cleared here, so onPrepareDialog hides those three
		// sections.
		trackInfoArtist = "";
		trackInfoAlbum = "";
		trackInfoYear = "";
		trackInfoDescription = item.getDescription();
	}
	
	/**
	 * Runs when a lookup finishes: clearing infoLoadTask and trackInfoItem means a later
	 * onSaveInstanceState no longer records a lookup in progress, and posting the display step to
	 * the handler keeps it on the main thread.
	 */
	void postPlayAfterLoad(AudioItem item,
	TrackMetadata metadata) {
		infoLoadTask = null;
		trackInfoItem = null;
		if (handler != null) {
			handler.post(
				new Audio126905_ShowTrackInfoRunnable(this, item, metadata));
		}
	}
	
	/**
	 * Any mode other than SHUFFLE, including one added later, shows the off icon.
	 */
	void updateShuffleIndicator(PlaylistMode mode) {
		ImageView shuffleView = (ImageView) findViewById(R.id.indicator_shuffle);
		if (shuffleView != null) {
			switch (mode) {
			case SEQUENTIAL:
				shuffleView.setImageDrawable(
					getResources().getDrawable(
						R.drawable.ic_indicator_shuffle_off));
				break;
			case SHUFFLE:
				shuffleView.setImageDrawable(
					getResources().getDrawable(
						R.drawable.ic_indicator_shuffle_on));
				break;
			default:
				shuffleView.setImageDrawable(
					getResources().getDrawable(
						R.drawable.ic_indicator_shuffle_off));
				break;
			}
		}
	}
	
	/**
	 * Applies the mode to the activity's playlist and to the service's, reshuffling where needed,
	 * then updates the icon, stores the mode name in preferences, and toasts when a message is
	 * given.
	 */
	private void setPlaylistMode(PlaylistMode mode, String statusMessage) {
		if (playlist != null) {
			playlist.setPlaylistMode(mode);
			if (mode == PlaylistMode.SHUFFLE) {
				playlist.shuffle();
			}
		}
		Playlist serviceList = null;
		if (audioService != null) {
			serviceList = audioService.getPlaylist();
		}
		if (serviceList != null) {
			serviceList.setPlaylistMode(mode);
			// The service list gets its own shuffle unless it already has the same order as the
			// freshly shuffled local list; with no local list it is always shuffled.
			if (mode == PlaylistMode.SHUFFLE) {
				if (playlist != null) {
					if (!serviceList.hasSameOrder(playlist)) {
						serviceList.shuffle();
					}
				} else {
					serviceList.shuffle();
				}

			}
		}
		updateShuffleIndicator(mode);
		SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		if (prefs != null) {
			SharedPreferences.Editor prefsEditor = prefs.edit();
			if (prefsEditor != null) {
				prefsEditor.putString(PREF_PLAYLIST_MODE, mode.name());
				// commit() writes before returning, so getPlaylistMode reads the new mode straight
				// after.
				prefsEditor.commit();
			}
		}
		// The options menu passes null here, so only the on-screen indicator click produces a
		// toast.
		if (statusMessage != null && statusMessage.length() > 0) {
			showToast(statusMessage);
		}
	}
	
	void updateRepeatIndicator(RepeatMode mode) {
		ImageView repeatView = (ImageView) findViewById(R.id.indicator_repeat);
		if (repeatView != null) {
			switch (mode) {
			case OFF:
				repeatView.setImageDrawable(
					getResources().getDrawable(
						R.drawable.ic_indicator_repeat_off));
				break;
			case ONE_TRACK:
				repeatView.setImageDrawable(
					getResources().getDrawable(
						R.drawable.ic_indicator_repeat_one));
				break;
			case ALL_TRACKS:
				repeatView.setImageDrawable(
					getResources().getDrawable(
						R.drawable.ic_indicator_repeat_all));
				break;
			default:
				repeatView.setImageDrawable(
					getResources().getDrawable(
						R.drawable.ic_indicator_repeat_off));
				break;
			}
		}
	}
	
	/**
	 * Unlike setPlaylistMode, the mode goes to the service itself rather than to its playlist; the
	 * rest mirrors that method: icon, stored name, optional toast.
	 */
	private void setRepeatMode(RepeatMode mode, String message) {
		if (audioService != null) {
			audioService.setRepeatMode(mode);
		}
		if (playlist != null) {
			playlist.setRepeatMode(mode);
		}
		updateRepeatIndicator(mode);
		SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		if (prefs != null) {
			SharedPreferences.Editor prefsEditor = prefs.edit();
			if (prefsEditor != null) {
				prefsEditor.putString(PREF_REPEAT_MODE, mode.name());
				prefsEditor.commit();
			}
		}
		if (message != null && message.length() > 0) {
			showToast(message);
		}		
	}
	
	/**
	 * Shows exactly one of the two buttons: pause while playing, play otherwise.
	 */
	void updatePlayPause(boolean isPlaying) {
		// Playing counts only when the service is on this activity's playlist, so playback of
		// another list still shows the play button.
		if (isPlaying) isPlaying = isPlayingPlaylist();
		
		ImageButton button;

		// The buttons are looked up once and cached in fields.
		if (playButton == null) {
			playButton = (ImageButton) findViewById(R.id.play);
		}
		button = playButton;
		if (button != null) {
    		if (isPlaying) {
    			button.setVisibility(android.view.View.GONE);
    		} else {
    			button.setVisibility(android.view.View.VISIBLE);
    		}
		}
		
		if (pauseButton == null) {
			pauseButton = (ImageButton) findViewById(R.id.pause);
		}
		button = pauseButton;
		if (button != null) {
    		if (isPlaying) {
    			button.setVisibility(android.view.View.VISIBLE);
    		} else {
    			button.setVisibility(android.view.View.GONE);
    		}
		}
	}

	/**
	 * False when the cache service is not bound or the URI is null or empty; otherwise true only
	 * if the cache file for that URI exists on disk.
	 */
	boolean isCached(String uri) {
		return cacheService != null && uri != null && uri.length() > 0 &&
			new File(cacheService.getFilePath(uri)).exists();
	}
	
	/**
	 * A null URI never counts as new; any other URI is new unless it equals lastHtml.
	 */
	private boolean isNewHtml(String uri) {
		boolean result = false;
		if (uri != null) {
			result = !uri.equals(lastHtml);
		}
		return result;
	}
	
	private ImageButton playButton;
	private ImageButton pauseButton;
	
	/**
	 * Selects pos, installs this playlist in the service, sends a play intent for that index, and
	 * binds the service if it is not connected yet; when it is connected, the seek bar is
	 * refreshed at once.
	 */
	private void playTrack(int pos) {
		if (playlist != null) {
			playlist.setCurrentIndex(pos);
		}
		
		// The item is read through the list adapter, so the adapter must already be set before
		// this runs.
		AudioItem item = (AudioItem) getListAdapter().getItem(pos);
		if (item != null) {
			if (audioService != null) {
		    	audioService.setPlaylist(playlist);
		    	audioService.notifyPlaylistChanged();
		    	audioService.setAutoPlay(false);
		    	
		    	Intent iPlayerService =
		    		new Intent(audioService.getPlayAction(), null,
	    				this, audioService.getClass());
				iPlayerService.putExtra(EXTRA_TRACK_INDEX, pos);
				startService(iPlayerService);
	    		
				// Clearing titleView makes updateSeekBar look the view up again and take the title
				// from the service.
				titleView = null;
	    		// The play intent itself is reused for bindService, so the bind targets the same
	    		// service class.
	    		if (!serviceConnected) {
	    			binding = true;
	    			bindService(iPlayerService, playerConnection,
	    				Context.BIND_AUTO_CREATE);
	    		} else {
	    			updateSeekBar();
	    		}
			}
		}
	}

	// Brings the service's playlist in line with a freshly loaded one,
	// carrying over the current track and the playback state.
	void syncServicePlaylist(Playlist newList) {
		if (audioService != null && newList != null) {
			Playlist serviceList = audioService.getPlaylist();
			if (serviceList != null) {
				// prepareComparison runs before the identity and source checks that follow.
				Playlist.prepareComparison();
				// When the service's list is not the activity's current one but shares newList's
				// source, the playing position is carried over; a different source returns without
				// giving the service newList.
				if (!serviceList.isIdentical(playlist)) {
					if (!serviceList.hasSameSource(newList)) {
						return;
					}
					int serviceListIndex = serviceList.getCurrentIndex();
					// -1, or an index whose item no longer matches the service's current item,
					// means the index cannot be trusted; the playing item is then found in newList
					// by item and, failing that, by URI.
					if (serviceListIndex == -1 ||
					!AudioItem.isSame(
						serviceList.getItem(serviceListIndex),
						audioService.getCurrentItem())) {
						AudioItem serviceItem = audioService.getCurrentItem();
						if (serviceItem != null) {
							serviceListIndex = newList.indexOfItem(serviceItem);
							if (serviceListIndex == -1) {
								serviceListIndex =
									newList.indexOfUri(serviceItem.getUri());
							}
						} else {
							serviceListIndex = -1;
						}
					}
					// An index still at -1 leaves newList's own current index in place.
					if (newList.isValidIndex(serviceListIndex)) {
						newList.setCurrentIndex(serviceListIndex);
					}
				}
				// The playback state is copied even when the two lists were identical.
				newList.setPlaybackState(audioService.getState());
			}
			// Also reached when the service had no playlist, so newList is installed in either
			// case.
			audioService.setPlaylist(newList);
			audioService.notifyPlaylistChanged();
		}
	}
	
	/**
	 * Empty or null messages show nothing; otherwise one Toast is created once and reused,
	 * changing only its text.
	 */
	private void showToast(String statusMessage) {
		if (statusMessage == null || statusMessage.length() == 0) {
			return;
		}
		
		if (toast == null) {
			toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		}
		if (toast != null) {
			toast.setText(statusMessage);
			toast.show();
		}
	}
	
	/**
	 * Throws IllegalArgumentException for any type other than the three RingtoneManager types
	 * handled here.
	 */
	private String getRingtoneLabel(int ringtoneType) {
		String result = null;
		switch (ringtoneType) {
		case RingtoneManager.TYPE_RINGTONE:
			result = getString(R.string.ringtone);
			break;
		case RingtoneManager.TYPE_NOTIFICATION:
			result = getString(R.string.notification_sound);
			break;
		case RingtoneManager.TYPE_ALARM:
			result = getString(R.string.alarm_sound);
			break;
		default:
			throw new IllegalArgumentException(
				"Invalid type: " + ringtoneType);
		}
		return result;
	}
	
	private TextView totalTimeView;
	
	/**
	 * The total and current time views are looked up once and cached; a missing view is skipped
	 * silently.
	 */
	private void setTotalTime(String totalTime) {
		if (totalTimeView == null) {
			totalTimeView = (TextView) findViewById(R.id.time_total);
		}
		TextView tv = totalTimeView;
		if (tv != null) {
			tv.setText(totalTime);
		}
	}
	
	final void setCurrentTime(String currentTime) {
		if (currentTimeView == null) {
			currentTimeView = (TextView) findViewById(R.id.time_current);
		}
		TextView tv = currentTimeView;
		if (tv != null) {
			tv.setText(currentTime);
		}
	}
	
	/**
	 * Builds a playlist shell with the current modes but no track resources, parks it in the
	 * manager's static slot, and asks the manager service to fill it from the four track arrays
	 * and save it to the playlist file. The refresh spinner stays until PLAYLIST_EXPANDED or an
	 * ERROR_EXPANDING broadcast hides it.
	 */
	final void expandPlaylist() {
		Intent expandIntent;
		Playlist tempList;
		expandIntent = new Intent(
			"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126905.PlaylistManager.action.EXPAND",
			null, getApplicationContext(), Audio126905_PlaylistManager.class);
		tempList = new PlaylistBuilder(this).
			setPath("Audio126905/playlist_585481_417767_126905").
			setLoadPolicy(LoadPolicy.AUTOMATIC).
			setPlaylistMode(getPlaylistMode()).
			setRepeatMode(getRepeatMode()).
			setOwner(getClass().getName()).
			build();
		if (tempList != null) {
			// The playlist travels through the manager's static slot rather than the intent, so it
			// must be set before startService.
			Audio126905_PlaylistManager.setPlaylist(tempList);
			expandIntent.putExtra(
				"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.FILES_RES_ID",
				R.array.Audio126905_track_files);
			expandIntent.putExtra(
				"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.TITLES_RES_ID",
				R.array.Audio126905_track_titles);
			expandIntent.putExtra(
				"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.DESCRIPTIONS_RES_ID",
				R.array.Audio126905_track_descriptions);
			expandIntent.putExtra(
				"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.TRACK_TYPES_RES_ID",
				R.array.Audio126905_track_types);
			expandIntent.putExtra(
				"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.FILENAME",
				PLAYLIST_FILENAME);
			expandIntent.putExtra(
				"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.SAVE_AFTER_EXPANDING",
				true);
			startService(expandIntent);	
			showRefreshProgress();
		} else {
			// When the builder returns null, a toast shows and the list is refreshed with whatever
			// playlist is already held.
			Toast.makeText(
				this, R.string.unable_to_expand_playlist,
				Toast.LENGTH_LONG
			).show();
			updateListAdapter(getListView());
		}
	}
	
	/**
	 * statusText is recorded before the view lookup, so the text is kept for the saved state even
	 * when the title view is missing.
	 */
	final void setTrackTitle(String trackTitle) {
		statusText = trackTitle;
		if (titleView == null) {
			titleView = (TextView) findViewById(R.id.track_title);
		}
		TextView tv = titleView;
		if (tv != null) {
			tv.setText(trackTitle);
		}
	}
	
	/**
	 * The stored preference wins and defaults to OFF when unset, so the playlist and service
	 * fallbacks run only if the preferences object is null. A stored name that is not a RepeatMode
	 * constant makes valueOf throw.
	 */
	final RepeatMode getRepeatMode() {
		RepeatMode result = null;
		SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		if (prefs != null) {
			result = RepeatMode.valueOf(
				prefs.getString(
					PREF_REPEAT_MODE, RepeatMode.OFF.name()));
		}
		if (result == null) {
			if (playlist != null) {
				result = playlist.getRepeatMode();
			} else if (audioService != null) {
				result = audioService.getRepeatMode();
			} else {
				result = RepeatMode.OFF;
			}
		}
		return result;
	}
	
	/**
	 * Same order as getRepeatMode: preference first, defaulting to SEQUENTIAL, and the fallbacks
	 * only when there are no preferences.
	 */
	final PlaylistMode getPlaylistMode() {
		PlaylistMode result = null;
		SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		if (prefs != null) {
			result = PlaylistMode.valueOf(
				prefs.getString(PREF_PLAYLIST_MODE,
					PlaylistMode.SEQUENTIAL.name()));
		}
		if (result == null) {
			if (playlist != null) {
				result = playlist.getPlaylistMode();
			} else if (audioService != null) {
				result = audioService.getPlaylistMode();
			} else {
				result = PlaylistMode.SEQUENTIAL;
			}
		}
		return result;
	}
	
	/**
	 * Stores the first visible row and its pixel offset for setSelectionFromTop; a list scrolled
	 * so row 12 is 30 px above the top stores 12 and -30. The playback state and current index are
	 * added only when a playlist exists.
	 */
	private void savePlayerState() {
		int position = getListView().getFirstVisiblePosition();
		View v = getListView().getChildAt(0);
		int top = (v == null) ? 0 : v.getTop();
		
		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		if (prefs != null) {
			SharedPreferences.Editor prefsEditor = prefs.edit();
			if (prefsEditor != null) {
				prefsEditor.putInt(PREF_LIST_INDEX, position);
				prefsEditor.putInt(PREF_LIST_TOP, top);
				if (playlist != null) {
					prefsEditor.putString(
						PREF_PLAYER_STATE, playlist.getPlaybackState().name());
					prefsEditor.putInt(PREF_CURRENT_TRACK, playlist.getCurrentIndex());
				}
				prefsEditor.commit();
			}
		}
	}
	
	/**
	 * True when the service's playlist has this playlist's source, whatever the playback state.
	 */
	final boolean isPlayingPlaylist() {
		return audioService != null && playlist != null &&
			playlist.hasSameSource(audioService.getPlaylist());
	}
	
	/**
	 * Assumes a radio when TelephonyManager is unavailable; only PHONE_TYPE_NONE counts as having
	 * none.
	 */
	private boolean hasPhoneRadio() {
		boolean hasRadio = true;
		TelephonyManager tm =
			(TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
				hasRadio = false;
			}
		}
		return hasRadio;
	}
	
	/**
	 * Picks share text in order: the service's now-playing text unless it is the no_track
	 * placeholder, plus the URI for a link item; else the playlist's current item; else the app
	 * title.
	 */
	private Intent createShareIntent() {
		String shareText = "";
		if (audioService != null && audioService.hasTrack()) {
			String title = audioService.getNowPlayingText();
			if (title != null && title.length() > 0 &&
			!title.equals(getString(R.string.no_track))) {
				shareText = getString(R.string.listening_to, title);
			}
			AudioItem item = audioService.getCurrentItem();
			if (item != null) {
				if (item.isLink()) {
	    			if (shareText.length() > 0) {
	    				shareText += " ";
	    			}
	    			shareText += item.getUri();
    			}
			}
		} else if (playlist != null && playlist.getCurrentIndex() != -1) {
			shareText = buildNowPlayingText(playlist.getCurrentItem());
		}
		if (shareText.length() == 0) {
			shareText = getString(R.string.listening_to,
				ActionBarHelper.getAppTitle(this, themeIndex));
		}

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
		return shareIntent;
	}
	
	/**
	 * With the refresh item present the progress view shows at once; otherwise the request is
	 * remembered and onCreateOptionsMenu starts it once the item exists.
	 */
	private void showRefreshProgress() {
		if (refreshItem != null) {
			refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
			startProgressWhenReady = false;
		} else startProgressWhenReady = true;
	}
	
	final void hideRefreshProgress() {
		if (refreshItem != null) refreshItem.setActionView(null);
		startProgressWhenReady = false;
	}
	
	/**
	 * Looks the seek bar up again on each call and enables it only while the service plays this
	 * playlist, then copies max, progress and both time labels from the service.
	 */
	final void updateSeekBar() {
		seekBar = (SeekBar) findViewById(R.id.seekbar);
    	if (seekBar != null) {
    		if (audioService == null || !isPlayingPlaylist()) {
    	    	seekBar.setEnabled(false);
    		} else {
	    		seekBar.setEnabled(true);
	    		if (audioService.hasTrack()) {
		    		int totalTime = audioService.getDuration();
		    		seekBar.setMax(totalTime);
		    		// The title is filled from the service only when the cached view was cleared,
		    		// as playTrack and onStop do.
		    		if (titleView == null) {
		    			setTrackTitle(audioService.getNowPlayingText());
		    		}
		    		int currentTime = audioService.getPosition();
		    		// A position of -1 means unknown and shows as 0:00; the duration is read again
		    		// below and treated the same way.
		    		if (currentTime != -1) {
		    			seekBar.setProgress(currentTime);
		    			setCurrentTime(TimeFormatter.format(currentTime));
		    		} else {
		    			seekBar.setProgress(0);
		    			setCurrentTime("0:00");
		    		}
		    		totalTime = audioService.getDuration();
		    		if (totalTime != -1) {
		    			setTotalTime(TimeFormatter.format(totalTime));
		    		} else {
		    			setTotalTime("0:00");
		    		}
		    		// The one-second tick is posted only while playing, so a paused track's label
		    		// stays put.
		    		if (audioService.isPlaying()) {
			    		seekBar.postDelayed(progressTick, 1000);
		    		}
	    		} else {
	    			seekBar.setProgress(0);
	    		}
	    		// A fresh listener is attached on each call, replacing the previous one.
	    		seekBar.setOnSeekBarChangeListener(new SeekBarListener3(this));
	    		updatePlayPause(audioService.isPlaying());
    		}
    	}
	}
	
	/**
	 * Sends this playlist to the manager through its static slot, which is filled before
	 * startService so the service finds it.
	 */
	final void savePlaylist() {
		Intent saveIntent = new Intent(
			"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126905.PlaylistManager.action.SAVE",
			null, this, Audio126905_PlaylistManager.class);
		saveIntent.putExtra(
			"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.FILENAME",
			PLAYLIST_FILENAME);
		Audio126905_PlaylistManager.setPlaylist(playlist);
		startService(saveIntent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onBackPressed() {
		ActivityLifecycleHelper.onBackPressed(this);
		super.onBackPressed();
	}

	/**
	 * Routes the transport buttons and the shuffle and repeat indicators.
	 */
	@Override
	public void onClick(View v) {
		if (v == null) return;
		int id = v.getId();
		// Play always installs this playlist in the service first, then plays its current index,
		// or 0 without a playlist.
		if (id == R.id.play) {
			if (audioService != null) {
				audioService.setPlaylist(playlist);
				audioService.notifyPlaylistChanged();
	   	    	Intent iPlayerService =
	   	    		new Intent(audioService.getPlayAction(), null,
	   	    			this, audioService.getClass());
		    	iPlayerService.putExtra(EXTRA_TRACK_INDEX,
		    		playlist != null ? playlist.getCurrentIndex() : 0);
				iPlayerService.putExtra(EXTRA_PLAYER_TYPE, PLAYER_TYPE_MAIN);
				startService(iPlayerService);
			}
		} else if (id == R.id.pause) {
			if (audioService != null) {
				startService(
					new Intent(audioService.getPauseAction(), null,
						this, audioService.getClass()));
			}
		} else if (id == R.id.stop) {
			if (audioService != null) {
				startService(
					new Intent(audioService.getStopAction(), null,
						this, audioService.getClass()));
			}
		} else if (id == R.id.prev) {
    		// When the service plays this playlist the service changes track; otherwise only the
    		// local selection moves and the list redraws.
    		if (isPlayingPlaylist()) {
    	   	    startService(
    	   	    	new Intent(audioService.getPreviousAction(), null,
    	   	    		this, audioService.getClass()));
    		} else {
    			if (playlist != null) {
    				playlist.previous();
    				BaseAdapter adapter =
    					(BaseAdapter) getListAdapter();
    				if (adapter != null) {
    					adapter.notifyDataSetChanged();
    				}
    			} else {
    				Toast.makeText(this, R.string.error_no_playlist,
    					Toast.LENGTH_LONG).show();
    			}
    		}
		} else if (id == R.id.next) {
    		if (isPlayingPlaylist()) {
    	   	    startService(
    	   	    	new Intent(audioService.getNextAction(), null,
    	   	    		this, audioService.getClass()));

    		} else {
    			if (playlist != null) {
    				playlist.next(NextTrigger.MANUAL);
    				BaseAdapter adapter =
    					(BaseAdapter) getListAdapter();
    				if (adapter != null) {
    					adapter.notifyDataSetChanged();
    				}
    			} else {
    				Toast.makeText(this, R.string.error_no_playlist,
    					Toast.LENGTH_LONG).show();
    			}
    		}
		} else if (id == R.id.indicator_shuffle_box) {
			// Shuffle toggles between the two modes, with a toast naming the new one.
			if (getPlaylistMode() == PlaylistMode.SEQUENTIAL) {
				setPlaylistMode(PlaylistMode.SHUFFLE,
					getString(R.string.audio_shuffle_is_on));
			} else {
				setPlaylistMode(PlaylistMode.SEQUENTIAL,
					getString(R.string.audio_shuffle_is_off));
			}
		} else if (id == R.id.indicator_repeat_box) {
			// Repeat cycles OFF, ONE_TRACK, ALL_TRACKS and back to OFF.
			RepeatMode repeatMode = getRepeatMode();
			switch (repeatMode) {
			case OFF:
				setRepeatMode(RepeatMode.ONE_TRACK,
					getString(R.string.repeating_current_song));
				break;
			case ONE_TRACK:
				setRepeatMode(RepeatMode.ALL_TRACKS,
					getString(R.string.repeating_all_songs));
				break;
			case ALL_TRACKS:
				setRepeatMode(RepeatMode.OFF,
					getString(R.string.repeat_is_off));
				break;
			}
		}
	}
	
	/**
	 * The item id carries the row position given in onCreateContextMenu; adding listOffset turns
	 * it into the playlist index. Ids of -1 and unknown groups go to the superclass.
	 */
	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
		boolean result = true;

		int index = item.getItemId();
		if (index != -1) {
			index += listOffset;
			
			switch (item.getGroupId()) {
			case CONTEXT_GROUP_RINGTONE:
				if (ringtoneEnabled) {
					setRingtone(index, RingtoneManager.TYPE_RINGTONE);
				}
				break;
			
			case CONTEXT_GROUP_NOTIFICATION_SOUND:
				if (notificationEnabled) {
					setRingtone(index, RingtoneManager.TYPE_NOTIFICATION);
				}
				break;
			
			case CONTEXT_GROUP_ALARM_SOUND:
				if (alarmEnabled) {
					setRingtone(index, RingtoneManager.TYPE_ALARM);
				}
				break;
				
			// Pause and stop act only when the row is the current track of the playlist the
			// service is playing; other rows do nothing.
			case CONTEXT_GROUP_PAUSE:
				if (audioService != null && playlist != null &&
				playlist.hasSameSource(audioService.getPlaylist()) &&
				playlist.isCurrentIndex(index)) {
					audioService.notifyPlaylistChanged();
					audioService.setAutoPlay(false);
					Intent iPlayerService =
						new Intent(audioService.getPauseAction(), null,
							this, audioService.getClass());
					startService(iPlayerService);
				}
				break;
				
			case CONTEXT_GROUP_STOP:
				if (audioService != null && playlist != null &&
				playlist.hasSameSource(audioService.getPlaylist()) &&
				playlist.isCurrentIndex(index)) {
					audioService.notifyPlaylistChanged();
					audioService.setAutoPlay(false);
					Intent iPlayerService =
						new Intent(audioService.getStopAction(), null,
							this, audioService.getClass());
					startService(iPlayerService);							
				}
				break;
				
			case CONTEXT_GROUP_START:
				playTrack(index);
				
				break;

			case CONTEXT_GROUP_PLAY:
				playTrack(index);

				break;
				
			// Uses the bound cache service directly, otherwise sends a DELETE intent that starts
			// it with the item's URI.
			case CONTEXT_GROUP_DELETE:
				if (playlist != null) {
					AudioItem itemDelete;
					itemDelete = playlist.getItem(index);
					if (itemDelete != null) {
						if (cacheService != null) {
							cacheService.deleteCache(itemDelete.getUri());
						} else {
							Intent iDeleteService = new Intent(
								"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioCache.action.DELETE",
								null,
								getApplicationContext(),
								AudioCacheService.class
							);
							iDeleteService.putExtra(
								"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.FROM_URI",
								itemDelete.getUri());
							startService(iDeleteService);
						}
					}
				}
				break;
				
			// Only cacheable, non-live items are downloaded; this group and DOWNLOAD differ only
			// in the autoplay flag, true here and false there.
			case CONTEXT_GROUP_PLAY_AND_DOWNLOAD:
				if (playlist != null) {
					AudioItem itemPlayDownload;
					itemPlayDownload = playlist.getItem(index);
					if (itemPlayDownload != null &&
					itemPlayDownload.isCacheable()) {
						if (!itemPlayDownload.getType().isLiveStream()) {
							if (cacheService != null) {
								cacheService.download(itemPlayDownload.getUri(),
									false, true);
							} else {
								Intent iDownloadService = new Intent(
									"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioCache.action.DOWNLOAD",
									null, getApplicationContext(),
									AudioCacheService.class
								);
								iDownloadService.putExtra(
									"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.FROM_URI",
									itemPlayDownload.getUri());
								iDownloadService.putExtra(
									"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.AUTOPLAY",
									true);
								startService(iDownloadService);
							}
						}
					}
				}
				break;
				
			case CONTEXT_GROUP_DOWNLOAD:
				if (playlist != null) {
					AudioItem itemDownload;
					itemDownload = playlist.getItem(index);
					if (itemDownload != null &&
					itemDownload.isCacheable()) {
						if (!itemDownload.getType().isLiveStream()) {
							if (cacheService != null) {
								cacheService.download(itemDownload.getUri(),
									false, false);
							} else {
								Intent iDownloadService = new Intent(
									"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioCache.action.DOWNLOAD",
									null, getApplicationContext(),
									AudioCacheService.class
								);
								iDownloadService.putExtra(
									"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.FROM_URI",
									itemDownload.getUri());
								iDownloadService.putExtra(
									"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.AUTOPLAY",
									false);
								startService(iDownloadService);
							}
						}
					}
				}
				break;

			case CONTEXT_GROUP_CANCEL_DOWNLOAD:
				if (playlist != null && cacheService != null) {
					AudioItem itemCancel = playlist.getItem(index);
					if (itemCancel != null) {
						cacheService.cancelDownload(itemCancel.getUri());
					}
				}
				break;
			
			// Resets the stored position to 0; for the track the service is currently playing it
			// also seeks to 0. The list redraws only when something was reset.
			case CONTEXT_GROUP_REFRESH_TIME:
				boolean refreshedPositions = false;
				if (audioService != null && playlist != null) {
					if (playlist.hasSameSource(audioService.getPlaylist()) &&
					playlist.isCurrentIndex(index)) {
						audioService.notifyPlaylistChanged();
						audioService.setAutoPlay(false);
						audioService.seekTo(0);
						if (cacheService != null) {
							cacheService.setProgress(
								playlist.getUri(index), 0);
						}
						refreshedPositions = true;
					} else {
						if (cacheService != null) {
							cacheService.setProgress(
								playlist.getUri(index), 0);
							refreshedPositions = true;
						}
					}
				}
				if (refreshedPositions) {
					BaseAdapter adapter =
						(BaseAdapter) getListAdapter();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
				break;
				
			case CONTEXT_GROUP_SHARE:
				if (shareEnabled) {
					Intent iSend = null;
					if (playlist != null) {
						AudioItem trackItem = playlist.getItem(index);
						if (trackItem != null) {
				    		// Without a usable title or URI the app title fills the share text.
				    		String shareText = buildNowPlayingText(trackItem);
				        	if (shareText.length() == 0) {
				    			shareText = getString(R.string.listening_to,
				    				ActionBarHelper.getAppTitle(this, themeIndex));
				    		}
	
				    		iSend = new Intent(Intent.ACTION_SEND);
				    		iSend.setType("text/plain");
				    		iSend.putExtra(Intent.EXTRA_TEXT, shareText);
						} else {
		    				Toast.makeText(this,
		    					R.string.error_could_not_get_selected_item,
		    					Toast.LENGTH_LONG).show();	
						}
					} else {
	    				Toast.makeText(this, R.string.error_no_playlist,
	    					Toast.LENGTH_LONG).show();	
					}
					if (iSend != null) {
						startActivity(iSend);
					}
				}
				break;
				
			// Stores the item and opens the progress dialog; onPrepareDialog starts the actual
			// lookup from trackInfoItem.
			case CONTEXT_GROUP_TRACK_INFO:
				if (playlist != null) {
					AudioItem infoItem = playlist.getItem(index);
					if (infoItem != null) {
						TrackSource source = infoItem.getType();
						source.isLiveStream();
						trackInfoItem = infoItem;
						showDialog(DIALOG_GET_TRACK_INFO);
					}
				}
				break;
    			
			default:
				result = super.onContextItemSelected(item);
				break;
			
			}
		} else {
			result = super.onContextItemSelected(item);
		}
		
		return result;
	}
	
	/**
	 * Inflates the layout and controls, wires the click listeners, restores saved dialog and title
	 * state, then either builds the playlist or requests it from the manager.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audio_list);
		
    	// The stub is replaced by the music controls; if inflation yields nothing, the stub is
    	// hidden instead.
    	ViewStub stub = (ViewStub) findViewById(R.id.music_controls);
    	if (stub != null) {
    		stub.setLayoutResource(R.layout.music_controls);
    		stub.setInflatedId(View.NO_ID);
    		View inflated = stub.inflate();
    		if (inflated == null) {
    			stub.setVisibility(android.view.View.GONE);
    		} else {
    			TextView title = (TextView)
    				inflated.findViewById(R.id.track_title);
    			if (title != null) {
    				try {
    					// A bad color string leaves the title in its default color.
    					title.setTextColor(ColorParser.parseColor("#bebebe"));
    				} catch (IllegalArgumentException e) {
    					; // Ignore parsing errors.
    				}
    			}
    		}
    	}
    	
		playButton = (ImageButton) findViewById(R.id.play);
		if (playButton != null) {
			playButton.setOnClickListener(this);
		}
		pauseButton = (ImageButton) findViewById(R.id.pause);
		if (pauseButton != null) {
			pauseButton.setOnClickListener(this);
		}
		ImageButton button = (ImageButton) findViewById(R.id.prev);
		if (button != null) {
			button.setOnClickListener(this);
		}
		button = (ImageButton) findViewById(R.id.next);
		if (button != null) {
			button.setOnClickListener(this);
		}
		
		
		View shuffleView = findViewById(R.id.indicator_shuffle_box);
		if (shuffleView != null) {
			shuffleView.setOnClickListener(this);
		}
		
		View repeatView = findViewById(R.id.indicator_repeat_box);
		if (repeatView != null) {
			repeatView.setOnClickListener(this);
		}
    	
    	// Set when a track info lookup was pending at save time, which forces a fresh playlist
    	// load below.
    	boolean needRestore = false;
		if (themeIndex == -1) {
			themeIndex = ActionBarHelper.getThemeId(this);
		}

    	ActionBar actionBar = getSupportActionBar();
    	if (actionBar != null) {
			ActionBarHelper.setupActionBar(actionBar, false,
				homeAsUpChecker.shouldUseHomeAsUp(this, "list"));
    		ActionBarHelper.applyTheme(this, actionBar, themeIndex);
    	}
		ListView listView = getListView();
		
		registerForContextMenu(listView);
		
		backgroundImage =
			(ImageView) findViewById(R.id.background_image);
		if (backgroundImage != null) {
			ImageLoader.loadImage(backgroundImage, getResources(),
				R.drawable.audio126905_background_image);
		}

		View frosting =
			findViewById(R.id.background_frosting);
		if (frosting != null) {
			frosting.setBackgroundColor(0x7F333333);
		}

		// Restores dialog fields, title text and the refresh and expandable flags written by
		// onSaveInstanceState.
		if (savedInstanceState != null) {
			showingTrackInfo =
				savedInstanceState.getBoolean(SHOWING_TRACK_INFO);
			lastHtml =
					savedInstanceState.getString(LAST_BAD7_HTML);
				String message = "got mLastBad7Html: " + lastHtml;
			trackInfoItem =
				(AudioItem) savedInstanceState.getParcelable(GETTING_TRACK_INFO);
			if (trackInfoItem != null) {
				needRestore = true;
			}
			trackInfoTitle = savedInstanceState.getString("TrackInfoTitle");
			trackInfoAlbum = savedInstanceState.getString("TrackInfoAlbum");
			trackInfoArtist = savedInstanceState.getString("TrackInfoArtist");
			trackInfoYear = savedInstanceState.getString("TrackInfoYear");
			trackInfoShoutcast = savedInstanceState.getString("TrackInfoShoutcast");
			trackInfoDescription = savedInstanceState.getString("TrackInfoDescription");
			trackInfoScrollY =
				savedInstanceState.getInt("TrackInfoScrollY", 0);
			statusText = savedInstanceState.getString(STATUS_TEXT);
			if (statusText != null) {
				setTrackTitle(statusText);
			}
			startProgressWhenReady =
				savedInstanceState.getBoolean(START_PROGRESS_WHEN_ACTION_READY);
			needRefreshAction =
				savedInstanceState.getBoolean(NEED_REFRESH_ACTION);
			playlistExpandable =
				savedInstanceState.getBoolean(PLAYLIST_IS_EXPANDABLE);
		}
		
		pendingScroll = false;
        // With no load running: an expandable playlist is loaded from file, with max age 0 when
        // info was showing or pending so a fresh copy is fetched and a day otherwise; a plain one
        // is built straight from the arrays. With a load running, its broadcast supplies the
        // playlist later.
        if (!Audio126905_PlaylistManager.isLoading(this)) {
        	playlistExpandable =
        		Playlist.isExpandable(this,
					R.array.Audio126905_track_types,
        			R.array.Audio126905_track_files);
        	if (playlistExpandable) {
        		needRefreshAction = true;
        		requestPlaylistLoad(showingTrackInfo || needRestore ? 0 :
        			ONE_DAY_MILLIS);
        	} else {
				playlist = new PlaylistBuilder(this).
					setPath("Audio126905/playlist_585481_417767_126905").
					setResources(this, R.array.Audio126905_track_files,
						R.array.Audio126905_track_titles,
						R.array.Audio126905_track_descriptions,
						R.array.Audio126905_track_types).
					setLoadPolicy(LoadPolicy.AUTOMATIC).
					setPlaylistMode(getPlaylistMode()).
					setRepeatMode(getRepeatMode()).
					setOwner(getClass().getName()).
					build();
				updateListAdapter(listView);
        	}
        } else {
        	// Without a bundle the flags are recomputed here; with one, onCreate already restored
        	// them.
        	if (savedInstanceState == null) {
        		needRefreshAction =
        			playlistExpandable =
		        		Playlist.isExpandable(this, R.array.Audio126905_track_types,
		        			R.array.Audio126905_track_files);
        	}
    		// Shows the spinner again when an expansion is still running after recreation.
    		if (Audio126905_PlaylistManager.isExpanding(this)) {
    			showRefreshProgress();
    		}
        }
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
    	ActivityLifecycleHelper.onCreate(this,
    		(LinearLayout) findViewById(R.id.contentLayout));
    	ScreenHelper.init(this);
    	
    	Display display =
    		((WindowManager) getSystemService(
        		Context.WINDOW_SERVICE)).getDefaultDisplay();
    	// The display rotation at creation is kept in lastRotation.
    	if (display != null) {
    		lastRotation = display.getRotation();
    	}
	}
	
	/**
	 * Adds entries only for rows that map to a valid playlist index; every entry's item id is the
	 * row position, which onContextItemSelected maps back.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
	ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		AdapterView.AdapterContextMenuInfo info =
			(AdapterView.AdapterContextMenuInfo) menuInfo;
		
		int index = info.position + listOffset;
		
		if (playlist != null && playlist.isValidIndex(index)) {
			AudioItem item = playlist.getItem(index);
			if (item != null) {
				menu.setHeaderTitle(item.getTitle());

				menu.add(CONTEXT_GROUP_TRACK_INFO, info.position, 0,
	    					R.string.audio_context_menu_track_info);
			} else {
				menu.setHeaderTitle(
					R.string.audio_context_menu_title);
			}
			
			// The ringtone entry also needs a phone radio, matching the check in setRingtone.
			if (ringtoneEnabled && hasPhoneRadio()) {
				menu.add(CONTEXT_GROUP_RINGTONE, info.position, 0,
    					R.string.audio_context_menu_ringtone);
			}
			if (notificationEnabled) {
				menu.add(CONTEXT_GROUP_NOTIFICATION_SOUND,
					info.position, 0,
					R.string.audio_context_menu_notification_sound);
			}
			if (alarmEnabled) {
				menu.add(CONTEXT_GROUP_ALARM_SOUND,
					info.position, 0,
					R.string.audio_context_menu_alarm_sound);
			}
	    	if (shareEnabled) {
	    		menu.add(CONTEXT_GROUP_SHARE,
	    			info.position, 0,
	    			R.string.audio_context_menu_share);
	    	}
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog dialog;
		Dialog result = null;
		
		switch (id) {
		case DIALOG_ABOUT:
			result = AboutDialog.createAboutDialog(this);
			break;
			
		// The inflated view is kept in trackInfoView for onPrepareDialog and onSaveInstanceState
		// to reach its fields.
		case DIALOG_INFO:
    		LayoutInflater factory =
    			LayoutInflater.from(this);
			trackInfoView = factory.inflate(R.layout.audio_track_info, null);
			result = 
				new AlertDialog.Builder(this)
		        	.setTitle(R.string.track_info_dialog_title)
		            .setView(trackInfoView)
		            .setPositiveButton(android.R.string.ok,
		            	new TrackInfoOkListener(this))
		            .setOnCancelListener(new TrackInfoCancelListener(this))
		            .create();
			break;
			
		case DIALOG_GET_TRACK_INFO:
	        dialog = new ProgressDialog(this);
	        dialog.setMessage(getString(R.string.getting_track_info));
	        dialog.setIndeterminate(true);
	        dialog.setOnCancelListener(new GetTrackInfoCancelListener(this));
        	result = dialog;
	        break;
	        
		    default:
				result = super.onCreateDialog(id);
		}
		
		return result;
	}
	
	/**
	 * The share provider gets its intent when the menu is built, so it reflects what is playing at
	 * that moment.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater =
			getSupportMenuInflater();
		inflater.inflate(R.menu.audio_list_options_menu, menu);
		if (showShareItem) {
	    	MenuItem shareItem =
	        	menu.findItem(R.id.share);
	    	if (shareItem != null) {
	        	ShareActionProvider sp =
	        		(ShareActionProvider)
	        			shareItem.getActionProvider();
	        	if (sp != null) {
					sp.setShareHistoryFileName("share_history.xml");
					sp.setShareIntent(createShareIntent());
	        	}
	    		
	    	}
		} else {
			menu.removeItem(R.id.share);
		}
		
    	inflater.inflate(R.menu.default_options_menu, menu);
		// refreshItem is kept only when the refresh action applies, and a spinner requested before
		// the menu existed starts now.
		if (needRefreshAction) {
			refreshItem = menu.findItem(R.id.refresh);
			if (startProgressWhenReady) {
				showRefreshProgress();
			}
		} else {
			refreshItem = null;
			menu.removeItem(R.id.refresh);
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Cancels any running info lookup and drops references to the service and the background
	 * image.
	 */
	@Override
	protected void onDestroy() {
		ActivityLifecycleHelper.onDestroy(this);
		super.onDestroy();
		
   	    AudioService service = audioService;
		if (infoLoadTask != null) {
			infoLoadTask.cancel(true);
			infoLoadTask = null;
		}
		trackInfoItem = null;
		audioService = null;
		
		if (backgroundImage != null) {
			backgroundImage.setImageDrawable(null);
			backgroundImage.setBackgroundDrawable(null);
			backgroundImage = null;
		}
	}
	
	@Override
	protected void onListItemClick(ListView l, View view, int position,
	long id) {
		// Negative indices are ignored; others start that track.
		int index = position + listOffset;
		if (index >= 0) playTrack(index);
		super.onListItemClick(l, view, position, id);
	}
	
	/**
	 * Items that return false fall through to ActionBarHelper and then the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		
		switch (item.getItemId()) {
		case R.id.stop:
			if (audioService != null) {
				startService(
					new Intent(audioService.getStopAction(), null,
						this, audioService.getClass()));
			}
			break;

		case R.id.refresh:
			// The scroll position is saved first so updateListAdapter restores it once the
			// expanded list arrives.
			savePlayerState();
			expandPlaylist();
			break;
			
		case R.id.share:
	    	startActivity(createShareIntent());
			break;
			
		case R.id.shuffle_mode_on:
			setPlaylistMode(PlaylistMode.SHUFFLE, null);
			result = false;
			break;
			
		case R.id.shuffle_mode_off:
			setPlaylistMode(PlaylistMode.SEQUENTIAL, null);
			result = false;
			break;
			
		// The repeat items act only with a playlist; without one they fall through.
		case R.id.repeat_mode_off:
			if (playlist != null) {
				setRepeatMode(RepeatMode.OFF, null);
			} else {
				result = false;
			}
			break;
			
		case R.id.repeat_mode_single:
			if (playlist != null) {
				setRepeatMode(RepeatMode.ONE_TRACK, null);
			} else {
				result = false;
			}
			break;
			
		case R.id.repeat_mode_all:
			if (playlist != null) {
				setRepeatMode(RepeatMode.ALL_TRACKS, null);
			} else {
				result = false;
			}
			break;
			
		case R.id.goto_current_track:
			if (playlist != null) {
				AudioService service = audioService;
			}
			Toast.makeText(this, R.string.no_current_track,
				Toast.LENGTH_LONG).show();
			break;
			
		default:
			result = false;
		}
		
		if (!result && !ActionBarHelper.handleOptionsItem(this, item)) {
			return super.onOptionsItemSelected(item);
		}
		
		return true;
	}

	@Override
	protected void onPause() {
		ActivityLifecycleHelper.onPause(this);
		super.onPause();
		// Saves the scroll position and player state each time the activity leaves the foreground.
		savePlayerState();
		retainingInstance = false;
	}
	
	/**
	 * For DIALOG_INFO, fills each section from the trackInfo fields. For DIALOG_GET_TRACK_INFO,
	 * starts the lookup that suits the item's source: a stream info task for live streams, a
	 * metadata loader for assets, a stream load task otherwise.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		TextView tv;
		if (id == DIALOG_INFO) {
			// Fields are filled only while showingTrackInfo is set and the dialog view exists.
			if (showingTrackInfo && trackInfoView != null) {
				tv =
					(TextView) trackInfoView.findViewById(R.id.title_text);
				if (tv != null) {
					if (trackInfoTitle != null &&
					trackInfoTitle.length() > 0) {
						tv.setText(trackInfoTitle);
					} else {
						tv.setText(getString(
							R.string.track_has_no_title));
					}
				}
				
				// Each optional section's heading, divider and text are shown or hidden together,
				// depending on whether its field is non-empty.
				View artistHeading = trackInfoView.findViewById(
					R.id.artist_heading);
				View artistLine = trackInfoView.findViewById(
					R.id.artist_line);
				tv = (TextView) trackInfoView.findViewById(
					R.id.artist_text);
				if (trackInfoArtist != null &&
				trackInfoArtist.length() > 0) {
					if (artistHeading != null) {
						artistHeading.setVisibility(View.VISIBLE);
					}
					if (artistLine != null) {
						artistLine.setVisibility(View.VISIBLE);
					}
					if (tv != null) {
						tv.setText(trackInfoArtist);
						tv.setVisibility(View.VISIBLE);
					}
				} else {
					if (artistHeading != null) {
						artistHeading.setVisibility(View.GONE);
					}
					if (artistLine != null) {
						artistLine.setVisibility(View.GONE);
					}
					if (tv != null) {
						tv.setVisibility(View.GONE);
					}
				}
				
				View albumHeading = trackInfoView.findViewById(
					R.id.album_heading);
				View albumLine = trackInfoView.findViewById(
					R.id.album_line);
				tv = (TextView) trackInfoView.findViewById(
					R.id.album_text);
				if (trackInfoAlbum != null &&
				trackInfoAlbum.length() > 0) {
					if (albumHeading != null) {
						albumHeading.setVisibility(View.VISIBLE);
					}
					if (albumLine != null) {
						albumLine.setVisibility(View.VISIBLE);
					}
					if (tv != null) {
						tv.setText(trackInfoAlbum);
						tv.setVisibility(View.VISIBLE);
					}
				} else {
					if (albumHeading != null) {
						albumHeading.setVisibility(View.GONE);
					}
					if (albumLine != null) {
						albumLine.setVisibility(View.GONE);
					}
					if (tv != null) {
						tv.setVisibility(View.GONE);
					}
				}
				
				View yearHeading = trackInfoView.findViewById(
					R.id.year_heading);
				View yearLine = trackInfoView.findViewById(
					R.id.year_line);
				tv = (TextView) trackInfoView.findViewById(
					R.id.year_text);
				if (trackInfoYear != null &&
				trackInfoYear.length() > 0) {
					if (yearHeading != null) {
						yearHeading.setVisibility(View.VISIBLE);
					}
					if (yearLine != null) {
						yearLine.setVisibility(View.VISIBLE);
					}
					if (tv != null) {
						tv.setText(trackInfoYear);
						tv.setVisibility(View.VISIBLE);
					}
				} else {
					if (yearHeading != null) {
						yearHeading.setVisibility(View.GONE);
					}
					if (yearLine != null) {
						yearLine.setVisibility(View.GONE);
					}
					if (tv != null) {
						tv.setVisibility(View.GONE);
					}
				}
				
				View shoutcastHeading = trackInfoView.findViewById(
					R.id.shoutcast_heading);
				View shoutcastLine = trackInfoView.findViewById(
					R.id.shoutcast_line);
				tv = (TextView) trackInfoView.findViewById(
					R.id.shoutcast_text);
				if (trackInfoShoutcast != null &&
				trackInfoShoutcast.length() > 0) {
					if (shoutcastHeading != null) {
						shoutcastHeading.setVisibility(
							View.VISIBLE);
					}
					if (shoutcastLine != null) {
						shoutcastLine.setVisibility(
							View.VISIBLE);
					}
					if (tv != null) {
						tv.setText(trackInfoShoutcast);
						tv.setVisibility(View.VISIBLE);
					}
				} else {
					if (shoutcastHeading != null) {
						shoutcastHeading.setVisibility(View.GONE);
					}
					if (shoutcastLine != null) {
						shoutcastLine.setVisibility(View.GONE);
					}
					if (tv != null) {
						tv.setVisibility(View.GONE);
					}
				}

				View descriptionHeading = trackInfoView.findViewById(
					R.id.description_heading);
				View descriptionLine = trackInfoView.findViewById(
					R.id.description_line);
				tv = (TextView) trackInfoView.findViewById(
					R.id.description_text
				);
				if (trackInfoDescription != null &&
				trackInfoDescription.length() > 0) {
					if (descriptionHeading != null) {
						descriptionHeading.setVisibility(
							View.VISIBLE);
					}
					if (descriptionLine != null) {
						descriptionLine.setVisibility(
							View.VISIBLE);
					}
					if (tv != null) {
						tv.setText(trackInfoDescription);
						tv.setVisibility(View.VISIBLE);
						// The scroll restore is posted so it runs after the description has been
						// laid out.
						ScrollView sv = (ScrollView)
							trackInfoView.findViewById(
								R.id.scrollview);
						if (sv != null) {
							sv.post(
								new ScrollRestoreTask(this, sv));
						}
					}
				} else {
					if (descriptionHeading != null) {
						descriptionHeading.setVisibility(View.GONE);
					}
					if (descriptionLine != null) {
						descriptionLine.setVisibility(View.GONE);
					}
					if (tv != null) {
						tv.setVisibility(View.GONE);
					}
				}
			}
		} else if (id == DIALOG_GET_TRACK_INFO) {
			AudioItem metaItem = trackInfoItem;
			if (metaItem != null) {
				TrackSource source = metaItem.getType();
				// A live stream is fetched only when its URI differs from lastHtml; a repeat posts
				// the empty-metadata result at once.
				if (source.isLiveStream()) {
					if (isNewHtml(metaItem.getUri())) {
						trackInfoItem = metaItem;
						ShoutcastInfoListener listener =
							new ShoutcastInfoListener(this, metaItem);
						InfoLoadTask2 shoutcastTask =
							new InfoLoadTask2(listener);
						infoLoadTask = shoutcastTask;
						shoutcastTask.execute(metaItem.getUri());
					} else {							
						postPlayAfterLoad(metaItem,
							TrackMetadata.empty());
					}
				} else {
					trackInfoItem = metaItem;
					TrackInfoListener listener =
						new TrackInfoListener(
							this, metaItem);
					if (metaItem.isAsset()) {
						MetadataLoader metadataLoader =
							new MetadataLoader(listener);
						infoLoadTask = metadataLoader;
						try {
							AssetFileDescriptor afd;
							String url = metaItem.getUri();
							String folder = playlist != null
								? playlist.getFolder() : null;
							// A non-empty playlist folder prefixes the asset path: folder "a" and
							// URI "b.mp3" open "a/b.mp3".
							if (folder != null &&
									!"".equals(folder)) {
								url = folder + "/" + url;
							}
							afd = getAssets().openFd(url);
							metadataLoader.execute(afd);
						} catch (IOException e) {
							e.printStackTrace();
							infoLoadTask = null;
							trackInfoItem = null;
							if (handler != null) {
								handler.post(
									new TrackInfoErrorTask(
										this, metaItem));
							}
						}
					} else {
						StreamLoadTask streamLoadTask =
							new StreamLoadTask(listener);
						infoLoadTask = streamLoadTask;
						streamLoadTask.execute(
							metaItem.getUri());
					}
				}
			} else {
				// With no item to look up, the missing-info task is posted instead.
				if (handler != null) {
					handler.post(
						new MissingTrackInfoTask(this));
				}
			}
		}
	}

	/**
	 * Checks the shuffle and repeat submenu entries that match the stored modes each time the menu
	 * opens.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
    	MenuItem item =
    		menu.findItem(R.id.shuffle_mode);
    	if (item != null) {
        	SubMenu submenu =
        		item.getSubMenu();
        	if (submenu != null) {
        		PlaylistMode playlistMode = getPlaylistMode();
        		int id;
        		if (playlistMode == PlaylistMode.SEQUENTIAL) {
        			id = R.id.shuffle_mode_off;
        		} else {
        			id = R.id.shuffle_mode_on;
        		}
        		item = submenu.findItem(id);
        		if (item != null) {
        			item.setChecked(true);
        		}
        	}
    	}
    	item = menu.findItem(R.id.repeat_mode);
    	if (item != null) {
        	SubMenu submenu =
        		item.getSubMenu();
        	if (submenu != null) {
        		RepeatMode repeatMode = getRepeatMode();
        		int id;
        		switch (repeatMode) {
        		case OFF:
        			id = R.id.repeat_mode_off;
        			break;
        		case ONE_TRACK:
        			id = R.id.repeat_mode_single;
        			break;
        		case ALL_TRACKS:
        			id = R.id.repeat_mode_all;
        			break;
        		default:
        			id = R.id.repeat_mode_off;
        		}
        		item = submenu.findItem(id);
        		if (item != null) {
        			item.setChecked(true);
        		}
        	}
    	}
		return super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * For an expandable playlist: an EXPANDED status re-runs the expansion, a SAVED one reloads
	 * the file with a day's max age; other statuses do nothing.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
        if (playlistExpandable) {
    		ActivityLifecycleHelper.onRestart();
			PlaylistStatus loadStatus =
				Audio126905_PlaylistManager.getStatus(this);
			if (loadStatus == PlaylistStatus.EXPANDED) {
				expandPlaylist();
			} else if (loadStatus == PlaylistStatus.SAVED) {
				requestPlaylistLoad(ONE_DAY_MILLIS);
			}
        }
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Applied to the list in onResume, once the adapter has been set.
		listState =
			savedInstanceState.getParcelable("listState");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
        if (listState != null) {
        	getListView().onRestoreInstanceState(listState);
        	listState = null;
        }
		ActivityLifecycleHelper.onResume(this);
	}
	
	@Override
	public Object onRetainNonConfigurationInstance() {
		retainingInstance = true;
		return super.onRetainNonConfigurationInstance();
	}
	
	/**
	 * Saves list state, the pending lookup item, the dialog fields and flags that onCreate reads
	 * back.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		listState = getListView().onSaveInstanceState();
		outState.putParcelable("listState", listState);
		
		if (trackInfoItem != null) {
			outState.putParcelable(
				GETTING_TRACK_INFO, trackInfoItem);
		}
		outState.putString(LAST_BAD7_HTML, lastHtml);
		outState.putBoolean(SHOWING_TRACK_INFO, showingTrackInfo);

		// The scroll offset is captured only while the info dialog is showing; otherwise the last
		// recorded value is saved.
		if (showingTrackInfo && trackInfoView != null) {
			View sv =
				trackInfoView.findViewById(
					R.id.scrollview);
			if (sv != null) {
	    		trackInfoScrollY = sv.getScrollY();
				outState.putInt(
					"TrackInfoScrollY", trackInfoScrollY);
			}
		}
		outState.putString("TrackInfoTitle", trackInfoTitle);
		outState.putString("TrackInfoAlbum", trackInfoAlbum);
		outState.putString("TrackInfoArtist", trackInfoArtist);
		outState.putString("TrackInfoYear", trackInfoYear);
		outState.putString("TrackInfoShoutcast", trackInfoShoutcast);
		outState.putString("TrackInfoDescription",
			trackInfoDescription);
		outState.putBoolean(
			START_PROGRESS_WHEN_ACTION_READY,
			startProgressWhenReady);
		outState.putBoolean(NEED_REFRESH_ACTION,
			needRefreshAction);
		outState.putBoolean(PLAYLIST_IS_EXPANDABLE,
			playlistExpandable);
		outState.putString(STATUS_TEXT, statusText);
	}

	/**
	 * Binds to the service unless already connected or binding, and registers each receiver only
	 * if it is not registered yet.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		ActivityLifecycleHelper.onStart(this);
		ActionBarHelper.updateActionBar(getSupportActionBar(), themeIndex);
		playerMode = PodcastPreferences.getPlayerType(this);

    	if (!serviceConnected && !binding) {
    		binding = true;
	    	Intent iPlayerService =
	    		new Intent(
	    			"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.audio.action.START",
	    			null, this, AudioService.class);
	    	iPlayerService.putExtra(EXTRA_PLAYER_TYPE, PLAYER_TYPE_MAIN);
    		bindService(iPlayerService, playerConnection,
    			Context.BIND_AUTO_CREATE);
    	}
    	if (audioServiceReceiver == null) {
        	IntentFilter filter = new IntentFilter(
        		"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.STATE_CHANGED"
        	);
        	filter.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.NOW_PLAYING_TEXT_CHANGED");
        	filter.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.POSITION_CHANGED");
        	filter.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.TRACK_CHANGED");
        	filter.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.ERROR");
        	filter.addCategory(Intent.CATEGORY_DEFAULT);
        	audioServiceReceiver = new Audio126905_AudioServiceReceiver(this);
        	if (audioServiceReceiver != null) {
        		registerReceiver(audioServiceReceiver, filter);
        	}
    	}
    	if (setRingtoneReceiver == null) {
        	IntentFilter filter = new IntentFilter(
        		"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.RINGTONE_SET"
        	);
        	filter.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.ERROR");
        	filter.addCategory(Intent.CATEGORY_DEFAULT);
        	setRingtoneReceiver = new Audio126905_SetRingtoneReceiver(this);
        	if (setRingtoneReceiver != null) {
        		registerReceiver(setRingtoneReceiver, filter);
        	}
    	}
    	if (playlistManagerReceiver == null) {
        	IntentFilter filter = new IntentFilter(
        		"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126905.PlaylistManager.broadcast.PLAYLIST_LOADED"
        	);
        	filter.addAction(
        		"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126905.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
        	filter.addAction(
        		"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126905.PlaylistManager.broadcast.PLAYLIST_SAVED");
        	filter.addAction(
        		"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126905.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
        	filter.addAction(
        		"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126905.PlaylistManager.broadcast.ERROR");
        	filter.addCategory(Intent.CATEGORY_DEFAULT);
        	playlistManagerReceiver = new Audio126905_PlaylistManagerReceiver(this);
        	if (playlistManagerReceiver != null) {
        		registerReceiver(playlistManagerReceiver, filter);
        	}
    	}
    	// Refreshes the seek bar from the service state, which also sets the play and pause
    	// buttons when the service is on this playlist.
    	updateSeekBar();
	}

	/**
	 * Saves an expandable playlist unless a save is already running, then unbinds, unregisters the
	 * receivers, and clears cached views.
	 */
	@Override
	protected void onStop() {
		super.onStop();
        if (playlistExpandable &&
        	!Audio126905_PlaylistManager.isSaving(this)) {
        	savePlaylist();
        }
		if (pendingTask != null) {
			pendingTask.cancel(true);
			pendingTask = null;
		}
    	// Unbinds when connected or still binding, and resets both flags so onStart binds again.
    	if (serviceConnected || binding) {
    		unbindService(playerConnection);
    		serviceConnected = false;
    		binding = false;
    	}
		if (audioServiceReceiver != null) {
			unregisterReceiver(audioServiceReceiver);
			audioServiceReceiver = null;
		}
		if (setRingtoneReceiver != null) {
			unregisterReceiver(setRingtoneReceiver);
			setRingtoneReceiver = null;
		}
		if (playlistManagerReceiver != null) {
			unregisterReceiver(playlistManagerReceiver);
			playlistManagerReceiver = null;
		}
		// Cleared so the next updateSeekBar looks the views up again.
		titleView = null;
    	seekBar = null;
    	// The spinner is hidden; a running expansion shows it again through onCreate or a later
    	// showRefreshProgress call.
    	hideRefreshProgress();
    	ActivityLifecycleHelper.onStop(this);
	}
	
	@Override
	protected void onUserLeaveHint() {
		AudioService service = audioService;
	}
}

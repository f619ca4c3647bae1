/*
 * Shows a list of audio tracks and controls their playback through a bound AudioService, handing
 * playlist loading, saving and expanding to the Audio126892_PlaylistManager service. onCreate
 * either builds the playlist straight from resource arrays or asks the manager to load the saved
 * JSON copy. The result arrives as a broadcast to Audio126892_PlaylistManagerReceiver, which
 * installs it through syncServicePlaylist and updateListAdapter. onStart binds the service and
 * registers three receivers, and onStop unbinds and unregisters them. Shuffle and repeat modes
 * live in the shared "AudioActivity" preferences. Track info is fetched while progress dialog 3 is
 * showing and is then shown in dialog 2.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.Context;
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
import android.widget.ListAdapter;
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

/**
 * An activity for playing audio tracks.
 */
public class Audio126892 extends SherlockListActivity implements
		View.OnClickListener {

	/**
	 * Dialog ids passed to showDialog, onCreateDialog and onPrepareDialog. The progress
	 * dialog is removed with the literal 3 by Audio126892_ShowTrackInfoRunnable, so PROGRESS_DIALOG
	 * must stay 3.
	 */
	private static final int ABOUT_DIALOG = 0;
	/** Dialog that displays the "getting info" progress bar */
	private static final int PROGRESS_DIALOG = 3;
	/**
	 * Dialog that lists the track info fields; onPrepareDialog fills it from the trackInfo strings
	 * only while showingTrackInfo is set.
	 */
	private static final int TRACK_INFO_DIALOG = 2;
	/**
	 * Background task that onStop cancels and clears.
	 */
	private CacheRefreshTask infoTask;
	/**
	 * Content view of the track info dialog, inflated in onCreateDialog; onPrepareDialog and
	 * onSaveInstanceState look up its child views, so it is null until that dialog is first
	 * created.
	 */
	private View trackInfoView;
	/**
	 * Vertical scroll offset of the track info text, captured in onSaveInstanceState and restored
	 * from the bundle in onCreate.
	 */
	int trackInfoScrollY;
	/**
	 * Track info strings shown by the info dialog; setTrackInfo fills them and they are saved to
	 * and restored from the instance state bundle under the TrackInfo keys.
	 */
	String trackInfoTitle;
	String trackInfoAlbum;
	String trackInfoArtist;
	String trackInfoYear;
	String trackInfoShoutcast;
	String trackInfoDescription;
	/**
	 * Track whose info is being fetched: set by the context menu before
	 * showDialog(PROGRESS_DIALOG) and cleared by postTrackInfo. A non-null value is saved as
	 * GettingTrackInfo, so a recreated activity resumes the load without the 24-hour cache.
	 */
	AudioItem pendingTrack;
	/**
	 * Loader started by onPrepareDialog for pendingTrack; onDestroy cancels it.
	 */
	InfoLoadTask infoLoadTask;
	/**
	 * Compared by isNewHtml with a live stream's uri: when they are equal, onPrepareDialog skips
	 * the network load and posts empty metadata. Saved and restored under LastBad7Html.
	 */
	volatile String lastBad7Html;
	/**
	 * Set from Playlist.isExpandable in onCreate, or from the saved bundle; it decides whether
	 * onStop saves the playlist and whether onRestart reloads or re-expands it.
	 */
	private boolean playlistExpandable;

	/**
	 * -1 means the theme has not been resolved yet, and onCreate then asks ActionBarHelper for it.
	 */
	int themeId = -1;
	/** The playlist of all tracks that can be played */
	Playlist playlist;
	AudioCacheStore trackHolder;
	/** The seek bar that shows play progress */
	SeekBar seekBar;
	/** The view that shows the current time of the currently playing track */
	TextView timeCurrentView;
	/** The view that shows the total time of the currently playing track */
	private TextView timeTotalView;
	/** The view that shows the title of the currently playing track */
	private TextView trackTitleView;
	/** The view that shows the background image */
	private ImageView backgroundImage;
	/** The button for play */
	private ImageButton playButton;
	/** The button for pause */
	private ImageButton pauseButton;
	/** The caption of the currently playing track */
	String statusText;
	/** The bound audio service */
	AudioService audioService;
	/** Receiver that gets updates from the audio service */
	private Audio126892_AudioServiceReceiver serviceReceiver;
	boolean isCacheBound;
	/** Service that manages caching of audio tracks */
	AudioCacheService cacheService;
	/** Receiver that gets updates from the set ringtone service */
	private Audio126892_SetRingtoneReceiver ringtoneReceiver;
	/** The type of player read from the preferences */
	private PlayerType playerType;
	/** Toast for showing status messages */
	private Toast toast;

	/** Indicates whether the audio service is bound to the activity */
	boolean serviceBound;
	/** Indicates whether the service is bound or the binding was requested */
	private boolean serviceBindRequested;
	/** Whether the setting ringtones is allowed */
	private boolean ringtoneAllowed;
	/** Whether the setting notification sounds is allowed */
	private boolean notificationAllowed;
	/** Whether the setting alarm sounds is allowed */
	private boolean alarmAllowed;
	/** Whether the sharing is allowed */
	private boolean shareAllowed;
	/** Whether the share menu item is shown */
	private boolean shareMenuEnabled;
	/**
	 * Shared by all instances; onCreate asks it whether the action bar should show up navigation
	 * for the "list" screen.
	 */
	private static HomeAsUpChecker homeAsUpChecker = new HomeAsUpChecker();
	/** Used to post track info results to the UI thread */
	private final Handler handler = new Handler();
	/** Indicates whether playback should start when the list is shown */
	boolean listNeedsRefresh;
	boolean timeLabelHidden;
	static boolean sAutoPlay = true;
	/**
	 * List view state read in onRestoreInstanceState and applied once in onResume, then cleared so
	 * later resumes keep the current scroll position.
	 */
	private Parcelable listState;
	/**
	 * The refresh action item, non-null only after onCreateOptionsMenu has kept it because
	 * needRefreshAction was true; showProgressAction swaps its view for a spinner.
	 */
	private MenuItem refreshMenuItem;
	/**
	 * Records a spinner request made before the menu existed, so onCreateOptionsMenu can replay
	 * it; it is also saved across recreation.
	 */
	private boolean progressActionPending;
	/**
	 * Keeps the refresh item in the options menu; it is true only for expandable playlists.
	 */
	private boolean needRefreshAction;
	/**
	 * Screen rotation recorded at the end of onCreate.
	 */
	private int displayRotation = -1;
	/**
	 * True while the track info dialog is shown. It gates the filling in onPrepareDialog and
	 * forces the playlist load to skip the 24-hour cache after recreation.
	 */
	boolean showingTrackInfo;
	/**
	 * Added to list adapter positions to turn them into playlist indices in onListItemClick,
	 * onCreateContextMenu and onContextItemSelected.
	 */
	private int listOffset;
	/**
	 * Set to true in onRetainNonConfigurationInstance and reset to false in onPause.
	 */
	private boolean retainingConfig;
	/**
	 * Connections created in the constructor with this activity; serviceConnection is the one
	 * passed to bindService and unbindService for the audio service.
	 */
	private ServiceConnection serviceConnection;
	private ServiceConnection cacheServiceConnection;
	/**
	 * Blinks the current time label: the service receivers start it when playback pauses and stop
	 * it on other states.
	 */
	IndicatorHelper loadingIndicator;
	/**
	 * Posted on the seek bar with a one second delay by updateSeekBar while the service is
	 * playing.
	 */
	Runnable progressRunnable;
	/** Receiver that gets updates from the playlist manager service */
	private Audio126892_PlaylistManagerReceiver playlistManagerReceiver;

	/**
	 * Sets the defaults: every share and ringtone option is allowed, the player type is STREAM and
	 * nothing is bound yet.
	 */
	public Audio126892() {
		serviceConnection = new AudioServiceConnection(this);
		cacheServiceConnection = new CacheServiceConnection(this);
		playerType = PlayerType.STREAM;
		toast = null;
		serviceBound = false;
		serviceBindRequested = false;
		ringtoneAllowed = true;
		notificationAllowed = true;
		alarmAllowed = true;
		shareAllowed = true;
		shareMenuEnabled = true;
		timeLabelHidden = false;
		loadingIndicator = new IndicatorHelper(new BlinkRunnable(this));
		progressRunnable = new ProgressUpdater(this);
	}

	/**
	 * Builds a "listening to" caption: the title, then the non-empty artist, album and year in
	 * parentheses separated by commas, then the uri for link items. For example, title "Song",
	 * artist "A", no album and year "1999" give "Song (A, 1999)". With no title only the uri is
	 * used, and a null item gives an empty string inside the same caption.
	 */
	private String buildNowPlayingText(AudioItem audioitem) {
		String s = "";
		if (audioitem != null) {
			s = audioitem.getTitle();
			if (s != null && s.length() > 0) {
				String artist = audioitem.getArtist();
				String album = audioitem.getAlbum();
				String year = audioitem.getYear();
				boolean hasArtist = artist != null && artist.length() > 0;
				boolean hasAlbum = album != null && album.length() > 0;
				boolean hasYear = year != null && year.length() > 0;
				if (hasArtist || hasAlbum || hasYear) {
					s += " (";
					if (hasArtist) {
						s += artist;
						if (hasAlbum) {
							s += ", " + album;
						}
						if (hasYear) {
							s += ", " + year;
						}
					} else if (hasAlbum) {
						s += album;
						if (hasYear) {
							s += ", " + year;
						}
					} else if (hasYear) {
						s += year;
					}
					s += ")";
				}
				// Link items get their uri appended after a space, so a shared caption points to
				// the source.
				if (audioitem.isLink()) {
					if (s.length() > 0) {
						s += " ";
					}
					s += audioitem.getUri();
				}
			} else {
				// An item without a title falls back to its uri, or to an empty string when that
				// is empty too.
				String uri = audioitem.getUri();
				if (uri != null && uri.length() > 0) {
					s = audioitem.getUri();
				} else {
					s = "";
				}
			}
		}
		return getString(R.string.listening_to, new Object[] { s });
	}

	/**
	 * position is a playlist index and ringtoneType a RingtoneManager type. The work is handed to
	 * SetRingtoneService, whose result comes back as a broadcast to ringtoneReceiver.
	 */
	private void setAsRingtone(int position, int ringtoneType) {
		// "mounted" is the value of Environment.MEDIA_MOUNTED, so external storage must be
		// readable and writable before the service can copy the track. Each failed check shows its
		// own long toast and stops.
		String storageState = Environment.getExternalStorageState();
		if ("mounted".equals(storageState)) {
			if (playlist != null) {
				AudioItem audioitem = null;
				if (playlist.isValidIndex(position)) {
					audioitem = playlist.getItem(position);
				}
				if (audioitem != null) {
					// Live streams have no fixed file to copy, so they are refused for every
					// ringtone type.
					if (audioitem.getType().isLiveStream()) {
						Toast.makeText(this,
								getString(
										R.string.unable_to_set_live_stream,
										new Object[] { getRingtoneTypeName(ringtoneType) }),
								Toast.LENGTH_LONG).show();
					} else if (!isTelephonyPresent()
							&& ringtoneType == RingtoneManager.TYPE_RINGTONE) {
						Toast.makeText(
								this,
								R.string.unable_to_set_ringtone_on_wifi,
								Toast.LENGTH_LONG).show();
					} else {
						// The item, the playlist folder and the RingtoneManager type travel as
						// extras, and the service locates the track file from the folder.
						Intent intent = new Intent(this,
								SetRingtoneService.class);
						intent.putExtra(
								"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.AUDIO_ITEM",
								audioitem);
						intent.putExtra(
								"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.AUDIO_FOLDER",
								playlist.getFolder());
						intent.putExtra(
								"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.RINGTONE_TYPE",
								ringtoneType);
						startService(intent);
					}
				} else {
					Toast.makeText(this,
							R.string.error_could_not_get_selected_item,
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, R.string.error_no_playlist,
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(
					this,
					getString(
							R.string.unable_to_set_no_external_storage,
							new Object[] { getRingtoneTypeName(ringtoneType) }),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Asks the playlist manager to load the saved JSON playlist. maxAgeMillis is the maximum age in
	 * milliseconds, and 0 is passed when the caller needs a fresh load.
	 */
	private void loadPlaylist(long maxAgeMillis) {
		// The manager answers with a PLAYLIST_LOADED or PLAYLIST_NOT_LOADED broadcast;
		// playlistManagerReceiver handles a not-loaded answer by expanding the playlist from
		// resources.
		Intent intent = new Intent(
				"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126892.PlaylistManager.action.LOAD",
				null, this, Audio126892_PlaylistManager.class);
		intent.putExtra(
				"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.FILENAME",
				"Audio126892_playlist.json");
		intent.putExtra(
				"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.MAX_AGE_MILLISECS",
				maxAgeMillis);
		startService(intent);
	}

	/**
	 * Creates the adapter on the first call and only swaps its playlist on later calls, so the
	 * list view keeps its adapter. It then restores the scroll position that savePlaybackPosition
	 * stored.
	 */
	void updateListAdapter(ListView listview) {
		if (listview != null) {
			ListAdapter listadapter = getListAdapter();
			if (listadapter == null) {
				setListAdapter(new PlaylistAdapter(
						this,
						playlist,
						R.layout.audio_list_row_audio126892));
			} else {
				PlaylistAdapter playlistadapter = (PlaylistAdapter) listadapter;
				if (playlistadapter != null) {
					playlistadapter.setPlaylist(playlist);
				}
			}
			// listIndex and listTop come from the activity's private preferences, which
			// savePlaybackPosition writes on every pause; both default to 0, the top of the list.
			SharedPreferences sharedpreferences = getPreferences(MODE_PRIVATE);
			if (sharedpreferences != null) {
				int i = sharedpreferences.getInt("listIndex", 0);
				int j = sharedpreferences.getInt("listTop", 0);
				getListView().setSelectionFromTop(i, j);
			}
			// listNeedsRefresh is a one-shot request: track 0 starts when the service is idle, or
			// when it is stopped while holding a playlist from another source, and the flag is
			// then cleared so it does not autoplay again.
			if (listNeedsRefresh && playlist != null && audioService != null) {
				boolean flag = playlist.hasSameSource(audioService.getPlaylist());
				if (audioService.isIdle()
						|| audioService.isStopped() && !flag) {
					playTrackAt(0);
				}
				listNeedsRefresh = false;
			}
		}
	}

	/**
	 * Shows the trackInfo fields for the specified track and the given stream
	 * metadata
	 */
	void setTrackInfo(AudioItem audioitem, TrackMetadata metadata) {
		// Metadata is compared by identity with TrackMetadata.empty(), so only real stream
		// metadata fills the status block. With a song title, the title becomes the item title,
		// two line separators, then the song; for example, "Radio" and "Tune" give "Radio", a
		// blank line, then "Tune".
		if (metadata != null && metadata != TrackMetadata.empty()) {
			String separator = System.getProperty("line.separator");
			if (metadata.getSongTitle().length() > 0) {
				trackInfoTitle = audioitem.getTitle() + separator + separator
						+ metadata.getSongTitle();
			} else {
				trackInfoTitle = audioitem.getTitle();
			}
			// One line each for online or offline status, current and unique listeners, peak
			// listeners, maximum listeners and bitrate, joined with the platform line separator.
			trackInfoShoutcast = new StringBuilder()
					.append(metadata.getStatus() != 0
							? getString(R.string.metadata_status_online)
							: getString(R.string.metadata_status_offline))
					.append(separator)
					.append(getString(R.string.metadata_current_listeners,
							Integer.valueOf(metadata.getCurrentListeners()),
							Integer.valueOf(metadata.getUniqueListeners())))
					.append(separator)
					.append(getString(R.string.metadata_peak_listeners,
							Integer.valueOf(metadata.getPeakListeners())))
					.append(separator)
					.append(getString(R.string.metadata_max_listeners,
							Integer.valueOf(metadata.getMaxListeners())))
					.append(separator)
					.append(getString(R.string.metadata_bitrate,
							Integer.valueOf(metadata.getBitrate())))
					.toString();
		} else {
			trackInfoTitle = audioitem.getTitle();
			trackInfoShoutcast = "";
		}
		// Artist, album and year are always emptied here, so onPrepareDialog hides those three
		// sections for any track shown through this method.
		trackInfoArtist = "";
		trackInfoAlbum = "";
		trackInfoYear = "";
		trackInfoDescription = audioitem.getDescription();
	}

	/**
	 * Clears the pending request first, so a later onSaveInstanceState does not store a finished
	 * load. The dialog update then runs as a runnable on the UI thread's handler, because loaders
	 * may call this from elsewhere.
	 */
	void postTrackInfo(AudioItem audioitem, TrackMetadata metadata) {
		infoLoadTask = null;
		pendingTrack = null;
		if (handler != null) {
			handler.post(new Audio126892_ShowTrackInfoRunnable(this, audioitem, metadata));
		}
	}

	/**
	 * Any mode other than SHUFFLE shows the shuffle-off icon.
	 */
	void updateShuffleIndicator(PlaylistMode playlistmode) {
		ImageView imageview = (ImageView) findViewById(R.id.indicator_shuffle);
		if (imageview != null) {
			switch (playlistmode) {
			case SEQUENTIAL:
				imageview
						.setImageDrawable(getResources()
								.getDrawable(
										R.drawable.ic_indicator_shuffle_off));
				break;
			case SHUFFLE:
				imageview
						.setImageDrawable(getResources()
								.getDrawable(
										R.drawable.ic_indicator_shuffle_on));
				break;
			default:
				imageview
						.setImageDrawable(getResources()
								.getDrawable(
										R.drawable.ic_indicator_shuffle_off));
				break;
			}
		}
	}

	/**
	 * Applies the mode to the activity's playlist and to the service's playlist, shuffling each
	 * when switching to SHUFFLE. The service copy is reshuffled only when its order differs from
	 * the activity's freshly shuffled order. It then saves the mode name for getPlaylistMode and
	 * toasts s when s is non-empty.
	 */
	private void setPlaylistMode(PlaylistMode playlistmode, String s) {
		if (playlist != null) {
			playlist.setPlaylistMode(playlistmode);
			if (playlistmode == PlaylistMode.SHUFFLE) {
				playlist.shuffle();
			}
		}
		Playlist servicePlaylist = null;
		if (audioService != null) {
			servicePlaylist = audioService.getPlaylist();
		}
		if (servicePlaylist != null) {
			servicePlaylist.setPlaylistMode(playlistmode);
			// Comparing orders means a service playlist that already matches the new shuffled
			// order is left as it is; without an activity playlist the service copy is always
			// reshuffled.
			if (playlistmode == PlaylistMode.SHUFFLE) {
				boolean reshuffle;
				if (playlist != null) {
					reshuffle = !servicePlaylist.hasSameOrder(playlist);
				} else {
					reshuffle = true;
				}
				if (reshuffle) {
					servicePlaylist.shuffle();
				}
			}
		}
		updateShuffleIndicator(playlistmode);
		// Stored under PLAYLIST_MODE in the shared "AudioActivity" preferences that
		// getPlaylistMode and the playlist receiver read back; commit writes synchronously before
		// the toast appears.
		SharedPreferences sharedpreferences = getSharedPreferences(
				"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioActivity",
				0);
		if (sharedpreferences != null) {
			android.content.SharedPreferences.Editor editor = sharedpreferences
					.edit();
			if (editor != null) {
				editor.putString("PLAYLIST_MODE", playlistmode.name());
				editor.commit();
			}
		}
		if (s != null && s.length() > 0) {
			showToast(s);
		}
	}

	/**
	 * Any mode other than ONE_TRACK or ALL_TRACKS shows the repeat-off icon.
	 */
	void updateRepeatIndicator(RepeatMode repeatmode) {
		ImageView imageview = (ImageView) findViewById(R.id.indicator_repeat);
		if (imageview != null) {
			switch (repeatmode) {
			case OFF:
				imageview
						.setImageDrawable(getResources()
								.getDrawable(
										R.drawable.ic_indicator_repeat_off));
				break;
			case ONE_TRACK:
				imageview
						.setImageDrawable(getResources()
								.getDrawable(
										R.drawable.ic_indicator_repeat_one));
				break;
			case ALL_TRACKS:
				imageview
						.setImageDrawable(getResources()
								.getDrawable(
										R.drawable.ic_indicator_repeat_all));
				break;
			default:
				imageview
						.setImageDrawable(getResources()
								.getDrawable(
										R.drawable.ic_indicator_repeat_off));
				break;
			}
		}
	}

	/**
	 * Updates the service and the activity playlist, the indicator and the stored REPEAT_MODE
	 * preference; menu callers pass a null s, so no toast is shown for them.
	 */
	private void setRepeatMode(RepeatMode repeatmode, String s) {
		if (audioService != null) {
			audioService.setRepeatMode(repeatmode);
		}
		if (playlist != null) {
			playlist.setRepeatMode(repeatmode);
		}
		updateRepeatIndicator(repeatmode);
		SharedPreferences sharedpreferences = getSharedPreferences(
				"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioActivity",
				0);
		if (sharedpreferences != null) {
			android.content.SharedPreferences.Editor editor = sharedpreferences
					.edit();
			if (editor != null) {
				editor.putString("REPEAT_MODE", repeatmode.name());
				editor.commit();
			}
		}
		if (s != null && s.length() > 0) {
			showToast(s);
		}
	}

	/**
	 * Shows pause only when playing is true and the service is playing this activity's playlist;
	 * otherwise it shows play.
	 */
	void updatePlayPauseButtons(boolean playing) {
		// Both buttons are looked up lazily and cached, and exactly one of them ends up visible.
		boolean showPause = playing && isPlaylistPlaying();
		if (playButton == null) {
			playButton = (ImageButton) findViewById(R.id.play);
		}
		if (playButton != null) {
			if (showPause) {
				playButton.setVisibility(View.GONE);
			} else {
				playButton.setVisibility(View.VISIBLE);
			}
		}
		if (pauseButton == null) {
			pauseButton = (ImageButton) findViewById(R.id.pause);
		}
		if (pauseButton != null) {
			if (showPause) {
				pauseButton.setVisibility(View.VISIBLE);
			} else {
				pauseButton.setVisibility(View.GONE);
			}
		}
	}

	/** Returns whether the specified track has a file in the audio cache */
	boolean isTrackCached(String s) {
		// False when the cache service is not bound or the name is null or empty; otherwise the
		// answer is whether the path the service maps the name to exists on disk.
		return cacheService != null && s != null && s.length() > 0
				&& new File(cacheService.getFilePath(s)).exists();
	}

	/**
	 * Returns true only for a non-null value that differs from lastBad7Html; a null uri therefore
	 * counts as seen and leads to empty metadata.
	 */
	boolean isNewHtml(String s) {
		boolean flag;
		if (s != null && !s.equals(lastBad7Html)) {
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}

	/**
	 * Makes i current in the activity's playlist, then tells the service to play that index. The
	 * list adapter must already be set, because the item is read from it; nothing happens when the
	 * service is not bound yet.
	 */
	void playTrackAt(int i) {
		if (playlist != null) {
			playlist.setCurrentIndex(i);
		}
		AudioItem audioitem = (AudioItem) getListAdapter().getItem(i);
		if (audioitem != null) {
			if (audioService != null) {
				// The service receives this activity's playlist and autoplay is turned off, so
				// only the explicit play intent below starts playback.
				audioService.setPlaylist(playlist);
				audioService.notifyPlaylistChanged();
				audioService.setAutoPlay(false);
				Intent intent = new Intent(audioService.getPlayAction(), null, this,
						audioService.getClass());
				intent.putExtra(
						"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.TRACK_INDEX",
						i);
				startService(intent);
				// Clearing the cached title view makes updateSeekBar look it up again and write
				// the new track's caption.
				trackTitleView = null;
				// Binding through the play intent also covers the case where onStop dropped the
				// binding; otherwise the seek bar is refreshed right away.
				if (!serviceBound) {
					serviceBindRequested = true;
					bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
				} else {
					updateSeekBar();
				}
			}
		}
	}

	/**
	 * Hands the given playlist to the audio service, keeping the service's
	 * current track and playback state when it plays the same playlist
	 */
	void syncServicePlaylist(Playlist newPlaylist) {
		// Does nothing without a bound service or a new playlist. If the service already plays a
		// different source, it returns without handing the new playlist over. When the service
		// holds a playlist from the same source, the new list gets the service's current track and
		// playback state before it is handed over.
		if (audioService != null && newPlaylist != null) {
			Playlist servicePlaylist = audioService.getPlaylist();
			if (servicePlaylist != null) {
				Playlist.prepareComparison();
				// Index mapping is skipped when the service already holds the activity's current
				// playlist object.
				if (!servicePlaylist.isIdentical((Object) playlist)) {
					if (!servicePlaylist.hasSameSource(newPlaylist)) {
						return;
					}
					// The service's current index is kept when its item still matches the
					// service's current item; otherwise the current item is searched in the new
					// list, first as an item and then by uri. For example, a current index of -1
					// with the playing item at position 5 of the new list gives 5.
					int trackIndex = servicePlaylist.getCurrentIndex();
					if (trackIndex == -1 || !AudioItem.isSame(servicePlaylist.getItem(trackIndex), audioService.getCurrentItem())) {
						AudioItem audioitem = audioService.getCurrentItem();
						if (audioitem != null) {
							trackIndex = newPlaylist.indexOfItem(audioitem);
							if (trackIndex == -1) {
								trackIndex = newPlaylist.indexOfUri(audioitem.getUri());
							}
						} else {
							trackIndex = -1;
						}
					}
					// An index that was not found, or is out of range, leaves the new playlist's
					// own current index unchanged.
					if (newPlaylist.isValidIndex(trackIndex)) {
						newPlaylist.setCurrentIndex(trackIndex);
					}
				}
				newPlaylist.setPlaybackState(audioService.getState());
			}
			audioService.setPlaylist(newPlaylist);
			audioService.notifyPlaylistChanged();
		}
	}

	/**
	 * One Toast is reused, so a new message replaces the text of the one on screen instead of
	 * queuing behind it; null or empty messages are ignored.
	 */
	private void showToast(String s) {
		if (s != null && s.length() > 0) {
			if (toast == null) {
				toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
			}
			if (toast != null) {
				toast.setText(s);
				toast.show();
			}
		}
	}
	
	/**
	 * Returns the human-readable name of the specified ringtone type
	 * 
	 * @param i
	 *            The ringtone type
	 * @return The the human-readable name of the specified ringtone type
	 */
	private String getRingtoneTypeName(int i) {
		// Callers pass only these three RingtoneManager types; any other value throws, so a new
		// type needs a case and a string here.
		String s;
		switch (i) {
		case RingtoneManager.TYPE_RINGTONE: //1
			s = getString(R.string.ringtone);
			break;
		case RingtoneManager.TYPE_NOTIFICATION: //2
			s = getString(R.string.notification_sound);
			break;
		case RingtoneManager.TYPE_ALARM: //4
			s = getString(R.string.alarm_sound);
			break;
		default: //Invalid
			throw new IllegalArgumentException("Invalid type: " + i);
		}
		return s;
	}

	/**
	 * Sets the text of the total playing time
	 * 
	 * @param s
	 *            The captions of the total playing time
	 */
	private void setTotalTimeText(String s) {
		// The text view is looked up once and cached; when the layout has no such view, the text
		// is dropped.
		if (timeTotalView == null) {
			timeTotalView = (TextView) findViewById(R.id.time_total);
		}
		if (timeTotalView != null) {
			timeTotalView.setText(s);
		}
	}

	final void setCurrentTimeText(String s) {
		if (timeCurrentView == null) {
			timeCurrentView = (TextView) findViewById(R.id.time_current);
		}
		if (timeCurrentView != null) {
			timeCurrentView.setText(s);
		}
	}

	final void expandPlaylist() {
		// Builds an empty playlist with the path, modes and owner, and hands it to the manager
		// through a static setter. The intent carries the resource array ids the manager fills it
		// from, and asks it to save the result to the JSON file. The spinner stays until the
		// PLAYLIST_EXPANDED or ERROR broadcast hides it.
		Intent intent = new Intent(
				"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126892.PlaylistManager.action.EXPAND",
				null, getApplicationContext(), Audio126892_PlaylistManager.class);
		Playlist playlist1 = (new PlaylistBuilder(this))
				.setPath("Audio126892/playlist_585481_417767_126892")
				.setLoadPolicy(LoadPolicy.AUTOMATIC)
				.setPlaylistMode(getPlaylistMode())
				.setRepeatMode(getRepeatMode())
				.setOwner(getClass().getName())
				.build();
		if (playlist1 != null) {
			Audio126892_PlaylistManager.setPlaylist(playlist1);
			intent.putExtra(
					"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.FILES_RES_ID",
					R.array.Audio126892_track_files);
			intent.putExtra(
					"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.TITLES_RES_ID",
					R.array.Audio126892_track_titles);
			intent.putExtra(
					"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.DESCRIPTIONS_RES_ID",
					R.array.Audio126892_track_descriptions);
			intent.putExtra(
					"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.TRACK_TYPES_RES_ID",
					R.array.Audio126892_track_types);
			intent.putExtra(
					"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.FILENAME",
					"Audio126892_playlist.json");
			intent.putExtra(
					"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.SAVE_AFTER_EXPANDING",
					true);
			startService(intent);
			// Shown after startService so the refresh item spins while the manager works; if the
			// menu does not exist yet, the request is deferred.
			showProgressAction();
		} else {
			// When the builder returns null, the list is redrawn with whatever playlist is already
			// held.
			Toast.makeText(this, R.string.unable_to_expand_playlist,
					Toast.LENGTH_LONG).show();
			updateListAdapter(getListView());
		}
	}

	/**
	 * Keeps the text in statusText as well, so it survives recreation and the service receiver can
	 * compare it with the no-track placeholder.
	 */
	final void setTrackTitleText(String s) {
		this.statusText = s;
		if (trackTitleView == null) {
			trackTitleView = (TextView) findViewById(R.id.track_title);
		}
		if (trackTitleView != null) {
			trackTitleView.setText(s);
		}
	}

	/**
	 * Reads REPEAT_MODE with OFF as the default; valueOf throws for a stored name that is not a
	 * RepeatMode constant. The playlist, the service and OFF are consulted in that order only when
	 * the preferences object is null.
	 */
	final RepeatMode getRepeatMode() {
		RepeatMode repeatmode = null;
		SharedPreferences sharedpreferences = getSharedPreferences(
				"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioActivity",
				0);
		if (sharedpreferences != null) {
			repeatmode = RepeatMode.valueOf(sharedpreferences.getString(
					"REPEAT_MODE", RepeatMode.OFF.name()));
		}
		if (repeatmode == null) {
			if (playlist != null) {
				repeatmode = playlist.getRepeatMode();
			} else if (audioService != null) {
				repeatmode = audioService.getRepeatMode();
			} else {
				repeatmode = RepeatMode.OFF;
			}
		}
		return repeatmode;
	}

	/**
	 * Same lookup as getRepeatMode for PLAYLIST_MODE, with SEQUENTIAL as the default and as the
	 * last fallback.
	 */
	final PlaylistMode getPlaylistMode() {
		PlaylistMode playlistmode = null;
		SharedPreferences sharedpreferences = getSharedPreferences(
				"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioActivity",
				0);
		if (sharedpreferences != null) {
			playlistmode = PlaylistMode.valueOf(sharedpreferences.getString(
					"PLAYLIST_MODE", PlaylistMode.SEQUENTIAL.name()));
		}
		if (playlistmode == null) {
			if (playlist != null) {
				playlistmode = playlist.getPlaylistMode();
			} else if (audioService != null) {
				playlistmode = audioService.getPlaylistMode();
			} else {
				playlistmode = PlaylistMode.SEQUENTIAL;
			}
		}
		return playlistmode;
	}

	/**
	 * Stores the first visible row and the pixel offset of its top edge, which updateListAdapter
	 * feeds back to setSelectionFromTop. For example, row 12 scrolled 40 pixels above the top is
	 * saved as 12 and -40.
	 */
	private void savePlaybackPosition() {
		int listIndex = getListView().getFirstVisiblePosition();
		View view = getListView().getChildAt(0);
		int listTop;
		// An empty list has no child view, so the offset is 0.
		if (view == null) {
			listTop = 0;
		} else {
			listTop = view.getTop();
		}
		SharedPreferences sharedpreferences = getPreferences(MODE_PRIVATE);
		if (sharedpreferences != null) {
			android.content.SharedPreferences.Editor editor = sharedpreferences
					.edit();
			if (editor != null) {
				editor.putInt("listIndex", listIndex);
				editor.putInt("listTop", listTop);
				if (playlist != null) {
					editor.putString("playerState",
							playlist.getPlaybackState().name());
					editor.putInt("currentTrack",
							playlist.getCurrentIndex());
				}
				editor.commit();
			}
		}
	}

	/**
	 * True when the bound service's playlist has the same source as the activity's. It does not
	 * look at the playback state, so a paused or stopped service still counts.
	 */
	final boolean isPlaylistPlaying() {
		AudioService service = audioService;
		boolean playing = false;
		if (service != null) {
			Playlist localPlaylist = playlist;
			playing = false;
			if (localPlaylist != null) {
				Playlist servicePlaylist = service.getPlaylist();
				playing = playlist.hasSameSource(servicePlaylist);
			}
		}
		return playing;
	}

	/**
	 * A missing TelephonyManager is treated as a phone being present; only PHONE_TYPE_NONE reports
	 * no telephony.
	 */
	private boolean isTelephonyPresent() {
		TelephonyManager telephonymanager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		boolean present;
		if (telephonymanager == null
				|| telephonymanager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
			present = true;
		} else {
			present = false;
		}
		return present;
	}

	/**
	 * The text comes from the first available source: the service's now-playing text (skipping the
	 * no-track placeholder) plus the uri for link items; otherwise the activity's current item;
	 * otherwise the app title. The result is a plain-text ACTION_SEND intent.
	 */
	private Intent createShareIntent() {
		String s = "";
		if (audioService != null && audioService.hasTrack()) {
			String s2 = audioService.getNowPlayingText();
			if (s2 != null && s2.length() > 0
					&& !s2.equals(getString(R.string.no_track))) {
				s = getString(R.string.listening_to, new Object[] { s2 });
			}
			AudioItem audioitem = audioService.getCurrentItem();
			if (audioitem != null && audioitem.isLink()) {
				if (s.length() > 0) {
					s = s + " ";
				}
				s = s + audioitem.getUri();
			}
		} else if (playlist != null && playlist.getCurrentIndex() != -1) {
			s = buildNowPlayingText(playlist.getCurrentItem());
		}
		if (s.length() == 0) {
			s = getString(
					R.string.listening_to,
					new Object[] { ActionBarHelper.getAppTitle(this, themeId) });
		}
		Intent intent = new Intent("android.intent.action.SEND");
		intent.setType("text/plain");
		intent.putExtra("android.intent.extra.TEXT", s);
		return intent;
	}

	/**
	 * The spinner can only be set on an existing refresh item; otherwise the request is remembered
	 * and onCreateOptionsMenu replays it.
	 */
	private void showProgressAction() {
		if (refreshMenuItem != null) {
			refreshMenuItem
					.setActionView(R.layout.actionbar_indeterminate_progress);
			progressActionPending = false;
		} else {
			progressActionPending = true;
		}
	}

	/**
	 * Also clears a deferred request, so a menu created later does not start a spinner.
	 */
	final void hideProgressAction() {
		if (refreshMenuItem != null) {
			refreshMenuItem.setActionView(null);
		}
		progressActionPending = false;
	}

	/**
	 * Looks the seek bar up again on every call, and disables it unless the service plays this
	 * activity's playlist. With a track loaded, the maximum is the duration, and a position or
	 * duration of -1 shows 0:00. While playing, progressRunnable is posted once after one second.
	 */
	final void updateSeekBar() {
		seekBar = (SeekBar) findViewById(R.id.seekbar);
		if (seekBar != null) {
			if (audioService != null && isPlaylistPlaying()) {
				int position;
				seekBar.setEnabled(true);
				if (audioService.hasTrack()) {
					seekBar.setMax(audioService.getDuration());
					// The title is written only when no title view is cached; playTrackAt and
					// onStop clear the cache to force a refresh.
					if (trackTitleView == null) {
						setTrackTitleText(audioService.getNowPlayingText());
					}
					position = audioService.getPosition();
					if (position != -1) {
						seekBar.setProgress(position);
						setCurrentTimeText(TimeFormatter
								.format(position));
					} else {
						seekBar.setProgress(0);
						setCurrentTimeText("0:00");
					}
					int duration = audioService.getDuration();
					if (duration != -1) {
						setTotalTimeText(TimeFormatter
								.format(duration));
					} else {
						setTotalTimeText("0:00");
					}
					if (audioService.isPlaying()) {
						boolean postDelayed = seekBar.postDelayed(progressRunnable, 1000L);
					}
				} else {
					seekBar.setProgress(0);
				}
				// A new listener is attached on each call, replacing the previous one.
				seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
				updatePlayPauseButtons(audioService.isPlaying());
			} else {
				seekBar.setEnabled(false);
			}
		}
	}

	/**
	 * The playlist is handed to the manager through its static setter before the save intent is
	 * started, so the service finds it when the intent arrives.
	 */
	final void savePlaylist() {
		Intent intent = new Intent(
				"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126892.PlaylistManager.action.SAVE",
				null, this, Audio126892_PlaylistManager.class);
		intent.putExtra(
				"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.FILENAME",
				"Audio126892_playlist.json");
		Audio126892_PlaylistManager.setPlaylist(playlist);
		startService(intent);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	public void onBackPressed() {
		ActivityLifecycleHelper.onBackPressed(this);
		super.onBackPressed();
	}

	/**
	 * Play hands this activity's playlist to the service and plays its current index, or index 0
	 * without a playlist. Previous and next go to the service only when it plays this playlist;
	 * otherwise they just move the activity's own current index and redraw the rows.
	 */
	public void onClick(View view) {
		if (view != null) {
			int i = view.getId();
			if (i == R.id.play) {
				if (audioService != null) {
					audioService.setPlaylist(playlist);
					audioService.notifyPlaylistChanged();
					Intent intent = new Intent(audioService.getPlayAction(), null, this,
							audioService.getClass());
					intent.putExtra(
							"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.TRACK_INDEX",
							playlist != null ? playlist.getCurrentIndex() : 0);
					intent.putExtra(
							"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.PLAYER_TYPE",
							0);
					startService(intent);
				}
			} else if (i == R.id.pause) {
				if (audioService != null) {
					Intent intent = new Intent(audioService.getPauseAction(),
							null, this,
							audioService.getClass());
					startService(intent);
				}
			} else if (i == R.id.stop) {
				if (audioService != null) {
					Intent intent = new Intent(audioService.getStopAction(),
							null, this,
							audioService.getClass());
					startService(intent);
				}
			} else if (i == R.id.prev) {
				if (isPlaylistPlaying()) {
					Intent intent = new Intent(audioService.getPreviousAction(),
							null, this,
							audioService.getClass());
					startService(intent);
				} else {
					if (playlist != null) {
						playlist.previous();
						BaseAdapter baseadapter = (BaseAdapter) getListAdapter();
						if (baseadapter != null) {
							baseadapter.notifyDataSetChanged();
						}
					} else {
						Toast.makeText(this, R.string.error_no_playlist,
								Toast.LENGTH_LONG).show();
					}
				}
			} else if (i == R.id.next) {
				if (isPlaylistPlaying()) {
					Intent intent = new Intent(audioService.getNextAction(),
							null, this,
							audioService.getClass());
					startService(intent);
				} else {
					if (playlist != null) {
						playlist.next(NextTrigger.MANUAL);
						BaseAdapter baseadapter1 = (BaseAdapter) getListAdapter();
						if (baseadapter1 != null) {
							baseadapter1.notifyDataSetChanged();
						}
					} else {
						Toast.makeText(this, R.string.error_no_playlist,
								Toast.LENGTH_LONG).show();
					}
				}
			} else if (i == R.id.indicator_shuffle_box) {
				// The shuffle box toggles between the two modes and the repeat box cycles OFF,
				// ONE_TRACK, ALL_TRACKS, then back to OFF, each with a toast.
				if (getPlaylistMode() == PlaylistMode.SEQUENTIAL) {
					setPlaylistMode(PlaylistMode.SHUFFLE, getString(R.string.audio_shuffle_is_on));
				} else {
					setPlaylistMode(PlaylistMode.SEQUENTIAL, getString(R.string.audio_shuffle_is_off));
				}
			} else if (i == R.id.indicator_repeat_box) {
				RepeatMode repeatmode = getRepeatMode();
				switch (repeatmode) {
				case OFF:
					setRepeatMode(RepeatMode.ONE_TRACK, getString(R.string.repeating_current_song));
					break;
				case ONE_TRACK:
					setRepeatMode(RepeatMode.ALL_TRACKS, getString(R.string.repeating_all_songs));
					break;
				case ALL_TRACKS:
					setRepeatMode(RepeatMode.OFF, getString(R.string.repeat_is_off));
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * The item id carries the list adapter position that onCreateContextMenu stored, and the group
	 * id selects the action. listOffset turns the position into a playlist index. Groups 1 to 4
	 * and 6 come from that menu; 11 to 19 handle caching and per-track playback.
	 */
	public boolean onContextItemSelected(android.view.MenuItem menuitem) {
		int position = menuitem.getItemId();
		boolean handled;
		if (position != -1) {
			position += listOffset;
			// Ringtone, notification and alarm groups pass the matching RingtoneManager type; each
			// is also checked against its allowed flag.
			switch (menuitem.getGroupId()) {
			case 1:
				if (ringtoneAllowed) {
					setAsRingtone(position, RingtoneManager.TYPE_RINGTONE);
				}
				break;
			case 2:
				if (notificationAllowed) {
					setAsRingtone(position, RingtoneManager.TYPE_NOTIFICATION);
				}
				break;
			case 3:
				if (alarmAllowed) {
					setAsRingtone(position, RingtoneManager.TYPE_ALARM);
				}
				break;
			case 4:
				if (shareAllowed) {
					Intent intent = null;
					// Sharing a single row uses that row's own caption rather than the current
					// track's; an empty caption falls back to the app title.
					if (playlist != null) {
						AudioItem audioitem = playlist.getItem(position);
						if (audioitem != null) {
							String s = buildNowPlayingText(audioitem);
							if (s.length() == 0) {
								s = getString(
										R.string.listening_to,
										new Object[] { ActionBarHelper.getAppTitle(this, themeId) });
							}
							intent = new Intent("android.intent.action.SEND");
							intent.setType("text/plain");
							intent.putExtra("android.intent.extra.TEXT", s);
						} else {
							Toast.makeText(this,
									R.string.error_could_not_get_selected_item,
									Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(this, R.string.error_no_playlist,
								Toast.LENGTH_LONG).show();
					}
					 if (intent != null) {
							startActivity(intent);	
						 }
				}
				break;
			case 6:
				if (playlist != null) {
					AudioItem item = playlist.getItem(position);
					if (item != null) {
						item.getType().isLiveStream();
						pendingTrack = item;
						// showDialog makes onPrepareDialog run, and that is where the load for
						// pendingTrack starts.
						showDialog(PROGRESS_DIALOG);
						break;
					}
				}
				break;
			case 11:
				if (playlist != null) {
					AudioItem item = playlist.getItem(position);
					// Only cacheable, non-live items are downloaded. When the cache service is not
					// bound, a DOWNLOAD intent starts it, with AUTOPLAY true for group 11 and
					// false for group 12, matching the last argument of the direct call.
					if (item != null && item.isCacheable()) {
						if (!item.getType().isLiveStream()) {
							if (cacheService != null) {
								cacheService.download(item.getUri(), false, true);
							} else {
								Intent intent = new Intent("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioCache.action.DOWNLOAD", null, getApplicationContext(), AudioCacheService.class);
								intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.FROM_URI", item.getUri());
								intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.AUTOPLAY", true);
								startService(intent);
							}
						}
					}
				}
				break;
			case 12:
				if (playlist != null) {
					AudioItem item = playlist.getItem(position);
					if (item != null && item.isCacheable()) {
						if (!item.getType().isLiveStream()) {
							if (cacheService != null) {
								cacheService.download(item.getUri(), false, false);
							} else {
								Intent intent = new Intent("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioCache.action.DOWNLOAD", null, getApplicationContext(), AudioCacheService.class);
								intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.FROM_URI", item.getUri());
								intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.AUTOPLAY", false);
								startService(intent);
							}
						}
					}
				}
				break;
			case 13:
				if (playlist != null && cacheService != null) {
					AudioItem item = playlist.getItem(position);
					if (item != null) {
						cacheService.cancelDownload(item.getUri());
					}
				}
				break;
			case 14:
				playTrackAt(position);
				break;
			case 15:
				playTrackAt(position);
				break;
			case 16:
				if (audioService != null && playlist != null) {
					boolean sameSource = playlist.hasSameSource(audioService
							.getPlaylist());
					// Pause, stop and restart act on the service only when the long-pressed row is
					// the current track of the playlist the service is playing.
					if (sameSource && playlist.isCurrentIndex(position)) {
						audioService.notifyPlaylistChanged();
						audioService.setAutoPlay(false);
						Intent intent = new Intent(audioService.getPauseAction(), null, this, audioService.getClass());
						startService(intent);
					}
				}
				break;
			case 17:
				if (audioService != null && playlist != null) {
					boolean sameSource = playlist.hasSameSource(audioService
							.getPlaylist());
					if (sameSource && playlist.isCurrentIndex(position)) {
						audioService.notifyPlaylistChanged();
						audioService.setAutoPlay(false);
						Intent intent = new Intent(audioService.getStopAction(), null, this, audioService.getClass());
						startService(intent);
					}
				}
				break;
			case 18:
				if (audioService != null && playlist != null) {
					boolean refreshList;
					boolean sameSource = playlist.hasSameSource(audioService
							.getPlaylist());
					// Restarting seeks the service to 0 and resets the cached progress for that
					// uri; for a row that is not playing, only the stored progress is reset.
					if (sameSource && playlist.isCurrentIndex(position)) {
						refreshList = true;
						audioService.notifyPlaylistChanged();
						audioService.setAutoPlay(false);
						audioService.seekTo(0);
						if (cacheService != null) {
							String uri = playlist.getUri(position);
							cacheService.setProgress(uri, 0);
						}
					} else if (cacheService != null) {
						refreshList = true;
						String uri = playlist.getUri(position);
						cacheService.setProgress(uri, 0);
					} else {
						refreshList = false;
					}
					// Rows are redrawn only when a progress value or the playback position
					// changed.
					if (refreshList) {
						BaseAdapter baseadapter = (BaseAdapter) getListAdapter();
						if (baseadapter != null) {
							baseadapter.notifyDataSetChanged();
						}
					}
				}
				break;
			case 19:
				if (playlist != null) {
					AudioItem item = playlist.getItem(position);
					if (item != null) {
						if (cacheService != null) {
							cacheService.deleteCache(item.getUri());
						} else {
							// Without a bound cache service, the delete request is sent as a
							// DELETE intent.
							Intent intent = new Intent("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioCache.action.DELETE", null, getApplicationContext(), AudioCacheService.class);
							intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.FROM_URI", item.getUri());
							startService(intent);
						}
					}
				}
				break;
			default:
				// Unknown groups go to the superclass without marking the item handled.
				return super.onContextItemSelected(menuitem);
			}
			handled = true;
		} else {
			handled = super.onContextItemSelected(menuitem);
		}
		return handled;
	}

	/**
	 * Inflates the controls into the view stub, wires every button to onClick, sets up the action
	 * bar, background and context menu, restores the saved fields, and then either starts a
	 * playlist load or waits for one already running.
	 */
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.audio_list);
		ViewStub viewstub = (ViewStub) findViewById(R.id.music_controls);
		if (viewstub != null) {
			viewstub.setLayoutResource(R.layout.music_controls);
			// NO_ID keeps the inflated view's own id from the layout.
			viewstub.setInflatedId(View.NO_ID);
			View controls = viewstub.inflate();
			if (controls == null) {
				viewstub.setVisibility(View.GONE);
			} else {
				TextView trackTitle = (TextView) controls
						.findViewById(R.id.track_title);
				if (trackTitle != null) {
					try {
						// A color string that fails to parse leaves the layout's own text color.
						trackTitle.setTextColor(ColorParser.parseColor("#bebebe"));
					} catch (IllegalArgumentException e) {
					}
				}
			}
		}
		if (playButton == null) {
			playButton = (ImageButton) findViewById(R.id.play);
		}
		if (playButton != null) {
			playButton.setOnClickListener(this);
		}
		if (pauseButton == null) {
			pauseButton = (ImageButton) findViewById(R.id.pause);
		}
		if (pauseButton != null) {
			pauseButton.setOnClickListener(this);
		}
		ImageButton prevButton = (ImageButton) findViewById(R.id.prev);
		if (prevButton != null) {
			prevButton.setOnClickListener(this);
		}
		ImageButton nextButton = (ImageButton) findViewById(R.id.next);
		if (nextButton != null) {
			nextButton.setOnClickListener(this);
		}
		View shuffleBox = findViewById(R.id.indicator_shuffle_box);
		if (shuffleBox != null) {
			shuffleBox.setOnClickListener(this);
		}
		View repeatBox = findViewById(R.id.indicator_repeat_box);
		if (repeatBox != null) {
			repeatBox.setOnClickListener(this);
		}
		if (themeId == -1) {
			themeId = ActionBarHelper.getThemeId(this);
		}
		ActionBar actionbar = getSupportActionBar();
		if (actionbar != null) {
			ActionBarHelper.setupActionBar(actionbar, false, homeAsUpChecker.shouldUseHomeAsUp(this, "list"));
			ActionBarHelper.applyTheme(this, actionbar, themeId);
		}
		ListView listview = getListView();
		// Long presses on rows open the menu built in onCreateContextMenu.
		registerForContextMenu(listview);
		backgroundImage = (ImageView) findViewById(R.id.background_image);
		if (backgroundImage != null) {
			ImageLoader.loadImage(backgroundImage, getResources(), R.drawable.audio126892_background_image);
		}
		View frosting = findViewById(R.id.background_frosting);
		if (frosting != null) {
			frosting.setBackgroundColor(2134061875);
		}
		boolean restoringInfo = false;
		if (bundle != null) {
			// restoringInfo becomes true when the track info dialog or a pending info load must be
			// restored. The load then skips the 24-hour cache.
			restoringInfo = showingTrackInfo = bundle.getBoolean("ShowingTrackInfo");
			lastBad7Html = bundle.getString("LastBad7Html");
			String s = "got mLastBad7Html: " + lastBad7Html;
			pendingTrack = (AudioItem) bundle
					.getParcelable("GettingTrackInfo");
			if (pendingTrack != null) {
				restoringInfo = true;
			}
			trackInfoTitle = bundle.getString("TrackInfoTitle");
			trackInfoAlbum = bundle.getString("TrackInfoAlbum");
			trackInfoArtist = bundle.getString("TrackInfoArtist");
			trackInfoYear = bundle.getString("TrackInfoYear");
			trackInfoShoutcast = bundle.getString("TrackInfoShoutcast");
			trackInfoDescription = bundle.getString("TrackInfoDescription");
			trackInfoScrollY = bundle.getInt("TrackInfoScrollY", 0);
			statusText = bundle.getString("StatusText");
			if (statusText != null) {
				setTrackTitleText(statusText);
			}
			progressActionPending = bundle
					.getBoolean("StartProgressWhenActionReady");
			needRefreshAction = bundle.getBoolean("NeedRefreshAction");
			playlistExpandable = bundle.getBoolean("PlaylistIsExpandable");
		}
		listNeedsRefresh = false;
		// When the manager is not already loading, an expandable playlist is loaded from the saved
		// JSON, and a fixed one is built directly from the resource arrays. If a load is already
		// running, its broadcast will deliver the playlist.
		if (!Audio126892_PlaylistManager.isLoading(this)) {
			playlistExpandable = Playlist.isExpandable(this,
					R.array.Audio126892_track_types,
					R.array.Audio126892_track_files);
			if (playlistExpandable) {
				needRefreshAction = true;
				long maxAgeMillis;
				if (!showingTrackInfo && !restoringInfo) {
					// 24 hours in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
					maxAgeMillis = 24L * (60L * (60L * 1000L));
				} else {
					maxAgeMillis = 0x0L;
				}
				loadPlaylist(maxAgeMillis);
			} else {
				playlist = (new PlaylistBuilder(this))
						.setPath("Audio126892/playlist_585481_417767_126892")
						.setResources(this, R.array.Audio126892_track_files,
								R.array.Audio126892_track_titles,
								R.array.Audio126892_track_descriptions,
								R.array.Audio126892_track_types)
						.setLoadPolicy(LoadPolicy.AUTOMATIC).setPlaylistMode(getPlaylistMode())
						.setRepeatMode(getRepeatMode()).setOwner(getClass().getName()).build();
				updateListAdapter(listview);
			}	
		} else {
			// On first creation during a running load, the expandable flag is recomputed; after
			// recreation the bundle values are kept. The spinner is shown again when an expansion
			// is in progress.
			if (bundle == null) {
				needRefreshAction = Playlist.isExpandable(this,
						R.array.Audio126892_track_types,
						R.array.Audio126892_track_files);
				playlistExpandable = needRefreshAction;
			}
			if (Audio126892_PlaylistManager.isExpanding(this))
				showProgressAction();
		}
		// The volume keys set media volume.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		ActivityLifecycleHelper
				.onCreate(this, (LinearLayout) findViewById(R.id.contentLayout));
		ScreenHelper.init(this);
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		if (display != null) {
			displayRotation = display.getRotation();
		}
	}

	/**
	 * Each item id stores the adapter position, and onContextItemSelected adds listOffset back.
	 * The ringtone entry appears only on devices with telephony, and the info entry only when the
	 * row has an item.
	 */
	public void onCreateContextMenu(ContextMenu contextmenu, View view, ContextMenu.ContextMenuInfo contextmenuinfo) {
		super.onCreateContextMenu(contextmenu, view, contextmenuinfo);
		AdapterView.AdapterContextMenuInfo adaptercontextmenuinfo = (AdapterView.AdapterContextMenuInfo) contextmenuinfo;
		int i = adaptercontextmenuinfo.position + listOffset;
		if (playlist != null && playlist.isValidIndex(i)) {
			AudioItem audioitem4 = playlist.getItem(i);
			if (audioitem4 != null) {
				contextmenu.setHeaderTitle(audioitem4.getTitle());
				contextmenu.add(6, adaptercontextmenuinfo.position, 0, R.string.audio_context_menu_track_info);
			} else {
				contextmenu.setHeaderTitle(R.string.audio_context_menu_title);
			}
			if (ringtoneAllowed && isTelephonyPresent()) {
				contextmenu.add(1, adaptercontextmenuinfo.position, 0, R.string.audio_context_menu_ringtone);
			}
			if (notificationAllowed) {
				contextmenu.add(2, adaptercontextmenuinfo.position, 0, R.string.audio_context_menu_notification_sound);
			}
			if (alarmAllowed) {
				contextmenu.add(3, adaptercontextmenuinfo.position, 0, R.string.audio_context_menu_alarm_sound);
			}
			if (shareAllowed) {
				contextmenu.add(4, adaptercontextmenuinfo.position, 0, R.string.audio_context_menu_share);
			}
		}
	}

	/**
	 * Dialogs are created once per id by the activity's managed dialog mechanism and reused, so
	 * per-show data is applied in onPrepareDialog. Both ways out of the info dialog, and
	 * cancelling the progress dialog, go through listeners that get this activity.
	 */
	protected Dialog onCreateDialog(int dialogId) {
		Dialog dialog;
		switch (dialogId) {
		case ABOUT_DIALOG:
			dialog = AboutDialog.createAboutDialog(this);
			break;
		case TRACK_INFO_DIALOG:
			trackInfoView = LayoutInflater.from(this).inflate(R.layout.audio_track_info, null);
			dialog = (new AlertDialog.Builder(this))
					.setTitle(R.string.track_info_dialog_title)
					.setView(trackInfoView)
					.setPositiveButton(android.R.string.ok, new OnClickResetListener(this))
					.setOnCancelListener(new OnCancelResetListener(this)).create();
			break;
		case PROGRESS_DIALOG:
			ProgressDialog progressdialog = new ProgressDialog(this);
			progressdialog.setMessage(getString(R.string.getting_track_info));
			progressdialog.setIndeterminate(true);
			progressdialog.setOnCancelListener(new CancelTaskListener(this));
			dialog = progressdialog;
			break;
		default:
			dialog = super.onCreateDialog(dialogId);
			break;
		}
		return dialog;
	}

	/**
	 * The share intent is built when the menu is created, so it reflects the track playing at that
	 * moment. The refresh item is kept only when needRefreshAction is set, and a deferred spinner
	 * request is replayed here.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuinflater = getSupportMenuInflater();
		menuinflater.inflate(
				R.menu.audio_list_options_menu,
						menu);
		if (shareMenuEnabled) {
			MenuItem menuitem1 = menu.findItem(R.id.share);
			if (menuitem1 != null) {
				ShareActionProvider shareactionprovider = (ShareActionProvider) menuitem1
						.getActionProvider();
				if (shareactionprovider != null) {
					shareactionprovider.setShareHistoryFileName("share_history.xml");
					shareactionprovider.setShareIntent(createShareIntent());
				}
			}
		} else {
			menu.removeItem(R.id.share);
		}
		menuinflater.inflate(
				R.menu.default_options_menu,
						menu);
		if (needRefreshAction) {
			refreshMenuItem = menu.findItem(R.id.refresh);
			if (progressActionPending) {
				showProgressAction();
			}
		} else {
			refreshMenuItem = null;
			menu.removeItem(R.id.refresh);
		}
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Cancels any running info load and drops the pending track and the service reference. The
	 * background view's drawables are released so the view no longer holds them.
	 */
	protected void onDestroy() {
		ActivityLifecycleHelper.onDestroy(this);
		super.onDestroy();
		AudioService audioService1 = audioService;
		if (infoLoadTask != null) {
			boolean cancel = infoLoadTask.cancel(true);
			infoLoadTask = null;
		}
		pendingTrack = null;
		audioService = null;
		if (backgroundImage != null) {
			backgroundImage.setImageDrawable(null);
			backgroundImage.setBackgroundDrawable(null);
			backgroundImage = null;
		}
	}

	/**
	 * Taps on rows translate the position by listOffset and play that track; negative results are
	 * ignored.
	 */
	protected void onListItemClick(ListView listview, View view, int position, long id) {
		int playlistIndex = position + listOffset;
		if (playlistIndex >= 0) {
			playTrackAt(playlistIndex);
		}
		super.onListItemClick(listview, view, position, id);
	}

	/**
	 * The switch decides whether this activity handled the item; if it did not, ActionBarHelper
	 * and then the superclass get a chance. The shuffle items leave handled false, so they also
	 * pass down that chain.
	 */
	public boolean onOptionsItemSelected(MenuItem menuitem) {
		boolean defaultResult = false;
		boolean handled;
		switch (menuitem.getItemId()) {
		case R.id.stop:
			if (audioService != null) {
				Intent intent = new Intent(audioService.getStopAction(), null, this, audioService.getClass());
				startService(intent);
			}
			handled = true;
			break;
		case R.id.refresh:
			// The scroll position is saved before expanding, so the rebuilt list returns to the
			// same row.
			savePlaybackPosition();
			expandPlaylist();
			handled = true;
			break;
		case R.id.share:
			startActivity(createShareIntent());
			handled = true;
			break;
		case R.id.shuffle_mode_on:
			setPlaylistMode(PlaylistMode.SHUFFLE, null);
			handled = defaultResult;
			break;
		case R.id.shuffle_mode_off:
			setPlaylistMode(PlaylistMode.SEQUENTIAL, null);
			handled = defaultResult;
			break;
		case R.id.repeat_mode_off:
			if (playlist != null) {
				setRepeatMode(RepeatMode.OFF, null);
				handled = true;
			} else {
				handled = defaultResult;
			}
			break;
		case R.id.repeat_mode_single:
			if (playlist != null) {
				setRepeatMode(RepeatMode.ONE_TRACK, null);
				handled = true;
			} else {
				handled = defaultResult;
			}
			break;
		case R.id.repeat_mode_all:
			if (playlist != null) {
				setRepeatMode(RepeatMode.ALL_TRACKS, null);
				handled = true;
			} else {
				handled = defaultResult;
			}
			break;
		case R.id.goto_current_track:
			if (playlist != null) {
				AudioService audioService1 = audioService;
			}
			Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
			handled = true;
			break;
		default:
			handled = defaultResult;
			break;
		}
		boolean result;
		if (!handled && !ActionBarHelper.handleOptionsItem(this, menuitem) && !super.onOptionsItemSelected(menuitem)) {
			result = defaultResult;
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * Saves the scroll position on each pause, because updateListAdapter restores it whenever a
	 * playlist arrives.
	 */
	protected void onPause() {
		ActivityLifecycleHelper.onPause(this);
		super.onPause();
		savePlaybackPosition();
		retainingConfig = false;
	}

	/**
	 * For the info dialog, each section is shown only when its text is non-empty, and its heading
	 * and divider are hidden with it. For the progress dialog, a loader for pendingTrack starts,
	 * and its result reaches postTrackInfo. A progress dialog with no pending track posts the
	 * error runnable.
	 */
	protected void onPrepareDialog(int dialogId, Dialog dialog) {
		super.onPrepareDialog(dialogId, dialog);
		if (dialogId == TRACK_INFO_DIALOG) {
			if (showingTrackInfo && trackInfoView != null) {
				TextView titleText = (TextView) trackInfoView
						.findViewById(R.id.title_text);
				if (titleText != null) {
					if (trackInfoTitle != null
							&& trackInfoTitle.length() > 0) {
						titleText.setText(trackInfoTitle);
					} else {
						titleText.setText(getString(R.string.track_has_no_title));
					}
				}
				View artistHeading = trackInfoView.findViewById(
						R.id.artist_heading);
				View artistLine = trackInfoView.findViewById(
						R.id.artist_line);
				TextView artistText = (TextView) trackInfoView
						.findViewById(R.id.artist_text);
				if (trackInfoArtist != null
						&& trackInfoArtist.length() > 0) {
					if (artistHeading != null) {
						artistHeading.setVisibility(View.VISIBLE);
					}
					if (artistLine != null) {
						artistLine.setVisibility(View.VISIBLE);
					}
					if (artistText != null) {
						artistText.setText(trackInfoArtist);
						artistText.setVisibility(View.VISIBLE);
					}
				} else {
					if (artistHeading != null) {
						artistHeading.setVisibility(View.GONE);
					}
					if (artistLine != null) {
						artistLine.setVisibility(View.GONE);
					}
					if (artistText != null) {
						artistText.setVisibility(View.GONE);
					}
				}
				View albumHeading = trackInfoView.findViewById(
						R.id.album_heading);
				View albumLine = trackInfoView.findViewById(
						R.id.album_line);
				TextView albumText = (TextView) trackInfoView
						.findViewById(R.id.album_text);
				if (trackInfoAlbum != null
						&& trackInfoAlbum.length() > 0) {
					if (albumHeading != null) {
						albumHeading.setVisibility(View.VISIBLE);
					}
					if (albumLine != null) {
						albumLine.setVisibility(View.VISIBLE);
					}
					if (albumText != null) {
						albumText.setText(trackInfoAlbum);
						albumText.setVisibility(View.VISIBLE);
					}
				} else {
					if (albumHeading != null) {
						albumHeading.setVisibility(View.GONE);
					}
					if (albumLine != null) {
						albumLine.setVisibility(View.GONE);
					}
					if (albumText != null) {
						albumText.setVisibility(View.GONE);
					}
				}
				View yearHeading = trackInfoView.findViewById(
						R.id.year_heading);
				View yearLine = trackInfoView.findViewById(
						R.id.year_line);
				TextView yearText = (TextView) trackInfoView
						.findViewById(R.id.year_text);
				if (trackInfoYear != null
						&& trackInfoYear.length() > 0) {
					if (yearHeading != null) {
						yearHeading.setVisibility(View.VISIBLE);
					}
					if (yearLine != null) {
						yearLine.setVisibility(View.VISIBLE);
					}
					if (yearText != null) {
						yearText.setText(trackInfoYear);
						yearText.setVisibility(View.VISIBLE);
					}
				} else {
					if (yearHeading != null) {
						yearHeading.setVisibility(View.GONE);
					}
					if (yearLine != null) {
						yearLine.setVisibility(View.GONE);
					}
					if (yearText != null) {
						yearText.setVisibility(View.GONE);
					}
				}
				View shoutcastHeading = trackInfoView.findViewById(
						R.id.shoutcast_heading);
				View shoutcastLine = trackInfoView.findViewById(
						R.id.shoutcast_line);
				TextView shoutcastText = (TextView) trackInfoView
						.findViewById(R.id.shoutcast_text);
				if (trackInfoShoutcast != null
						&& trackInfoShoutcast.length() > 0) {
					if (shoutcastHeading != null) {
						shoutcastHeading.setVisibility(View.VISIBLE);
					}
					if (shoutcastLine != null) {
						shoutcastLine.setVisibility(View.VISIBLE);
					}
					if (shoutcastText != null) {
						shoutcastText.setText(trackInfoShoutcast);
						shoutcastText.setVisibility(View.VISIBLE);
					}
				} else {
					if (shoutcastHeading != null) {
						shoutcastHeading.setVisibility(View.GONE);
					}
					if (shoutcastLine != null) {
						shoutcastLine.setVisibility(View.GONE);
					}
					if (shoutcastText != null) {
						shoutcastText.setVisibility(View.GONE);
					}
				}
				View descriptionHeading = trackInfoView.findViewById(
						R.id.description_heading);
				View descriptionLine = trackInfoView.findViewById(
						R.id.description_line);
				TextView descriptionText = (TextView) trackInfoView
						.findViewById(R.id.description_text);
				if (trackInfoDescription != null
						&& trackInfoDescription.length() > 0) {
					if (descriptionHeading != null) {
						descriptionHeading.setVisibility(View.VISIBLE);
					}
					if (descriptionLine != null) {
						descriptionLine.setVisibility(View.VISIBLE);
					}
					if (descriptionText != null) {
						descriptionText.setText(trackInfoDescription);
						descriptionText.setVisibility(View.VISIBLE);
						// The scroll runnable is posted so it runs on the UI thread after the
						// dialog's views have been laid out.
						ScrollView scrollview = (ScrollView) trackInfoView
								.findViewById(R.id.scrollview);
						if (scrollview != null) {
							boolean post = scrollview
									.post(new ScrollRunnable(this, scrollview));
						}
					}
				} else {
					if (descriptionHeading != null) {
						descriptionHeading.setVisibility(View.GONE);
					}
					if (descriptionLine != null) {
						descriptionLine.setVisibility(View.GONE);
					}
					if (descriptionText != null) {
						descriptionText.setVisibility(View.GONE);
					}
				}
			}
		} else if (dialogId == PROGRESS_DIALOG && pendingTrack != null) {
			AudioItem audioitem = pendingTrack;
			// Live streams use InfoLoadTask2 with the stream callback only when the uri differs
			// from lastBad7Html; otherwise empty metadata is posted at once.
			if (audioitem.getType().isLiveStream()) {
				String uri = audioitem.getUri();
				if (isNewHtml(uri)) {
					pendingTrack = audioitem;
					Audio126892_StreamInfoCallback playbackcallback = new Audio126892_StreamInfoCallback(
							this, audioitem);
					InfoLoadTask2 infoloadtask2 = new InfoLoadTask2(
							playbackcallback);
					infoLoadTask = infoloadtask2;
					infoloadtask2.execute(new String[] { audioitem.getUri() });
				} else {
					postTrackInfo(audioitem, TrackMetadata.empty());
				}
			} else {
				pendingTrack = audioitem;
				MetadataResultListener metadataresultlistener = new MetadataResultListener(
						this, audioitem);
				// Assets are opened from the playlist folder joined to the item uri; for example,
				// folder "audio" and uri "a.mp3" open "audio/a.mp3". Other items are read from
				// their uri by StreamLoadTask.
				if (audioitem.isAsset()) {
					MetadataLoader metadataloader = new MetadataLoader(
							metadataresultlistener);
					infoLoadTask = metadataloader;
					try {
						String assetName = audioitem.getUri();
						String folder = playlist != null ? playlist.getFolder() : null;
						String assetPath = assetName;
						if (folder != null && !"".equals(folder)) {
							assetPath = folder + "/" + assetName;
						}
						metadataloader
								.execute(new AssetFileDescriptor[] { getAssets().openFd(assetPath) });
					} catch (IOException e) {
						e.printStackTrace();
						// When the asset fails to open, the pending state is cleared and a title-only
						// info runnable is posted, so the progress dialog does not stay open.
						infoLoadTask = null;
						pendingTrack = null;
						if (handler != null) {
							boolean post = handler
									.post(new ShowTrackRunnable(
											this, audioitem));
						}
					}
				} else {
					StreamLoadTask streamloadtask = new StreamLoadTask(
							metadataresultlistener);
					infoLoadTask = streamloadtask;
					streamloadtask.execute(new String[] { audioitem.getUri() });
				}
			}
		} else if (dialogId == PROGRESS_DIALOG && handler != null) {
			boolean post1 = handler.post(new TrackInfoErrorRunnable(this));
		}
	}

	/**
	 * Checks the submenu entry that matches the stored shuffle and repeat modes each time the menu
	 * is shown; unknown repeat modes check the off entry.
	 */
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem menuitem = menu.findItem(R.id.shuffle_mode);
		if (menuitem != null) {
			SubMenu submenu = menuitem.getSubMenu();
			if (submenu != null) {
				int shuffleModeItemId;
				if (getPlaylistMode() == PlaylistMode.SEQUENTIAL) {
					shuffleModeItemId = R.id.shuffle_mode_off;
				} else {
					shuffleModeItemId = R.id.shuffle_mode_on;
				}
				MenuItem shuffleModeItem = submenu.findItem(shuffleModeItemId);
				if (shuffleModeItem != null) {
					shuffleModeItem.setChecked(true);
				}
			}
		}
		MenuItem repeatModeMenu = menu.findItem(R.id.repeat_mode);
		if (repeatModeMenu != null) {
			SubMenu submenu = repeatModeMenu.getSubMenu();
			if (submenu != null) {
				RepeatMode repeatmode = getRepeatMode();
				int repeatModeItemId;
				switch (repeatmode) {
				case OFF:
					repeatModeItemId = R.id.repeat_mode_off;
					break;
				case ONE_TRACK:
					repeatModeItemId = R.id.repeat_mode_single;
					break;
				case ALL_TRACKS:
					repeatModeItemId = R.id.repeat_mode_all;
					break;
				default:
					repeatModeItemId = R.id.repeat_mode_off;
					break;
					
				}
				MenuItem repeatModeItem = submenu.findItem(repeatModeItemId);
				if (repeatModeItem != null) {
					repeatModeItem.setChecked(true);
				}
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * For expandable playlists, an EXPANDED status re-runs the expansion, and a SAVED status
	 * reloads the JSON copy with a fixed maximum age.
	 */
	protected void onRestart() {
		super.onRestart();
		if (playlistExpandable) {
			ActivityLifecycleHelper.onRestart();
			PlaylistStatus playliststatus = Audio126892_PlaylistManager.getStatus(this);
			if (playliststatus == PlaylistStatus.EXPANDED) {
				expandPlaylist();
			} else if (playliststatus == PlaylistStatus.SAVED) {
				loadPlaylist(0x5265c00L);
			}
		}
	}

	protected void onRestoreInstanceState(Bundle bundle) {
		super.onRestoreInstanceState(bundle);
		listState = bundle.getParcelable("listState");
	}

	/**
	 * The restored list state is applied once here and then cleared.
	 */
	protected void onResume() {
		super.onResume();
		if (listState != null) {
			getListView().onRestoreInstanceState(listState);
			listState = null;
		}
		ActivityLifecycleHelper.onResume(this);
	}

	/**
	 * Marks that the activity is going through a configuration change; onPause clears the flag.
	 */
	public Object onRetainNonConfigurationInstance() {
		Object obj = super.onRetainNonConfigurationInstance();
		retainingConfig = true;
		return obj;
	}

	/**
	 * Saves the list state, the pending info request, the track info strings, the spinner and
	 * refresh flags and the status text. The info scroll offset is captured only while the dialog
	 * is showing.
	 */
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		listState = getListView().onSaveInstanceState();
		bundle.putParcelable("listState", listState);
		if (pendingTrack != null) {
			bundle.putParcelable("GettingTrackInfo", pendingTrack);
		}
		bundle.putString("LastBad7Html", lastBad7Html);
		bundle.putBoolean("ShowingTrackInfo", showingTrackInfo);
		if (showingTrackInfo && trackInfoView != null) {
			View view = trackInfoView
					.findViewById(R.id.scrollview);
			if (view != null) {
				trackInfoScrollY = view.getScrollY();
				bundle.putInt("TrackInfoScrollY", trackInfoScrollY);
			}
		}
		bundle.putString("TrackInfoTitle", trackInfoTitle);
		bundle.putString("TrackInfoAlbum", trackInfoAlbum);
		bundle.putString("TrackInfoArtist", trackInfoArtist);
		bundle.putString("TrackInfoYear", trackInfoYear);
		bundle.putString("TrackInfoShoutcast", trackInfoShoutcast);
		bundle.putString("TrackInfoDescription", trackInfoDescription);
		bundle.putBoolean("StartProgressWhenActionReady", progressActionPending);
		bundle.putBoolean("NeedRefreshAction", needRefreshAction);
		bundle.putBoolean("PlaylistIsExpandable", playlistExpandable);
		bundle.putString("StatusText", statusText);
	}

	/**
	 * Re-reads the player type and binds the audio service. serviceBindRequested prevents a second
	 * bind while the first connection is still pending. The three receivers are registered only
	 * when not already held, and updateSeekBar refreshes the controls.
	 */
	protected void onStart() {
		super.onStart();
		ActivityLifecycleHelper.onStart(this);
		ActionBarHelper
				.updateActionBar(this.getSupportActionBar(), themeId);
		playerType = PodcastPreferences.getPlayerType(this);
		if (!serviceBound && !serviceBindRequested) {
			serviceBindRequested = true;
			Intent intent = new Intent("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.audio.action.START", null, this,
					AudioService.class);
			intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.PLAYER_TYPE",
					0);
			bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		}
		if (serviceReceiver == null) {
			IntentFilter intentfilter = new IntentFilter(
					"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.STATE_CHANGED");
			intentfilter
					.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.NOW_PLAYING_TEXT_CHANGED");
			intentfilter
					.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.POSITION_CHANGED");
			intentfilter
					.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.TRACK_CHANGED");
			intentfilter
					.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.ERROR");
			intentfilter.addCategory("android.intent.category.DEFAULT");
			serviceReceiver = new Audio126892_AudioServiceReceiver(
					this);
			Intent intent2 = null;
			if (serviceReceiver != null) {
				intent2 = registerReceiver(serviceReceiver, intentfilter);
			}
		}
		if (ringtoneReceiver == null) {
			IntentFilter intentfilter1 = new IntentFilter(
					"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.RINGTONE_SET");
			intentfilter1
					.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.ERROR");
			intentfilter1.addCategory("android.intent.category.DEFAULT");
			ringtoneReceiver = new Audio126892_SetRingtoneReceiver(
					this);
			Intent intent1 = null;
			if (ringtoneReceiver != null) {
				intent1 = registerReceiver(ringtoneReceiver, intentfilter1);
			}
		}
		if (playlistManagerReceiver == null) {
			IntentFilter intentfilter2 = new IntentFilter(
					"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126892.PlaylistManager.broadcast.PLAYLIST_LOADED");
			intentfilter2
					.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126892.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
			intentfilter2
					.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126892.PlaylistManager.broadcast.PLAYLIST_SAVED");
			intentfilter2
					.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126892.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
			intentfilter2
					.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126892.PlaylistManager.broadcast.ERROR");
			intentfilter2.addCategory("android.intent.category.DEFAULT");
			playlistManagerReceiver = new Audio126892_PlaylistManagerReceiver(
					this);
			Intent intent = null;
			if (playlistManagerReceiver != null) {
				intent = registerReceiver(playlistManagerReceiver, intentfilter2);
			}
		}
		updateSeekBar();
	}

	/**
	 * An expandable playlist is saved unless the manager is already saving. The binding is
	 * released when it exists or was only requested, and each receiver is unregistered and cleared
	 * so onStart registers fresh ones. The cached views are dropped so they are looked up again.
	 */
	protected void onStop() {
		super.onStop();
		if (playlistExpandable
				&& !Audio126892_PlaylistManager.isSaving(this)) {
			savePlaylist();
		}
		if (infoTask != null) {
			boolean cancel = infoTask.cancel(true);
			infoTask = null;
		}
		if (serviceBound || serviceBindRequested) {
			unbindService(serviceConnection);
			serviceBound = false;
			serviceBindRequested = false;
		}
		if (serviceReceiver != null) {
			unregisterReceiver(serviceReceiver);
			serviceReceiver = null;
		}
		if (ringtoneReceiver != null) {
			unregisterReceiver(ringtoneReceiver);
			ringtoneReceiver = null;
		}
		if (playlistManagerReceiver != null) {
			unregisterReceiver(playlistManagerReceiver);
			playlistManagerReceiver = null;
		}
		trackTitleView = null;
		seekBar = null;
		hideProgressAction();
		ActivityLifecycleHelper.onStop(this);
	}

	protected void onUserLeaveHint() {
		AudioService audioService1 = audioService;
	}
}

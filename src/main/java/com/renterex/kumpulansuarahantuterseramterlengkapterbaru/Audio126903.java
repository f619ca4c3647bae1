/*
 * Shows a list of audio tracks and drives their playback through a bound AudioService, sending it
 * play, pause, stop, previous and next actions as intents. A playlist that cannot be expanded is
 * built at once from resource arrays. Otherwise Audio126903_PlaylistManager loads, expands and
 * saves it, and PlaylistManagerReceiver hands each result back, which syncServicePlaylist then
 * pushes into the service. Receivers registered in onStart and unregistered in onStop keep the
 * seek bar, time labels, title and play/pause buttons in step with the service. Shuffle and repeat
 * modes live in shared preferences and are applied to both the local playlist and the service's
 * playlist, and a per-row context menu offers track info, ringtone, notification, alarm and share
 * actions.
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
import android.content.res.Resources;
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

/**
 * Lists the audio tracks and controls their playback.
 */
public class Audio126903 extends SherlockListActivity implements
	View.OnClickListener
{
	/**
	 * Name of the file the playlist manager loads the playlist from and saves it to; loadPlaylist,
	 * expandPlaylist and savePlaylist all pass it as the FILENAME extra.
	 */
	private static final String PLAYLIST_FILENAME = "Audio126903_playlist.json";

	/**
	 * Path given to both PlaylistBuilder calls here, in onCreate and in expandPlaylist, so a
	 * playlist built from resources and one expanded by the manager carry the same path.
	 */
	private static final String PLAYLIST_ID =
		"Audio126903/playlist_585481_417767_126903";

	/**
	 * Preferences file holding the shuffle and repeat modes, read by getPlaylistMode and
	 * getRepeatMode and written by their setters; it is separate from getPreferences(), which
	 * holds the list scroll position and playback state.
	 */
	private static final String PREFERENCES_NAME =
		"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioActivity";
	/**
	 * Both keys store an enum constant's name(), which the getters turn back into the constant
	 * with valueOf.
	 */
	private static final String PLAYLIST_MODE_KEY = "PLAYLIST_MODE";
	private static final String REPEAT_MODE_KEY = "REPEAT_MODE";

	/*
	 * Ringtone types.
	 */
	private static final int RINGTONE = 1;
	/**
	 * These values equal RingtoneManager's TYPE_RINGTONE, TYPE_NOTIFICATION and TYPE_ALARM, which
	 * is why getRingtoneTypeName and setAsRingtone can compare them with the RingtoneManager types
	 * that onContextItemSelected passes in.
	 */
	private static final int NOTIFICATION = 2;
	private static final int ALARM = 4;

	/*
	 * Context menu groups.
	 */
	private static final int RINGTONE_GROUP = 1;
	/**
	 * Group ids tell onContextItemSelected which action a context menu entry stands for, while
	 * each entry's item id carries the row's list position.
	 */
	private static final int NOTIFICATION_GROUP = 2;
	private static final int ALARM_GROUP = 3;
	private static final int SHARE_GROUP = 4;
	private static final int TRACK_INFO_GROUP = 6;
	private static final int DOWNLOAD_GROUP = 11;
	private static final int DOWNLOAD_ONLY_GROUP = 12;
	private static final int STOP_DOWNLOAD_GROUP = 13;
	private static final int PLAY_GROUP = 14;
	private static final int PLAY_IN_BG_GROUP = 15;
	private static final int PAUSE_GROUP = 16;
	private static final int STOP_GROUP = 17;
	private static final int REWIND_GROUP = 18;
	private static final int CLEAR_CACHE_GROUP = 19;

	/**
	 * Ids passed to showDialog; onCreateDialog builds each dialog once and onPrepareDialog fills
	 * it every time it is shown.
	 */
	private static final int ABOUT_DIALOG = 0;
	private static final int SHOW_TRACK_INFO_DIALOG = 2;
	private static final int GETTING_TRACK_INFO_DIALOG = 3;

	/**
	 * Name of key in shared preferences storing the playlist state.
	 */
	private static final String PLAYER_STATE_KEY = "playerState";

	/**
	 * Name of key in shared preferences storing currently playing track index.
	 */
	private static final String CURRENT_TRACK_KEY = "currentTrack";

	/**
	 * Calendar day milliseconds.
	 */
	private static final long DAY_MILLISECS = 24L * 60L * 60L * 1000L;

	/**
	 * A class to determine whether the Up button should be used.
	 */
	private static HomeAsUpChecker homeAsUpChecker =
		new HomeAsUpChecker();

	/**
	 * Handle on the audio service.
	 */
	/*"package local"*/ AudioService audioService;

	/**
	 * A BroadcastReceiver to receive playlist manager events.
	 */
	private PlaylistManagerReceiver playlistManagerReceiver;

	/**
	 * A BroadcastReceiver to receive audio service events.
	 */
	private AudioServiceReceiver audioServiceReceiver;

	/**
	 * A BroadcastReceiver to receive set ringtone events.
	 */
	private SetRingtoneReceiver setRingtoneReceiver;

	/**
	 * Audio cache service.
	 */
	/*"package local"*/ AudioCacheService audioCacheService;

	/**
	 * Whether bound to the audio cache service.
	 */
	/*"package local"*/ boolean cacheServiceBound;

	/**
	 * Status text shown in the player controls.
	 */
	/*"package local"*/ String statusText;

	/**
	 * Last error page from Shoutcast Metadata API.
	 */
	/*"package local"*/ volatile String lastBadHtml;

	/**
	 * Handle on current playlist.
	 */
	/* package local */ Playlist playlist;

	/**
	 * A task to load a cached playlist item.
	 */
	/* package local */ AudioCacheStore playlistLoader;

	/**
	 * A task to get metadata about the currently playing track.
	 */
	/* package local */ InfoLoadTask trackInfoTask;

	/**
	 * Track info dialog view.
	 */
	private View trackInfoView;

	/**
	 * Whether currently showing the track info dialog.
	 */
	/*"package local"*/ boolean showingTrackInfo;

	/**
	 * Scroll Y position in track info dialog, saved before destroying and
	 * restored before showing the dialog again.
	 */
	int trackInfoScrollY;
	/*"package local"*/ String trackInfoTitle;
	/*"package local"*/ String trackInfoAlbum;
	/*"package local"*/ String trackInfoArtist;
	/*"package local"*/ String trackInfoYear;
	/*"package local"*/ String trackInfoShoutcast;
	/**
	 * Like the other trackInfo fields, filled by setTrackInfo, written out in onSaveInstanceState,
	 * read back in onCreate and shown by onPrepareDialog.
	 */
	String trackInfoDescription;
	/*"package local"*/ AudioItem pendingTrackInfoItem;

	/**
	 * The time total view.
	 */
	private TextView timeTotalView;

	/**
	 * The time current view.
	 */
	/*"package local"*/ TextView timeCurrentView;

	/**
	 * The track title view.
	 */
	private TextView trackTitleView;

	/**
	 * The audio seek bar.
	 */
	/*"package local"*/ SeekBar seekBar;

	/**
	 * The current page offset.
	 */
	private int pageOffset;

	/**
	 * The play button.
	 */
	private ImageButton playButton;

	/**
	 * The pause button.
	 */
	private ImageButton pauseButton;

	/**
	 * The background image.
	 */
	private ImageView backgroundImage;

	/**
	 * Current theme index.
	 */
	int themeIndex = -1;

	/**
	 * Player type from the preferences.
	 */
	private PlayerType playerType = PlayerType.STREAM;

	/**
	 * The set as ringtone menu option.
	 */
	private boolean ringtoneEnabled = true;

	/**
	 * The set as notification sound menu option.
	 */
	private boolean notificationEnabled = true;

	/**
	 * The set as alarm sound menu option.
	 */
	private boolean alarmEnabled = true;

	/**
	 * The share menu option.
	 */
	private boolean shareEnabled = true;

	/**
	 * The share action bar option.
	 */
	private boolean shareMenuEnabled = true;

	/**
	 * Whether the blinking current time is hidden at the moment.
	 */
	/*"package local"*/ boolean timeLabelHidden;

	/*"package local"*/ IndicatorHelper loadingIndicator =
		new IndicatorHelper(new BlinkRunnable2(this));

	/**
	 * Refresh progress in action bar.
	 */
	private MenuItem refreshMenuItem;

	/*"package local"*/ Runnable progressRunnable =
		new ProgressRunnable(this);

	/**
	 * The media player service.
	 */
	private ServiceConnection audioConnection =
		new AudioServiceConnection2(this);

	/*"package local"*/ boolean serviceBound = false;
	/**
	 * Set once bindService has been called, before the connection reports; it stops onStart from
	 * binding a second time and makes onStop unbind even while serviceBound is still false.
	 */
	private boolean bindRequested = false;

	/**
	 * Whether the playlist must come from the playlist manager instead of straight from the
	 * resource arrays; decided by Playlist.isExpandable in onCreate, kept across instance state,
	 * and checked by onRestart and onStop.
	 */
	private boolean playlistExpandable;

	/**
	 * Whether a configuration change is retaining the instance.
	 */
	private boolean retainingInstance;

	/**
	 * Whether to show the refresh progress once the refresh action exists.
	 */
	private boolean progressRequested;

	/**
	 * Whether need to define a refresh action.
	 */
	private boolean needRefreshAction;

	/**
	 * Last list position saved during paused state, to be restored when
	 * activity is resumed.
	 */
	private Parcelable listState;

	/**
	 * Handler.
	 */
	private final Handler handler = new Handler();

	/**
	 * Whether to start playing the first track once the playlist is shown.
	 */
	boolean selectionPending;

	/**
	 * The rotation of the display when the activity was created.
	 */
	private int displayRotation = -1;

	/**
	 * Connection to the audio cache service.
	 */
	private ServiceConnection cacheConnection =
		new CacheServiceConnection2(this);

	/**
	 * AsyncTask to sync up cached playlist items.
	 */
	private CacheSyncTask cacheTask;

	/**
	 * One toast reused by showToast, so each new message replaces the text of that toast instead
	 * of creating another one.
	 */
	private Toast toast = null;

	/**
	 * Passes results straight to the superclass; no request code is handled here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
		Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Routes clicks from the player controls wired up in onCreate. Play, pause and stop become
	 * intents to the service and need it connected; previous and next reach the service only while
	 * it plays this playlist, and otherwise just move the local current index and redraw the list.
	 */
	@Override
	public void onClick(View view)
	{
		if (view != null)
		{
			int id = view.getId();
			if (id == R.id.play)
			{
				if (this.audioService != null)
				{
					// The service is handed this playlist before playing, so the TRACK_INDEX extra
					// refers to the same list the user sees.
					this.audioService.setPlaylist(this.playlist);
					this.audioService.notifyPlaylistChanged();
					Intent playIntent = new Intent
						(this.audioService.getPlayAction(), null,
						this, this.audioService.getClass());
					// Without a playlist the play intent asks for track 0.
					int trackIndex = 0;
					if (this.playlist != null)
					{
						trackIndex = this.playlist.getCurrentIndex();
					}
					playIntent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.TRACK_INDEX",
						trackIndex);
					playIntent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.PLAYER_TYPE",
						0);
					startService(playIntent);
				}
			}
			else
			if (id == R.id.pause)
			{
				if (this.audioService != null)
				{
					Intent pauseIntent = new Intent(this.audioService
						.getPauseAction(), null, this,
						this.audioService.getClass());
					startService(pauseIntent);
				}
			}
			else
			if (id == R.id.stop)
			{
				if (this.audioService != null)
				{
					Intent stopIntent = new Intent
						(this.audioService.getStopAction(),
						null, this, this.audioService.getClass());
					startService(stopIntent);
				}
			}
			else
			if (id == R.id.prev)
			{
				// isPlayingPlaylist is true only with a connected service, which the intent built
				// below relies on.
				if (isPlayingPlaylist())
				{
					Intent previousIntent = new Intent
						(this.audioService.getPreviousAction(), null, this,
						this.audioService.getClass());
					startService(previousIntent);
				}
				else
				{
					if (this.playlist != null)
					{
						// Only the highlighted row changes here; nothing plays until play is
						// pressed or a row is chosen.
						this.playlist.previous();
						BaseAdapter adapter = (BaseAdapter)
							this.getListAdapter();
						if (adapter != null)
						{
							adapter.notifyDataSetChanged();
						}
					}
					else
					{
						Toast.makeText(this, R.string.error_no_playlist,
							Toast.LENGTH_LONG).show();
					}
				}
			}
			else
			if (id == R.id.next)
			{
				if (isPlayingPlaylist())
				{
					Intent nextIntent = new Intent
						(this.audioService.getNextAction(), null, this,
						this.audioService.getClass());
					startService(nextIntent);
				}
				else
				{
					if (this.playlist != null)
					{
						this.playlist.next(NextTrigger.MANUAL);
						BaseAdapter adapter = (BaseAdapter)
							this.getListAdapter();
						if (adapter != null)
						{
							adapter.notifyDataSetChanged();
						}
					}
					else
					{
						Toast.makeText(this, R.string.error_no_playlist,
							Toast.LENGTH_LONG).show();
					}
				}
			}
			else
			if (id == R.id.indicator_shuffle_box)
			{
				// Any mode other than SEQUENTIAL counts as shuffled, so a click from it switches
				// back to SEQUENTIAL.
				if (this.getPlaylistMode() == PlaylistMode.SEQUENTIAL)
				{
					setPlaylistMode(PlaylistMode.SHUFFLE,
					getString(R.string.audio_shuffle_is_on));
				}
				else
				{
					setPlaylistMode(PlaylistMode.SEQUENTIAL,
						getString(R.string.audio_shuffle_is_off));
				}
			}
			else
			if (id == R.id.indicator_repeat_box)
			{
				// Each click moves one step through OFF, ONE_TRACK, ALL_TRACKS and back to OFF,
				// with a toast naming the new mode.
				RepeatMode mode = getRepeatMode();
				switch (mode)
				{
					case OFF:
					{
						this.setRepeatMode(RepeatMode.ONE_TRACK,
							getString(R.string.repeating_current_song));
						break;
					}
					case ONE_TRACK:
					{
						this.setRepeatMode(RepeatMode.ALL_TRACKS,
							getString(R.string.repeating_all_songs));
						break;
					}
					case ALL_TRACKS:
					{
						this.setRepeatMode(RepeatMode.OFF,
							getString(R.string.repeat_is_off));
						break;
					}
					default:
					{
						break;
					}
				}
			}
		}
	}

	/**
	 * Acts on an entry from the menu built in onCreateContextMenu: the item id is the row position
	 * and the group id picks the action. Every known group reports the event as handled even when
	 * its option is disabled or a precondition fails, so those cases end silently; unknown groups
	 * go to the superclass.
	 */
	@Override
	public boolean onContextItemSelected(android.view.MenuItem item)
	{
		// Handle item selection.
		int listIndex = item.getItemId();
		boolean handled;
		if (listIndex != -1)
		{
			// Row position plus pageOffset gives the playlist index; example: pageOffset 0 and a
			// long-press on the fourth row (position 3) act on track 3.
			int trackIndex = this.pageOffset + listIndex;
			int ringtoneType;
			switch (item.getGroupId())
			{
				case RINGTONE_GROUP:
				{
					// The enabled flags are checked again here because the same flags decided
					// which entries were added.
					if (this.ringtoneEnabled)
					{
						ringtoneType = RingtoneManager.TYPE_RINGTONE;
						this.setAsRingtone(trackIndex, ringtoneType);
					}
					handled = true;
					break;
				}
				case NOTIFICATION_GROUP:
				{
					if (this.notificationEnabled)
					{
						ringtoneType = RingtoneManager.TYPE_NOTIFICATION;
						this.setAsRingtone(trackIndex, ringtoneType);
					}
					handled = true;
					break;
				}
				case ALARM_GROUP:
				{
					if (this.alarmEnabled)
					{
						ringtoneType = RingtoneManager.TYPE_ALARM;
						this.setAsRingtone(trackIndex, ringtoneType);
					}
					handled = true;
					break;
				}
				case SHARE_GROUP:
				{
					if (this.shareEnabled)
					{
						Intent intent = null;
						if (this.playlist != null)
						{
							AudioItem selItem =
								this.playlist.getItem(trackIndex);
							if (selItem != null)
							{
								String text =
									getNowPlayingText(selItem);
								// When no text could be built, the share text names the app title
								// instead.
								if (text.length() == 0)
								{
									String themeName = ActionBarHelper
										.getAppTitle(this, this.themeIndex);
									text = getString
										(R.string.listening_to, themeName);
								}
								intent = new Intent(Intent.ACTION_SEND);
								intent.setType("text/plain");
								intent.putExtra(Intent.EXTRA_TEXT, text);
							}
							else
							{
								Toast.makeText(this, R.string.error_could_not_get_selected_item,
									Toast.LENGTH_LONG).show();
							}
						}
						else
						{
							Toast.makeText(this, R.string.error_no_playlist,
								Toast.LENGTH_LONG).show();
						}
						if (intent != null)
						{
							startActivity(intent);
						}
					}
					handled = true;
					break;
				}
				case TRACK_INFO_GROUP:
				{
					if (this.playlist != null)
					{
						AudioItem selItem =
							this.playlist.getItem(trackIndex);
						if (selItem != null)
						{
							selItem.getType().isLiveStream();
							// onPrepareDialog for GETTING_TRACK_INFO_DIALOG reads
							// pendingTrackInfoItem to start the lookup, so it must be set before
							// showDialog.
							pendingTrackInfoItem = selItem;
							showDialog(GETTING_TRACK_INFO_DIALOG);
						}
					}
					handled = true;
					break;
				}
				case DOWNLOAD_GROUP:
				{
					if (this.playlist != null)
					{
						AudioItem selItem =
							this.playlist.getItem(trackIndex);
						// Live streams and items not marked cacheable are skipped without any
						// message.
						if (selItem != null && selItem.isCacheable() &&
							!selItem.getType().isLiveStream())
						{
							// With the cache service bound the download starts directly; otherwise
							// a DOWNLOAD intent starts the service for the same URI, with an
							// AUTOPLAY extra that is true here and false in the download-only
							// group, mirroring the last argument of the direct call.
							if (this.audioCacheService != null)
							{
								this.audioCacheService.download
									(selItem.getUri(), false, true);
							}
							else
							{
								Intent serviceIntent = new Intent
									("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioCache.action.DOWNLOAD",
									null, this.getApplicationContext(),
									AudioCacheService.class);
								serviceIntent.putExtra
									("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.FROM_URI",
									selItem.getUri());
								serviceIntent.putExtra
									("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.AUTOPLAY",
									true);
								startService(serviceIntent);
							}
						}
					}
					handled = true;
					break;
				}
				case DOWNLOAD_ONLY_GROUP:
				{
					if (this.playlist != null)
					{
						AudioItem selItem =
							this.playlist.getItem(trackIndex);
						if (selItem != null && selItem.isCacheable() &&
							!selItem.getType().isLiveStream())
						{
							if (this.audioCacheService != null)
							{
								this.audioCacheService.download
									(selItem.getUri(), false, false);
							}
							else
							{
								Intent serviceIntent = new Intent
									("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioCache.action.DOWNLOAD",
									null, this.getApplicationContext(),
									AudioCacheService.class);
								serviceIntent.putExtra
									("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.FROM_URI",
									selItem.getUri());
								serviceIntent.putExtra
									("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.AUTOPLAY",
									false);
								startService(serviceIntent);
							}
						}
					}
					handled = true;
					break;
				}
				case STOP_DOWNLOAD_GROUP:
				{
					// Cancelling a download needs the bound cache service; there is no intent
					// fallback for it.
					if (this.playlist != null &&
						this.audioCacheService != null)
					{
						AudioItem selItem =
							this.playlist.getItem(trackIndex);
						if (selItem != null)
						{
							this.audioCacheService.cancelDownload(
								selItem.getUri());
						}
					}
					handled = true;
					break;
				}
				case PLAY_GROUP:
				{
					this.playTrack(trackIndex);
					handled = true;
					break;
				}
				case PLAY_IN_BG_GROUP:
				{
					playTrack(trackIndex);
					handled = true;
					break;
				}
				case PAUSE_GROUP:
				{
					// Pause and stop act only when the service holds this playlist and the chosen
					// row is its current track; autoplay is switched off before the intent is
					// sent.
					if (this.audioService != null && this.playlist != null &&
						this.playlist.hasSameSource(audioService.getPlaylist()) &&
						this.playlist.isCurrentIndex(trackIndex))
					{
						this.audioService.notifyPlaylistChanged();
						this.audioService.setAutoPlay(false);
						Intent pauseIntent = new Intent
							(this.audioService.getPauseAction(),
							null, this, this.audioService.getClass());
						startService(pauseIntent);
					}
					handled = true;
					break;
				}
				case STOP_GROUP:
				{
					if (this.audioService != null && this.playlist != null
						&& this.playlist.hasSameSource(audioService.getPlaylist()) &&
						this.playlist.isCurrentIndex(trackIndex))
					{
						this.audioService.notifyPlaylistChanged();
						this.audioService.setAutoPlay(false);
						Intent stopIntent = new Intent
							(this.audioService.getStopAction(),
							null, this, this.audioService.getClass());
						startService(stopIntent);
					}
					handled = true;
					break;
				}
				case REWIND_GROUP:
				{
					if (this.audioService != null && this.playlist != null)
					{
						boolean changed;
						// If the row is the track the service is on, playback seeks to 0 and the
						// cache's saved progress for its URI is reset; any other row only has its
						// saved progress reset, which needs the cache service.
						if (this.playlist.hasSameSource(this.audioService.getPlaylist())
							&& this.playlist.isCurrentIndex(trackIndex))
						{
							this.audioService.notifyPlaylistChanged();
							this.audioService.setAutoPlay(false);
							this.audioService.seekTo(0);
							if (this.audioCacheService != null)
							{
								String trackUri =
									this.playlist.getUri(trackIndex);
								this.audioCacheService.setProgress(trackUri, 0);
							}
							changed = true;
						}
						else
						if (this.audioCacheService != null)
						{
							// Not playing but has been playing previously.
							String trackUri =
									this.playlist.getUri(trackIndex);
							this.audioCacheService.setProgress(trackUri, 0);
							changed = true;
						}
						else
						{
							changed = false;
						}
						// The list is redrawn only when a progress value was actually reset.
						if (changed)
						{
							BaseAdapter adapter = (BaseAdapter) this
								.getListAdapter();
							if (adapter != null)
							{
								adapter.notifyDataSetChanged();
							}
						}
					}
					handled = true;
					break;
				}
				case CLEAR_CACHE_GROUP:
				{
					if (this.playlist != null)
					{
						AudioItem selItem =
							this.playlist.getItem(trackIndex);
						if (selItem != null)
						{
							// Deletes the cached file directly when the cache service is bound,
							// otherwise through a DELETE intent carrying the same URI.
							if (this.audioCacheService != null)
							{
								this.audioCacheService.deleteCache
									(selItem.getUri());
							}
							else
							{
								Intent serviceIntent = new Intent
									("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioCache.action.DELETE",
									null, this.getApplicationContext(),
									AudioCacheService.class);
								serviceIntent.putExtra
									("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.FROM_URI",
									selItem.getUri());
								startService(serviceIntent);
							}
						}
					}
					handled = true;
					break;
				}
				default:
				{
					return super.onContextItemSelected(item);
				}
			}
		}
		else
		{
			// An item id of -1 carries no row position, so the superclass handles the entry.
			handled = super.onContextItemSelected(item);
		}
		return handled;
	}

	/**
	 * Builds the screen, wires the player controls, and decides how the playlist is obtained.
	 * Saved state is read before that decision because the playlist branch uses showingTrackInfo
	 * and needInfoTask to pick the load age, and its else branch uses whether there was saved
	 * state at all.
	 */
	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);

		setContentView(R.layout.audio_list);

		// The player controls are inflated into the stub; if inflating yields no view the stub is
		// hidden.
		ViewStub stub = (ViewStub) findViewById(R.id.music_controls);
		if (stub != null)
		{
			stub.setLayoutResource(R.layout.music_controls);
			// With NO_ID the inflated root keeps the id from its own layout rather than taking a
			// new one.
			stub.setInflatedId(View.NO_ID);
			View inflated = stub.inflate();
			if (inflated == null)
			{
				stub.setVisibility(View.GONE);
			}
			else
			{
				TextView titleView =
					(TextView) inflated.findViewById(R.id.track_title);
				if (titleView != null)
				{
					final String DEFAULT_STATUS_COLOUR = "#bebebe";

				  	int statusColour;
					// A colour string the parser rejects leaves the title's default text colour in
					// place.
					try
					{
						statusColour = ColorParser.parseColor(DEFAULT_STATUS_COLOUR);
						titleView.setTextColor(statusColour);
					}
					catch (IllegalArgumentException x)
					{
					}
				}
			}
		}

		// The buttons may already be cached from updatePlayPauseButtons, so each is looked up only
		// while still null.
		if (playButton == null)
		{
			playButton = (ImageButton) findViewById(R.id.play);
		}
		if (playButton != null)
		{
			playButton.setOnClickListener(this);
		}
		if (pauseButton == null)
		{
			pauseButton = (ImageButton) findViewById(R.id.pause);
		}
		if (pauseButton != null)
		{
			pauseButton.setOnClickListener(this);
		}
		ImageButton prevButton = (ImageButton) findViewById(R.id.prev);
		if (prevButton != null)
		{
			prevButton.setOnClickListener(this);
		}
		ImageButton nextButton = (ImageButton) findViewById(R.id.next);
		if (nextButton != null)
		{
			nextButton.setOnClickListener(this);
		}
		View shuffleIndicator =
			findViewById(R.id.indicator_shuffle_box);
		if (shuffleIndicator != null)
		{
			shuffleIndicator.setOnClickListener(this);
		}
		View repeatIndicator =
			findViewById(R.id.indicator_repeat_box);
		if (repeatIndicator != null)
		{
			repeatIndicator.setOnClickListener(this);
		}

		// -1 marks the theme as not read yet.
		if (themeIndex == -1)
		{
			themeIndex = ActionBarHelper.getThemeId(this);
		}

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
		{
			ActionBarHelper.setupActionBar(actionBar, false,
				homeAsUpChecker.shouldUseHomeAsUp(this, "list"));
			ActionBarHelper.applyTheme(this, actionBar, themeIndex);
		}

		ListView listView = getListView();

		// Long-pressing a row opens the menu built in onCreateContextMenu, whose menu info is an
		// AdapterContextMenuInfo for this list.
		registerForContextMenu(listView);

		backgroundImage = (ImageView)
			findViewById(R.id.background_image);
		if (backgroundImage != null)
		{
			Resources resources = getResources();
			ImageLoader.loadImage(backgroundImage, resources,
				R.drawable.audio126903_background_image);
		}
		View backgroundFrosting = findViewById
			(R.id.background_frosting);
		if (backgroundFrosting != null)
		{
			// ARGB
			backgroundFrosting.setBackgroundColor(0x7F333333);
		}

		boolean needInfoTask = false;

		// Restores what onSaveInstanceState wrote; the key strings here must match the ones used
		// there.
		if (icicle != null)
		{
			showingTrackInfo =
				icicle.getBoolean("ShowingTrackInfo");
			lastBadHtml = icicle.getString("LastBad7Html");
			String bad7 = "got mLastBad7Html: " + lastBadHtml;
			pendingTrackInfoItem =
				icicle.getParcelable("GettingTrackInfo");
			// A lookup was running or its dialog was open when the state was saved, so the info
			// has to be fetched again.
			needInfoTask = pendingTrackInfoItem != null || showingTrackInfo;

			trackInfoTitle = icicle.getString("TrackInfoTitle");
			trackInfoAlbum = icicle.getString("TrackInfoAlbum");
			trackInfoArtist = icicle.getString("TrackInfoArtist");
			trackInfoYear = icicle.getString("TrackInfoYear");
			trackInfoShoutcast =
				icicle.getString("TrackInfoShoutcast");
			trackInfoDescription =
				icicle.getString("TrackInfoDescription");
			trackInfoScrollY =
				icicle.getInt("TrackInfoScrollY", 0);

			statusText = icicle.getString("StatusText");

			// setTrackTitle also sets statusText, so the restored text is saved again on the next
			// save.
			if (statusText != null)
			{
			  setTrackTitle(statusText);
			}

			progressRequested =
				icicle.getBoolean("StartProgressWhenActionReady");
			needRefreshAction =
				icicle.getBoolean("NeedRefreshAction");
			playlistExpandable =
				icicle.getBoolean("PlaylistIsExpandable");
		}

		// Autoplay of the first track is off here; updateListView consumes the flag and clears it
		// after checking.
		selectionPending = false;

		// While the playlist manager is loading, the result arrives later through
		// PlaylistManagerReceiver; otherwise the playlist is either built from resources now or
		// requested from the manager.
		if (!Audio126903_PlaylistManager.isLoading(this))
		{
			playlistExpandable =
			Playlist.isExpandable
				(this, R.array.Audio126903_track_types,
				R.array.Audio126903_track_files);

			// Playlist is not expandable, build it from the resources.
			if (!playlistExpandable)
			{
				// Non-expandable case: the playlist is built at once from the four resource
				// arrays, using the modes stored in preferences, and shown immediately.
				playlist = new PlaylistBuilder(this)
					.setPath(PLAYLIST_ID)
					.setResources(this, R.array.Audio126903_track_files,
					R.array.Audio126903_track_titles,
					R.array.Audio126903_track_descriptions,
					R.array.Audio126903_track_types)
					.setLoadPolicy(LoadPolicy.AUTOMATIC)
					.setPlaylistMode(this.getPlaylistMode())
					.setRepeatMode(this.getRepeatMode())
					.setOwner(getClass().getName())
					.build();
				updateListView(listView);
			}
			else
			{
				// Marks that the options menu must keep the refresh item, which
				// onCreateOptionsMenu otherwise removes.
				needRefreshAction = true;
				// Normally a saved playlist up to 86,400,000 ms (one day) old is accepted; when
				// the track info dialog was open or pending, the maximum age passed is 0.
				long maxLoadAge = DAY_MILLISECS;
				if (showingTrackInfo || needInfoTask)
				{
					maxLoadAge = 0L;
				}
				loadPlaylist(maxLoadAge);
			}
		}
		else
		{
			// Only a fresh start recomputes expandability; after a restart the restored flags
			// already hold it.
			if (icicle == null)
			{
				playlistExpandable =
				Playlist.isExpandable
					(this, R.array.Audio126903_track_types,
					R.array.Audio126903_track_files);
				needRefreshAction = playlistExpandable;
			}
			// During an expansion the refresh spinner is shown, or requested until the menu
			// exists.
			if (Audio126903_PlaylistManager.isExpanding(this))
			{
				showRefreshProgress();
			}
		}

		// Volume keys control the music stream.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		LinearLayout contentLayout =
			(LinearLayout) findViewById(R.id.contentLayout);
		ActivityLifecycleHelper.onCreate(this, contentLayout);

		ScreenHelper.init(this);

		// Remember the display rotation the activity was created with.
		WindowManager windowManager = (WindowManager)getSystemService
			(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		if (display != null)
		{
			displayRotation = display.getRotation();
		}
	}

	/**
	 * Builds the menu for a long-pressed row, only when a playlist exists and the index is valid.
	 * Every entry uses the row's list position as its item id, which onContextItemSelected turns
	 * back into a track index by adding pageOffset.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View view,
		ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, view, menuInfo);
		AdapterView.AdapterContextMenuInfo info =
			(AdapterView.AdapterContextMenuInfo) menuInfo;
		// The cast holds because the list view is the only view registered for a context menu in
		// onCreate.
		int trackIndex = info.position + this.pageOffset;
		if (this.playlist != null)
		{
			if (this.playlist.isValidIndex(trackIndex))
			{
				AudioItem selectedItem = this.playlist
					.getItem(trackIndex);
				// A row with no item still gets the ringtone, alarm and share entries, under a
				// generic header, but no track info entry.
				if (selectedItem != null)
				{
					menu.setHeaderTitle(selectedItem.getTitle());
					menu.add(TRACK_INFO_GROUP,
						info.position, 0,
						R.string.audio_context_menu_track_info);
				}
				else
				{
					menu.setHeaderTitle
						(R.string.audio_context_menu_title);
				}
				// The ringtone entry needs phone service as well as the flag; hasPhoneService
				// counts a missing TelephonyManager as having it.
				if (this.ringtoneEnabled && this.hasPhoneService())
				{
					menu.add(RINGTONE_GROUP, info.position, 0,
						R.string.audio_context_menu_ringtone);
				}
				if (this.notificationEnabled)
				{
					menu.add(NOTIFICATION_GROUP, info.position, 0,
						R.string.audio_context_menu_notification_sound);
				}
				if (this.alarmEnabled)
				{
					menu.add(ALARM_GROUP, info.position, 0,
						R.string.audio_context_menu_alarm_sound);
				}
				if (this.shareEnabled)
				{
					menu.add(SHARE_GROUP,
							info.position, 0, R.string.audio_context_menu_share);
				}
			}
		}
	}

	/**
	 * Creates a dialog the first time its id is shown; the fields are filled later in
	 * onPrepareDialog, which runs before every show.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog;
		switch (id)
		{
			case ABOUT_DIALOG:
			{
				dialog = AboutDialog.createAboutDialog(this);
				break;
			}
			case SHOW_TRACK_INFO_DIALOG:
			{
				LayoutInflater factory =
					LayoutInflater.from(Audio126903.this);
				// The view is kept in trackInfoView so onPrepareDialog can fill its fields and
				// onSaveInstanceState can read its scroll offset.
				this.trackInfoView = factory.inflate
					(R.layout.audio_track_info, null);

				AlertDialog.Builder alert =
					new AlertDialog.Builder(this)
					.setTitle(R.string.track_info_dialog_title)
					.setView(this.trackInfoView)
					.setPositiveButton(android.R.string.ok,
						new DialogDismissListener(this))
					.setOnCancelListener(new Audio126903_TrackInfoCancelListener(this));
				dialog = alert.create();
				break;
			}
			case GETTING_TRACK_INFO_DIALOG:
			{
				// An indeterminate progress dialog waits while onPrepareDialog's lookup runs;
				// cancelling it goes to TaskCancelListener.
				ProgressDialog progress = new ProgressDialog(this);
				dialog = progress;
				progress.setMessage(getString(R.string.getting_track_info));
				progress.setIndeterminate(true);
				progress.setOnCancelListener(new TaskCancelListener(this));
				break;
			}
			default:
			{
				dialog = super.onCreateDialog(id);
				break;
			}
		}
		return dialog;
	}

	/**
	 * Inflates the list menu and then the default menu. The share item gets a ShareActionProvider
	 * whose intent is built once here by createShareIntent, and the refresh item is kept only when
	 * needRefreshAction is set.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is
		// present.
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.audio_list_options_menu, menu);
		if (shareMenuEnabled)
		{
			MenuItem item = menu.findItem(R.id.share);
			if (item != null)
			{
				ShareActionProvider shareProvider =
					(ShareActionProvider) item.getActionProvider();
				if (shareProvider != null)
				{
					shareProvider.setShareHistoryFileName("share_history.xml");
					shareProvider.setShareIntent(createShareIntent());
				}
			}
		}
		else
		{
			menu.removeItem(R.id.share);
		}
		inflater.inflate(R.menu.default_options_menu, menu);
		if (needRefreshAction)
		{
			// refreshMenuItem must be set before showRefreshProgress, which otherwise only records
			// the request in progressRequested.
			refreshMenuItem = menu.findItem(R.id.refresh);
			if (progressRequested)
			{
				showRefreshProgress();
			}
		}
		else
		{
			// Clearing the field keeps showRefreshProgress and hideRefreshProgress away from an
			// item that was removed.
			refreshMenuItem = null;
			menu.removeItem(R.id.refresh);
		}
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Cancels a running track info task and drops the references to the service and the background
	 * image; unbinding and unregistering the receivers happen earlier, in onStop.
	 */
	@Override
	protected void onDestroy()
	{
		ActivityLifecycleHelper.onDestroy(this);

		super.onDestroy();

		AudioService currentService = audioService;

		if (this.trackInfoTask != null)
		{
			this.trackInfoTask.cancel(true);
			this.trackInfoTask = null;
		}
		this.pendingTrackInfoItem = null;
		this.audioService = null;
		if (this.backgroundImage != null)
		{
			// Both the image and the background are cleared so the view no longer refers to the
			// loaded drawables.
			backgroundImage.setImageDrawable(null);
			backgroundImage.setBackgroundDrawable(null);
			backgroundImage = null;
		}
	}

	@Override
	protected void onListItemClick(ListView parent, View view,
		int position, long id)
	{
		// Tapping a row plays the track at pageOffset plus the row position.
		int trackIndex = this.pageOffset + position;
		if (trackIndex >= 0)
		{
			this.playTrack(trackIndex);
		}
		super.onListItemClick(parent, view, position, id);
	}

	/**
	 * Handles the action bar items; when an item is not handled here it goes on to ActionBarHelper
	 * and then to the superclass, and true is returned if any of them handled it.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = false;

		switch (item.getItemId())
		{
			case R.id.stop:
			{
				if (this.audioService != null)
				{
					Intent intent = new Intent
						(this.audioService.getStopAction(),
						null, this, this.audioService.getClass());
					startService(intent);
				}
				handled = true;
				break;
			}
			case R.id.refresh:
			{
				// The list position is saved first so updateListView can restore it when the
				// expanded playlist arrives.
				saveListPosition();
				expandPlaylist();
				handled = true;
				break;
			}
			case R.id.share:
			{
				startActivity(createShareIntent());
				handled = true;
				break;
			}
			case R.id.shuffle_mode_on:
			{
				// The shuffle entries leave handled false, so after changing the mode the item is
				// also offered to ActionBarHelper and the superclass.
				setPlaylistMode(PlaylistMode.SHUFFLE, null);
				break;
			}
			case R.id.shuffle_mode_off:
			{
				setPlaylistMode(PlaylistMode.SEQUENTIAL, null);
				break;
			}
			case R.id.repeat_mode_off:
			{
				// Repeat entries change the mode and count as handled only when a playlist exists.
				if (this.playlist != null)
				{
					setRepeatMode(RepeatMode.OFF, null);
					handled = true;
				}
				break;
			}
			case R.id.repeat_mode_single:
			{
				if (this.playlist != null)
				{
					setRepeatMode(RepeatMode.ONE_TRACK, null);
					handled = true;
				}
				break;
			}
			case R.id.repeat_mode_all:
			{
				if (this.playlist != null)
				{
					setRepeatMode(RepeatMode.ALL_TRACKS, null);
					handled = true;
				}
				break;
			}
			case R.id.goto_current_track:
			{
				if (this.playlist != null)
				{
					AudioService currentService = this.audioService;
				}
				Toast.makeText(this, R.string.no_current_track,
					Toast.LENGTH_LONG).show();
				handled = true;
				break;
			}
		}
		if (handled || ActionBarHelper.handleOptionsItem(this, item) ||
			super.onOptionsItemSelected(item))
		{
			handled = true;
		}
		return handled;
	}

	/**
	 * Saves the scroll position and playback state on every pause; retainingInstance is reset here
	 * and set again by onRetainNonConfigurationInstance when a configuration change keeps the
	 * instance.
	 */
	@Override
	protected void onPause()
	{
		ActivityLifecycleHelper.onPause(this);
		super.onPause();
		saveListPosition();
		retainingInstance = false;
	}

	/**
	 * Fills a dialog each time it is shown. For the info dialog, each field group is shown only
	 * when its text is non-empty. For the progress dialog, the lookup is started here:
	 * InfoLoadTask2 for live streams, MetadataLoader for asset files and StreamLoadTask for remote
	 * files, each reporting back through a callback holding the item.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog)
	{
		super.onPrepareDialog(id, dialog);
		if (id == SHOW_TRACK_INFO_DIALOG)
		{
			// Fields are filled only while showingTrackInfo is set and the view inflated in
			// onCreateDialog exists.
			if (this.showingTrackInfo && this.trackInfoView != null)
			{
				TextView titleText = (TextView)
					trackInfoView.findViewById(R.id.title_text);
				if (titleText != null)
				{
					// A missing or empty title shows the track_has_no_title string instead.
					if (this.trackInfoTitle != null &&
						this.trackInfoTitle.length() > 0)
					{
						titleText.setText(this.trackInfoTitle);
					}
					else
					{
						titleText.setText(getString(R.string.track_has_no_title));
					}
				}

				View artistHeading =
					trackInfoView.findViewById
					(R.id.artist_heading);
				View artistLine =
					trackInfoView.findViewById
					(R.id.artist_line);
				TextView artistText = (TextView)
					trackInfoView.findViewById(R.id.artist_text);
				// Artist, album, year, Shoutcast and description all follow one pattern: heading,
				// separator line and text become visible together when the value is non-empty and
				// are all set to GONE otherwise.
				if (this.trackInfoArtist != null &&
					this.trackInfoArtist.length() > 0)
				{
					if (artistHeading != null)
					{
						artistHeading.setVisibility(View.VISIBLE);
					}
					if (artistLine != null)
					{
						artistLine.setVisibility(View.VISIBLE);
					}
					if (artistText != null)
					{
						artistText.setText(this.trackInfoArtist);
						artistText.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					if (artistHeading != null)
					{
						artistHeading.setVisibility(View.GONE);
					}
					if (artistLine != null)
					{
						artistLine.setVisibility(View.GONE);
					}
					if (artistText != null)
					{
						artistText.setVisibility(View.GONE);
					}
				}

				View albumHeading =
					trackInfoView.findViewById
					(R.id.album_heading);
				View albumLine =
					trackInfoView.findViewById
					(R.id.album_line);
				TextView albumText = (TextView)
					trackInfoView.findViewById(R.id.album_text);
				if (this.trackInfoAlbum != null &&
					this.trackInfoAlbum.length() > 0)
				{
					if (albumHeading != null)
					{
						albumHeading.setVisibility(View.VISIBLE);
					}
					if (albumLine != null)
					{
						albumLine.setVisibility(View.VISIBLE);
					}
					if (albumText != null)
					{
						albumText.setText(this.trackInfoAlbum);
						albumText.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					if (albumHeading != null)
					{
						albumHeading.setVisibility(View.GONE);
					}
					if (albumLine != null)
					{
						albumLine.setVisibility(View.GONE);
					}
					if (albumText != null)
					{
						albumText.setVisibility(View.GONE);
					}
				}

				View yearHeading =
					trackInfoView.findViewById
					(R.id.year_heading);
				View yearLine =
					trackInfoView.findViewById
					(R.id.year_line);
				TextView yearText = (TextView)
					trackInfoView.findViewById(R.id.year_text);
				if (this.trackInfoYear != null &&
					this.trackInfoYear.length() > 0)
				{
					if (yearHeading != null)
					{
						yearHeading.setVisibility(View.VISIBLE);
					}
					if (yearLine != null)
					{
						yearLine.setVisibility(View.VISIBLE);
					}
					if (yearText != null)
					{
						yearText.setText(this.trackInfoYear);
						yearText.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					if (yearHeading != null)
					{
						yearHeading.setVisibility(View.GONE);
					}
					if (yearLine != null)
					{
						yearLine.setVisibility(View.GONE);
					}
					if (yearText != null)
					{
						yearText.setVisibility(View.GONE);
					}
				}

				View shoutcastHeading =
					trackInfoView.findViewById
					(R.id.shoutcast_heading);
				View shoutcastLine =
					trackInfoView.findViewById
					(R.id.shoutcast_line);
				TextView shoutcastText = (TextView)
					trackInfoView.findViewById(R.id.shoutcast_text);
				if (this.trackInfoShoutcast != null &&
					this.trackInfoShoutcast.length() > 0)
				{
					if (shoutcastHeading != null)
					{
						shoutcastHeading.setVisibility(View.VISIBLE);
					}
					if (shoutcastLine != null)
					{
						shoutcastLine.setVisibility(View.VISIBLE);
					}
					if (shoutcastText != null)
					{
						shoutcastText.setText(this.trackInfoShoutcast);
						shoutcastText.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					if (shoutcastHeading != null)
					{
						shoutcastHeading.setVisibility(View.GONE);
					}
					if (shoutcastLine != null)
					{
						shoutcastLine.setVisibility(View.GONE);
					}
					if (shoutcastText != null)
					{
						shoutcastText.setVisibility(View.GONE);
					}
				}

				View descriptionHeading =
					trackInfoView.findViewById
					(R.id.description_heading);
				View descriptionLine =
					trackInfoView.findViewById
					(R.id.description_line);
				TextView descriptionText = (TextView)
					trackInfoView.findViewById(R.id.description_text);
				if (this.trackInfoDescription != null &&
					this.trackInfoDescription.length() > 0)
				{
					if (descriptionHeading != null)
					{
						descriptionHeading.setVisibility(View.VISIBLE);
					}
					if (descriptionLine != null)
					{
						descriptionLine.setVisibility(View.VISIBLE);
					}
					if (descriptionText != null)
					{
						descriptionText.setText(this.trackInfoDescription);
						descriptionText.setVisibility(View.VISIBLE);

						ScrollView scrollView =
							(ScrollView)trackInfoView.findViewById
								(R.id.scrollview);
						if (scrollView != null)
						{
							// The scroll is posted to the scroll view so it runs after the
							// description text has been set, instead of straight away.
							Runnable scrollTask = new ScrollToPositionTask
								(this, scrollView);
							scrollView.post(scrollTask);
						}
					}
				}
				else
				{
					if (descriptionHeading != null)
					{
						descriptionHeading.setVisibility(View.GONE);
					}
					if (descriptionLine != null)
					{
						descriptionLine.setVisibility(View.GONE);
					}
					if (descriptionText != null)
					{
						descriptionText.setVisibility(View.GONE);
					}
				}
			}
		}
		else
		if (id == GETTING_TRACK_INFO_DIALOG)
		{
			AudioItem infoItem = pendingTrackInfoItem;
			if (infoItem != null)
			{
				if (infoItem.getType().isLiveStream())
				{
					// A stream whose URI equals lastBadHtml skips the lookup and shows empty
					// metadata instead; a null URI also takes that path.
					if (differsFromLastBadHtml(infoItem.getUri()))
					{
						this.pendingTrackInfoItem = infoItem;
						Audio126903_StreamInfoCallback callback =
							new Audio126903_StreamInfoCallback(this, infoItem);
						InfoLoadTask2 infoTask = new InfoLoadTask2(callback);
						trackInfoTask = infoTask;
						infoTask.execute(infoItem.getUri());
					}
					else
					{
						// loadTrackInfo clears the task and pending item and posts the runnable
						// that shows the dialog.
						loadTrackInfo(infoItem, TrackMetadata.empty());
					}
				}
				else
				{
					this.pendingTrackInfoItem = infoItem;
					TrackInfoCallback callback =
						new TrackInfoCallback(this, infoItem);
					if (infoItem.isAsset())
					{
						// Audio file in the assets.
						MetadataLoader loader = new MetadataLoader(callback);
						trackInfoTask = loader;
						AssetFileDescriptor descriptor;
						try
						{
							String fileName = infoItem.getUri();
							// Asset paths are prefixed with the playlist folder when one is set;
							// example: folder "sounds" and URI "a.mp3" open "sounds/a.mp3".
							String folder = this.playlist != null ? this.playlist.getFolder() : null;
							if (folder != null && !"".equals(folder))
							{
								fileName = folder + "/" + fileName;
							}
							descriptor = getAssets().openFd(fileName);
							loader.execute(descriptor);
						}
						catch (IOException x)
						{
							// If the asset cannot be opened, the task and pending item are cleared
							// so a later save does not ask for the lookup again, and
							// ShowTrackInfoTask is posted with the item.
							x.printStackTrace();
							trackInfoTask = null;
							pendingTrackInfoItem = null;
							if (handler != null)
							{
								Runnable showBasicInfo =
									new ShowTrackInfoTask(this, infoItem);
								handler.post(showBasicInfo);
							}
						}
					}
					else
					{
						// URL to stream file.
						StreamLoadTask streamTask = new StreamLoadTask(callback);
						trackInfoTask = streamTask;
						streamTask.execute(infoItem.getUri());
					}
				}
			}
			else
			{
				// With no pending item there is nothing to look up, so UnableToGetInfoTask is
				// posted.
				if (handler != null)
				{
					handler.post(new UnableToGetInfoTask(this));
				}
			}
		}
	}

	/**
	 * Checks the submenu entries that match the shuffle and repeat modes read from preferences, so
	 * the menu reflects changes made with the on-screen indicators; an unmatched repeat mode
	 * checks the off entry.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		MenuItem shuffleOption =
			menu.findItem(R.id.shuffle_mode);
		if (shuffleOption != null)
		{
			SubMenu submenu = shuffleOption.getSubMenu();
			if (submenu != null)
			{
				PlaylistMode mode = this.getPlaylistMode();
				int modeID =
					(mode == PlaylistMode.SEQUENTIAL
					? R.id.shuffle_mode_off : R.id.shuffle_mode_on);
				MenuItem checkedOption = submenu.findItem(modeID);
				if (checkedOption != null)
				{
					checkedOption.setChecked(true);
				}
			}
		}
		MenuItem repeatOption =
			menu.findItem(R.id.repeat_mode);
		if (repeatOption != null)
		{
			SubMenu submenu = repeatOption.getSubMenu();
			if (submenu != null)
			{
				RepeatMode mode = getRepeatMode();
				int modeID;
				switch (mode)
				{
					case OFF:
					{
						modeID = R.id.repeat_mode_off;
						break;
					}
					case ONE_TRACK:
					{
						modeID = R.id.repeat_mode_single;
						break;
					}
					case ALL_TRACKS:
					{
						modeID = R.id.repeat_mode_all;
						break;
					}
					default:
					{
						modeID = R.id.repeat_mode_off;
						break;
					}
				}
				MenuItem checkedOption = submenu.findItem(modeID);
				if (checkedOption != null)
				{
					checkedOption.setChecked(true);
				}
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Acts only for an expandable playlist: an EXPANDED status starts a new expansion, a SAVED
	 * status reloads the saved file if it is at most a day old, and other statuses do nothing
	 * here.
	 */
	@Override
	protected void onRestart()
	{
		super.onRestart();
		if (playlistExpandable)
		{
			ActivityLifecycleHelper.onRestart();
			PlaylistStatus status =
				Audio126903_PlaylistManager.getStatus(this);
			if (status == PlaylistStatus.EXPANDED)
			{
				expandPlaylist();
			}
			else
			if (status == PlaylistStatus.SAVED)
			{
				loadPlaylist(DAY_MILLISECS);
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		// The list position is only stored here; onResume applies it.
		this.listState = savedInstanceState.getParcelable("listState");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (this.listState != null)
		{
			this.getListView().onRestoreInstanceState(listState);
			// Cleared after use so later resumes do not jump back to this position.
			listState = null;
		}
		ActivityLifecycleHelper.onResume(this);
	}

	@Override
	public Object onRetainNonConfigurationInstance()
	{
		// Marks that the instance is kept across a configuration change; onPause clears the flag.
		retainingInstance = true;
		return super.onRetainNonConfigurationInstance();
	}

	/**
	 * Writes everything onCreate and onRestoreInstanceState read back: list position, pending
	 * lookup item, dialog contents and scroll offset, refresh flags, expandability and status
	 * text.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		this.listState = getListView().onSaveInstanceState();
		outState.putParcelable("listState", this.listState);
		// The pending item is written only while a lookup runs, so its presence on restore tells
		// onCreate to run the lookup again.
		if (pendingTrackInfoItem != null)
		{
			outState.putParcelable("GettingTrackInfo",
				pendingTrackInfoItem);
		}
		outState.putString("LastBad7Html", this.lastBadHtml);
		outState.putBoolean("ShowingTrackInfo", showingTrackInfo);
		// The scroll offset is read from the live dialog only while it is shown; otherwise the key
		// is absent and onCreate reads 0.
		if (showingTrackInfo &&
			trackInfoView != null)
		{
			View scrollView = trackInfoView
				.findViewById(R.id.scrollview);
			if (scrollView != null)
			{
				trackInfoScrollY = scrollView.getScrollY();
				outState.putInt("TrackInfoScrollY", trackInfoScrollY);
			}
		}
		outState.putString("TrackInfoTitle", this.trackInfoTitle);
		outState.putString("TrackInfoAlbum", this.trackInfoAlbum);
		outState.putString("TrackInfoArtist", this.trackInfoArtist);
		outState.putString("TrackInfoYear", this.trackInfoYear);
		outState.putString("TrackInfoShoutcast",
			this.trackInfoShoutcast);
		outState.putString("TrackInfoDescription",
			this.trackInfoDescription);
		outState.putBoolean("StartProgressWhenActionReady",
			progressRequested);
		outState.putBoolean("NeedRefreshAction", needRefreshAction);
		outState.putBoolean("PlaylistIsExpandable", playlistExpandable);
		outState.putString("StatusText", this.statusText);
	}

	/**
	 * Refreshes the action bar and player type, binds to the audio service unless bound or a bind
	 * is pending, and registers the three receivers, each only if its field is null. onStop undoes
	 * the binding and clears the fields, so each start registers fresh receivers.
	 */
	@Override
	protected void onStart()
	{
		super.onStart();
		ActivityLifecycleHelper.onStart(this);
		ActionBar actionBar = this.getSupportActionBar();
		ActionBarHelper.updateActionBar(actionBar, this.themeIndex);

		playerType = PodcastPreferences.getPlayerType(this);

		if (!this.serviceBound && !bindRequested)
		{
			// bindRequested is set before binding so another onStart before the connection
			// callback does not bind twice.
			bindRequested = true;
			Intent intent = new Intent
				("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.audio.action.START",
				null, this, AudioService.class);
			intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.PLAYER_TYPE",
				0);
			bindService(intent, this.audioConnection,
				Context.BIND_AUTO_CREATE);
		}

		if (this.audioServiceReceiver == null)
		{
			// Listen for broadcasts from the media service.
			IntentFilter filter = new IntentFilter
				("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.STATE_CHANGED");
			String action = "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.NOW_PLAYING_TEXT_CHANGED";
			filter.addAction(action);
			action = "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.POSITION_CHANGED";
			filter.addAction(action);
			action = "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.TRACK_CHANGED";
			filter.addAction(action);
			action = "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.ERROR";
			filter.addAction(action);
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			this.audioServiceReceiver = new AudioServiceReceiver(this);
			if (this.audioServiceReceiver != null)
			{
				registerReceiver(this.audioServiceReceiver, filter);
			}
		}

		if (this.setRingtoneReceiver == null)
		{
			// Listen for whether the ringtone has been set.
			IntentFilter filter = new IntentFilter
				("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.RINGTONE_SET");
			String action = "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.ERROR";
			filter.addAction(action);
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			this.setRingtoneReceiver = new SetRingtoneReceiver(this);
			if (this.setRingtoneReceiver != null)
			{
				registerReceiver(this.setRingtoneReceiver, filter);
			}
		}

		if (playlistManagerReceiver == null)
		{
			// Listen for broadcasts from the playlist manager.
			IntentFilter filter = new IntentFilter
				("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126903.PlaylistManager.broadcast.PLAYLIST_LOADED");
			String action = "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126903.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
			filter.addAction(action);
			action = "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126903.PlaylistManager.broadcast.PLAYLIST_SAVED";
			filter.addAction(action);
			action = "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126903.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
			filter.addAction(action);
			action = "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126903.PlaylistManager.broadcast.ERROR";
			filter.addAction(action);
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			playlistManagerReceiver = new PlaylistManagerReceiver(this);
			if (playlistManagerReceiver != null)
			{
				registerReceiver(playlistManagerReceiver,
					filter);
			}
		}

		// The seek bar is refreshed last; it stays disabled unless the service is connected and
		// plays this playlist.
		updateSeekBar();
	}

	/**
	 * Saves an expandable playlist unless a save is already running, cancels the cache sync task,
	 * unbinds from the audio service, and unregisters all three receivers, setting each field to
	 * null.
	 */
	@Override
	protected void onStop()
	{
		super.onStop();

		if (playlistExpandable)
		{
			if (!Audio126903_PlaylistManager.isSaving(this))
			{
				savePlaylist();
			}
		}

		if (cacheTask != null)
		{
			cacheTask.cancel(true);
			cacheTask = null;
		}
		// bindRequested covers a bind whose connection has not reported yet, so unbindService is
		// still called for it.
		if (this.serviceBound || this.bindRequested)
		{
			unbindService(audioConnection);
			this.serviceBound = false;
			this.bindRequested = false;
		}
		if (this.audioServiceReceiver != null)
		{
			unregisterReceiver(this.audioServiceReceiver);
			this.audioServiceReceiver = null;
		}
		if (this.setRingtoneReceiver != null)
		{
			unregisterReceiver(this.setRingtoneReceiver);
			this.setRingtoneReceiver = null;
		}
		if (this.playlistManagerReceiver != null)
		{
			unregisterReceiver(this.playlistManagerReceiver);
			this.playlistManagerReceiver = null;
		}

		// Dropping trackTitleView makes the next updateSeekBar take the title from the service
		// again.
		trackTitleView = null;
		seekBar = null;
		// Removes the spinner and clears any pending request for it.
		hideRefreshProgress();
		ActivityLifecycleHelper.onStop(this);
	}

	/**
	 * Update the player based on the current playlist and player state.
	 */
	/*"package local"*/ final void updateSeekBar()
	{
		// The seek bar is looked up on every call because onStop clears it. While the service
		// plays this playlist the bar is enabled and set from the service's position and duration,
		// with -1 from either shown as 0:00; otherwise the bar is disabled.
		seekBar = (SeekBar) findViewById(R.id.seekbar);
		if (seekBar != null)
		{
			// Check whether service is playing this playlist.
			if (audioService != null && this.isPlayingPlaylist())
			{
				seekBar.setEnabled(true);
				if (audioService.hasTrack())
				{
					seekBar.setMax(audioService.getDuration());
					// The title comes from the service only when the cached title view was
					// dropped, as after onStop or playTrack.
					if (trackTitleView == null)
					{
					  setTrackTitle(audioService.getNowPlayingText());
					}
					int position = audioService.getPosition();
					if (position != -1)
					{
						seekBar.setProgress(position);
						this.setTimeCurrent(TimeFormatter.format(position));
					}
					else
					{
						seekBar.setProgress(0);
						this.setTimeCurrent("0:00");
					}
					int duration = audioService.getDuration();
					if (duration != -1)
					{
						this.setTimeTotal(TimeFormatter.format(duration));
					}
					else
					{
						this.setTimeTotal("0:00");
					}
					if (this.audioService.isPlaying())
					{
						// progressRunnable is scheduled 1000 ms later on the seek bar's queue only
						// while the service is playing.
						seekBar.postDelayed(progressRunnable, 1000L);
					}
				}
				else
				{
					seekBar.setProgress(0);
				}
				// A new SeekBarListener2 is attached on each update while this playlist is
				// playing.
				seekBar.setOnSeekBarChangeListener
					(new SeekBarListener2(this));
				updatePlayPauseButtons(this.audioService.isPlaying());
			}
			else
			{
				seekBar.setEnabled(false);
			}
		}
	}

	/*"package local"*/ void updatePlayPauseButtons(boolean playing)
	{
		// Exactly one of play and pause is made visible: pause when the given state is playing and
		// the service holds this playlist, play otherwise, so playback of another playlist shows
		// the play button here.
		boolean playingPlaylist = playing && this.isPlayingPlaylist();
		if (playButton == null)
		{
			playButton = (ImageButton) findViewById(R.id.play);
		}
		if (playButton != null)
		{
			if (playingPlaylist)
			{
				playButton.setVisibility(View.GONE);
			}
			else
			{
				playButton.setVisibility(View.VISIBLE);
			}
		}
		if (pauseButton == null)
		{
			pauseButton = (ImageButton) findViewById(R.id.pause);
		}
		if (pauseButton != null)
		{
			if (playingPlaylist)
			{
				pauseButton.setVisibility(View.VISIBLE);
			}
			else
			{
				pauseButton.setVisibility(View.GONE);
			}
		}
	}

	/*"package local"*/ void playTrack(int trackIndex)
	{
		// Makes the index current locally and then, if the adapter has an item there and the
		// service is connected, gives the service this playlist and sends a PLAY intent with that
		// index.
		if (this.playlist != null)
		{
			this.playlist.setCurrentIndex(trackIndex);
		}
		// The adapter is asked for the item at the track index itself.
		AudioItem item = (AudioItem)
			getListAdapter().getItem(trackIndex);
		if (item != null && audioService != null)
		{
			audioService.setPlaylist(this.playlist);
			audioService.notifyPlaylistChanged();
			audioService.setAutoPlay(false);

			Intent intent = new Intent(audioService
				.getPlayAction(), null, this, audioService.getClass());
			intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.TRACK_INDEX",
				trackIndex);
			startService(intent);

			// Clearing the title view makes updateSeekBar load the title for the new track.
			trackTitleView = null;

			// Without a connection the same intent is used to bind; once connected, the seek bar
			// is refreshed straight away.
			if (!serviceBound)
			{
				bindRequested = true;
				bindService(intent, this.audioConnection,
					Context.BIND_AUTO_CREATE);
			}
			else
			{
				updateSeekBar();
			}
		}
	}

	private void showToast(String msg)
	{
		// Null and empty messages are ignored.
		if (msg != null && msg.length() > 0)
		{
			if (toast == null)
			{
				toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
			}
			if (toast != null)
			{
				toast.setText(msg);
				toast.show();
			}
		}
	}

	/**
	 * Set the total time in the player controls.
	 */
	private void setTimeTotal(String time)
	{
		// The view is looked up once and cached.
		if (timeTotalView == null)
		{
			timeTotalView = (TextView) findViewById(R.id.time_total);
		}
		if (timeTotalView != null)
		{
			timeTotalView.setText(time);
		}
	}

	/**
	 * Maps a ringtone type to its display name for error toasts; any value other than the three
	 * types throws IllegalArgumentException.
	 */
	private String getRingtoneTypeName(int ringtoneType)
	{
		String ringtoneTypeName;
		switch (ringtoneType)
		{
			case RINGTONE:
			{
				ringtoneTypeName = getString(R.string.ringtone);
				break;
			}
			case NOTIFICATION:
			{
				ringtoneTypeName = getString(R.string.notification_sound);
				break;
			}
			case ALARM:
			{
				ringtoneTypeName = getString(R.string.alarm_sound);
				break;
			}
			default:
			{
				throw new IllegalArgumentException("Invalid type: " +
					ringtoneType);
			}
		}
		return ringtoneTypeName;
	}

	/**
	 * Sends the track to SetRingtoneService only when external storage is mounted, the index is
	 * valid, the item is not a live stream, and the device has phone service or the type is not
	 * the ringtone. Each failed check shows its own toast; the service's outcome arrives through
	 * SetRingtoneReceiver.
	 */
	private void setAsRingtone(int trackIndex, int ringtoneType)
	{
		String mediaState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(mediaState))
		{
			AudioItem item = null;
			if (this.playlist != null)
			{
				if (this.playlist.isValidIndex(trackIndex))
				{
					item = this.playlist.getItem(trackIndex);
				}
				if (item != null)
				{
					if (item.getType().isLiveStream())
					{
						String itemTypeName = getRingtoneTypeName(ringtoneType);
						String errorMessage = getString
							(R.string.unable_to_set_live_stream,
							itemTypeName);
						Toast.makeText(this, errorMessage, Toast.LENGTH_LONG)
							.show();
					}
					else
					if (hasPhoneService() || ringtoneType != RINGTONE)
					{
						Intent serviceIntent = new Intent
							(this, SetRingtoneService.class);
						serviceIntent.putExtra
							("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.AUDIO_ITEM",
							item);
						serviceIntent.putExtra
							("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.AUDIO_FOLDER",
							this.playlist.getFolder());
						serviceIntent.putExtra
							("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.RINGTONE_TYPE",
							ringtoneType);
						startService(serviceIntent);
					}
					else
					{
						String errorMessage = getString
							(R.string.unable_to_set_ringtone_on_wifi);
						Toast.makeText(this, errorMessage, Toast.LENGTH_LONG)
							.show();
					}
				}
				else
				{
					Toast.makeText(this,
						R.string.error_could_not_get_selected_item,
						Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				Toast.makeText(this, R.string.error_no_playlist,
					Toast.LENGTH_LONG).show();
			}
		}
		else
		{
			String itemTypeName = getRingtoneTypeName(ringtoneType);
			String errorMessage =
				getString(R.string.unable_to_set_no_external_storage,
				itemTypeName);
			Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Set the current time in the player controls.
	 */
	final void setTimeCurrent(String time)
	{
		// The view is looked up once and cached.
		if (timeCurrentView == null)
		{
			timeCurrentView = (TextView) findViewById(R.id.time_current);
		}
		if (timeCurrentView != null)
		{
			timeCurrentView.setText(time);
		}
	}

	/*"package local"*/ void updateListView(ListView listView)
	{
		// Creates the adapter on first use or gives the existing one the new playlist, then
		// restores the scroll position saved by saveListPosition, and autoplays track 0 if
		// selectionPending is set and the service is idle, or paused on another playlist.
		if (listView != null)
		{
			if (this.getListAdapter() == null)
			{
				setListAdapter(new PlaylistAdapter(this, playlist,
				R.layout.audio_list_row_audio126903));
			}
			else
			{
				PlaylistAdapter adapter =
					(PlaylistAdapter) this.getListAdapter();
				if (adapter != null)
				{
					adapter.setPlaylist(playlist);
				}
			}

			SharedPreferences preferences = getPreferences(MODE_PRIVATE);
			if (preferences != null)
			{
				// Defaults of 0 put the first row at the top when nothing was saved.
				int listIndex = preferences.getInt
					("listIndex", 0);
				int top = preferences.getInt
					("listTop", 0);
				ListView list = getListView();
				list.setSelectionFromTop(listIndex, top);
			}

			if (this.selectionPending && this.playlist != null &&
				this.audioService != null)
			{
				boolean audioServiceSamePlaylist =
					this.playlist.hasSameSource
					(this.audioService.getPlaylist());
				// Autoplay the first track when the service is idle, or when it is paused
				// with a different playlist.
				boolean playSelection = this.audioService.isIdle();
				if (!playSelection)
				{
					playSelection = this.audioService.isPaused() &&
						!audioServiceSamePlaylist;
				}
				if (playSelection)
				{
					this.playTrack(0);
				}
				// Once checked, the flag is cleared whether or not playback started.
				this.selectionPending = false;
			}
		}
	}

	/**
	 * Store the track info shown in the track info dialog.
	 */
	/*"package local"*/ void setTrackInfo(AudioItem item,
		TrackMetadata metadata)
	{
		// With real metadata the title becomes the item title, a blank line and the song title,
		// and the Shoutcast text lists status, listeners, peak, maximum and bitrate, one per line.
		// Without metadata only the item title is kept and the Shoutcast text is empty. Artist,
		// album and year are cleared in both cases, so onPrepareDialog hides those groups.
		if (metadata != null && metadata != TrackMetadata.empty())
		{
			String newline = System.getProperty("line.separator");
			if (metadata.getSongTitle().length() > 0)
			{
				// Example: item title "Ghost" and song title "Night" give "Ghost", an empty line,
				// then "Night".
				trackInfoTitle = item.getTitle() + newline + newline +
					metadata.getSongTitle();
			}
			else
			{
				trackInfoTitle = item.getTitle();
			}
			// Any non-zero status counts as online.
			trackInfoShoutcast = new StringBuilder()
				.append(metadata.getStatus() != 0
				? getString(R.string.metadata_status_online)
				: getString(R.string.metadata_status_offline))
				.append(newline)
				.append(getString(R.string.metadata_current_listeners,
				metadata.getCurrentListeners(),
				metadata.getUniqueListeners()))
				.append(newline)
				.append(getString(R.string.metadata_peak_listeners,
				metadata.getPeakListeners()))
				.append(newline)
				.append(getString(R.string.metadata_max_listeners,
				metadata.getMaxListeners()))
				.append(newline)
				.append(getString(R.string.metadata_bitrate,
				metadata.getBitrate()))
				.toString();
		}
		else
		{
			trackInfoTitle = item.getTitle();
			trackInfoShoutcast = "";
		}
		trackInfoArtist = "";
		trackInfoAlbum = "";
		trackInfoYear = "";
		trackInfoDescription = item.getDescription();
	}

	/**
	 * Post the loaded track info to the UI thread.
	 */
	/*"package local"*/ void loadTrackInfo(AudioItem item,
		TrackMetadata metadata)
	{
		// Clears the task and pending item before posting, so a later save does not ask to redo a
		// finished lookup; the dialog itself is shown by the posted runnable.
		trackInfoTask = null;
		pendingTrackInfoItem = null;
		if (handler != null)
		{
			handler.post(new Audio126903_ShowTrackInfoRunnable(this, item, metadata));
		}
	}

	/**
	 * Whether the given source has a cached file.
	 */
	/*"package local"*/ boolean isCached(String source)
	{
		// True only when the cache service is bound, the source is non-empty, and a file exists at
		// the cache service's path for it.
		return audioCacheService != null && source != null &&
			source.length() > 0 &&
			new File(audioCacheService.getFilePath(source)).exists();
	}

	/**
	 * Give the audio service the new playlist, keeping its current track
	 * when the new playlist holds it.
	 */
	/*"package local"*/ void syncServicePlaylist(Playlist newPlaylist)
	{
		// Replaces the service's playlist with newPlaylist. If the service's list is not identical
		// to this.playlist but has the same source, the service's current track is located in the
		// new list, by its old index if that still matches, else by item and then by URI, and made
		// current. A different source returns with nothing changed.
		if (this.audioService != null && newPlaylist != null)
		{
			Playlist currentList = this.audioService.getPlaylist();
			if (currentList != null)
			{
				Playlist.prepareComparison();
				if (!currentList.isIdentical(this.playlist))
				{
					if (!currentList.hasSameSource(newPlaylist))
					{
						// A playlist from another source is left in the service untouched.
						return;
					}
					int currentIndex = currentList.getCurrentIndex();
					// The stored index is used only if it still points at the service's current
					// item; example: index 4 holding some other item starts the search by item and
					// then by URI.
					if (currentIndex == -1 || !AudioItem.isSame
						(currentList.getItem(currentIndex),
						this.audioService.getCurrentItem()))
					{
						AudioItem currentItem =
							this.audioService.getCurrentItem();
						if (currentItem != null)
						{
							currentIndex = newPlaylist.indexOfItem(currentItem);
							if (currentIndex == -1)
							{
								currentIndex = newPlaylist
									.indexOfUri(currentItem.getUri());
							}
						}
						else
						{
							currentIndex = -1;
						}
					}
					// A -1 from failed searches is not applied, so newPlaylist keeps its own
					// current index.
					if (newPlaylist.isValidIndex(currentIndex))
					{
						newPlaylist.setCurrentIndex(currentIndex);
					}
				}
				// The playback state is copied whenever the service had a playlist and has not
				// returned above.
				newPlaylist.setPlaybackState(this.audioService.getState());
			}
			this.audioService.setPlaylist(newPlaylist);
			this.audioService.notifyPlaylistChanged();
		}
	}

	/*"package local"*/ final void expandPlaylist()
	{
		// Asks Audio126903_PlaylistManager to expand the track resource arrays into a playlist,
		// starting from an empty one built with the current modes and handed over through the
		// static setPlaylist. The result arrives as PLAYLIST_EXPANDED in PlaylistManagerReceiver,
		// and the manager is told to save it after expanding.
		Intent intent = new Intent
			("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126903.PlaylistManager.action.EXPAND",
			null, this.getApplicationContext(),
			Audio126903_PlaylistManager.class);

		PlaylistBuilder playlistBuilder =
			new PlaylistBuilder(this)
			.setPath(PLAYLIST_ID)
			.setLoadPolicy(LoadPolicy.AUTOMATIC)
			.setPlaylistMode(this.getPlaylistMode())
			.setRepeatMode(this.getRepeatMode())
			.setOwner(getClass().getName());

		Playlist emptyPlaylist = playlistBuilder.build();
		if (emptyPlaylist != null)
		{
			Audio126903_PlaylistManager.setPlaylist(emptyPlaylist);

			intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.FILES_RES_ID",
				R.array.Audio126903_track_files);
			intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.TITLES_RES_ID",
				R.array.Audio126903_track_titles);
			intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.DESCRIPTIONS_RES_ID",
				R.array.Audio126903_track_descriptions);
			intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.TRACK_TYPES_RES_ID",
				R.array.Audio126903_track_types);

			intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.FILENAME",
				PLAYLIST_FILENAME);
			intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.SAVE_AFTER_EXPANDING",
				true);
			startService(intent);
			// The spinner shows until PLAYLIST_EXPANDED or an ERROR_EXPANDING status hides it.
			showRefreshProgress();
		}
		else
		{
			// If no empty playlist could be built, the list is refreshed with the playlist already
			// held.
			Toast.makeText(this, R.string.unable_to_expand_playlist,
				Toast.LENGTH_LONG).show();
			updateListView(getListView());
		}
	}

	/**
	 * Load the saved playlist if it is not older than the given age.
	 */
	private void loadPlaylist(long maxAgeMilliSecs)
	{
		// Asks the playlist manager to load the saved file if it is at most maxAgeMilliSecs old;
		// the answer returns as PLAYLIST_LOADED, or PLAYLIST_NOT_LOADED, which leads to
		// expandPlaylist.
		Intent intent = new Intent
			("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126903.PlaylistManager.action.LOAD",
			null, this, Audio126903_PlaylistManager.class);
		intent.putExtra(
			"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.FILENAME",
			PLAYLIST_FILENAME);
		intent.putExtra(
			"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.MAX_AGE_MILLISECS",
			maxAgeMilliSecs);
		startService(intent);
	}

	final void hideRefreshProgress()
	{
		// Removes the spinner and drops any pending request, so a menu created later does not show
		// it.
		if (refreshMenuItem != null)
		{
			refreshMenuItem.setActionView(null);
		}
		progressRequested = false;
	}

	/**
	 * Starts indeterminate progress on the Refresh action, or requests it
	 * for when the action is created.
	 */
	private void showRefreshProgress()
	{
		// If the menu has not been created yet, the request is stored and onCreateOptionsMenu
		// shows the spinner once the item exists.
		if (refreshMenuItem != null)
		{
			refreshMenuItem.setActionView(R.layout.actionbar_indeterminate_progress);
			progressRequested = false;
		}
		else
		{
			progressRequested = true;
		}
	}

	/*"package local"*/ boolean differsFromLastBadHtml(String source)
	{
		// True for a non-null source that differs from lastBadHtml; a null source gives false, so
		// no lookup starts for it.
		return (source != null &&
			!source.equals(lastBadHtml));
	}

	/**
	 * Whether the playlist currently playing is this one.
	 */
	/*"package local"*/ final boolean isPlayingPlaylist()
	{
		// True only with a connected service, an existing playlist, and a service playlist from
		// the same source; callers rely on it to imply audioService is non-null.
		return this.audioService != null && this.playlist != null
			&& this.playlist.hasSameSource(audioService.getPlaylist());
	}

	private boolean hasPhoneService()
	{
		// A missing TelephonyManager counts as having phone service; only PHONE_TYPE_NONE counts
		// as none.
		TelephonyManager manager = (TelephonyManager)
			getSystemService(Context.TELEPHONY_SERVICE);
		return manager == null ||
			(manager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE);
	}

	private Intent createShareIntent()
	{
		// Picks the share text in order: the service's now-playing text, unless it is the no_track
		// placeholder, followed by the URI for link items; else the playlist's current item; else
		// listening_to with the app title.
		String title = "";
		if (this.audioService != null &&
			this.audioService.hasTrack())
		{
			String currentTitle = this.audioService.getNowPlayingText();
			if (currentTitle != null && currentTitle.length() > 0 &&
				!currentTitle.equals(getString(R.string.no_track)))
			{
				title = getString(R.string.listening_to, currentTitle);
			}

			AudioItem item = this.audioService.getCurrentItem();
			if (item != null && item.isLink())
			{
				// The URI follows the text after one space, or stands alone when there is no text.
				if (title.length() > 0)
				{
					// Follow by source name.
					title += " ";
				}
				title += item.getUri();
			}
		}
		else
		if (this.playlist != null &&
			this.playlist.getCurrentIndex() != -1)
		{
			title = getNowPlayingText(this.playlist.getCurrentItem());
		}
		if (title.length() == 0)
		{
			String themeName =
				ActionBarHelper.getAppTitle(this, this.themeIndex);
			title = getString(R.string.listening_to, themeName);
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, title);
		return intent;
	}

	@Override
	protected void onUserLeaveHint()
	{
		AudioService currentService = this.audioService;
	}

	/**
	 * Save the list position and playlist state to preferences.
	 */
	private void saveListPosition()
	{
		// Saves the first visible row and its top offset, so setSelectionFromTop in updateListView
		// can restore the exact scroll; example: row 12 scrolled 30 px up is stored as index 12,
		// top -30.
		ListView listView = getListView();
		int listIndex = listView.getFirstVisiblePosition();
		View listItem = listView.getChildAt(0);
		// An empty list stores top 0.
		int top = listItem == null ? 0 : listItem.getTop();
		SharedPreferences preferences =
			getPreferences(MODE_PRIVATE);
		if (preferences != null)
		{
			SharedPreferences.Editor offsetEditor = preferences.edit();
			if (offsetEditor != null)
			{
				offsetEditor.putInt("listIndex", listIndex);
				offsetEditor.putInt("listTop", top);
				// Playback state, stored by enum name, and current index are written only when a
				// playlist exists.
				if (playlist != null)
				{
					offsetEditor.putString(PLAYER_STATE_KEY,
						this.playlist.getPlaybackState().name());
					offsetEditor.putInt(CURRENT_TRACK_KEY,
						playlist.getCurrentIndex());
				}
				offsetEditor.commit();
			}
		}
	}

	/**
	 * Save the playlist to local cache.
	 */
	/*"package local"*/ final void savePlaylist()
	{
		// The playlist is handed over through the static setPlaylist before the SAVE action
		// starts, since the intent carries only the file name.
		Intent intent = new Intent
			("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126903.PlaylistManager.action.SAVE",
			null, this, Audio126903_PlaylistManager.class);
		intent.putExtra
			("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.FILENAME",
			PLAYLIST_FILENAME);
		Audio126903_PlaylistManager.setPlaylist(playlist);
		startService(intent);
	}

	@Override
	public void onBackPressed()
	{
		ActivityLifecycleHelper.onBackPressed(this);
		super.onBackPressed();
	}

	private String getNowPlayingText(AudioItem item)
	{
		// Formats "title (album, artist, year)" leaving empty parts out, appends the URI for link
		// items, and wraps the result in the listening_to string; without a title the URI alone is
		// used. Example: title T, artist R, year Y and no album give "T (R, Y)".
		String nowPlayingText = "";
		if (item != null)
		{
			nowPlayingText = item.getTitle();
			if (nowPlayingText != null && nowPlayingText.length() > 0)
			{
				String album = item.getAlbum();
				String artist = item.getArtist();
				String year = item.getYear();
				boolean includeAlbum =
					(album != null && album.length() > 0);
				boolean includeArtist =
					(artist != null && artist.length() > 0);
				boolean includeYear =
					(year != null && year.length() > 0);
				if (includeAlbum || includeArtist || includeYear)
				{
					nowPlayingText += " (";
					if (includeAlbum)
					{
						nowPlayingText += album;
						if (includeArtist)
						{
							nowPlayingText += ", " + artist;
						}
						if (includeYear)
						{
							nowPlayingText += ", " + year;
						}
					}
					else
					if (includeArtist)
					{
						nowPlayingText += artist;
						if (includeYear)
						{
							nowPlayingText += ", " + year;
						}
					}
					else
					if (includeYear)
					{
						nowPlayingText += year;
					}
					nowPlayingText += ")";
				}
				if (item.isLink())
				{
					if (nowPlayingText.length() > 0)
					{
						nowPlayingText += " ";
					}
					nowPlayingText += item.getUri();
				}
			}
			else
			{
				String source = item.getUri();
				if (source != null && source.length() > 0)
				{
					nowPlayingText = item.getUri();
				}
				else
				{
					nowPlayingText = "";
				}
			}
		}

		// A null item still yields the listening_to string, around empty text.
		return getString
			(R.string.listening_to, nowPlayingText);
	}

	final void setTrackTitle(String title)
	{
		// statusText is updated even when no title view exists, so the text is still saved and
		// restored.
		this.statusText = title;
		if (trackTitleView == null)
		{
			trackTitleView = (TextView)
				findViewById(R.id.track_title);
		}
		if (trackTitleView != null)
		{
			trackTitleView.setText(title);
		}
	}

	/*"package local"*/ void updateShuffleIndicator(PlaylistMode mode)
	{
		ImageView indicator =
			(ImageView) findViewById(R.id.indicator_shuffle);
		// Any mode other than SHUFFLE shows the shuffle-off icon.
		if (indicator != null)
		{
			switch (mode)
			{
				case SEQUENTIAL:
				{
					indicator.setImageDrawable(getResources()
						.getDrawable(R.drawable.ic_indicator_shuffle_off));
					break;
				}
				case SHUFFLE:
				{
					indicator.setImageDrawable(getResources()
						.getDrawable(R.drawable.ic_indicator_shuffle_on));
					break;
				}
				default:
				{
					indicator.setImageDrawable(getResources()
						.getDrawable(R.drawable.ic_indicator_shuffle_off));
					break;
				}
			}
		}
	}

	private void setPlaylistMode(PlaylistMode mode, String message)
	{
		// Sets the mode on this playlist and on the service's playlist, shuffling on SHUFFLE, then
		// updates the indicator, stores the mode name and shows the optional toast.
		if (this.playlist != null)
		{
			this.playlist.setPlaylistMode(mode);
			if (mode == PlaylistMode.SHUFFLE)
			{
				this.playlist.shuffle();
			}
		}
		Playlist servicePlaylist;
		if (audioService != null)
		{
			servicePlaylist = audioService.getPlaylist();
		}
		else
		{
			servicePlaylist = null;
		}
		if (servicePlaylist != null)
		{
			servicePlaylist.setPlaylistMode(mode);
			// If the service's list is the one just shuffled above, or already in the same order,
			// it is not shuffled again.
			if (mode == PlaylistMode.SHUFFLE && (this.playlist == null ||
				!servicePlaylist.hasSameOrder(this.playlist)))
			{
				servicePlaylist.shuffle();
			}
		}
		updateShuffleIndicator(mode);
		SharedPreferences prefs = getSharedPreferences(PREFERENCES_NAME,
			MODE_PRIVATE);
		if (prefs != null)
		{
			SharedPreferences.Editor editor = prefs.edit();
			if (editor != null)
			{
				editor.putString(PLAYLIST_MODE_KEY, mode.name());
				editor.commit();
			}
		}
		if (message != null && message.length() > 0)
		{
			showToast(message);
		}
	}

	/*"package local"*/ void updateRepeatIndicator(RepeatMode mode)
	{
		ImageView indicator =
			(ImageView) findViewById(R.id.indicator_repeat);
		// Any mode without its own case shows the repeat-off icon.
		if (indicator != null)
		{
			switch (mode)
			{
				case OFF:
				{
					indicator.setImageDrawable(getResources()
						.getDrawable(R.drawable.ic_indicator_repeat_off));
					break;
				}
				case ONE_TRACK:
				{
					indicator.setImageDrawable(getResources()
						.getDrawable(R.drawable.ic_indicator_repeat_one));
					break;
				}
				case ALL_TRACKS:
				{
					indicator.setImageDrawable(getResources()
						.getDrawable(R.drawable.ic_indicator_repeat_all));
					break;
				}
				default:
				{
					indicator.setImageDrawable(getResources()
						.getDrawable(R.drawable.ic_indicator_repeat_off));
					break;
				}
			}
		}
	}

	private void setRepeatMode(RepeatMode mode, String message)
	{
		// Sets the mode on the service and the playlist, updates the indicator and stores the mode
		// name; the options-menu path passes a null message, so only indicator clicks show a
		// toast.
		if (audioService != null)
		{
			audioService.setRepeatMode(mode);
		}
		if (this.playlist != null)
		{
			this.playlist.setRepeatMode(mode);
		}
		updateRepeatIndicator(mode);
		SharedPreferences prefs = getSharedPreferences(PREFERENCES_NAME,
			MODE_PRIVATE);
		if (prefs != null)
		{
			SharedPreferences.Editor editor = prefs.edit();
			if (editor != null)
			{
				editor.putString(REPEAT_MODE_KEY, mode.name());
				editor.commit();
			}
		}
		if (message != null && message.length() > 0)
		{
			showToast(message);
		}
	}

	final RepeatMode getRepeatMode()
	{
		// Reads the mode name from preferences, defaulting to OFF; a stored name must match a
		// RepeatMode constant, since valueOf throws IllegalArgumentException otherwise. The
		// playlist, service and OFF fallbacks apply only when no preferences object is returned.
		RepeatMode mode = null;

		String key = REPEAT_MODE_KEY;
		SharedPreferences prefs = getSharedPreferences
			(PREFERENCES_NAME, MODE_PRIVATE);
		if (prefs != null)
		{
			String defaultMode = RepeatMode.OFF.name();
			String modeName = prefs.getString(key, defaultMode);
			mode = RepeatMode.valueOf(modeName);
		}

		if (mode == null)
		{
			if (this.playlist != null)
			{
				mode = this.playlist.getRepeatMode();
			}
			else
			if (audioService != null)
			{
				mode = audioService.getRepeatMode();
			}
			else
			{
				mode = RepeatMode.OFF;
			}
		}

		return mode;
	}

	final PlaylistMode getPlaylistMode()
	{
		// Reads the mode name from preferences, defaulting to SEQUENTIAL; a stored name must match
		// a PlaylistMode constant, since valueOf throws IllegalArgumentException otherwise. The
		// playlist, service and SEQUENTIAL fallbacks apply only when no preferences object is
		// returned.
		PlaylistMode mode = null;

		String key = PLAYLIST_MODE_KEY;
		SharedPreferences prefs = getSharedPreferences(PREFERENCES_NAME,
			MODE_PRIVATE);
		if (prefs != null)
		{
			String defaultMode = PlaylistMode.SEQUENTIAL.name();
			String modeName = prefs.getString(key, defaultMode);
			mode = PlaylistMode.valueOf(modeName);
		}

		if (mode == null)
		{
			if (this.playlist != null)
			{
				mode = this.playlist.getPlaylistMode();
			}
			else
			if (audioService != null)
			{
				mode = audioService.getPlaylistMode();
			}
			else
			{
				mode = PlaylistMode.SEQUENTIAL;
			}
		}

		return mode;
	}
}

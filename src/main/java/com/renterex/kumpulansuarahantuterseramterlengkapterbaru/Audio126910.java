/*
 * Shows one playlist of audio tracks in a list and sends playback commands to AudioService as
 * intents built from the service's own action strings. Three broadcast receivers feed service
 * state, playlist-manager results and ringtone results back into package-private fields. onStart
 * binds the service and registers the receivers; onStop saves an expandable playlist, unbinds and
 * unregisters, so the two stay paired. A non-expandable playlist is built at once from resource
 * arrays; an expandable one is loaded or expanded by Audio126910_PlaylistManager and arrives later
 * by broadcast. Shuffle and repeat modes are kept in shared preferences and applied to both the
 * shown playlist and the service's playlist.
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

public class Audio126910 extends SherlockListActivity implements View.OnClickListener {
	/**
	 * File name handed as the FILENAME extra to the playlist manager for load, expand and save
	 * requests, so all three act on the same stored playlist.
	 */
	final private static String PLAYLIST_FILENAME = "Audio126910_playlist.json";
	/**
	 * Dialog ids for showDialog, switched on in onCreateDialog and onPrepareDialog; the
	 * GET_TRACK_INFO dialog is an indeterminate progress dialog whose preparation starts the
	 * metadata load for trackInfoItem.
	 */
	final private static int ABOUT_DIALOG_ID = 0;
	final private static int TRACK_INFO_DIALOG_ID = 2;
	final private static int GET_TRACK_INFO_DIALOG_ID = 3;
	
	/**
	 * Replaced from PodcastPreferences on every onStart; STREAM is only the value before the first
	 * start.
	 */
	private PlayerType playerType = PlayerType.STREAM;
	
	/**
	 * Posts track-info results and error runnables to the thread that created the activity, so
	 * they run after the current dialog callback returns.
	 */
	private final Handler handler = new Handler();
	
	/**
	 * Static, so one checker is shared by every instance; onCreate asks it whether the action bar
	 * home button should act as up for the "list" screen.
	 */
	private static HomeAsUpChecker homeAsUpChecker = new HomeAsUpChecker();
	
	private View trackInfoView;
	private Toast statusToast = null;
	/**
	 * Together with bindRequested, keeps onStart from binding twice: a bind is issued only when
	 * neither flag is set, and onStop unbinds when either is set, then clears both.
	 */
	boolean serviceConnected = false;
	private boolean bindRequested = false;
	/**
	 * Feature switches that gate both the context-menu entries added in onCreateContextMenu and
	 * their handling in onContextItemSelected; shareMenuEnabled instead controls the share item of
	 * the options menu.
	 */
	private boolean ringtoneEnabled = true;
	private boolean notificationEnabled = true;
	private boolean alarmEnabled = true;
	private boolean shareEnabled = true;
	private boolean shareMenuEnabled = true;
	/**
	 * Vertical scroll of the track-info dialog, read from its scroll view in onSaveInstanceState
	 * and restored in onCreate with 0 as the default.
	 */
	int trackInfoScrollY;
	/**
	 * Added to list row positions to turn them into playlist indexes in row clicks and in both
	 * context-menu methods; with an offset of 0, row 3 is playlist index 3.
	 */
	private int listOffset;
	/**
	 * Display rotation captured at the end of onCreate; stays -1 when no default display is
	 * available.
	 */
	private int rotationIndex = -1;
	/**
	 * Whether the options menu keeps its refresh item; set for expandable playlists and carried
	 * across recreation through the saved state.
	 */
	private boolean needRefreshAction;
	private boolean playlistExpandable;
	/**
	 * Held so showRefreshProgress and hideRefreshProgress can swap its action view; null before
	 * the options menu exists or when the refresh item was removed.
	 */
	private MenuItem refreshItem;
	/**
	 * Records a request to show refresh progress made while refreshItem was still null;
	 * onCreateOptionsMenu honours it once the item exists.
	 */
	private boolean progressWhenReady;
	boolean showingTrackInfo;
	/**
	 * -1 means the theme has not been resolved yet; onCreate resolves it only in that case.
	 */
	int themeId = -1;
	boolean serviceRestarted;
	/**
	 * When true, setupListAdapter may start track 0 and then clears it; onCreate sets it false.
	 */
	boolean pendingInitialSelection;
	/**
	 * Task cancelled and cleared in onStop; the metadata loads started by onPrepareDialog are
	 * tracked separately in infoLoadTask.
	 */
	private InfoLoadTask infoTask;
	private ImageView backgroundImage;
	AudioService audioService;
	AudioCacheService cacheService;
	Playlist playlist;
	AudioCacheStore trackListTask;
	/**
	 * Package-private so the receiver classes can update these views; each is looked up lazily
	 * with findViewById, and onStop drops seekBar so it is found again after a restart.
	 */
	TextView timeCurrent;
	SeekBar seekBar;
	private TextView timeTotal;
	private ImageButton playButton;
	private ImageButton pauseButton;
	private TextView trackTitleView;
	/**
	 * Text for the track-info dialog, filled by setTrackInfo, rendered by onPrepareDialog and
	 * saved and restored across recreation; a null or empty value hides that whole section.
	 */
	String trackInfoTitle;	
	String trackInfoAlbum;
	String trackInfoArtist;
	String trackInfoYear;
	String trackInfoShoutcast;
	String trackInfoDescription;
	/**
	 * Last text passed to setTrackTitle, kept even when the title view is missing so onCreate can
	 * restore the title line after recreation.
	 */
	String statusText;
	/**
	 * Metadata task started by onPrepareDialog; cancelled in onDestroy and cleared by
	 * updateTrackInfo or when opening an asset fails.
	 */
	InfoLoadTask infoLoadTask;
	/**
	 * Item whose metadata is being fetched; non-null means a fetch is pending, which
	 * onSaveInstanceState records so onCreate reloads an expandable playlist with a max age of 0.
	 */
	AudioItem trackInfoItem;
	/**
	 * Stream URI compared by isNewHtml; when a live stream's URI equals it, onPrepareDialog shows
	 * empty metadata instead of starting an HTML load. Saved and restored under the "LastBad7Html"
	 * key.
	 */
	volatile String lastBadHtml;
	static boolean sFirstLaunch = true;
	/**
	 * Blinks the current-time label while playback is paused; the service receiver starts it on
	 * Paused and stops it on the other states.
	 */
	IndicatorHelper indicatorHelper = new IndicatorHelper(new IndicatorListener(this));
	private Audio126910_AudioServiceReceiver audioServiceReceiver;
	private Audio126910_SetRingtoneReceiver setRingtoneReceiver;
	private Audio126910_PlaylistManagerReceiver playlistManagerReceiver;	
	/**
	 * Set in onRetainNonConfigurationInstance and cleared in onPause.
	 */
	private boolean retainingInstance;
	boolean timeLabelHidden = false;
	/**
	 * List scroll state read in onRestoreInstanceState and applied once in onResume, then cleared
	 * so a later resume does not jump back.
	 */
	private Parcelable listState;
	/**
	 * Connection objects are created once per activity because unbindService in onStop must
	 * receive the same ServiceConnection instance that bindService was given.
	 */
	private ServiceConnection audioConnection = new AudioServiceConnection3(this);
	private ServiceConnection cacheConnection = new CacheServiceConnection6(this);
	/**
	 * Posted on the seek bar one second later by updateSeekBar whenever the service is playing.
	 */
	Runnable progressUpdater = new ProgressUpdater2(this);

	/**
	 * Builds the share text for one item: title, then any of album, artist and year in
	 * parentheses, then the URI for link items, all formatted into the listening_to string. E.g.
	 * title "Song", album "A", no artist, year "1999" gives "Song (A, 1999)". An item without a
	 * title uses its URI, or an empty string, and gets no details; a null item formats an empty
	 * string.
	 */
	private String buildListeningText(AudioItem item) {
		String listening = "";
		
		if (item != null) {
			listening = item.getTitle();
			if (listening == null || listening.length() <= 0) {
				listening = item.getUri();
				if (listening != null && listening.length() > 0) {
					listening = item.getUri();
				} else {
					listening = "";
				}
			} else {
				String album = item.getAlbum();
				String artist = item.getArtist();
				String year = item.getYear();
				boolean hasAlbum = (album != null && album.length() > 0);
				boolean hasArtist = (artist != null && artist.length() > 0);
				boolean hasYear = (year != null && year.length() > 0);
				// Parentheses are added only when at least one detail exists; the first present
				// detail is written bare and later ones get a leading comma.
				if (hasAlbum || hasArtist || hasYear) {
					String details = listening;
					details += " (";
					if (hasAlbum) {
						details += album;
						if (hasArtist) {
							details += ", " + artist;
						}
						if (hasYear) {
							details += ", " + year;
						}
					} else {
						if (hasArtist) {
							details += artist;
							if (hasYear) {
								details += ", " + year;
							}
						} else {
							if (hasYear) {
								details += year;
							}
						}
					}
					details += ")";
					listening = details;				
				}
			
				// Links get their URI appended after any details, separated by a space; untitled
				// items skip this because their text already is the URI.
				if (item.isLink()) {
					if (listening.length() > 0) {
						listening += " ";
					}
					listening += item.getUri();
				}
			}
		}
		listening = getString(R.string.listening_to, listening);
		
		return listening;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Runs the shared lifecycle helper before super, since super may finish the activity.
		ActivityLifecycleHelper.onBackPressed(this);
		
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// Play hands this playlist to the service before sending the play action, so the service
		// starts from this list's current index (0 without a playlist); pause and stop send only
		// their actions, and these three do nothing while the service is unbound.
		if (v != null) {
			int viewId = v.getId();
			
			if (viewId == R.id.play) {
				if (audioService != null) {
					audioService.setPlaylist(playlist);
					audioService.notifyPlaylistChanged();
		
					// The intent names the bound service's class and its own play action, so the
					// command reaches that service through startService even though it is also
					// bound.
					Intent serviceIntent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
					serviceIntent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.TRACK_INDEX", (playlist != null ? playlist.getCurrentIndex() : 0));
					serviceIntent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.PLAYER_TYPE", 0);
					startService(serviceIntent);
				}
			} else if (viewId == R.id.pause) {
				if (audioService != null) {
					Intent serviceIntent = new Intent(audioService.getPauseAction(), null, this, audioService.getClass());
					startService(serviceIntent);
				}
			} else if (viewId == R.id.stop) {
				if (audioService != null) {
					Intent serviceIntent = new Intent(audioService.getStopAction(), null, this, audioService.getClass());
					startService(serviceIntent);
				}
			} else if (viewId == R.id.prev) {
				// When the service holds this playlist's source, previous and next are the
				// service's job; otherwise only the local cursor moves and the rows are redrawn to
				// show the new current track.
				if (isPlayingPlaylist()) {
					Intent serviceIntent = new Intent(audioService.getPreviousAction(), null, this, audioService.getClass());
					startService(serviceIntent);				
				} else {
					if (playlist != null) {
						playlist.previous();
						BaseAdapter adapter = (BaseAdapter)getListAdapter();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					} else {
						Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();								
					}
				}
			} else if (viewId == R.id.next) {
				if (isPlayingPlaylist()) {
					Intent serviceIntent = new Intent(audioService.getNextAction(), null, this, audioService.getClass());
					startService(serviceIntent);				
				} else {
					if (playlist != null) {
						playlist.next(NextTrigger.MANUAL);
						BaseAdapter adapter = (BaseAdapter)getListAdapter();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					} else {
						Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();								
					}
				}
			} else if (viewId == R.id.indicator_shuffle_box) {
				// Any mode other than SEQUENTIAL toggles back to SEQUENTIAL.
				if (getPlaylistMode() == PlaylistMode.SEQUENTIAL){
					setPlaylistMode(PlaylistMode.SHUFFLE, getString(R.string.audio_shuffle_is_on));
				} else {
					setPlaylistMode(PlaylistMode.SEQUENTIAL, getString(R.string.audio_shuffle_is_off));
				}
			} else if (viewId == R.id.indicator_repeat_box) {
				// Repeat cycles OFF, ONE_TRACK, ALL_TRACKS and back to OFF, with a toast for each
				// step.
				RepeatMode mode = getRepeatMode();
				switch (mode) {
					case OFF:
						mode = RepeatMode.ONE_TRACK;
						setRepeatMode(mode, getString(R.string.repeating_current_song));
						break;
					case ONE_TRACK:
						mode = RepeatMode.ALL_TRACKS;
						setRepeatMode(mode, getString(R.string.repeating_all_songs));
						break;
					case ALL_TRACKS:
						mode = RepeatMode.OFF;
						setRepeatMode(mode, getString(R.string.repeat_is_off));
						break;
				}
			}
		}
	}

	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
		// Item ids are the row positions that onCreateContextMenu gave the items, so adding
		// listOffset recovers the playlist index; ids of -1 are left to super.
		int itemId = item.getItemId();
		
		if (itemId != -1) {
			boolean handled = true;
			int index = listOffset + itemId;
		
			int groupId = item.getGroupId();
			// Groups 1 to 4 and 6 match the items onCreateContextMenu adds; unmatched groups go to
			// super, whose result becomes the return value.
			switch (groupId) {
				case 1:
					// Each feature flag is checked again here, so a disabled entry does nothing
					// even if selected.
					if (ringtoneEnabled) {
						startSetRingtone(index, RingtoneManager.TYPE_RINGTONE);
					}
					break;
				case 2:
					if (notificationEnabled) {
						startSetRingtone(index, RingtoneManager.TYPE_NOTIFICATION);
					}
					break;
				case 3:
					if (alarmEnabled) {
						startSetRingtone(index, RingtoneManager.TYPE_ALARM);
					}
					break;
				case 4:
					if (shareEnabled) {
						// intent stays null when the playlist or item is missing, and a toast
						// explains why instead of starting a share.
						Intent intent = null;
						if (playlist != null) {
							AudioItem audioItem = playlist.getItem(index);
							if (audioItem != null) {
								String listeningText = buildListeningText(audioItem);
								if (listeningText.length() == 0) {
									listeningText = getString(R.string.listening_to, ActionBarHelper.getAppTitle(this, themeId));									
								}
								intent = new Intent(android.content.Intent.ACTION_SEND);
								intent.setType("text/plain");
								intent.putExtra(Intent.EXTRA_TEXT, listeningText);						
							} else {
								Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();								
							}
						} else {
							Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();								
						}
						
						if (intent != null) {
							startActivity(intent);
						}
					}
					break;
				case 6:
					if (playlist != null) {
						AudioItem infoItem = playlist.getItem(index);
						if (infoItem != null) {
							infoItem.getType().isLiveStream();
							trackInfoItem = infoItem;
							showDialog(GET_TRACK_INFO_DIALOG_ID);
						}
					}
					break;
				case 11:
					// Caching with autoplay: live streams and non-cacheable items are skipped; a
					// bound cache service downloads directly, otherwise a DOWNLOAD intent starts
					// AudioCacheService with the URI and AUTOPLAY true. Group 12 repeats this with
					// autoplay off.
					if (playlist != null) {
						AudioItem itemToCache = playlist.getItem(index);
						if (itemToCache != null && itemToCache.isCacheable()) {
							boolean liveStream = itemToCache.getType().isLiveStream();
							if (!liveStream) {
								if (cacheService != null) {
									cacheService.download(itemToCache.getUri(), false, true);
								} else {
									Intent cacheIntent = new Intent("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioCache.action.DOWNLOAD", null, getApplicationContext(), AudioCacheService.class);
									cacheIntent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.FROM_URI", itemToCache.getUri());
									cacheIntent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.AUTOPLAY", true);
									startService(cacheIntent);
								}
							}
						}
					}
					break;
				case 12:
					if (playlist != null) {
						AudioItem itemToDownload = playlist.getItem(index);
						if (itemToDownload != null && itemToDownload.isCacheable()) {
							boolean liveStream = itemToDownload.getType().isLiveStream();
							if (!liveStream) {
								if (cacheService != null) {
									cacheService.download(itemToDownload.getUri(), false, false);
								} else {
									Intent cacheIntent = new Intent("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioCache.action.DOWNLOAD", null, getApplicationContext(), AudioCacheService.class);
									cacheIntent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.FROM_URI", itemToDownload.getUri());
									cacheIntent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.AUTOPLAY", false);
									startService(cacheIntent);
								}
							}
						}
					}
					break;
				case 13:
					// Cancelling needs the bound cache service; without it nothing is sent.
					if (playlist != null && cacheService != null) {
						AudioItem itemToCancel = playlist.getItem(index);
						if (itemToCancel != null) {
							cacheService.cancelDownload(itemToCancel.getUri());
						}					
					}
					break;
				// Both groups start the track at the index, like a row click.
				case 14:
					playTrackAt(index);
					break;
				case 15:
					playTrackAt(index);
					break;
				// Pause and stop act only when the service holds this playlist's source and the
				// index is its current track; autoplay is turned off first.
				case 16:
					if (audioService != null && playlist != null) {
						boolean isPlayingList = playlist.hasSameSource(audioService.getPlaylist());
						if (isPlayingList && playlist.isCurrentIndex(index)) {
							audioService.notifyPlaylistChanged();
							audioService.setAutoPlay(false);
							Intent serviceIntent = new Intent(audioService.getPauseAction(), null, this, audioService.getClass());
							startService(serviceIntent);
						}
					}
					break;
				case 17:
					if (audioService != null && playlist != null) {
						boolean isPlayingList = playlist.hasSameSource(audioService.getPlaylist());
						if (isPlayingList && playlist.isCurrentIndex(index)) {
							audioService.notifyPlaylistChanged();
							audioService.setAutoPlay(false);
							Intent serviceIntent = new Intent(audioService.getStopAction(), null, this, audioService.getClass());
							startService(serviceIntent);
						}
					}
					break;
				// Restart from the beginning: for the playing current track it seeks the service
				// to 0 and resets the cached progress; for any other track it only resets cached
				// progress, which needs the bound cache service. Rows are redrawn only when
				// something changed.
				case 18:
					if (audioService != null && playlist != null) {
						boolean needToUpdateList = false;
						boolean isPlayingList = playlist.hasSameSource(audioService.getPlaylist());
						
						if (isPlayingList && playlist.isCurrentIndex(index)) {
							audioService.notifyPlaylistChanged();
							audioService.setAutoPlay(false);
							audioService.seekTo(0);
							if (cacheService != null) {
								cacheService.setProgress(playlist.getUri(index), 0);																	
							}
							needToUpdateList = true;
						} else {
							if (cacheService != null) {
								cacheService.setProgress(playlist.getUri(index), 0);																	
								needToUpdateList = true;
							}										
						}
						if (needToUpdateList) {
							BaseAdapter adapter = (BaseAdapter)getListAdapter();
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						}
					}
					break;
				// Deletes the cached copy through the bound service or, if unbound, through a
				// DELETE intent to AudioCacheService.
				case 19:
					if (playlist != null) {
						AudioItem itemToDelete = playlist.getItem(index);
						if (itemToDelete != null) {
							if (cacheService != null) {
								cacheService.deleteCache(itemToDelete.getUri());
							} else {
								Intent cacheIntent = new Intent("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioCache.action.DELETE", null, getApplicationContext(), AudioCacheService.class);
								cacheIntent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.FROM_URI", itemToDelete.getUri());
								startService(cacheIntent);
							}
						}
					}
					break;
				default:
					handled = super.onContextItemSelected(item);
			}
			
			return handled;
		} else {
			return super.onContextItemSelected(item);
		}
	}

	/**
	 * Called when the activity is starting, but before onStart() is called.
	 * 
	 * @param savedInstanceState
	 *            A Bundle that contains saved data, if any.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Setup order: inflate the control stub, wire the buttons, theme the action bar, register
		// the list for context menus, restore saved fields, then obtain the playlist either
		// synchronously from resources or through the playlist manager.
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.audio_list);
				
		ViewStub stub = (ViewStub)findViewById(R.id.music_controls);
		if (stub != null) {
			stub.setLayoutResource(R.layout.music_controls);
			stub.setInflatedId(View.NO_ID); // so we don't get a view with id of R.id.music_controls
			View controlView = stub.inflate();
			// When the stub yields no view the control area is hidden.
			if (controlView == null) {
				stub.setVisibility(View.GONE);
			} else {
				TextView textView = (TextView)controlView.findViewById(R.id.track_title);
				if (textView != null) {
					// A colour that fails to parse leaves the text view's default colour.
					try {
						int color = ColorParser.parseColor("#bebebe");
						textView.setTextColor(color);
					} catch (IllegalArgumentException e) {
					}
				}
			}
		}
		
		// Play and pause buttons are cached in fields because updatePlayPauseButtons toggles their
		// visibility; the other controls only need the click listener.
		if (playButton == null) {
			playButton = (ImageButton)findViewById(R.id.play);
		}
		if (playButton != null) {
			playButton.setOnClickListener(this);
		}
		if (pauseButton == null) {
			pauseButton = (ImageButton)findViewById(R.id.pause);
		}
		if (pauseButton != null) {
			pauseButton.setOnClickListener(this);
		}
		ImageButton button = (ImageButton)findViewById(R.id.prev);
		if (button != null) {
			button.setOnClickListener(this);
		}
		button = (ImageButton)findViewById(R.id.next);
		if (button != null) {
			button.setOnClickListener(this);
		}
		
		View shuffleBox = findViewById(R.id.indicator_shuffle_box);
		if (shuffleBox != null) {
			shuffleBox.setOnClickListener(this);
		}
		View repeatBox = findViewById(R.id.indicator_repeat_box);
		if (repeatBox != null) {
			repeatBox.setOnClickListener(this);
		}

		boolean showingInfo = false;
		boolean gettingTrackInfo = false;
		
		// Resolved only while still -1, so a theme id already set is kept.
		if (themeId == -1) {
			themeId = ActionBarHelper.getThemeId(this);
		}
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			ActionBarHelper.setupActionBar(actionBar, false, homeAsUpChecker.shouldUseHomeAsUp(this, "list"));
			ActionBarHelper.applyTheme(this, actionBar, themeId);
		}
		
		ListView listView = getListView();
		registerForContextMenu(listView);
		
		backgroundImage = (ImageView)findViewById(R.id.background_image);
		if (backgroundImage != null) {
			ImageLoader.loadImage(backgroundImage, getResources(), R.drawable.audio126910_background_image);
		}
		View frostingView = findViewById(R.id.background_frosting);
		if (frostingView != null) {
			frostingView.setBackgroundColor(0x7F333333);
		}
		
		// Restores the fields that onSaveInstanceState wrote; a non-null GettingTrackInfo item
		// marks a metadata fetch that was in progress.
		if (savedInstanceState != null) {
			showingTrackInfo = savedInstanceState.getBoolean("ShowingTrackInfo");
			showingInfo = showingTrackInfo;
			lastBadHtml = savedInstanceState.getString("LastBad7Html");
			String html = "got mLastBad7Html: " + lastBadHtml;
			trackInfoItem = savedInstanceState.getParcelable("GettingTrackInfo");
			if (trackInfoItem != null) {
				gettingTrackInfo = true;
			}
			trackInfoTitle = savedInstanceState.getString("TrackInfoTitle");
			trackInfoAlbum = savedInstanceState.getString("TrackInfoAlbum");
			trackInfoArtist = savedInstanceState.getString("TrackInfoArtist");
			trackInfoYear = savedInstanceState.getString("TrackInfoYear");
			trackInfoShoutcast = savedInstanceState.getString("TrackInfoShoutcast");
			trackInfoDescription = savedInstanceState.getString("TrackInfoDescription");
			trackInfoScrollY = savedInstanceState.getInt("TrackInfoScrollY", 0);
			statusText = savedInstanceState.getString("StatusText");
			if (statusText != null) {
				setTrackTitle(statusText);
			}
			progressWhenReady = savedInstanceState.getBoolean("StartProgressWhenActionReady");
			needRefreshAction = savedInstanceState.getBoolean("NeedRefreshAction");
			playlistExpandable = savedInstanceState.getBoolean("PlaylistIsExpandable");
		}
		
		pendingInitialSelection = false;
		// When the playlist manager is not already loading, an expandable playlist is requested
		// from it, while a fixed one is built here and shown at once.
		if (!Audio126910_PlaylistManager.isLoading(this)) {
			playlistExpandable = Playlist.isExpandable(this, R.array.Audio126910_track_types, R.array.Audio126910_track_files);
			if (playlistExpandable) {
				needRefreshAction = true;
				long maxAge = 60 * 60 * 24 * 1000; // 1 day, in milliseconds
				// An open or loading track-info dialog forces a max age of 0 instead of 60 * 60 *
				// 24 * 1000 = 86,400,000 ms.
				if (showingInfo || gettingTrackInfo) {
					maxAge = 0;
				}
				loadPlaylist(maxAge);
			} else {
				// The fixed playlist is built from the four resource arrays with the stored
				// shuffle and repeat modes and bound to the list right away.
				playlist = new PlaylistBuilder(this)
					.setPath("Audio126910/playlist_585481_417767_126910")
					.setResources(this, R.array.Audio126910_track_files, R.array.Audio126910_track_titles, R.array.Audio126910_track_descriptions, R.array.Audio126910_track_types)
					.setLoadPolicy(LoadPolicy.AUTOMATIC)
					.setPlaylistMode(getPlaylistMode())					
					.setRepeatMode(getRepeatMode())
					.setOwner(getClass().getName())
					.build();				
				setupListAdapter(listView);
			}
		} else {
			// The manager is still loading, so playlist stays null until the PLAYLIST_LOADED
			// broadcast hands the result to the receiver; expandability is recomputed only on a
			// fresh start, since otherwise it came from the saved state.
			if (savedInstanceState == null) {
				playlistExpandable = Playlist.isExpandable(this, R.array.Audio126910_track_types, R.array.Audio126910_track_files);
				needRefreshAction = playlistExpandable;
			}
			if (Audio126910_PlaylistManager.isExpanding(this)) {
				showRefreshProgress();
			}
		}

		// Hardware volume keys adjust the music stream while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		ActivityLifecycleHelper.onCreate(this, (LinearLayout)findViewById(R.id.contentLayout));

		ScreenHelper.init(this);
		
        Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if (display != null) {
        	rotationIndex = display.getRotation(); 
        }		
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
		// Item ids are the row positions; onContextItemSelected adds listOffset back. Nothing is
		// added when there is no playlist or the index is out of range.
		int index = info.position + listOffset; 

		if (playlist != null && playlist.isValidIndex(index)) {
			AudioItem item = playlist.getItem(index);
			if (item != null) {
				menu.setHeaderTitle(item.getTitle());
				// Track info is offered only when the item exists; its title then heads the menu.
				menu.add(6, info.position, 0, R.string.audio_context_menu_track_info);
			} else {
				menu.setHeaderTitle(R.string.audio_context_menu_title);
			}			
			
			if (ringtoneEnabled) {
				// The ringtone entry also needs a phone radio, which startSetRingtone checks
				// again.
				if (hasPhoneRadio()) {
					menu.add(1, info.position, 0, R.string.audio_context_menu_ringtone);
				}
			}
			if (notificationEnabled) {
				menu.add(2, info.position, 0, R.string.audio_context_menu_notification_sound);
			}
			if (alarmEnabled) {
				menu.add(3, info.position, 0, R.string.audio_context_menu_alarm_sound);
			}			
			if (shareEnabled) {
				menu.add(4, info.position, 0, R.string.audio_context_menu_share);
			}
		}
	}

	/**
	 * Called when creating a dialog that hasn't been created before. If we
	 * previously created the dialog, it will be shown again without a new call
	 * to this method.
	 * 
	 * If you want a dialog to show prior data, see the onPrepareDialog method.
	 * If you want to dismiss a dialog so that it doesn't have to be created
	 * again, use the removeDialog method.
	 * 
	 * @param id
	 *            The dialog to show.
	 */	
	@Override
	protected Dialog onCreateDialog(int id) {
		// The track-info view is kept in trackInfoView so onPrepareDialog can fill it on each
		// showing and onSaveInstanceState can read its scroll position.
		Dialog dialog = null;
		
		switch (id) {
			case ABOUT_DIALOG_ID:
				dialog = AboutDialog.createAboutDialog(this);
				break;
			case TRACK_INFO_DIALOG_ID:
				LayoutInflater inflater = LayoutInflater.from(this);
				trackInfoView = inflater.inflate(R.layout.audio_track_info, null);

				dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.track_info_dialog_title)
					.setView(trackInfoView)							
					.setPositiveButton(android.R.string.ok, new TrackInfoOkListener2(this))
					.setOnCancelListener(new TrackInfoCancelListener2(this))
					.create();
				break;
			case GET_TRACK_INFO_DIALOG_ID:
				ProgressDialog progressDialog = new ProgressDialog(this);
				dialog = progressDialog;
				progressDialog.setMessage(getString(R.string.getting_track_info));
				progressDialog.setIndeterminate(true);
				progressDialog.setOnCancelListener(new TrackInfoProgressCancelListener(this));
				break;
			default:
				dialog = super.onCreateDialog(id);
		}	
		
		return dialog;
	}

	/**
	 * Initialize the contents of the Activity's standard options menu. You
	 * should place your menu items in to menu.
	 * 
	 * @param menu
	 *            The options menu in which you place your items.
	 * 
	 * @return You must return true for the menu to be displayed; if you return
	 *         false it will not be shown.
	 * 
	 * @see #onPrepareOptionsMenu
	 * @see #onOptionsItemSelected
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the list menu first, then the default menu; the share provider gets a share
		// intent built at this moment, and the refresh item is kept only when needRefreshAction is
		// set. A progress request made earlier is shown now that refreshItem exists.
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.audio_list_options_menu, menu);
		if (!shareMenuEnabled) {
			menu.removeItem(R.id.share);
		} else {
			MenuItem item = menu.findItem(R.id.share);
			if (item != null) {
				ShareActionProvider sp = (ShareActionProvider)item.getActionProvider();
				if (sp != null) {
					sp.setShareHistoryFileName("share_history.xml");
					sp.setShareIntent(createShareIntent());
				}
			}
		}
		inflater.inflate(R.menu.default_options_menu, menu);
		if (needRefreshAction) {
			refreshItem = menu.findItem(R.id.refresh);
			if (progressWhenReady) {
				showRefreshProgress();
			}
		} else {
			refreshItem = null;
			menu.removeItem(R.id.refresh);
		}

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Perform any final cleanup before an activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		// Cancels a pending metadata load with interruption and drops references to the service,
		// the fetched item and the background image drawables.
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

	/**
	 * This method will be called when an item in the list is selected.
	 * 
	 * @param l
	 *            The ListView where the click happened
	 * @param v
	 *            The view that was clicked within the ListView
	 * @param pos
	 *            The position of the view in the list
	 * @param id
	 *            The row id of the item that was clicked
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int pos, long id) {
		// Row positions are shifted by listOffset; a negative result starts nothing.
		int position = listOffset + pos;
		if (position >= 0) {
			playTrackAt(position);
		}
		
		super.onListItemClick(l, v, pos, id);
	}

	/**
	 * Called when a menu item is selected.
	 * 
	 * @param item
	 *            The menu item that was selected.
	 * 
	 * @return True if the menu item was handled, false otherwise.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		
		// Shuffle items leave handled false, so they also reach ActionBarHelper.handleOptionsItem
		// and super; repeat items count as handled only when a playlist exists.
		int itemId = item.getItemId();
		
		switch (itemId) {
			case R.id.stop:
				handled = true;
				if (audioService != null) {
					Intent serviceIntent = new Intent(audioService.getStopAction(), null, this, audioService.getClass());
					startService(serviceIntent);
				}
				break;
			case R.id.refresh:
				// The list position is saved before expanding so setupListAdapter can restore it
				// when the expanded playlist arrives.
				savePosition();
				expandPlaylist();
				handled = true;
				break;
			case R.id.share:
				startActivity(createShareIntent());
				handled = true;
				break;
			case R.id.shuffle_mode_on:
				setPlaylistMode(PlaylistMode.SHUFFLE, null);
				break;
			case R.id.shuffle_mode_off:
				setPlaylistMode(PlaylistMode.SEQUENTIAL, null);
				break;
			case R.id.repeat_mode_off:
				if (playlist != null) {
					setRepeatMode(RepeatMode.OFF, null);
					handled = true;
				}
				break;
			case R.id.repeat_mode_single:
				if (playlist != null) {
					setRepeatMode(RepeatMode.ONE_TRACK, null);
					handled = true;
				}
				break;
			case R.id.repeat_mode_all:
				if (playlist != null) {
					setRepeatMode(RepeatMode.ALL_TRACKS, null);
					handled = true;
				}
				break;
			// Shows the no-current-track toast and reports the item handled.
			case R.id.goto_current_track:
				if (playlist != null) {
					AudioService service = audioService;
				}
				Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();								
				handled = true;
				break;
		}

		if (!handled) {
			handled = ActionBarHelper.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
		}
		
		return handled;
	}
	
	/**
	 * Saves the list position when the activity goes into the background.
	 */
	@Override
	protected void onPause() {
		// Saves the list scroll position and playback state to the activity's preferences each
		// time it leaves the foreground.
		ActivityLifecycleHelper.onPause(this);
		super.onPause();
		
		savePosition();
		retainingInstance = false;
	}
	
	/**
	 * This is called right before the dialog is shown, so that the dialog
	 * can be updated with new data if needed.
	 * 
	 * @param id
	 *            The dialog to be shown.
	 * @param dialog
	 *            The dialog object, which is an instance of the
	 *            appropriate subclass of Dialog.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) { 
		super.onPrepareDialog(id, dialog); 

		// For the track-info dialog each section (artist, album, year, status block, description)
		// shows its heading, divider and text only when its value is non-empty; the title falls
		// back to the no-title string. Nothing is filled unless showingTrackInfo is set and the
		// view exists.
		if (id == TRACK_INFO_DIALOG_ID) {
			if (showingTrackInfo && trackInfoView != null) {	
				TextView tv;
				View tvHeading;
				View lineView;
				
				tv = (TextView)trackInfoView.findViewById(R.id.title_text);
				if (tv != null) {
		            if (trackInfoTitle != null && trackInfoTitle.length() > 0) {
		    			tv.setText(trackInfoTitle);		            	
		            } else {
		    			tv.setText(getString(R.string.track_has_no_title));
		            }
				}
				
				tvHeading = trackInfoView.findViewById(R.id.artist_heading);
				lineView = trackInfoView.findViewById(R.id.artist_line);
				tv = (TextView)trackInfoView.findViewById(R.id.artist_text);
				if (trackInfoArtist != null && trackInfoArtist.length() > 0) {
					if (tvHeading != null) {
						tvHeading.setVisibility(View.VISIBLE);
					}
					if (lineView != null) {
						lineView.setVisibility(View.VISIBLE);
					}
					if (tv != null) {
						tv.setText(trackInfoArtist);
						tv.setVisibility(View.VISIBLE);
					}
				} else {
					if (tvHeading != null) {
						tvHeading.setVisibility(View.GONE);
					}
					if (lineView != null) {
						lineView.setVisibility(View.GONE);
					}
					if (tv != null) {
						tv.setVisibility(View.GONE);						
					}
				}
				
				tvHeading = trackInfoView.findViewById(R.id.album_heading);
				lineView = trackInfoView.findViewById(R.id.album_line);
				tv = (TextView)trackInfoView.findViewById(R.id.album_text);
				if (trackInfoAlbum != null && trackInfoAlbum.length() > 0) {
					if (tvHeading != null) {
						tvHeading.setVisibility(View.VISIBLE);
					}
					if (lineView != null) {
						lineView.setVisibility(View.VISIBLE);
					}
					if (tv != null) {
						tv.setText(trackInfoAlbum);
						tv.setVisibility(View.VISIBLE);
					}
				} else {
					if (tvHeading != null) {
						tvHeading.setVisibility(View.GONE);
					}
					if (lineView != null) {
						lineView.setVisibility(View.GONE);
					}
					if (tv != null) {
						tv.setVisibility(View.GONE);						
					}
				}
				
				tvHeading = trackInfoView.findViewById(R.id.year_heading);
				lineView = trackInfoView.findViewById(R.id.year_line);
				tv = (TextView)trackInfoView.findViewById(R.id.year_text);
				if (trackInfoYear != null && trackInfoYear.length() > 0) {
					if (tvHeading != null) {
						tvHeading.setVisibility(View.VISIBLE);
					}
					if (lineView != null) {
						lineView.setVisibility(View.VISIBLE);
					}
					if (tv != null) {
						tv.setText(trackInfoYear);
						tv.setVisibility(View.VISIBLE);
					}
				} else {
					if (tvHeading != null) {
						tvHeading.setVisibility(View.GONE);
					}
					if (lineView != null) {
						lineView.setVisibility(View.GONE);
					}
					if (tv != null) {
						tv.setVisibility(View.GONE);						
					}
				}

				tvHeading = trackInfoView.findViewById(R.id.shoutcast_heading);
				lineView = trackInfoView.findViewById(R.id.shoutcast_line);
				tv = (TextView)trackInfoView.findViewById(R.id.shoutcast_text);
				if (trackInfoShoutcast != null && trackInfoShoutcast.length() > 0) {
					if (tvHeading != null) {
						tvHeading.setVisibility(View.VISIBLE);
					}
					if (lineView != null) {
						lineView.setVisibility(View.VISIBLE);
					}
					if (tv != null) {
						tv.setText(trackInfoShoutcast);
						tv.setVisibility(View.VISIBLE);
					}
				} else {
					if (tvHeading != null) {
						tvHeading.setVisibility(View.GONE);
					}
					if (lineView != null) {
						lineView.setVisibility(View.GONE);
					}
					if (tv != null) {
						tv.setVisibility(View.GONE);						
					}
				}
				
				tvHeading = trackInfoView.findViewById(R.id.description_heading);
				lineView = trackInfoView.findViewById(R.id.description_line);
				tv = (TextView)trackInfoView.findViewById(R.id.description_text);
				if (trackInfoDescription != null && trackInfoDescription.length() > 0) {
					if (tvHeading != null) {
						tvHeading.setVisibility(View.VISIBLE);
					}
					if (lineView != null) {
						lineView.setVisibility(View.VISIBLE);
					}
					if (tv != null) {
						tv.setText(trackInfoDescription);
						tv.setVisibility(View.VISIBLE);
						ScrollView sv = (ScrollView)trackInfoView.findViewById(R.id.scrollview);
						if (sv != null) {
							// Scroll restoration is posted rather than run now so it happens after
							// the pending layout of the newly filled text.
							sv.post(new ScrollRestoreRunnable(this, sv));								
						}
					}
				} else {
					if (tvHeading != null) {
						tvHeading.setVisibility(View.GONE);
					}
					if (lineView != null) {
						lineView.setVisibility(View.GONE);
					}
					if (tv != null) {
						tv.setVisibility(View.GONE);						
					}
				}
			}
		} else if (id == GET_TRACK_INFO_DIALOG_ID) {
			// Chooses a loader by item type: live streams use an HTML task unless their URI
			// matches lastBadHtml, assets read metadata from an asset file descriptor, and other
			// items load from their URI. Each listener receives the item so results can be matched
			// to it.
			final AudioItem infoItem = trackInfoItem;
			if (infoItem != null) {
				if (infoItem.getType().isLiveStream()) {
					final String uri;
					
					uri = infoItem.getUri();
					// A stream already recorded in lastBadHtml gets empty metadata immediately
					// rather than another load.
					if (isNewHtml(uri)) {
						trackInfoItem = infoItem;
						StreamInfoListener listener = new StreamInfoListener(this, infoItem);
						InfoLoadTask2 htmlTask = new InfoLoadTask2(listener);
						infoLoadTask = htmlTask;
						htmlTask.execute(new String[]{uri});	
					} else {
						updateTrackInfo(infoItem, TrackMetadata.empty());
					}
				} else {
					trackInfoItem = infoItem;
					final FileInfoListener listener = new FileInfoListener(this, infoItem);
					
					if (infoItem.isAsset()) {					
						MetadataLoader metadataLoader = new MetadataLoader(listener);
						infoLoadTask = metadataLoader;
						try {
							String streamUri = infoItem.getUri();
							// Asset paths are prefixed with the playlist folder when one is set:
							// folder f and URI t.mp3 open f/t.mp3.
							String assetFolder = playlist != null ? playlist.getFolder() : null;
							if (assetFolder != null && !"".equals(assetFolder)) {
								streamUri = assetFolder + "/" + streamUri;
							}
							AssetFileDescriptor afd = getAssets().openFd(streamUri);
							metadataLoader.execute(new AssetFileDescriptor[]{afd});
						} catch (IOException e) {
							// On a failed open the pending state is cleared and the error is
							// reported through the handler after this callback.
							e.printStackTrace();
							infoLoadTask = null;
							trackInfoItem = null;
							if (handler != null) {
								handler.post(new AssetErrorRunnable(this, infoItem));
							}
						}  
					} else {
						StreamLoadTask streamLoadTask = new StreamLoadTask(listener);
						infoLoadTask = streamLoadTask;
						streamLoadTask.execute(new String[]{infoItem.getUri()});
					}
				}
			} else {
				// No item to look up: an unknown-track message is posted instead.
				if (handler != null) {
					handler.post(new UnknownTrackRunnable(this));
				}
			}
		}
	}
	
	/**
	 * Called when your activity's options menu needs to be updated.
	 * 
	 * @param menu
	 *            The options menu as last shown or first initialized by
	 *            onCreateOptionsMenu().
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Ticks the submenu entries that match the modes stored in preferences; SEQUENTIAL ticks
		// shuffle off and every other mode ticks shuffle on.
		MenuItem shuffleMenu = menu.findItem(R.id.shuffle_mode);
		if (shuffleMenu != null) {
			SubMenu submenu = shuffleMenu.getSubMenu();
			if (submenu != null) {
				int menuItemIdToSet = R.id.shuffle_mode_on;
				PlaylistMode mode = getPlaylistMode();
				if (mode == PlaylistMode.SEQUENTIAL) {
					menuItemIdToSet = R.id.shuffle_mode_off;
				}
				MenuItem item = submenu.findItem(menuItemIdToSet);
				if (item != null) {
					item.setChecked(true);
				}
			}
		}

		MenuItem repeatMenu = menu.findItem(R.id.repeat_mode);
		if (repeatMenu != null) {
			SubMenu submenu = repeatMenu.getSubMenu();
			if (submenu != null) {
				int menuItemIdToSet = R.id.repeat_mode_off;
				RepeatMode repeatMode = getRepeatMode();
				switch (repeatMode) {
					case OFF:
						menuItemIdToSet = R.id.repeat_mode_off;
						break;
					case ONE_TRACK:
						menuItemIdToSet = R.id.repeat_mode_single;
						break;
					case ALL_TRACKS:
						menuItemIdToSet = R.id.repeat_mode_all;													
						break;
				}
				MenuItem item = submenu.findItem(menuItemIdToSet);
				if (item != null) {
					item.setChecked(true);
				}
			}
		}
		
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();

		// Only expandable playlists are refreshed: an EXPANDED status triggers a new expansion,
		// SAVED reloads the stored file with a one-day max age, and any other status leaves the
		// list as is.
		if (playlistExpandable) {
			ActivityLifecycleHelper.onRestart();
			PlaylistStatus status = Audio126910_PlaylistManager.readStatus(this);
			if (status == PlaylistStatus.EXPANDED) {
				expandPlaylist();
			} else if (status == PlaylistStatus.SAVED){
				long maxAge = 24 * 60 * 60 * 1000;
				loadPlaylist(maxAge);
			}
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle inState) {
		super.onRestoreInstanceState(inState);
		
		// Kept in a field rather than applied now; onResume applies it.
		listState = inState.getParcelable("listState");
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
	 * Save any dynamic state information so that it can be restored in onCreate
	 * or onRestoreInstanceState (the Bundle populated by this method will be
	 * passed to both).
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// The list state is also kept in listState, which onResume applies and clears.
		listState = getListView().onSaveInstanceState();
		outState.putParcelable("listState", listState);
		
		// Stored only while a fetch is pending, so a restored null means none was in progress.
		if (trackInfoItem != null) {
			outState.putParcelable("GettingTrackInfo", trackInfoItem);
		}

		outState.putString("LastBad7Html", lastBadHtml);
		
		outState.putBoolean("ShowingTrackInfo", showingTrackInfo);
		// The scroll offset is stored only while the dialog shows; otherwise onCreate reads the
		// default 0.
		if (showingTrackInfo && trackInfoView != null) {
			View v = trackInfoView.findViewById(R.id.scrollview);
			if (v != null) {
				trackInfoScrollY = v.getScrollY();
				outState.putInt("TrackInfoScrollY", trackInfoScrollY);
			}
		}
		outState.putString("TrackInfoTitle", trackInfoTitle);
		outState.putString("TrackInfoAlbum", trackInfoAlbum);
		outState.putString("TrackInfoArtist", trackInfoArtist);
		outState.putString("TrackInfoYear", trackInfoYear);
		outState.putString("TrackInfoShoutcast", trackInfoShoutcast);
		outState.putString("TrackInfoDescription", trackInfoDescription);
		outState.putBoolean("StartProgressWhenActionReady", progressWhenReady);
		outState.putBoolean("NeedRefreshAction", needRefreshAction);
		outState.putBoolean("PlaylistIsExpandable", playlistExpandable);
		outState.putString("StatusText", statusText);
	}
	
	@Override
	protected void onStart() {
		super.onStart();

		ActivityLifecycleHelper.onStart(this);
		
		ActionBarHelper.updateActionBar(getSupportActionBar(), themeId);			

		// Player type is re-read on each start.
		playerType = PodcastPreferences.getPlayerType(this);
		
		// Binds only when no connection exists and none is pending; BIND_AUTO_CREATE creates the
		// service if needed, and the START intent carries player type 0.
		if (!serviceConnected && !bindRequested) {
			Intent serviceIntent;

			bindRequested = true;
			
			serviceIntent = new Intent("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.audio.action.START", null, this, AudioService.class);
			serviceIntent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.PLAYER_TYPE", 0);
			bindService(serviceIntent, audioConnection, BIND_AUTO_CREATE);
		}
		
		// Each receiver is registered only when its field is null, so the same receiver is not
		// registered twice; onStop unregisters and nulls all three.
		if (setRingtoneReceiver == null) {
			IntentFilter filter = new IntentFilter("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.RINGTONE_SET");
			filter.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.ERROR");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
	
			setRingtoneReceiver = new Audio126910_SetRingtoneReceiver(this);
			if (setRingtoneReceiver != null) {
				registerReceiver(setRingtoneReceiver, filter);
			}
		}
		
		if (playlistManagerReceiver == null) {
			IntentFilter filter = new IntentFilter("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126910.PlaylistManager.broadcast.PLAYLIST_LOADED");
			filter.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126910.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
			filter.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126910.PlaylistManager.broadcast.PLAYLIST_SAVED");
			filter.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126910.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
			filter.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126910.PlaylistManager.broadcast.ERROR");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
	
			playlistManagerReceiver = new Audio126910_PlaylistManagerReceiver(this);
			if (playlistManagerReceiver != null) {
				registerReceiver(playlistManagerReceiver, filter);
			}
		}
		
		// State, text, position, track and error broadcasts from the audio service;
		// Audio126910_AudioServiceReceiver ignores them unless the service holds this playlist's
		// source.
		if (audioServiceReceiver == null) {
			IntentFilter filter = new IntentFilter("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.STATE_CHANGED"); 
			filter.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.NOW_PLAYING_TEXT_CHANGED");
			filter.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.POSITION_CHANGED");
			filter.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.TRACK_CHANGED");
			filter.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.ERROR"); 
			filter.addCategory(Intent.CATEGORY_DEFAULT);
	
			audioServiceReceiver = new Audio126910_AudioServiceReceiver(this);
			if (audioServiceReceiver != null) {
				registerReceiver(audioServiceReceiver, filter);
			}
		}
		
		// Brings the seek bar, times and buttons in line with the service; with no service, or a
		// service holding another playlist, the bar is only disabled.
		updateSeekBar();
	}
	
	@Override
	protected void onStop() {
		super.onStop();

		// An expandable playlist is handed to the manager for saving unless a save is already
		// running.
		if (playlistExpandable && !Audio126910_PlaylistManager.isSaving(this)) {
			savePlaylist();
		}
		
		if (infoTask != null) {
			infoTask.cancel(true);
			infoTask = null;
		}
		
		// Unbinds a connected or still pending bind, and clears both flags so onStart binds again.
		if (serviceConnected || bindRequested) {
			unbindService(audioConnection);
			serviceConnected = false;
			bindRequested = false;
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
		
		// View references are dropped so the next lookups after a restart find the current views.
		trackTitleView = null;
		seekBar = null;

		// Removes any progress spinner and clears a pending progress request.
		hideRefreshProgress();
		
		ActivityLifecycleHelper.onStop(this);
	}
	
	@Override
	protected void onUserLeaveHint() {
		AudioService service = audioService;
	}
	
	boolean isNewHtml(String uri) {
		// True only for a non-null URI that differs from lastBadHtml; with lastBadHtml null every
		// non-null URI is new, and a null URI is never new.
		boolean isNew = false;		
		
		if (uri != null) {
			if (!uri.equals(lastBadHtml)) {
				isNew = true;
			}
		}
		
		return isNew;
	}
	
	boolean isCached(String uri) {
		// Needs a bound cache service and a non-empty URI; the answer is whether the file at the
		// service's path for that URI exists.
		return cacheService != null && uri != null && uri.length() > 0 && new File(cacheService.getFilePath(uri)).exists();
	}
	
	/**
	 * Shows the play button when paused or stopped and the pause button when
	 * this playlist is playing.
	 * 
	 * @param playing Pass true if currently playing; pass false if paused/stopped.
	 */
	void updatePlayPauseButtons(boolean playing) {
		// The pause button shows only when playing is true and the service holds this playlist's
		// source; in every other case the play button shows. E.g. playing another list gives play
		// visible, pause gone.
		boolean playingPlaylist = false;
			
		if (playing && isPlayingPlaylist()) {
			playingPlaylist = true;
		}
	
		if (playButton == null) {
			playButton = (ImageButton)findViewById(R.id.play);
		}
		if (playButton != null) {
			if (playingPlaylist) {
				playButton.setVisibility(View.GONE);
			} else {
				playButton.setVisibility(View.VISIBLE);
			}
		}
		if (pauseButton == null) {
			pauseButton = (ImageButton)findViewById(R.id.pause);
		}
		if (pauseButton != null) {
			if (playingPlaylist) {
				pauseButton.setVisibility(View.VISIBLE);
			} else {
				pauseButton.setVisibility(View.GONE);				
			}
		}
	}
	
	void playTrackAt(int position) {
		// Marks the index as current, then reads the item through the list adapter, which must
		// already be set. With a service, the playlist is handed over with autoplay off and a play
		// intent carries the index.
		if (playlist != null) {
			playlist.setCurrentIndex(position);
		}
		AudioItem itemToPlay = (AudioItem)getListAdapter().getItem(position);
		if (itemToPlay != null && audioService != null) {
			audioService.setPlaylist(playlist);
			audioService.notifyPlaylistChanged();
			audioService.setAutoPlay(false);
			
			Intent serviceIntent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
			serviceIntent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.TRACK_INDEX", position);
			startService(serviceIntent);
			// Clearing the title view makes the next updateSeekBar fetch the now-playing text
			// again.
			trackTitleView = null;
			// Without a connection the same intent also binds the service; with one the seek bar
			// is refreshed now.
			if (!serviceConnected) {
				bindRequested = true;
				bindService(serviceIntent, audioConnection, BIND_AUTO_CREATE);
			} else {
				updateSeekBar();
			}
		}
	}
	
	// Hands the displayed playlist to the audio service, keeping the service's current track if it plays the same list.
	void syncServicePlaylist(Playlist list) {
		// A service with no playlist simply takes the list. When its list comes from another
		// source, the method returns early and the service keeps its own list.
		if (audioService != null && list != null) {
			Playlist current = audioService.getPlaylist();
			if (current != null) {
				Playlist.prepareComparison();
				if (!current.isIdentical(playlist)) {
					if (!current.hasSameSource(list)) {
						return;
					}
					// Finds the service's track in the new list: the service list's current index
					// is reused when it still holds the service's current item, otherwise the item
					// is searched, then its URI. E.g. if index 4 no longer holds the service's
					// item X and the new list has X at 6, the new list's current index becomes 6;
					// not found gives -1, which leaves the index alone.
					int ourPos = current.getCurrentIndex();
					if (ourPos == -1 || !AudioItem.isSame(current.getItem(ourPos), audioService.getCurrentItem())) {
						AudioItem ourItem = audioService.getCurrentItem();
						if (ourItem != null) {
							ourPos = list.indexOfItem(ourItem);
							if (ourPos == -1) {
								ourPos = list.indexOfUri(ourItem.getUri());
							}
						} else {
							ourPos = -1;
						}
					}
					if (list.isValidIndex(ourPos)) {
						list.setCurrentIndex(ourPos);
					}
				}
				// Copies the service's playback state onto the new list.
				list.setPlaybackState(audioService.getState());
			}
			audioService.setPlaylist(list);
			audioService.notifyPlaylistChanged();
		}
	}
	
	private void startSetRingtone(int position, int type) {
		// Checks run in order: external storage mounted, a playlist, a valid index with an item,
		// not a live stream, and a phone radio when the type is a ringtone; the first failure
		// shows its toast. On success SetRingtoneService receives the item, folder and type, and
		// its result broadcasts go to Audio126910_SetRingtoneReceiver.
		boolean ready = true;
		
		String state = Environment.getExternalStorageState();
		if (!Environment.MEDIA_MOUNTED.equals(state)) {
			Toast.makeText(this, getString(R.string.unable_to_set_no_external_storage, getTypeLabel(type)), Toast.LENGTH_LONG).show();
			ready = false;
		}
		if (ready) {
			if (playlist != null) {
				AudioItem item = null;
				if (playlist.isValidIndex(position)) {
					item = playlist.getItem(position);
				}
				if (item != null) {
					if (!item.getType().isLiveStream()) {
						if (hasPhoneRadio() || type != RingtoneManager.TYPE_RINGTONE) {
							Intent intent = new Intent(this, SetRingtoneService.class);
							intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.AUDIO_ITEM", item);
							intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.AUDIO_FOLDER", playlist.getFolder());
							intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.RINGTONE_TYPE", type);
							
							startService(intent);
						} else {
							Toast.makeText(this, R.string.unable_to_set_ringtone_on_wifi, Toast.LENGTH_LONG).show();																					
						}					
					} else {
						Toast.makeText(this, getString(R.string.unable_to_set_live_stream, getTypeLabel(type)), Toast.LENGTH_LONG).show();																		
					}
				} else {
					Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();													
				}
			} else {
				Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();								
			}
		}
		
	}

	private String getTypeLabel(int type) {
		// Only the ringtone, notification and alarm types have labels; any other type throws
		// IllegalArgumentException.
		String typeLabel = null;
		
		switch (type) {
			case RingtoneManager.TYPE_RINGTONE:
				typeLabel = getString(R.string.ringtone);
				break;
			case RingtoneManager.TYPE_NOTIFICATION:
				typeLabel = getString(R.string.notification_sound);
				break;
			case RingtoneManager.TYPE_ALARM:
				typeLabel = getString(R.string.alarm_sound);
				break;
			default:
				throw new IllegalArgumentException("Invalid type: " + type);
		}
		
		return typeLabel;
	}

	private boolean hasPhoneRadio() {
		// Assumes a radio when no TelephonyManager is available; only PHONE_TYPE_NONE reports
		// none.
		boolean hasPhone = true;

		TelephonyManager tm = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		if (tm != null) {
			int phoneType = tm.getPhoneType();
			if (phoneType == TelephonyManager.PHONE_TYPE_NONE) { // no radio
				hasPhone = false;
			}
		}
		
		return hasPhone;
	}

	private Intent createShareIntent() {
		// Prefers the service's now-playing text, skipping the no-track placeholder, and appends
		// the URI of a link item; without a service track it describes the playlist's current
		// item; an empty result falls back to the app title. E.g. now playing "X" with a non-link
		// item gives listening_to formatted with "X".
		String text = "";
		
		if (audioService != null && audioService.hasTrack()) { // if there is a current track
			String trackTitle = audioService.getNowPlayingText();
			if (trackTitle != null && trackTitle.length() > 0 && !trackTitle.equals(getString(R.string.no_track))) {				
				text = getString(R.string.listening_to, trackTitle);
			}
			AudioItem item = audioService.getCurrentItem();
			if (item != null && item.isLink()) {
				if (text.length() > 0) {
					text += " ";
				}
				text += item.getUri();
			}
		} else if (playlist != null && playlist.getCurrentIndex() != -1) {
			text = buildListeningText(playlist.getCurrentItem());
		}
		if (text.length() == 0) {
			text = getString(R.string.listening_to, ActionBarHelper.getAppTitle(this, themeId));
		}
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		return intent;		
	}
	
	private void updateShuffleIndicator(PlaylistMode mode) {
		// Any mode other than SHUFFLE shows the shuffle-off icon.
		ImageView indicator = (ImageView)findViewById(R.id.indicator_shuffle);
		if (indicator != null) {
			switch (mode) {
				case SEQUENTIAL:
					indicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
					break;
				case SHUFFLE:
					indicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_on));
					break;
				default:
					indicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
					break;
			}
		}
	}
	
	private void updateRepeatIndicator(RepeatMode mode) {
		// ONE_TRACK and ALL_TRACKS have their own icons; any other mode shows the repeat-off icon.
		ImageView indicator = (ImageView)findViewById(R.id.indicator_repeat);
		if (indicator != null) {
			switch (mode) {
				case OFF:
					indicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
					break;
				case ONE_TRACK:
					indicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_one));
					break;
				case ALL_TRACKS:
					indicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_all));
					break;
				default:
					indicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
					break;
			}
		}
	}
	
	void updateIndicators() {
		// Both indicators follow the modes stored in preferences, not the playlist objects.
		updateShuffleIndicator(getPlaylistMode());
		updateRepeatIndicator(getRepeatMode());
	}
	
	private void setPlaylistMode(PlaylistMode mode, String message) {
		// The displayed list is reshuffled whenever SHUFFLE is chosen; the service's list is
		// reshuffled only when its order differs from the displayed list's or there is no
		// displayed list, so a list already in the same order is left as is.
		if (playlist != null) {
			playlist.setPlaylistMode(mode);
			if (mode == PlaylistMode.SHUFFLE) {
				playlist.shuffle();
			}
		}
		Playlist servicePlaylist;
		if (audioService != null) {
			servicePlaylist = audioService.getPlaylist();
		} else {
			servicePlaylist = null;
		}
		if (servicePlaylist != null) {
			servicePlaylist.setPlaylistMode(mode);
			if (mode == PlaylistMode.SHUFFLE && (playlist != null ? !servicePlaylist.hasSameOrder(playlist) : true)) {
				servicePlaylist.shuffle();
			}
		}
		updateShuffleIndicator(mode);
		// The mode is committed synchronously to the shared AudioActivity preferences, which
		// getPlaylistMode reads back; a null or empty message shows no toast, as for menu
		// selections.
		SharedPreferences prefs = getSharedPreferences("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioActivity", MODE_PRIVATE);
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			if (editor != null) {
				editor.putString("PLAYLIST_MODE", mode.name());
				editor.commit();
			}
		}
		if (message != null && message.length() > 0) {
			showToast(message);
		}
	}
	
	private void setRepeatMode(RepeatMode mode, String message) {
		// Repeat mode goes to the service itself and to the displayed list, then is persisted like
		// the playlist mode.
		if (audioService != null) {
			audioService.setRepeatMode(mode);
		}
		if (playlist != null) {
			playlist.setRepeatMode(mode);
		}
		updateRepeatIndicator(mode);
		SharedPreferences prefs = getSharedPreferences("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioActivity", MODE_PRIVATE);
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			if (editor != null) {
				editor.putString("REPEAT_MODE", mode.name());
				editor.commit();
			}
		}
		if (message != null && message.length() > 0) {
			showToast(message);
		}
	}
	
	private void savePosition() {
		// Save current index and the window top
		int position = getListView().getFirstVisiblePosition();

		// Get the distance from top the first item
		View itemView = getListView().getChildAt(0);
		// An empty list stores top 0. E.g. first visible row 10 scrolled 25 px above the top gives
		// listIndex 10 and listTop -25, which setupListAdapter passes back to setSelectionFromTop.
		int top = 0;
		if (itemView == null) {
			top = 0;
		} else {
			top = itemView.getTop();
		}

		// These keys live in the activity's own preferences, separate from the shared file holding
		// the modes; playback state and current track are written only when a playlist exists.
		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			if (editor != null) {
				editor.putInt("listIndex", position);
				editor.putInt("listTop", top);
				if (playlist != null) {
					editor.putString("playerState", playlist.getPlaybackState().name());
					editor.putInt("currentTrack", playlist.getCurrentIndex());
				}
				editor.commit();
			}
		}
	}

	private void loadPlaylist(final long maxAgeMillis) {
		// The manager answers with PLAYLIST_LOADED or PLAYLIST_NOT_LOADED; the receiver reacts to
		// the latter by expanding the playlist.
		Intent serviceIntent = new Intent("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126910.PlaylistManager.action.LOAD", null, this, Audio126910_PlaylistManager.class);
		serviceIntent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.FILENAME", PLAYLIST_FILENAME);
		serviceIntent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.MAX_AGE_MILLISECS", maxAgeMillis);
		startService(serviceIntent);
	}

	void setTrackInfo(AudioItem item, TrackMetadata metadata) {
		// Non-empty metadata (compared by identity with TrackMetadata.empty()) turns the title
		// into the item title, two line separators and the song title when one is given, plus a
		// status block of online state, listeners, peak, maximum and bitrate on separate lines;
		// otherwise only the item title is used. Artist, album and year are always cleared, so
		// those sections stay hidden; item must not be null.
		if (metadata != null && metadata != TrackMetadata.empty()) {
			String lineSeparator = System.getProperty("line.separator");
			if (metadata.getSongTitle().length() > 0) {
				trackInfoTitle = item.getTitle() + lineSeparator + lineSeparator + metadata.getSongTitle();
			} else {
				trackInfoTitle = item.getTitle();
			}
			trackInfoShoutcast = new StringBuilder()
				.append(metadata.getStatus() != 0 ? getString(R.string.metadata_status_online) : getString(R.string.metadata_status_offline))
				.append(lineSeparator)
				.append(getString(R.string.metadata_current_listeners, metadata.getCurrentListeners(), metadata.getUniqueListeners()))
				.append(lineSeparator)
				.append(getString(R.string.metadata_peak_listeners, metadata.getPeakListeners()))
				.append(lineSeparator)
				.append(getString(R.string.metadata_max_listeners, metadata.getMaxListeners()))
				.append(lineSeparator)
				.append(getString(R.string.metadata_bitrate, metadata.getBitrate()))
				.toString();
		} else {
			trackInfoTitle = item.getTitle();
			trackInfoShoutcast = "";
		}
		trackInfoArtist = "";
		trackInfoAlbum = "";
		trackInfoYear = "";
		trackInfoDescription = item.getDescription();
	}

	void updateTrackInfo(AudioItem item, TrackMetadata metadata) {
		// Clears the pending fetch first, so onSaveInstanceState stops recording it, then posts
		// the display step to the handler.
		infoLoadTask = null;
		trackInfoItem = null;
		if (handler != null) {
			handler.post(new ShowTrackInfoRunnable(this, item, metadata));
		}
	}

	final void setTrackTitle(final String title) {
		// statusText is updated even when the view is missing, so the text survives recreation.
		statusText = title;
		
		if (trackTitleView == null) {
			trackTitleView = (TextView)findViewById(R.id.track_title);
		}
		if (trackTitleView != null) {
			trackTitleView.setText(title);
		}
	}
	
	final PlaylistMode getPlaylistMode() {
		// The stored preference decides, defaulting to SEQUENTIAL; valueOf throws
		// IllegalArgumentException for a stored name that is not a constant. Playlist, service and
		// SEQUENTIAL are consulted only when no mode came from preferences.
		PlaylistMode mode = null;
		SharedPreferences prefs = getSharedPreferences("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioActivity", MODE_PRIVATE);  
		if (prefs != null) {
			mode = PlaylistMode.valueOf(prefs.getString("PLAYLIST_MODE", PlaylistMode.SEQUENTIAL.name()));
		}
		if (mode == null) {
			if (playlist != null) {
				mode = playlist.getPlaylistMode();
			} else if (audioService != null) {
				mode = audioService.getPlaylistMode();				
			} else {
				mode = PlaylistMode.SEQUENTIAL;
			}
		}

		return mode;
	}

	final RepeatMode getRepeatMode() {
		// Same lookup as getPlaylistMode for the repeat mode, defaulting to OFF.
		RepeatMode mode = null;
		SharedPreferences prefs = getSharedPreferences("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioActivity", MODE_PRIVATE);  
		if (prefs != null) {
			mode = RepeatMode.valueOf(prefs.getString("REPEAT_MODE", RepeatMode.OFF.name()));
		}
		if (mode == null) {
			if (playlist != null) {
				mode = playlist.getRepeatMode();
			} else if (audioService != null) {
				mode = audioService.getRepeatMode();				
			} else {
				mode = RepeatMode.OFF;
			}
		}
		return mode;
	}

	final void setTimeCurrent(final String time) {
		// Finds the label on first use and caches it; does nothing if the layout lacks it.
		if (timeCurrent == null) {
			timeCurrent = (TextView)findViewById(R.id.time_current);
		}
		if (timeCurrent != null) {
			timeCurrent.setText(time);
		}
	}

	private void setTimeTotal(final String time) {
		if (timeTotal == null) {
			timeTotal = (TextView)findViewById(R.id.time_total);
		}
		if (timeTotal != null) {
			timeTotal.setText(time);
		}
	}

	void setupListAdapter(ListView listView) {
		// The first call creates the adapter; later calls only swap in the current playlist. The
		// saved scroll position is then restored, and a pending initial selection plays track 0
		// when the service is stopped, or paused on another playlist.
		if (listView != null) {
			if (getListAdapter() == null) {
				setListAdapter(new PlaylistAdapter(this, playlist, R.layout.audio_list_row_audio126910));
			} else {
				PlaylistAdapter adapter = (PlaylistAdapter)getListAdapter();
				if (adapter != null) {
					adapter.setPlaylist(playlist);
				}
			}
			// Restore current index and the window top
			SharedPreferences preferences = getPreferences(MODE_PRIVATE);
			if (preferences != null) {
				int index = preferences.getInt("listIndex", 0);
				int top = preferences.getInt("listTop", 0);
				getListView().setSelectionFromTop(index, top);
			}
			
			if (pendingInitialSelection && playlist != null && audioService != null) {
				boolean playingPlaylist = playlist.hasSameSource(audioService.getPlaylist());
				if (audioService.isStopped() || (audioService.isPaused() && !playingPlaylist)) {
					playTrackAt(0);
				} 
				pendingInitialSelection = false;
			}
		}
	}
	
	final void expandPlaylist() {
		// Builds an empty playlist with only the path and stored modes, hands it to the manager
		// through setCurrentPlaylist, then sends the four resource ids and the file name so the
		// manager expands and saves it; PLAYLIST_EXPANDED later delivers the result. If building
		// fails the list adapter is refreshed with the current playlist.
		Intent serviceIntent = new Intent("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126910.PlaylistManager.action.EXPAND", null, getApplicationContext(), Audio126910_PlaylistManager.class);
		
		Playlist list = new PlaylistBuilder(this)
							.setPath("Audio126910/playlist_585481_417767_126910")							
							.setLoadPolicy(LoadPolicy.AUTOMATIC)
							.setPlaylistMode(getPlaylistMode())
							.setRepeatMode(getRepeatMode())
							.setOwner(getClass().getName())
							.build();
		if (list != null) {
			Audio126910_PlaylistManager.setCurrentPlaylist(list);
			serviceIntent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.FILES_RES_ID", R.array.Audio126910_track_files);
			serviceIntent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.TITLES_RES_ID", R.array.Audio126910_track_titles);
			serviceIntent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.DESCRIPTIONS_RES_ID", R.array.Audio126910_track_descriptions);
			serviceIntent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.TRACK_TYPES_RES_ID", R.array.Audio126910_track_types);
			serviceIntent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.FILENAME", PLAYLIST_FILENAME);
			serviceIntent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.SAVE_AFTER_EXPANDING", true);
			startService(serviceIntent);
			showRefreshProgress();
		} else {
			Toast.makeText(this, R.string.unable_to_expand_playlist, Toast.LENGTH_LONG).show();				
			setupListAdapter(getListView());
		}
	}

	private void showToast(String toastText) {
		// One Toast is reused, so a new message replaces the text of the one on screen.
		if (toastText != null && toastText.length() > 0) {
			if (statusToast == null) {
				statusToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
			}
			if (statusToast != null) {
				statusToast.setText(toastText);
				statusToast.show();
			}
		}
	}
	
	private void showRefreshProgress() {
		// Without a refresh item the request is deferred through progressWhenReady until
		// onCreateOptionsMenu.
		if (refreshItem != null) {
			refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
			progressWhenReady = false;
		} else {
			progressWhenReady = true;
		}
	}
	
	final boolean isPlayingPlaylist() {
		// True when the service's playlist shares this playlist's source, whether or not it is
		// playing; commands and broadcasts use it to decide whether they concern this screen.
		boolean playingPlaylist = false;
		
		if (audioService != null && playlist != null && playlist.hasSameSource(audioService.getPlaylist())) {
			playingPlaylist = true;
		}
		
		return playingPlaylist;
	}
	
	void showTimeCurrent() {
		// Acts only when both the helper and the label exist, stopping the blink and leaving the
		// label visible.
		if (indicatorHelper != null && timeCurrent != null) {
			indicatorHelper.stopBlinking();
			timeCurrent.setVisibility(View.VISIBLE);
		}
	}
	
	void startTimeBlinking() {
		if (indicatorHelper != null) {
			indicatorHelper.startBlinking();
		}
	}
	
	void resetSeekBar() {
		// Zeroes the bar and the current-time label; the total time is left unchanged.
		if (seekBar == null) {
			seekBar = (SeekBar)findViewById(R.id.seekbar);
		}
		if (seekBar != null) {
			seekBar.setProgress(0);
		}
		setTimeCurrent("0:00");
	}
	
	final void hideRefreshProgress() {
		// Also clears a deferred request so a later onCreateOptionsMenu does not show progress.
		if (refreshItem != null) {
			refreshItem.setActionView(null);
		}
		progressWhenReady = false;
	}
	
	final void savePlaylist() {
		// The playlist travels to the manager through the static setCurrentPlaylist, which is set
		// before the SAVE intent is sent.
		Intent serviceIntent = new Intent("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126910.PlaylistManager.action.SAVE", null, this, Audio126910_PlaylistManager.class);
		serviceIntent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.FILENAME", PLAYLIST_FILENAME);
		Audio126910_PlaylistManager.setCurrentPlaylist(playlist);
		startService(serviceIntent);
	}

	final void updateSeekBar() {
		// Always looks the bar up again, since onStop clears the field.
		seekBar = (SeekBar)findViewById(R.id.seekbar);

		if (seekBar != null) {
			// The bar is enabled only while the service holds this playlist; its maximum is the
			// track duration and its progress the position, with -1 shown as 0 and "0:00".
			if (audioService != null && isPlayingPlaylist()) {
				seekBar.setEnabled(true);
				if (audioService.hasTrack()) {
					int duration = audioService.getDuration();
					seekBar.setMax(duration);
					
					// A null title view means the title has not been shown since it was last
					// cleared, so the now-playing text is fetched.
					if (trackTitleView == null) {
						setTrackTitle(audioService.getNowPlayingText());
					}					

					int seekPosition = audioService.getPosition();
					if (seekPosition != -1) { 
						seekBar.setProgress(seekPosition);
						setTimeCurrent(TimeFormatter.format(seekPosition));
					} else {
						seekBar.setProgress(0);						
						setTimeCurrent("0:00");
					}

					duration = audioService.getDuration();
					if (duration != -1) { 
						setTimeTotal(TimeFormatter.format(duration));
					} else {
						setTimeTotal("0:00");
					}
					// While playing, progressUpdater is scheduled one second out to keep the bar
					// moving.
					if (audioService.isPlaying()) { 
						seekBar.postDelayed(progressUpdater, 1000);				
					}
				} else {
					seekBar.setProgress(0);
				}
				// A fresh listener is installed on each call, and the buttons follow the service's
				// playing state.
				seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));
				updatePlayPauseButtons(audioService.isPlaying());
			} else {
				seekBar.setEnabled(false);
			}
		}
	}
}

/*
 * Runs a playlist screen for one audio collection. It lists the tracks and binds to AudioService
 * for playback. Play, pause, next, previous, shuffle and repeat go to the service through action
 * intents when the service is playing this playlist, and otherwise act on the local Playlist. The
 * playlist comes from static resource arrays or, when Playlist.isExpandable says so, from
 * Audio153416_PlaylistManager, which is asked by intent to load, expand or save and answers by
 * broadcast to Audio153416_PlaylistManagerReceiver. The service binding and all three receivers
 * are set up in onStart and torn down in onStop, so service-driven UI updates happen only while
 * the activity is started. Shuffle and repeat persist in a named preferences file, list position
 * in the activity's own preferences, and track-info text and refresh flags in the instance-state
 * bundle.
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

public class Audio153416 extends SherlockListActivity implements View.OnClickListener {
	
	/**
	 * Passed to the manager on load, expand and save, so all three operations use the same stored
	 * playlist file.
	 */
	private static final String PLAYLIST_FILENAME = "Audio153416_playlist.json";
	/**
	 * Names the shared-preferences file holding SHUFFLE_KEY and REPEAT_KEY. It is separate from
	 * getPreferences(MODE_PRIVATE), which saveListPosition uses for the list-position and playback
	 * keys.
	 */
	static final String PREFS_FILENAME = "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioActivity";
    /**
     * STATE_KEY, TRACK_KEY, LIST_INDEX_KEY and LIST_TOP_KEY are written together by
     * saveListPosition. Only the index and top are read back, in updateListAdapter.
     */
    static final String STATE_KEY = "playerState";
	static final String TRACK_KEY = "currentTrack";
    static final String LIST_INDEX_KEY = "listIndex";
    static final String LIST_TOP_KEY = "listTop";
    /**
     * Holds PlaylistMode.name(), and REPEAT_KEY holds RepeatMode.name(). Both are read back with
     * valueOf, so a stored value must match an enum constant name exactly.
     */
    static final String SHUFFLE_KEY = "PLAYLIST_MODE";
    static final String REPEAT_KEY = "REPEAT_MODE";
	
	static boolean sFirstRun = true;
	/**
	 * Static, so every instance shares one checker; onCreate consults it with the "list" key to
	 * decide the home-as-up setting.
	 */
	static private HomeAsUpChecker homeAsUpChecker = new HomeAsUpChecker();
	
    // Menu item groups and ids, for context menu
	static final int GROUP_RINGTONE = 1;
	/**
	 * Group ids choose the action in onContextItemSelected, while each item's id carries the list
	 * row position, so one group serves every row.
	 */
	static final int GROUP_NOTIFICATION = 2;
	static final int GROUP_ALARM = 3;
	static final int GROUP_SHARE = 4;
	static final int GROUP_INFO = 6;
	static final int GROUP_PLAY_AND_DOWNLOAD = 11;
	static final int GROUP_DOWNLOAD = 12;
	static final int GROUP_CANCEL_DOWNLOAD = 13;
	static final int GROUP_PLAY = 14;
	static final int GROUP_RESTART = 15;
	static final int GROUP_PAUSE_CURRENT = 16;
	static final int GROUP_STOP_CURRENT = 17;
	static final int GROUP_RESTART_CURRENT = 18;
	static final int GROUP_DELETE = 19;
	
	// Dialog ids
	private static final int ABOUT_DIALOG = 0;
	private static final int TRACK_INFO_DIALOG = 2;
	/**
	 * Showing this dialog makes onPrepareDialog start the background info load for pendingItem.
	 */
	private static final int PROGRESS_DIALOG = 3;
	
	// Activity state
	int themeIndex = -1;
	/**
	 * Refreshed from PodcastPreferences on every onStart.
	 */
	private PlayerType playerMode = PlayerType.STREAM;
	/**
	 * Last text passed to setTrackTitle, saved in the bundle and restored in onCreate. The
	 * receivers compare it against the no_track string before blanking the title.
	 */
	String statusText;
	String trackInfoTitle;
	String trackInfoAlbum;
	String trackInfoArtist;
	String trackInfoYear;
	String trackInfoShoutcast;
	String trackInfoDescription;
	/**
	 * Captured from the info dialog's scroll view only while the dialog is showing; onCreate
	 * restores it with a default of 0.
	 */
	int trackInfoScrollY;
	/**
	 * hasNewHtml compares against this: a live stream whose URI equals it skips the background
	 * load and shows empty metadata. volatile makes a write from any thread visible to the UI
	 * thread.
	 */
	volatile String lastBadHtml;
	/**
	 * Cleared in onCreate and again after use in updateListAdapter. While true, updateListAdapter
	 * may start track 0 once both playlist and service exist.
	 */
	boolean needsInitialSeek;
	/**
	 * When true at creation, the playlist is loaded with a max age of 0; it also gates filling the
	 * track-info dialog.
	 */
	boolean showingTrackInfo;
	/**
	 * Parcel of the list view held between onRestoreInstanceState and onResume, then cleared so it
	 * is applied only once.
	 */
	private Parcelable listState;
	/**
	 * Added to adapter positions to turn them into playlist indexes in the click and context-menu
	 * handlers.
	 */
	private int firstItemOffset;
	/**
	 * Item whose info is being fetched, saved under "GettingTrackInfo". A non-null value on
	 * recreation forces the playlist load to use max age 0.
	 */
	AudioItem pendingItem;

	// Playlist manager
	Playlist playlist;
    /**
     * Set when a spinner is requested before the refresh menu item exists; onCreateOptionsMenu
     * shows the spinner once the item is found.
     */
    private boolean refreshPending;	
	/**
	 * Chooses the manager path over the static resource list, and also gates saving in onStop and
	 * reloading in onRestart.
	 */
	private boolean playlistExpandable;
	/**
	 * Decides whether onCreateOptionsMenu keeps the refresh item.
	 */
	private boolean needRefreshAction;

	// Audio service and client
	AudioService audioService;
	boolean serviceBound = false;
	/**
	 * Set before bindService so a second onStart does not bind again while the first bind is
	 * pending. onStop unbinds if either this flag or serviceBound is set.
	 */
	private boolean serviceBinding = false;
	/**
	 * One Toast is reused by showToast, so a new message replaces the text of the previous one.
	 */
	private Toast toast = null;
	/**
	 * Created during field initialisation on the activity's thread; results from background work
	 * are posted through it.
	 */
	private final Handler handler = new Handler();
	/**
	 * Receivers are created and registered in onStart, then unregistered and nulled in onStop; the
	 * null checks in onStart prevent a second registration.
	 */
	private Audio153416_AudioServiceReceiver audioServiceReceiver;
	private Audio153416_PlaylistManagerReceiver playlistManagerReceiver;
	private Audio153416_SetRingtoneReceiver ringtoneReceiver;

	// Options for context menu
	private boolean showRingtoneItem = true;
	private boolean showNotificationItem = true;
	private boolean showAlarmItem = true;
	private boolean showShareItem = true;
	private boolean showShareMenu = true;
	
	// UI
	private View trackInfoView;
	private TextView trackTitleView;
	private ImageView backgroundImage;
	private ImageButton playButton;
	private ImageButton pauseButton;
	SeekBar seekBar;
	private TextView timeTotal;
	TextView timeCurrent;
	/**
	 * Blinks while the service is paused on this playlist and is stopped on the Preparing, Stopped
	 * and Playing states.
	 */
	IndicatorHelper loadingIndicator = new IndicatorHelper(new VisibilityBlinkTask(this));

	boolean cacheReady;
	
	// Cache service
	AudioCacheService cacheService;

	// Track info loading attributes
	InfoLoadTask infoTask;
	private CacheSyncTask2 infoLoadTask;
	AudioCacheStore playlistLoadTask;
    /**
     * Posted on the seek bar one second after updateSeekBar when the service is playing.
     */
    Runnable progressUpdater = new TrackProgressTask(this);
    
    boolean timeLabelHidden = false;

	/**
	 * This is called when the activity is first created.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Set main view
        setContentView(R.layout.audio_list);
        
        // Inflate playback controls
        ViewStub controlsStub = (ViewStub) findViewById(R.id.music_controls);
        // The stub is found only before its first inflate. Passing NO_ID keeps the inflated root's
        // own id, so the control ids looked up below resolve.
        if (controlsStub != null) {
            controlsStub.setLayoutResource(R.layout.music_controls);
            controlsStub.setInflatedId(View.NO_ID);
            View controlsView = controlsStub.inflate();
            if (controlsView == null) {
            	controlsStub.setVisibility(View.GONE);
	        } else {
	        // Set title color
	        TextView trackTitleView = (TextView) controlsView.findViewById(R.id.track_title);
	        if (trackTitleView != null) {
		        try {
		        	// parseColor throws IllegalArgumentException on a malformed string; the catch
		        	// leaves the default text color.
		        	int titleColor = ColorParser.parseColor("#bebebe");
		        	trackTitleView.setTextColor(titleColor);
				} catch (IllegalArgumentException e) {
					// Ignore
				}
			}
	        }
        }
        // Each control is wired only if the layout provides it, so a layout missing a button still
        // works.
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
    	// -1 means the theme is not yet resolved.
    	if (themeIndex == -1) {
	        themeIndex = ActionBarHelper.getThemeId(this);
        }
        // Set theme for action bar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
    		// Enable home button
        	ActionBarHelper.setupActionBar(actionBar, false, homeAsUpChecker.shouldUseHomeAsUp(this, "list"));
        	ActionBarHelper.applyTheme(this, actionBar, themeIndex);
        }

        ListView listView = getListView();
        // Long-pressing a row then calls onCreateContextMenu with an AdapterContextMenuInfo.
        registerForContextMenu(listView);

        // Set background image
        backgroundImage = (ImageView) findViewById(R.id.background_image);
        if (backgroundImage != null) {
        	ImageLoader.loadImage(backgroundImage, getResources(), R.drawable.audio153416_background_image);
        }
        
        // Set frosting behind playlist
        View frosting = findViewById(R.id.background_frosting);
        if (frosting != null)
        	frosting.setBackgroundColor(0x7f333333);
        
		boolean gettingTrackInfo = false;
		// The keys read here must match those written in onSaveInstanceState, or the value comes
		// back null, false or 0.
		if (savedInstanceState != null) {
	        showingTrackInfo = savedInstanceState.getBoolean("ShowingTrackInfo");
	        // Uses exactly the key written in onSaveInstanceState.
	        lastBadHtml = savedInstanceState.getString("LastBad7Html");
	        // Non-null only when onSaveInstanceState stored it, that is, while a track-info
	        // request was pending.
	        pendingItem = (AudioItem) savedInstanceState.getParcelable("GettingTrackInfo");
	        if (pendingItem != null)
	        	gettingTrackInfo = true;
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
	        // Restores the deferred-spinner flag, so the spinner appears when the menu is created.
	        refreshPending = savedInstanceState.getBoolean("StartProgressWhenActionReady");
	        needRefreshAction = savedInstanceState.getBoolean("NeedRefreshAction");
	        playlistExpandable = savedInstanceState.getBoolean("PlaylistIsExpandable");
		}

		// Load playlist
        needsInitialSeek = false;
        // While the manager service is still busy, its result arrives by broadcast in
        // Audio153416_PlaylistManagerReceiver. Nothing is loaded here on that path.
        if (!Audio153416_PlaylistManager.isLoading(this)) {
        	// When the type and file arrays mark the playlist expandable, the manager service
        	// supplies it; otherwise it is built directly from resource arrays.
        	playlistExpandable = Playlist.isExpandable(this, R.array.Audio153416_track_types, R.array.Audio153416_track_files);
        	if (playlistExpandable) {
        		needRefreshAction = true;
	        	// 86400000 ms = 24 * 60 * 60 * 1000.
	        	long maxAgeMillis = 86400000L; // 24 hours
	        	if (showingTrackInfo || gettingTrackInfo) {
	        		maxAgeMillis = 0;
	        	}
	        	// The result arrives as PLAYLIST_LOADED or PLAYLIST_NOT_LOADED; the receiver
	        	// answers NOT_LOADED by calling expandPlaylist.
	        	loadPlaylist(maxAgeMillis);
        	} else {
	            // Load tracks from static list
        		playlist = new PlaylistBuilder(this).setPath("Audio153416" + "/" + "playlist_585481_417767_153416").setResources(this, R.array.Audio153416_track_files, R.array.Audio153416_track_titles,
        				R.array.Audio153416_track_descriptions, R.array.Audio153416_track_types)
        				.setLoadPolicy(LoadPolicy.AUTOMATIC)
        				.setPlaylistMode(getShuffleMode())
        				.setRepeatMode(getRepeatMode())
        				.setOwner(getClass().getName())
        				.build();
            	// Installs the adapter right away, because the static playlist needs no broadcast.
            	updateListAdapter(listView);
        	}
        } else {
        	// Playlist manager is still loading
        	if (savedInstanceState == null) {
	        	// Without saved state the flags are recomputed; with saved state they were already
	        	// restored from the bundle above.
	        	playlistExpandable = Playlist.isExpandable(this, R.array.Audio153416_track_types, R.array.Audio153416_track_files);
	        	needRefreshAction = playlistExpandable;
        	}
        	// If the menu is not created yet, showRefreshSpinner only sets refreshPending.
        	if (Audio153416_PlaylistManager.isExpanding(this)) {
        		showRefreshSpinner();
        	}
        }
        
        // Set volume control
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Set up content layout
        ActivityLifecycleHelper.onCreate(this,
        		(LinearLayout) findViewById(R.id.contentLayout));
        
        ScreenHelper.init(this);
        
        // Save screen rotation
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		if (display != null) {
			rotation = display.getRotation();
		}
    }
    
    // Screen rotation
	private int rotation = -1;

    @Override
    protected void onStart() {
    	super.onStart();
		ActivityLifecycleHelper.onStart(this);
    	
        ActionBarHelper.updateActionBar(getSupportActionBar(), themeIndex);

		// Get player mode
		playerMode = PodcastPreferences.getPlayerType(this);

        // Bind to playback service
    	if (!serviceBound && !serviceBinding) {
    		// Marks the bind as in progress before calling bindService, which the guard above
    		// relies on.
    		serviceBinding = true;
    		Intent playbackIntent = new Intent("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.audio.action.START", null, 
    				this, AudioService.class);
    		playbackIntent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.PLAYER_TYPE", 0);
        	bindService(playbackIntent, playbackConnection,
        			Context.BIND_AUTO_CREATE);
    	}
    	
        // Register for service broadcasts
        if (audioServiceReceiver == null) {
        	// These actions are the ones tested in Audio153416_AudioServiceReceiver.
        	IntentFilter intentFilter = new IntentFilter("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.STATE_CHANGED");
        	intentFilter.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.NOW_PLAYING_TEXT_CHANGED");
        	intentFilter.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.POSITION_CHANGED");
        	intentFilter.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.TRACK_CHANGED");
        	intentFilter.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.ERROR");
        	intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
    	    audioServiceReceiver = new Audio153416_AudioServiceReceiver(this);
			if (audioServiceReceiver != null) {
				registerReceiver(audioServiceReceiver, intentFilter);
			}
        }

        // Register for ringtone broadcasts
        if (ringtoneReceiver == null) {
        	// Ringtone-service results are routed to Audio153416_SetRingtoneReceiver.
        	IntentFilter intentFilter = new IntentFilter("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.RINGTONE_SET");
        	intentFilter.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.ERROR");
        	intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
    	    ringtoneReceiver = new Audio153416_SetRingtoneReceiver(this);
			if (ringtoneReceiver != null) {
				registerReceiver(ringtoneReceiver, intentFilter);
			}
        }
    	
        // Create playlist manager receiver
        if (playlistManagerReceiver == null) {
        	// Covers every action that Audio153416_PlaylistManagerReceiver tests.
        	IntentFilter intentFilter = new IntentFilter("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio153416.PlaylistManager.broadcast.PLAYLIST_LOADED");
        	intentFilter.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio153416.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
        	intentFilter.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio153416.PlaylistManager.broadcast.PLAYLIST_SAVED");
        	intentFilter.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio153416.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
        	intentFilter.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio153416.PlaylistManager.broadcast.ERROR");
        	intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
            playlistManagerReceiver = new Audio153416_PlaylistManagerReceiver(this);
    		if (playlistManagerReceiver != null) {
    			registerReceiver(playlistManagerReceiver, intentFilter);
    		}
        }
        
        // Update seek bar
    	updateSeekBar();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Expand playlist
        if (playlistExpandable) {
			ActivityLifecycleHelper.onRestart();
			// EXPANDED status re-expands the playlist and SAVED reloads it with a 24 hour max age;
			// any other status leaves the current playlist.
			PlaylistStatus status = Audio153416_PlaylistManager.readStatus(this);
			if (status == PlaylistStatus.EXPANDED) {
				// Load expanded playlist
	        	expandPlaylist();
			} else if (status == PlaylistStatus.SAVED) {
				// Load saved playlist
				loadPlaylist(86400000); // 24 hours
			}
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	super.onRestoreInstanceState(savedInstanceState);
    	// Kept in the field; onResume applies it to the list view once.
    	listState = savedInstanceState.getParcelable("listState");
    }

    @Override
    protected void onResume() {
        super.onResume();
		if (listState != null) {
			// Cleared after use so a later onResume does not scroll the list back.
			getListView().onRestoreInstanceState(listState);
			listState = null;
		}
		ActivityLifecycleHelper.onResume(this);
    }

    @Override
    protected void onPause() {
		ActivityLifecycleHelper.onPause(this);
        super.onPause();
        // Runs on every pause, so the list position and playback state are persisted before the
        // activity can be stopped.
        saveListPosition();
        retainingConfig = false;
    }
    
    private boolean retainingConfig;
    
    @Override
    public Object onRetainNonConfigurationInstance() {
    	// Sets retainingConfig, which onPause resets to false.
    	retainingConfig = true;
		return super.onRetainNonConfigurationInstance();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	// Also kept in the field, so onResume can reapply it if the activity is not recreated.
    	listState = getListView().onSaveInstanceState();
    	outState.putParcelable("listState", listState);
    	// Written only when a request is pending; on restore a missing key reads back as null.
    	if (pendingItem != null) {
    		outState.putParcelable("GettingTrackInfo", pendingItem);
    	}
    	outState.putString("LastBad7Html", lastBadHtml);
    	outState.putBoolean("ShowingTrackInfo", showingTrackInfo);
    	// The scroll offset is refreshed only while the dialog is shown with its view. Otherwise
    	// the key is not written and onCreate falls back to 0.
    	if (showingTrackInfo && trackInfoView != null) {
    		View scrollView = trackInfoView.findViewById(R.id.scrollview);
    		if (scrollView != null) {
    			trackInfoScrollY = scrollView.getScrollY();
    			outState.putInt("TrackInfoScrollY", trackInfoScrollY);
    		}
    	}
    	outState.putString("TrackInfoTitle", trackInfoTitle);
    	outState.putString("TrackInfoAlbum", trackInfoAlbum);
    	outState.putString("TrackInfoArtist", trackInfoArtist);
    	outState.putString("TrackInfoYear", trackInfoYear);
    	outState.putString("TrackInfoShoutcast", trackInfoShoutcast);
    	outState.putString("TrackInfoDescription", trackInfoDescription);
    	outState.putBoolean("StartProgressWhenActionReady", refreshPending);
    	outState.putBoolean("NeedRefreshAction", needRefreshAction);
    	outState.putBoolean("PlaylistIsExpandable", playlistExpandable);
    	outState.putString("StatusText", statusText);
    }
    
    @Override
    protected void onDestroy() {
		ActivityLifecycleHelper.onDestroy(this);
    	super.onDestroy();
    	AudioService audioService = this.audioService;
        // Cancels the running info task with interruption allowed and drops the reference, so a
        // late result cannot touch this instance.
        if (infoTask != null) {
        	infoTask.cancel(true);
        	infoTask = null;
        }
    	pendingItem = null;
    	this.audioService = null;
    	// Clears both image and background drawables so the view stops referencing the background
    	// bitmap.
    	if (backgroundImage != null) {
    		backgroundImage.setImageDrawable(null);
    		backgroundImage.setBackgroundDrawable(null);
    		backgroundImage = null;
    	}
    }

	@Override
	protected void onStop() {
		super.onStop();
		
        // Save playlist if it might have changed
    	if (playlistExpandable && !Audio153416_PlaylistManager.isSaving(this)) {
    		savePlaylist();
    	}

    	// Stop background tasks
    	if (infoLoadTask != null) {
    		infoLoadTask.cancel(true);
    		infoLoadTask = null;
    	}
    	
        // Unbind from playback service
		if (serviceBound || serviceBinding) {
			// Unbinds whether the bind had completed or was still pending. Clearing both flags
			// lets the next onStart bind again.
			unbindService(playbackConnection);
			serviceBound = false;
            serviceBinding = false;
        }

        // Unregister service broadcast receivers
	    if (audioServiceReceiver != null) {
    		unregisterReceiver(audioServiceReceiver);
    		audioServiceReceiver = null;
    	}
	    if (ringtoneReceiver != null) {
    		unregisterReceiver(ringtoneReceiver);
    		ringtoneReceiver = null;
    	}

        // Unregister playlist receivers
	    if (playlistManagerReceiver != null) {
	    	unregisterReceiver(playlistManagerReceiver);
	    	playlistManagerReceiver = null;
	    }

		// Nulling these views makes setTrackTitle and updateSeekBar look them up again.
		trackTitleView = null;
        seekBar = null;

        // Also clears refreshPending, so a spinner requested while stopped is not shown later.
        hideRefreshSpinner();

		ActivityLifecycleHelper.onStop(this);
	}

	@Override
	protected void onUserLeaveHint() {
		AudioService audioService = this.audioService;
	}

	@Override
	public void onBackPressed() {
		ActivityLifecycleHelper.onBackPressed(this);
		super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.audio_list_options_menu, menu);
		
		// The share intent is built once, when the menu is created, so it describes whatever was
		// playing at that moment.
		if (showShareMenu) {
			// Set up share menu (configured in XML)
			MenuItem item = menu.findItem(R.id.share);
			if (item != null) {
	            // Get the provider and hold onto it to set/change the share intent.
	            ShareActionProvider shareActionProvider =
	                (ShareActionProvider) item.getActionProvider();
	            if (shareActionProvider != null) {
                	shareActionProvider.setShareHistoryFileName("share_history.xml");
                	shareActionProvider.setShareIntent(createShareIntent());
	            }
	        }
		} else {
			menu.removeItem(R.id.share);
		}
		
		// Add other default items
    	inflater.inflate(R.menu.default_options_menu, menu);
    	
    	// Show refresh only if the playlist can be refreshed
		if (needRefreshAction) {
			// The item is kept so the spinner methods can swap its action view; a deferred spinner
			// request is honoured now.
			refreshItem = menu.findItem(R.id.refresh);
			if (refreshPending) {
				showRefreshSpinner();
			}
		} else {
			// Nulled when the item is removed, so showRefreshSpinner defers instead of touching a
			// removed item.
			refreshItem = null;
			menu.removeItem(R.id.refresh);
		}
		
        return super.onCreateOptionsMenu(menu);
	}
	
	private MenuItem refreshItem;
	
	private void showRefreshSpinner() {
		// Show action bar refresh indicator,
		// or defer it until the refresh item exists
        if (refreshItem != null) {
            refreshItem.setActionView(com.renterex.kumpulansuarahantuterseramterlengkapterbaru.R.layout.actionbar_indeterminate_progress);
            refreshPending = false;
        } else {
        	refreshPending = true;
        }
	}

	final void hideRefreshSpinner() {
		// Stop action bar refresh indicator
        if (refreshItem != null) {
            // Clears the action view so the plain refresh icon shows again.
            refreshItem.setActionView(null);
        }
        refreshPending = false;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Runs each time the menu opens and checks the submenu entry that matches the stored mode;
		// any mode other than SEQUENTIAL checks "on".
		MenuItem shuffleItem = menu.findItem(R.id.shuffle_mode);
		if (shuffleItem != null) {
			SubMenu shuffleMenu = shuffleItem.getSubMenu();
			if (shuffleMenu != null) {
				int shuffleItemId = R.id.shuffle_mode_on;
				if (getShuffleMode() == PlaylistMode.SEQUENTIAL) {
					shuffleItemId = R.id.shuffle_mode_off;
				}
				MenuItem menuItem = shuffleMenu.findItem(shuffleItemId);
				if (menuItem != null) {
					menuItem.setChecked(true);
				}
			}
		}
		MenuItem repeatItem = menu.findItem(R.id.repeat_mode);
		if (repeatItem != null) {
			SubMenu repeatMenu = repeatItem.getSubMenu();
			if (repeatMenu != null) {
				int repeatItemId;
				RepeatMode currentRepeatMode = getRepeatMode();
				// Any unexpected mode checks "off".
				switch (currentRepeatMode) {
				case OFF:
					repeatItemId = R.id.repeat_mode_off;
					break;
				case ONE_TRACK:
					repeatItemId = R.id.repeat_mode_single;
					break;
				case ALL_TRACKS:
					repeatItemId = R.id.repeat_mode_all;
					break;
				default:
					repeatItemId = R.id.repeat_mode_off;
					break;
				}
				MenuItem menuItem = repeatMenu.findItem(repeatItemId);
				if (menuItem != null) {
					menuItem.setChecked(true);
				}
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * Example: a service track "X" gives listening_to with "X", and a link item then appends a
	 * space and its URI. Without a service track, the playlist's current item is described through
	 * buildNowPlayingText. If both give nothing, the app title is used.
	 */
	private Intent createShareIntent() {
		String currentTitleText = "";
		if (audioService != null && audioService.hasTrack()) {
			String trackTitle = audioService.getNowPlayingText();
			if (trackTitle != null
					&& trackTitle.length() > 0
					&& !trackTitle.equals(getString(R.string.no_track))) {
				currentTitleText = getString(R.string.listening_to, trackTitle);
			}
			AudioItem item = audioService.getCurrentItem();
        	if (item != null && item.isLink()) {
        		if (currentTitleText.length() > 0) {
        			currentTitleText += " ";
        		}
        		currentTitleText += item.getUri();
        	}
		} else {
			if (playlist != null) {
				// Use current track, if any
	        	if (playlist.getCurrentIndex() != -1) {
	        		AudioItem currentItem = playlist.getCurrentItem();
	        		currentTitleText = buildNowPlayingText(currentItem);
	        	}
			}
		}
		// Fallback so the shared text is never empty.
		if (currentTitleText.length() == 0) {
			currentTitleText = getString(R.string.listening_to,
					ActionBarHelper.getAppTitle(this, themeIndex));
		}
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, currentTitleText);
		return shareIntent;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When handled stays false, the item is offered to ActionBarHelper and then to super, in
        // that order.
        boolean handled = false;
        switch (item.getItemId()) {
    	// Stop
        case R.id.stop:
            // The stop intent is addressed to the service instance's class with its own stop
            // action.
            if (audioService != null) {
    			Intent intent = new Intent(audioService.getStopAction(),
            			null, this, audioService.getClass());
    			startService(intent);
    		}
            handled = true;
            break;
		case R.id.refresh:
            // Refresh playlist
	    	saveListPosition();
        	expandPlaylist();
        	handled = true;
		    break;
		case R.id.share:
			startActivity(createShareIntent());
        	handled = true;
			break;
        // The shuffle cases leave handled false, so the item also reaches ActionBarHelper and
        // super.
        case R.id.shuffle_mode_on: {
			setPlaylistMode(PlaylistMode.SHUFFLE, null);
        	break;
        }
        case R.id.shuffle_mode_off: {
			setPlaylistMode(PlaylistMode.SEQUENTIAL, null);
        	break;
        }
        case R.id.repeat_mode_off: {
        	// Turn repeat off
        	if (playlist != null) {
    			setRepeatMode(RepeatMode.OFF, null);
        		handled = true;
        	}
        	break;
        }
        case R.id.repeat_mode_single: {
        	// Repeat current item
        	if (playlist != null) {
    			setRepeatMode(RepeatMode.ONE_TRACK, null);
	        	handled = true;
        	}
        	break;
        }
        case R.id.repeat_mode_all: {
	        // Repeat all tracks
        	if (playlist != null) {
    			setRepeatMode(RepeatMode.ALL_TRACKS, null);
	        	handled = true;
        	}
	    	break;
        }
        case R.id.goto_current_track: {
	        if (playlist != null) {
	        	AudioService audioService = this.audioService;
	        }
        	Toast.makeText(this, R.string.no_current_track,
					Toast.LENGTH_LONG).show();
	        handled = true;
	        break;
        }
    	}
    	// Short-circuits, so a later handler runs only if the earlier ones decline.
    	return handled
        	|| ActionBarHelper.handleOptionsItem(this, item)
        	|| super.onOptionsItemSelected(item);
	}

    @Override
    protected void onListItemClick(ListView listView, View itemView, int position, long id) {
        // Example: with firstItemOffset 0, tapping row 3 plays track 3; negative indexes are
        // ignored.
        int trackIndex = firstItemOffset + position;
        if (trackIndex >= 0) {
        	playTrackAt(trackIndex);
        }
        super.onListItemClick(listView, itemView, position, id);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view,
    		ContextMenu.ContextMenuInfo menuInfo) {
    	super.onCreateContextMenu(menu, view, menuInfo);
    	
    	// Set menu attributes
    	boolean isMobile = hasPhoneRadio();
        // The cast holds because the list view was registered in onCreate and supplies
        // AdapterContextMenuInfo.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        int trackIndex = info.position + firstItemOffset;
        AudioItem item = null;
 		// An invalid index adds no items, so no menu appears.
 		if (playlist != null && playlist.isValidIndex(trackIndex)) {
    		item = playlist.getItem(trackIndex);
    		if (item != null) {
            	menu.setHeaderTitle(item.getTitle());
            	// The item id is the row position, not the track index; onContextItemSelected adds
            	// firstItemOffset again.
            	menu.add(GROUP_INFO, info.position, 0, R.string.audio_context_menu_track_info);
    		} else {
                menu.setHeaderTitle(R.string.audio_context_menu_title);
    		}
	    	// The ringtone item also requires hasPhoneRadio() to be true. Notification, alarm and
	    	// share do not.
	    	if (showRingtoneItem && isMobile) {
	    		// Only the ringtone entry also requires telephony; the other entries depend on
	    		// their flags alone.
	    		menu.add(GROUP_RINGTONE, info.position, 0, R.string.audio_context_menu_ringtone);
	    	}
	    	if (showNotificationItem) {
	    		menu.add(GROUP_NOTIFICATION, info.position, 0, R.string.audio_context_menu_notification_sound);
	    	}
	    	if (showAlarmItem) {
	    		menu.add(GROUP_ALARM, info.position, 0, R.string.audio_context_menu_alarm_sound);
	    	}
            if (showShareItem) {
            	menu.add(GROUP_SHARE, info.position, 0, R.string.audio_context_menu_share);
            }
		}
    }

    @Override
    public boolean onContextItemSelected(android.view.MenuItem item) {
    	boolean handled = true;
		// The id is the list position set in onCreateContextMenu. Example: offset 0 and row 5 give
		// track 5.
		int position = item.getItemId();
	    if (position != -1) {
	    	position += firstItemOffset;
        	switch (item.getGroupId()) {
    		case GROUP_RINGTONE:
    		    // The option flag is checked again, so an option turned off after the menu was
    		    // built does nothing.
    		    if (showRingtoneItem) {
    			    setRingtone(position, RingtoneManager.TYPE_RINGTONE);
    		    }
    	    	break;
    		case GROUP_NOTIFICATION:
    	    	if (showNotificationItem) {
    	    		setRingtone(position, RingtoneManager.TYPE_NOTIFICATION);
    	    	}
    	    	break;
    		case GROUP_ALARM:
    	    	if (showAlarmItem) {
    	    		setRingtone(position, RingtoneManager.TYPE_ALARM);
    	    	}
    	    	break;
    	    case GROUP_SHARE:
    	    	if (showShareItem) {
    		    	// Share
    		    	Intent intent = null;
    		    	if (playlist != null) {
    		    		AudioItem currentItem = playlist.getItem(position);
    		    		if (currentItem != null) {
	    		    		// buildNowPlayingText already wraps its result in listening_to.
	    		    		String currentTitleText = buildNowPlayingText(currentItem);
    		    			if (currentTitleText.length() == 0) {
    		    				currentTitleText = getString(R.string.listening_to,
	    		    					ActionBarHelper.getAppTitle(this, themeIndex));
    		    			}
				    		intent = new Intent(android.content.Intent.ACTION_SEND);
	    	                intent.setType("text/plain");
	    	                intent.putExtra(Intent.EXTRA_TEXT, currentTitleText);
    		    		} else {
	                    	Toast.makeText(this, R.string.error_could_not_get_selected_item,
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
    	    case GROUP_INFO:
    	    	if (playlist != null) {
		        	AudioItem audioItem = playlist.getItem(position);
		        	if (audioItem != null) {
		    			boolean isStream = audioItem.getType().isLiveStream();
		        		// Get track info
		    			pendingItem = audioItem;
		    			showDialog(PROGRESS_DIALOG);
		        	}
    	    	}
	        	break;
    	    case GROUP_RESTART:
	        	playTrackAt(position);
	        	break;
    	    case GROUP_PLAY:
	        	playTrackAt(position);
	        	break;
    	    case GROUP_PAUSE_CURRENT:
    	    	if (audioService != null && playlist != null) {
    		        // Pause, stop and restart act only when the service plays this playlist's
    		        // source and the row is its current track.
    		        if (playlist.hasSameSource(audioService.getPlaylist())
    		        		&& playlist.isCurrentIndex(position)) {
    		        	audioService.notifyPlaylistChanged();
    		        	audioService.setAutoPlay(false);
						Intent intent = new Intent(audioService.getPauseAction(), null,
								this, audioService.getClass());
						startService(intent);
    		        }
    	    	}
	        	break;
    	    case GROUP_STOP_CURRENT:
    	    	if (audioService != null && playlist != null) {
    		        if (playlist.hasSameSource(audioService.getPlaylist())
    		        		&& playlist.isCurrentIndex(position)) {
    		        	audioService.notifyPlaylistChanged();
    		        	audioService.setAutoPlay(false);
						Intent intent = new Intent(audioService.getStopAction(), null,
								this, audioService.getClass());
						startService(intent);
    		        }
    	    	}
    	    	break;
    	    case GROUP_RESTART_CURRENT:
    	    	if (audioService != null && playlist != null) {
    	    		boolean updated = false;
    		        if (playlist.hasSameSource(audioService.getPlaylist())
    		        		&& playlist.isCurrentIndex(position)) {
    		        	audioService.notifyPlaylistChanged();
    		        	audioService.setAutoPlay(false);
    		        	// Start at beginning
    		        	audioService.seekTo(0);
    		        	if (cacheService != null) {
    		        		cacheService.setProgress(playlist.getUri(position), 0);
    		        	}
    	    			updated = true;
    		        } else if (cacheService != null) {
    		        	cacheService.setProgress(playlist.getUri(position), 0);
	    	        	updated = true;
    		        }

    		        // Redraws rows so the reset progress shows.
    		        if (updated) {
	                	BaseAdapter adapter = ((BaseAdapter) getListAdapter());
	                	if (adapter != null) {
	                		adapter.notifyDataSetChanged();
	                	}
    		        }
	    	    }
	    	    break;
    	    case GROUP_PLAY_AND_DOWNLOAD:
    	    	// Download and play
    	    	if (playlist != null) {
    		    	AudioItem selectedItem = playlist.getItem(position);
    		    	// Only cacheable, non-live items are downloaded.
    		    	if (selectedItem != null && selectedItem.isCacheable()
    		    			&& !selectedItem.getType().isLiveStream()) {
    		    		// Calls the bound cache service directly; otherwise a DOWNLOAD intent
    		    		// starts it with AUTOPLAY true.
    		    		if (cacheService != null) {
	    		    		cacheService.download(selectedItem.getUri(), false, true);
    		    		} else {
    	    	            Intent intent = new Intent(
        	    	   				"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioCache.action.DOWNLOAD",
        	    	   				null, getApplicationContext(), AudioCacheService.class);
        	    	        intent.putExtra(
        	    	        		"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.FROM_URI",
        	    	        		selectedItem.getUri());
        	    	    	intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.AUTOPLAY", true);
        	    	    	startService(intent);
    		    		}
    		    	}
    	    	}
    	    	break;
        	// Same as GROUP_PLAY_AND_DOWNLOAD but with autoplay off.
        	case GROUP_DOWNLOAD:
    	    	// Download
    	    	if (playlist != null) {
    		    	AudioItem selectedItem = playlist.getItem(position);
    		    	if (selectedItem != null && selectedItem.isCacheable()
    		    			&& !selectedItem.getType().isLiveStream()) {
    		    		if (cacheService != null) {
	    		    		cacheService.download(selectedItem.getUri(), false, false);
    		    		} else {
			    			Intent intent = new Intent(
		    	    	   			"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioCache.action.DOWNLOAD",
		    	    	   			null, getApplicationContext(), AudioCacheService.class);
		    	    	    intent.putExtra(
		    	    			    "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.FROM_URI",
		    	    			    selectedItem.getUri());
		    	    		intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.AUTOPLAY", false);
		    	    		startService(intent);
    		    		}
    		    	}
    	    	}
    	    	break;
        	case GROUP_DELETE:
        		// Delete
    	    	if (playlist != null) {
    	    		AudioItem selectedItem = playlist.getItem(position);
    	    		if (selectedItem != null) {
    	    			// Deletes through the bound cache service, or sends a DELETE intent when
    	    			// it is not bound.
    	    			if (cacheService != null) {
	    	    			cacheService.deleteCache(selectedItem.getUri());
    	    			} else {
			    			Intent intent = new Intent(
				    	   			"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioCache.action.DELETE",
				    	   			null, getApplicationContext(), AudioCacheService.class);
				    	    intent.putExtra(
				    			    "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.FROM_URI",
				    			    selectedItem.getUri());
				    	    startService(intent);
    	    			}
    	    		}
    	    	}
	        	break;
    	    case GROUP_CANCEL_DOWNLOAD:
	        	// Cancel download
	        	if (playlist != null && cacheService != null) {
		        	AudioItem selectedItem = playlist.getItem(position);
					if (selectedItem != null) {
		        		cacheService.cancelDownload(selectedItem.getUri());
					}
	    	    }
	        	break;
    		default:
    	        // Unknown groups go to the default handler.
    	        handled = super.onContextItemSelected(item);
    	    	break;
        	}
	    } else {
	        handled = super.onContextItemSelected(item);
	    }
	    return handled;
    }
    
    private void saveListPosition() {
		// Saves the first visible row and its pixel offset. Example: row 12 with top -30 is
		// restored by setSelectionFromTop(12, -30).
		int index = getListView().getFirstVisiblePosition();
		View firstChild = getListView().getChildAt(0);
		int top = (firstChild == null) ? 0 : firstChild.getTop();
		SharedPreferences settings = getPreferences(MODE_PRIVATE);
		if (settings != null) {
			SharedPreferences.Editor prefsEditor = settings.edit();
			if (prefsEditor != null) {
				prefsEditor.putInt(LIST_INDEX_KEY, index);
				prefsEditor.putInt(LIST_TOP_KEY, top);
				// Playback state and current track are saved only when a playlist exists.
				if (playlist != null) {
					prefsEditor.putString(STATE_KEY, playlist.getPlaybackState()
							.name());
					prefsEditor.putInt(TRACK_KEY, playlist.getCurrentIndex());
				}
				// commit writes synchronously before returning.
				prefsEditor.commit();
			}
		}
    }

    private void loadPlaylist(long maxAgeMillis) {
		// The manager answers by broadcast, not by return value.
		Intent intent = new Intent("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio153416.PlaylistManager.action.LOAD",
				null, this, Audio153416_PlaylistManager.class);
        intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.FILENAME", PLAYLIST_FILENAME);
        intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.MAX_AGE_MILLISECS", maxAgeMillis);
        startService(intent);
    }
    
    final void expandPlaylist() {
		Intent intent = new Intent("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio153416.PlaylistManager.action.EXPAND",
				null, getApplicationContext(), Audio153416_PlaylistManager.class);
		// A fresh playlist is built from the path alone and handed to the manager through its
		// static setter; the resource ids travel in the intent.
		Playlist playlist = new PlaylistBuilder(this).setPath("Audio153416/playlist_585481_417767_153416")
    		.setLoadPolicy(LoadPolicy.AUTOMATIC)
    		.setPlaylistMode(getShuffleMode())
    		.setRepeatMode(getRepeatMode())
    		.setOwner(getClass().getName())
    		.build();
		// If building fails, a toast is shown and the adapter is refreshed with the existing
		// playlist.
		if (playlist != null)
		{    		
    		Audio153416_PlaylistManager.setCurrentPlaylist(playlist);
	        intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.FILES_RES_ID", R.array.Audio153416_track_files);
	        intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.TITLES_RES_ID", R.array.Audio153416_track_titles);
	        intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.DESCRIPTIONS_RES_ID", R.array.Audio153416_track_descriptions);
	        intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.TRACK_TYPES_RES_ID", R.array.Audio153416_track_types);
	        intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.FILENAME", PLAYLIST_FILENAME);
			// The manager saves the result after expanding.
			intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.SAVE_AFTER_EXPANDING", true);
			startService(intent);
	        // The spinner stays until PLAYLIST_EXPANDED, or an ERROR with ERROR_EXPANDING, hides
	        // it.
	        showRefreshSpinner();
		} else {
			Toast.makeText(this,
					R.string.unable_to_expand_playlist, Toast.LENGTH_LONG)
					.show();
			ListView listView = getListView();
			updateListAdapter(listView);
		}
    }

    final void savePlaylist() {
		Intent intent = new Intent("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio153416.PlaylistManager.action.SAVE",
				null, this, Audio153416_PlaylistManager.class);
		intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.FILENAME", PLAYLIST_FILENAME);
		// The intent carries only the file name, so the playlist itself is handed over through the
		// static setter first.
		Audio153416_PlaylistManager.setCurrentPlaylist(playlist);
		startService(intent);
    }
    
    void updateListAdapter(ListView listView) {
    	if (listView != null) {
			// The first call creates the adapter; later calls swap the playlist into the existing
			// adapter.
			if (getListAdapter() == null) {
				setListAdapter(new PlaylistAdapter(this, playlist,
		    			R.layout.audio_list_row_audio153416));
			} else {
	        	// Assumes the installed adapter is a PlaylistAdapter, as created just above.
	        	PlaylistAdapter adapter = (PlaylistAdapter) getListAdapter();
	        	if (adapter != null) {
					adapter.setPlaylist(playlist);
	        	}
			}
			// Scroll to a given position in list view
			SharedPreferences settings = getPreferences(MODE_PRIVATE);
			if (settings != null) {
				// Restores the position saved by saveListPosition, defaulting to the top of the
				// list.
				int index = settings.getInt(LIST_INDEX_KEY, 0);
				int top = settings.getInt(LIST_TOP_KEY, 0);
				getListView().setSelectionFromTop(index, top);
			}

			// When the service is stopped, or paused on another playlist, playback starts from
			// track 0. The flag is then cleared either way.
			if (needsInitialSeek && playlist != null && audioService != null) {
    			boolean isPlaylistActive = playlist.hasSameSource(audioService.getPlaylist());
    			if (audioService.isStopped()
    					|| audioService.isPaused()
					        && !isPlaylistActive) {
    				// Start from the first track
    				playTrackAt(0);
    			}
    			needsInitialSeek = false;
			}
	    }
	}

    // Fill the track info fields from the item and its stream metadata
    void setTrackInfo(AudioItem item, TrackMetadata metadata) {
    	// When metadata is present, the song title is appended to the item title after a blank
    	// line, and listener and bitrate figures fill the shoutcast text.
    	if (metadata != null && metadata != TrackMetadata.empty()) {
    		String lineSeparator = System.getProperty("line.separator");
    		if (metadata.getSongTitle().length() > 0) {
    			// Example: item "Radio" and song "Tune" give "Radio", an empty line, then "Tune".
    			trackInfoTitle = item.getTitle() + lineSeparator + lineSeparator + metadata.getSongTitle();
    		} else {
    			trackInfoTitle = item.getTitle();
    		}
    		// A non-zero status shows online and 0 shows offline.
    		trackInfoShoutcast = new StringBuilder()
    				.append(metadata.getStatus() != 0
    						? getString(R.string.metadata_status_online)
    						: getString(R.string.metadata_status_offline))
    				.append(lineSeparator)
    				.append(getString(R.string.metadata_current_listeners,
    						Integer.valueOf(metadata.getCurrentListeners()), Integer.valueOf(metadata.getUniqueListeners())))
    				.append(lineSeparator)
    				.append(getString(R.string.metadata_peak_listeners,
    						Integer.valueOf(metadata.getPeakListeners())))
    				.append(lineSeparator)
    				.append(getString(R.string.metadata_max_listeners,
    						Integer.valueOf(metadata.getMaxListeners())))
    				.append(lineSeparator)
    				.append(getString(R.string.metadata_bitrate,
    						Integer.valueOf(metadata.getBitrate())))
    				.toString();
    	} else {
    		trackInfoTitle = item.getTitle();
    		trackInfoShoutcast = "";
    	}
    	// Artist, album and year are always cleared; the description comes from the item.
    	trackInfoArtist = "";
    	trackInfoAlbum = "";
    	trackInfoYear = "";
    	trackInfoDescription = item.getDescription();
    }
    
    void showMetadata(final AudioItem item, final TrackMetadata metadata) {
    	// Clears the task and pending item first, so a later save does not store a finished
    	// request.
    	infoTask = null;
    	pendingItem = null;
        if (handler != null) {
        	// The runnable posted to the handler fills and shows the result on the handler's
        	// thread.
        	handler.post(new Audio153416_ShowTrackInfoRunnable(this, item, metadata));
        }
    }

    private void updateShuffleIndicator(PlaylistMode playMode) {
		ImageView shuffleView = (ImageView) findViewById(R.id.indicator_shuffle);
		if (shuffleView != null) {
			// Any mode other than SHUFFLE shows the off icon.
			switch (playMode) {
			case SEQUENTIAL:
				shuffleView.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_indicator_shuffle_off));
				break;
			case SHUFFLE:
				shuffleView.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_indicator_shuffle_on));
				break;
			default:
				shuffleView.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_indicator_shuffle_off));
				break;
			}
		}
    }
    
    final PlaylistMode getShuffleMode() {
    	PlaylistMode mode = null;
		// Default SEQUENTIAL when nothing is stored; valueOf throws IllegalArgumentException for a
		// stored string that is not a constant name.
		SharedPreferences settings = getSharedPreferences(PREFS_FILENAME,
				MODE_PRIVATE);
		if (settings != null) {
			mode = PlaylistMode.valueOf(settings.getString(SHUFFLE_KEY,
					PlaylistMode.SEQUENTIAL.name()));
		}
		if (mode == null) {
			if (playlist != null) {
				mode = playlist.getPlaylistMode();
			} else {
				if (audioService != null) {
					mode = audioService.getPlaylistMode();
				} else {
					mode = PlaylistMode.SEQUENTIAL;
				}
			}
		}
		return mode;
    }
    
    private void setPlaylistMode(PlaylistMode playMode,
    		String message) {
		if (playlist != null) {
			// The local playlist is reshuffled each time SHUFFLE is chosen.
			playlist.setPlaylistMode(playMode);
            if (playMode == PlaylistMode.SHUFFLE) {
            	playlist.shuffle();
			}
		}
		// From here on, servicePlaylist names the service's playlist; this.playlist is the activity's
		// own.
		Playlist servicePlaylist = null;
    	if (audioService != null) {
    		servicePlaylist = audioService.getPlaylist();
    	}
		// Also set current playlist mode
		if (servicePlaylist != null) {	        	
			servicePlaylist.setPlaylistMode(playMode);
            if (playMode == PlaylistMode.SHUFFLE) {
            	if (this.playlist != null) {
            		// The service playlist is shuffled only when its order differs from
            		// this.playlist, so a list already shuffled above is not shuffled twice.
            		if (!servicePlaylist.hasSameOrder(this.playlist)) {
                    	servicePlaylist.shuffle();
            		}
            	} else {
            		servicePlaylist.shuffle();
            	}
			}
		}
        updateShuffleIndicator(playMode);
        // Persist value
		SharedPreferences settings = getSharedPreferences(PREFS_FILENAME,
				MODE_PRIVATE);
		if (settings != null) {
			SharedPreferences.Editor prefsEditor = settings.edit();
			if (prefsEditor != null) {
				// Persisted so getShuffleMode and later playlist loads use it.
				prefsEditor.putString(SHUFFLE_KEY, playMode.name());
				prefsEditor.commit();
			}
		}
    	// Only the indicator taps pass a message; menu choices pass null and show no toast.
    	if (message != null && message.length() > 0) {
    		showToast(message);
    	}
    }
    
    private void updateRepeatIndicator(RepeatMode repeatMode) {
		ImageView repeatView = (ImageView) findViewById(R.id.indicator_repeat);
		if (repeatView != null) {
			// Any unknown mode shows the off icon.
			switch (repeatMode) {
			case OFF:
				repeatView.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_indicator_repeat_off));
				break;
			case ONE_TRACK:
				repeatView.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_indicator_repeat_one));
				break;
			case ALL_TRACKS:
				repeatView.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_indicator_repeat_all));
				break;
			default:
				repeatView.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_indicator_repeat_off));
				break;
			}
		}
    }
    
    final RepeatMode getRepeatMode() {
    	RepeatMode mode = null;
		SharedPreferences settings = getSharedPreferences(PREFS_FILENAME,
				MODE_PRIVATE);
		if (settings != null) {
			// Default OFF; the same valueOf rule as getShuffleMode applies to the stored string.
			mode = RepeatMode.valueOf(settings.getString(REPEAT_KEY,
					RepeatMode.OFF.name()));
		}
		if (mode == null) {
			if (playlist != null) {
				mode = playlist.getRepeatMode();
			} else {
				if (audioService != null) {
					mode = audioService.getRepeatMode();
				} else {
					mode = RepeatMode.OFF;
				}
			}
		}
		return mode;
    }
    
    private void setRepeatMode(RepeatMode repeatMode,
    		String message) {
    	if (audioService != null) {
    		// Applied to both the service and the local playlist, then persisted.
    		audioService.setRepeatMode(repeatMode);
    	}
		if (playlist != null) {
			playlist.setRepeatMode(repeatMode);
		}
        updateRepeatIndicator(repeatMode);
        // Persist value
		SharedPreferences settings = getSharedPreferences(PREFS_FILENAME,
				MODE_PRIVATE);
		if (settings != null) {
			SharedPreferences.Editor prefsEditor = settings.edit();
			if (prefsEditor != null) {
				prefsEditor.putString(REPEAT_KEY, repeatMode.name());
				prefsEditor.commit();
			}
		}
    	if (message != null && message.length() > 0) {
    		showToast(message);
    	}
    }

    void updateModeIndicators() {
    	// Both indicators are redrawn from the persisted modes, not from the playlist objects.
    	updateShuffleIndicator(getShuffleMode());
    	updateRepeatIndicator(getRepeatMode());
    }
    
    void updatePlayPauseButtons(boolean isPlaying) {
    	// Pause shows only while playing and the service is on this playlist; exactly one of the
    	// two buttons is visible.
    	boolean showPause = isPlaying && isPlayingPlaylist();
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

    void stopLoadingIndicator() {
    	// Requires the time label, and forces it visible again after blinking stops.
    	if (loadingIndicator != null && timeCurrent != null) {
    		loadingIndicator.stopBlinking();
    		timeCurrent.setVisibility(View.VISIBLE);
    	}
    }

    void startLoadingIndicator() {
    	if (loadingIndicator != null) {
    		loadingIndicator.startBlinking();
    	}
    }

    void resetSeekBar() {
    	if (seekBar == null) {
    		seekBar = (SeekBar) findViewById(R.id.seekbar);
    	}
    	if (seekBar != null) {
    		seekBar.setProgress(0);
    	}
    	// Resets both the bar and its label to the start.
    	setCurrentTime("0:00");
    }

    boolean isCachedFile(String uri) {
    	// A null or empty URI returns false without touching the file system.
    	return cacheService != null && uri != null && uri.length() > 0
    			&& new File(cacheService.getFilePath(uri)).exists();
    }
    
    boolean hasNewHtml(String uri) {
    	// A null URI returns false, so such an item is not loaded in the background.
    	return uri != null
    	&& !uri.equals(lastBadHtml);
    }

	@Override
    public void onClick(View v) {
    	if (v != null) {
        	switch (v.getId()) {
        	// Play
        	case R.id.play: {
        		if (audioService != null) {
                	// The service receives this playlist first, so TRACK_INDEX refers to it; with
                	// no playlist the index is 0.
                	audioService.setPlaylist(playlist);
                	audioService.notifyPlaylistChanged();
	                Intent intent = new Intent(audioService.getPlayAction(), null,
	                		this, audioService.getClass());
	                intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.TRACK_INDEX",
	                				playlist != null ? playlist.getCurrentIndex() : 0);
	        	    intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.PLAYER_TYPE", 0);
	                startService(intent);
        		}
	    	    break;
            }
			// Pause
        	case R.id.pause: {
        		if (audioService != null) {
					Intent intent = new Intent(audioService.getPauseAction(), null,
							this, audioService.getClass());
					startService(intent);
        		}
	    	    break;
            }
	    	// Stop
        	case R.id.stop: {
        		if (audioService != null) {
					Intent intent = new Intent(audioService.getStopAction(), null,
							this, audioService.getClass());
					startService(intent);
        		}
	    	    break;
            }
        	// Previous
	        case R.id.prev: {
				// isPlayingPlaylist guarantees audioService is non-null here. Otherwise only the
				// local current index moves and the rows are redrawn.
				if (isPlayingPlaylist()) {
					// Play previous track
					Intent intent = new Intent(audioService.getPreviousAction(), null,
							this, audioService.getClass());
					startService(intent);
				} else if (playlist != null) {
					playlist.previous();
		        	BaseAdapter adapter = (BaseAdapter) getListAdapter();
		        	if (adapter != null) {
		        		adapter.notifyDataSetChanged();
					}
				} else {
	            	Toast.makeText(this, R.string.error_no_playlist,
	    					Toast.LENGTH_LONG).show();
				}
	    	    break;
            }
	        // Next
        	case R.id.next: {
				// Same split as previous: the service skips when it plays this playlist, else the
				// local playlist advances as a manual step.
				if (isPlayingPlaylist()) {
					// Play next track
					Intent intent = new Intent(audioService.getNextAction(), null,
							this, audioService.getClass());
					startService(intent);
				} else if (playlist != null) {
					playlist.next(NextTrigger.MANUAL);
	        		BaseAdapter adapter = (BaseAdapter) getListAdapter();
	        		if (adapter != null) {
	        			adapter.notifyDataSetChanged();
					}
				} else {
	            	Toast.makeText(this, R.string.error_no_playlist,
	    					Toast.LENGTH_LONG).show();
				}
	    	    break;
            }
			// Toggle shuffle
			case R.id.indicator_shuffle_box:
				// SEQUENTIAL toggles to SHUFFLE; any other mode toggles to SEQUENTIAL.
				PlaylistMode currentMode = getShuffleMode();
				if (currentMode == PlaylistMode.SEQUENTIAL) {
					setPlaylistMode(PlaylistMode.SHUFFLE,
							getString(R.string.audio_shuffle_is_on));
				} else {
					setPlaylistMode(PlaylistMode.SEQUENTIAL,
							getString(R.string.audio_shuffle_is_off));
				}
				break;
			// Toggle repeat
			case R.id.indicator_repeat_box:
				// Cycles OFF to ONE_TRACK to ALL_TRACKS and back to OFF.
				RepeatMode currentRepeatMode = getRepeatMode();
				switch (currentRepeatMode) {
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
				default:
					break;
				}				
				break;
			}
    	}
    }

    @Override
    protected Dialog onCreateDialog(int id) {
    	Dialog dialog = null;
        switch (id) {
        case ABOUT_DIALOG: {
   			dialog = AboutDialog.createAboutDialog(this);
	    	break;
        }
        case TRACK_INFO_DIALOG: {
            // Inflate layout
        	trackInfoView = LayoutInflater.from(this)
        		.inflate(R.layout.audio_track_info, null);
            
    		// Create and return an AlertDialog
    		dialog = new AlertDialog.Builder(this)
    			.setTitle(R.string.track_info_dialog_title)
				.setView(trackInfoView)
    			.setPositiveButton(android.R.string.ok, new ClickDismissListener(this))
	    		.setOnCancelListener(new CancelFlagResetListener(this))
				.create();
	    	break;
        }
        case PROGRESS_DIALOG: {
        	// Indeterminate because the loaders report no progress; cancelling runs
        	// CancelTaskListener3.
        	ProgressDialog progressDialog = new ProgressDialog(this);
			dialog = progressDialog;
        	progressDialog.setMessage(getString(R.string.getting_track_info));
        	progressDialog.setIndeterminate(true);
        	// Allow user to cancel loading
    		progressDialog.setOnCancelListener(new CancelTaskListener3(this));
	    	break;
        }
	    default:
	    	dialog = super.onCreateDialog(id);
	    	break;
        }
        return dialog;
    }
    
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
    	super.onPrepareDialog(id, dialog);
    	// Each section is shown only when its text is non-empty; heading, divider and text are
    	// toggled together.
    	if (id == TRACK_INFO_DIALOG) {
        	if (showingTrackInfo && trackInfoView != null) {
		        // Set title text
		        TextView titleView = (TextView) trackInfoView.findViewById(R.id.title_text);
		        if (titleView != null) {
		        	if (trackInfoTitle != null && trackInfoTitle.length() > 0) {
				        titleView.setText(trackInfoTitle);
		        	} else {
		        		// An empty title shows a placeholder instead of a blank line.
		        		titleView.setText(getString(R.string.track_has_no_title));
		        	}
		        }
		        
		        View artistHeading = trackInfoView.findViewById(R.id.artist_heading);
		        View artistLine = trackInfoView.findViewById(R.id.artist_line);
		        TextView artistView = (TextView) trackInfoView.findViewById(R.id.artist_text);
		        if (trackInfoArtist != null && trackInfoArtist.length() > 0) {
		        	if (artistHeading != null) {
		        		artistHeading.setVisibility(View.VISIBLE);
		        	}
		        	if (artistLine != null) {
		        		artistLine.setVisibility(View.VISIBLE);
		        	}
		        	if (artistView != null) {
						artistView.setText(trackInfoArtist);
						artistView.setVisibility(View.VISIBLE);
		        	}
		        } else {
		        	if (artistHeading != null) {
		        		artistHeading.setVisibility(View.GONE);
		        	}
		        	if (artistLine != null) {
		        		artistLine.setVisibility(View.GONE);
		        	}
		        	if (artistView != null) {
		        		artistView.setVisibility(View.GONE);
		        	}
		        }
		        
		        View albumHeading = trackInfoView.findViewById(R.id.album_heading);
		        View albumLine = trackInfoView.findViewById(R.id.album_line);
		        TextView albumView = (TextView) trackInfoView.findViewById(R.id.album_text);
		        if (trackInfoAlbum != null && trackInfoAlbum.length() > 0) {
		        	if (albumHeading != null) {
		        		albumHeading.setVisibility(View.VISIBLE);
		        	}
		        	if (albumLine != null) {
		        		albumLine.setVisibility(View.VISIBLE);
		        	}
		        	if (albumView != null) {
			        	albumView.setText(trackInfoAlbum);
			        	albumView.setVisibility(View.VISIBLE);
		        	}
		        } else {
		        	if (albumHeading != null) {
		        		albumHeading.setVisibility(View.GONE);
		        	}
		        	if (albumLine != null) {
		        		albumLine.setVisibility(View.GONE);
		        	}
		        	if (albumView != null) {
		        		albumView.setVisibility(View.GONE);
		        	}
		        }
		        
		        View yearHeading = trackInfoView.findViewById(R.id.year_heading);
		        View yearLine = trackInfoView.findViewById(R.id.year_line);
		        TextView yearView = (TextView) trackInfoView.findViewById(R.id.year_text);
		        if (trackInfoYear != null && trackInfoYear.length() > 0) {
		        	if (yearHeading != null) {
		        		yearHeading.setVisibility(View.VISIBLE);
		        	}
		        	if (yearLine != null) {
		        		yearLine.setVisibility(View.VISIBLE);
		        	}
			        if (yearView != null) {
						yearView.setText(trackInfoYear);
						yearView.setVisibility(View.VISIBLE);
			        }
		        } else {
		        	if (yearHeading != null) {
		        		yearHeading.setVisibility(View.GONE);
		        	}
		        	if (yearLine != null) {
		        		yearLine.setVisibility(View.GONE);
		        	}
			        if (yearView != null) {
			        	yearView.setVisibility(View.GONE);
			        }
		        }
		        
		        View shoutcastHeading = trackInfoView.findViewById(R.id.shoutcast_heading);
		        View shoutcastLine = trackInfoView.findViewById(R.id.shoutcast_line);
		        TextView shoutcastView = (TextView) trackInfoView.findViewById(R.id.shoutcast_text);
		        if (trackInfoShoutcast != null && trackInfoShoutcast.length() > 0) {
		        	if (shoutcastHeading != null) {
		        		shoutcastHeading.setVisibility(View.VISIBLE);
		        	}
		        	if (shoutcastLine != null) {
		        		shoutcastLine.setVisibility(View.VISIBLE);
		        	}
		        	if (shoutcastView != null) {
						shoutcastView.setText(trackInfoShoutcast);
						shoutcastView.setVisibility(View.VISIBLE);
		        	}
		        } else {
		        	if (shoutcastHeading != null) {
		        		shoutcastHeading.setVisibility(View.GONE);
		        	}
		        	if (shoutcastLine != null) {
		        		shoutcastLine.setVisibility(View.GONE);
		        	}
		        	if (shoutcastView != null) {
		        		shoutcastView.setVisibility(View.GONE);
		        	}
		        }
		        
		        View descHeading = trackInfoView.findViewById(R.id.description_heading);
		        View descLine = trackInfoView.findViewById(R.id.description_line);
		        TextView descView = (TextView) trackInfoView.findViewById(R.id.description_text);
		        if (trackInfoDescription != null && trackInfoDescription.length() > 0) {
		        	if (descHeading != null) {
		        		descHeading.setVisibility(View.VISIBLE);
		        	}
		        	if (descLine != null) {
		        		descLine.setVisibility(View.VISIBLE);
		        	}
		        	if (descView != null) {
						descView.setText(trackInfoDescription);
						descView.setVisibility(View.VISIBLE);
						// Post scroll update to the scroll view
						final ScrollView scrollView = (ScrollView) trackInfoView.findViewById(R.id.scrollview);
						if (scrollView != null) {
							// Posted so the saved scroll offset is applied after the dialog is
							// laid out.
							scrollView.post(new Audio153416_ScrollRestoreRunnable(this, scrollView));
						}
		        	}
		        } else {
		        	if (descHeading != null) {
		        		descHeading.setVisibility(View.GONE);
		        	}
		        	if (descLine != null) {
		        		descLine.setVisibility(View.GONE);
		        	}
		        	if (descView != null) {
		        		descView.setVisibility(View.GONE);
		        	}
		        }
        	}
    	} else if (id == PROGRESS_DIALOG) {
    		// Live streams use InfoLoadTask2 unless the URI equals lastBadHtml; assets use
    		// MetadataLoader on an asset descriptor; other items use StreamLoadTask with the URI.
    		AudioItem item = pendingItem;
    		if (item != null) {
    			if (item.getType().isLiveStream()) {
    	    		if (hasNewHtml(item.getUri())) {
    					// Load stream info in background
    	    			pendingItem = item;
    	    			Audio153416_StreamInfoCallback callback = new Audio153416_StreamInfoCallback(this, item);
    					InfoLoadTask2 task = new InfoLoadTask2(callback);
    				    infoTask = task;
    					task.execute(item.getUri());
    	    		} else {
    	    			// A repeated stream URI shows empty metadata straight away.
    	    			showMetadata(item, TrackMetadata.empty());
    	    		}
    			} else {
    				// Keep reference to currently selected item
    		    	pendingItem = item;
    	        	TrackInfoCallback2 callback = new TrackInfoCallback2(this, item);
            		boolean haveLocalMediaFile = item.isAsset();
            		if (haveLocalMediaFile) {
    	       			MetadataLoader loader = new MetadataLoader(callback);
                		infoTask = loader;
            			try {
            				String fileName = item.getUri();
            				// Example: folder "a" and file "b.mp3" open the asset "a/b.mp3". No
            				// playlist yet, or a null or empty folder, opens the file name alone.
            				String folder = playlist != null ? playlist.getFolder() : null;
            				String assetPath = folder != null && !"".equals(folder)
            						? folder + "/" + fileName : fileName;
            				// openFd throws IOException for a missing asset or one stored
            				// compressed.
            				AssetFileDescriptor afd = getAssets().openFd(assetPath);
            				loader.execute(afd);
            			} catch (IOException e) {
            				e.printStackTrace();
            				// Task and pending item are cleared before posting the fallback, so
            				// the failed request leaves no state behind.
            				infoTask = null;
            				pendingItem = null;
            				// Recover from error
            				if (handler != null) {
            					handler.post(new TrackInfoFallbackTask(this, item));
            				}
            			}
            		} else {
            			// Load track info in background
                        StreamLoadTask streamLoadTask = new StreamLoadTask(callback);
					    infoTask = streamLoadTask;
						streamLoadTask.execute(item.getUri());
            		}
    			}
    		} else {
    			// Recover from error
    			if (handler != null) {
    				// With no pending item, only an error toast is posted.
    				handler.post(new ErrorToastTask(this));
    			}
    		}
    	}
    }

	final boolean isPlayingPlaylist() {
		// True only when the service holds a playlist from the same source as this one.
		return audioService != null
				&& playlist != null
       			&& playlist.hasSameSource(audioService.getPlaylist());
	}
	
	/**
	 * Checks, in order: external storage is mounted, the index is valid, the item is not a live
	 * stream, and for TYPE_RINGTONE that hasPhoneRadio() is true. Each failure shows a toast and
	 * stops.
	 */
	private void setRingtone(int trackIndex, int type) {
		// "mounted" is the value of Environment.MEDIA_MOUNTED.
		if (!"mounted".equals(Environment.getExternalStorageState())) {
	    	Toast.makeText(this,
	    			getString(R.string.unable_to_set_no_external_storage, getRingtoneTypeName(type)), Toast.LENGTH_LONG).show();
	    	return;
		}
		if (playlist != null) {
			AudioItem item = null;
			if (playlist.isValidIndex(trackIndex)) {
				item = playlist.getItem(trackIndex);
	        }
			if (item != null) {
				// Set ringtone
				if (item.getType().isLiveStream()) {
			    	Toast.makeText(this,
			    			getString(R.string.unable_to_set_live_stream, getRingtoneTypeName(type)), Toast.LENGTH_LONG).show();
			    	return;
				} else if (!hasPhoneRadio() && type == RingtoneManager.TYPE_RINGTONE) {
			    	Toast.makeText(this,
			    			R.string.unable_to_set_ringtone_on_wifi, Toast.LENGTH_LONG).show();
			    	return;
				} else {
					// The service receives the item, the playlist folder and the ringtone type;
					// its result comes back as a broadcast.
					Intent intent = new Intent(this, SetRingtoneService.class);
					intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.AUDIO_ITEM", item);
				    intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.AUDIO_FOLDER", playlist.getFolder());
				    intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.RINGTONE_TYPE", type);
					startService(intent);
				}
			} else {
		    	Toast.makeText(this,
		    			R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
		    }
		} else {
	    	Toast.makeText(this,
	    			R.string.error_no_playlist, Toast.LENGTH_LONG).show();
		}
    }
    
    //-------------------------------------------------------------
    // Helper methods
    //-------------------------------------------------------------

    private String getRingtoneTypeName(int type) {
		String typeName;
		switch (type) {
		case RingtoneManager.TYPE_RINGTONE:
			typeName = getString(R.string.ringtone);
			break;
		case RingtoneManager.TYPE_NOTIFICATION:
			typeName = getString(R.string.notification_sound);
			break;
		case RingtoneManager.TYPE_ALARM:
			typeName = getString(R.string.alarm_sound);
			break;
		default:
			// Only the three RingtoneManager types used by the context menu are accepted.
			throw new IllegalArgumentException("Invalid type: " + type);
		}
		return typeName;
	}
    
    /**
     * Example: title "Song", artist "A", album "B", no year gives "Song (A, B)". With
     * shouldShowUri the URI follows after a space. With no title, only the URI or an empty string
     * is used. The result is always wrapped in listening_to.
     */
    private String buildNowPlayingText(AudioItem currentItem) {
		String currentTitle = currentItem != null ? currentItem.getTitle()
				: null;
		if (currentTitle != null && currentTitle.length() > 0) {
			String trackArtist = currentItem.getArtist();
			String trackAlbum = currentItem.getAlbum();
			String trackYear = currentItem.getYear();
			final boolean hasArtist = trackArtist != null 
				&& trackArtist.length() > 0;
			final boolean hasAlbum = trackAlbum != null 
				&& trackAlbum.length() > 0;
			final boolean hasYear = trackYear != null 
				&& trackYear.length() > 0;
			if (hasArtist || hasAlbum || hasYear) {
				// Concatenate individual parts of Title (Artist, Album, Year)
				currentTitle += " (";
				if (hasArtist) {
					currentTitle += trackArtist;
					if (hasAlbum) {
						currentTitle += ", " + trackAlbum;
					}
					if (hasYear) {
						currentTitle += ", " + trackYear;
					}
				} else if (hasAlbum) {
					currentTitle += trackAlbum;
					if (hasYear) {
						currentTitle += ", " + trackYear;
					}
				} else if (hasYear) {
					currentTitle += trackYear;
				}
				currentTitle += ")";
			}
			// A link item appends its URI after a space.
			if (currentItem != null
					&& currentItem.isLink()) {
				if (currentTitle.length() > 0) {
					currentTitle += " ";
				}
				String trackUri = currentItem.getUri();
				currentTitle += trackUri;
			}
		} else {
			// Without a title, the URI is used, or an empty string if there is none.
			String trackUri = currentItem != null ? currentItem.getUri() : null;
			if (trackUri == null || trackUri.length() <= 0) {
				currentTitle = "";
			} else {
				currentTitle = currentItem.getUri();
			}
		}
		return getString(R.string.listening_to, currentTitle);
	}

	final void setTrackTitle(String title) {
		// Preserve title
		statusText = title;
    	if (trackTitleView == null) {
			trackTitleView = (TextView) findViewById(R.id.track_title);
    	}
		if (trackTitleView != null) {
			trackTitleView.setText(title);
		}
	}

	private void setTotalTime(String totalTime) {
		if (timeTotal == null) {
			timeTotal = (TextView) findViewById(R.id.time_total);
		}
		if (timeTotal != null) {
			timeTotal.setText(totalTime);
		}
	}

	final void setCurrentTime(String currentTime) {
		if (timeCurrent == null) {
			timeCurrent = (TextView) findViewById(R.id.time_current);
		}
		if (timeCurrent != null) {
			timeCurrent.setText(currentTime);
		}
	}

	private void showToast(String message) {
    	if (message != null && message.length() > 0) {
	    	if (toast == null) {
	    		// Created once with empty text and then reused.
	    		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
	    	}
	    	if (toast != null) {
	    		toast.setText(message);
	    		toast.show();
	    	}
    	}
    }

	final void updateSeekBar() {
		// Always looks the bar up again, because onStop nulls it.
		seekBar = (SeekBar) findViewById(R.id.seekbar);
		if (seekBar != null) {
	       	if (audioService != null && isPlayingPlaylist()) {
	       		seekBar.setEnabled(true);
		       	if (audioService.hasTrack()) {
	       			// Max and progress share the service's time units, which TimeFormatter turns
	       			// into labels.
	       			seekBar.setMax(audioService.getDuration());
		    		// Initialize status text
	       			if (trackTitleView == null) {
	       				// The title is set only after the title view was dropped by onStop or
	       				// playTrackAt.
	       				setTrackTitle(audioService.getNowPlayingText());
	       			}
		        	// Update seekbar using current position of stream
		    		int currentPosition = audioService.getPosition();
		    		// -1 from the service means no position, shown as 0:00.
		    		if (currentPosition != -1) {
		    			seekBar.setProgress(currentPosition);
		    			setCurrentTime(TimeFormatter.format(currentPosition));
		    		} else {
		    			seekBar.setProgress(0);
		    			setCurrentTime("0:00");
		    		}
		    		int maxTime = audioService.getDuration();
		    		if (maxTime != -1) {
		    			setTotalTime(TimeFormatter.format(maxTime));
		    		} else {
		    			setTotalTime("0:00");
		    		}
		    		// Update progress every second
		    		if (audioService.isPlaying()) {
		    			// progressUpdater is scheduled once here, one second ahead.
		    			seekBar.postDelayed(progressUpdater, 1000);
		    		}
		       	} else {
					seekBar.setProgress(0);
		       	}
		       	// Handle seek bar change listener
		       	seekBar.setOnSeekBarChangeListener(new AltSeekBarListener(this));
		       	// Set play/pause button states
		       	updatePlayPauseButtons(audioService.isPlaying());
	       	} else {
	       		// Disabled when the service is absent or plays another playlist.
	       		seekBar.setEnabled(false);
	       	}
		}
	}

	void playTrackAt(int startIndex) {
   		if (playlist != null) {
    		// Set current track in playlist
            playlist.setCurrentIndex(startIndex);
    	}
    	// Reads the item through the adapter at the same index passed to the service.
    	AudioItem currentItem = (AudioItem) getListAdapter().getItem(startIndex);
    	if (currentItem != null) {
	    	if (audioService != null) {
	    		audioService.setPlaylist(playlist);
	    		audioService.notifyPlaylistChanged();
	    		audioService.setAutoPlay(false);
	    		// Start service with the selected track
	    		Intent intent = new Intent(audioService.getPlayAction(), null,
	    				this, audioService.getClass());
	            intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.TRACK_INDEX", startIndex);
	            startService(intent);
	            // Look up the title view again on next update
	            trackTitleView = null;
	    		if (!serviceBound) {
	    			serviceBinding = true;
	    			// Rebinds if the connection was lost; otherwise the seek bar is refreshed now.
	    			bindService(intent, playbackConnection, Context.BIND_AUTO_CREATE);
	    		} else {
					updateSeekBar();
	    		}
	    	}
    	}
	}

	// Replace the service playlist, keeping its current track where possible
	void updateServicePlaylist(Playlist newPlaylist) {
		if (audioService != null && newPlaylist != null) {
			Playlist currentPlaylist = audioService.getPlaylist();
			if (currentPlaylist != null) {
				// Must precede the comparison calls below.
				Playlist.prepareComparison();
				// If the service already holds the activity's current playlist, the index is not
				// remapped.
				if (!currentPlaylist.isIdentical(playlist)) {
					// A list from another source leaves the service untouched.
					if (!currentPlaylist.hasSameSource(newPlaylist)) {
						return;
					}
					int currentIndex = currentPlaylist.getCurrentIndex();
					// If the service's index is -1 or no longer points at the playing item, the
					// playing item is looked up in the new list, first as an item and then by URI.
					// Example: the playing item is found at 7, so index 7 is set.
					if (currentIndex == -1
							|| !AudioItem.isSame(currentPlaylist.getItem(currentIndex), audioService.getCurrentItem())) {
						AudioItem audioItem = audioService.getCurrentItem();
						if (audioItem != null) {
							currentIndex = newPlaylist.indexOfItem(audioItem);
							if (currentIndex == -1) {
								currentIndex = newPlaylist.indexOfUri(audioItem.getUri());
							}
						} else {
							currentIndex = -1;
						}
					}
					// An index not found keeps the new list's own current index.
					if (newPlaylist.isValidIndex(currentIndex)) {
						newPlaylist.setCurrentIndex(currentIndex);
					}
				}
				// The service's playback state is copied onto the new list before the swap.
				newPlaylist.setPlaybackState(audioService.getState());
			}
			audioService.setPlaylist(newPlaylist);
			audioService.notifyPlaylistChanged();
		}
	}

	private boolean hasPhoneRadio() {
		// True if the device has telephony, or the service is unavailable
		TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// A missing telephony service also counts as having a radio.
		return manager == null
			|| manager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
	}
    
    
    //-------------------------------------------------------------
    // Service client implementation
    //-------------------------------------------------------------

    private ServiceConnection playbackConnection = new AltPlayerServiceConnection(this);
    
    //-------------------------------------------------------------
    // Cache service client implementation
    //-------------------------------------------------------------

    private ServiceConnection cacheConnection = new AltCacheServiceConnection(this);
}

/*
 * Shows one playlist of audio tracks as a list and plays it through AudioService, using
 * AudioCacheService for downloads and cached copies when a reference to it is held. The playlist
 * is either built at once from the Audio126917_track_* resource arrays or, when those arrays need
 * expanding, loaded or expanded by Audio126917_PlaylistManager. The manager's broadcasts reach
 * Audio126917_PlaylistManagerReceiver, which calls back into syncPlaylist, updateListAdapter and
 * updateIndicators; player broadcasts reach Audio126917_AudioServiceReceiver, which calls
 * updateSeekBar, updatePlayPause and setTrackTitle. The shared fields playlist and audioService
 * may each be null on any of these paths, so most methods check them first. onStart binds the
 * player and registers the receivers, and onStop saves the playlist, unbinds and unregisters, so
 * the two must stay paired.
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
 * One onClick serves every control button; it tells them apart by view id, so a new button needs
 * both a listener in onCreate and a branch there.
 */
public class Audio126917 extends SherlockListActivity implements View.OnClickListener {
   /**
    * Names the shared preferences file that holds REPEAT_MODE and PLAYLIST_MODE; list position and
    * player state go instead to getPreferences, the activity's own file, so the two sets are read
    * from different places.
    */
   private static final String PREFS_NAME = "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioActivity";

   /**
    * Path given to PlaylistBuilder.setPath both when the list is built from resources and when an
    * empty playlist is handed to the manager for expanding.
    */
   private static final String PLAYLIST_NAME = "Audio126917/playlist_585481_417767_126917";
   /**
    * File name sent as the FILENAME extra on every load, save and expand request, so all three act
    * on the same stored copy.
    */
   private static final String PLAYLIST_FILENAME = "Audio126917_playlist.json";
   /**
    * Maximum age in milliseconds for a saved playlist on restart: 24 h × 60 min × 60 s × 1000 ms =
    * 86400000, one day.
    */
   private static final long PLAYLIST_TIMEOUT = 86400000L;

   /**
    * Ids passed to showDialog; onCreateDialog builds each dialog once and onPrepareDialog refills
    * it every time it is shown.
    */
   private static final int DIALOG_ABOUT = 0;
   private static final int DIALOG_TRACK_INFO = 2;
   private static final int DIALOG_GETTING_TRACK_INFO = 3;

   /**
    * Context menu group ids; onContextItemSelected switches on the group, while the item id
    * carries the list row position.
    */
   private static final int CONTEXT_MENU_RINGTONE = 1;
   private static final int CONTEXT_MENU_NOTIFICATION_SOUND = 2;
   private static final int CONTEXT_MENU_ALARM_SOUND = 3;
   private static final int CONTEXT_MENU_SHARE = 4;
   private static final int CONTEXT_MENU_TRACK_INFO = 6;
   private static final int CONTEXT_MENU_DOWNLOAD_AND_PLAY = 11;
   private static final int CONTEXT_MENU_DOWNLOAD = 12;
   private static final int CONTEXT_MENU_CANCEL_DOWNLOAD = 13;
   private static final int CONTEXT_MENU_PLAY_FROM_PLAYLIST = 14;
   private static final int CONTEXT_MENU_PLAY_FROM_CACHE = 15;
   private static final int CONTEXT_MENU_PAUSE = 16;
   private static final int CONTEXT_MENU_STOP = 17;
   private static final int CONTEXT_MENU_MARK_AS_NOT_PLAYED = 18;
   private static final int CONTEXT_MENU_DELETE_FROM_CACHE = 19;

   private static HomeAsUpChecker homeAsUpChecker = new HomeAsUpChecker();

   static boolean enabled;
   
   static {
      enabled = true;
   }
   
   /**
    * -1 means the theme has not been read yet; onCreate fills it from ActionBarHelper.getThemeId,
    * and the share and action bar code read it afterwards.
    */
   private int themeIndex = -1;
   /**
    * Refreshed from PodcastPreferences in every onStart.
    */
   private PlayerType playerMode = PlayerType.STREAM;
   /**
    * True when the resource arrays need the playlist manager to expand them; it picks the load
    * path in onCreate, triggers saving in onStop and reloading in onRestart, and survives rotation
    * through the instance state.
    */
   private boolean expandable;

   /**
    * Created on first use by showToast and reused, so repeated toggles replace the visible text
    * instead of queuing new toasts.
    */
   private Toast toast = null;

   /**
    * Null until the player connection supplies it and again after onDestroy; callers check it
    * before every use.
    */
   AudioService audioService;
   AudioCacheService cacheService;

   private Audio126917_PlaylistManagerReceiver playlistReceiver;
   private Audio126917_AudioServiceReceiver audioReceiver;
   private Audio126917_SetRingtoneReceiver ringtoneReceiver;
   /**
    * bound is true once connected; bindRequested stops onStart from binding a second time while a
    * bind is still pending, and onStop resets both.
    */
   boolean cacheBound;
   boolean bound = false;
   private boolean bindRequested = false;
   private ServiceConnection playerConnection = new PlayerServiceConnection2(this);
   private ServiceConnection cacheConnection = new CacheServiceConnection4(this);

   /**
    * The playlist this screen shows; it may be a different object from the one the service plays,
    * and hasSameSource is how the two are compared.
    */
   Playlist playlist;

   private boolean ringtoneEnabled = true;
   private boolean notificationEnabled = true;
   private boolean alarmEnabled = true;
   private boolean shareEnabled = true;
   private boolean shareInMenu = true;
   /**
    * Set in onRetainNonConfigurationInstance and cleared in onPause.
    */
   private boolean retainingConfig;

   boolean timeLabelHidden = false;
   /**
    * Created with the activity, so posted runnables run on the UI thread even when a background
    * task reports track info.
    */
   private final Handler handler = new Handler();
   /**
    * Display rotation recorded at the end of onCreate.
    */
   private int rotation = -1;
   /**
    * List view state read in onRestoreInstanceState and applied once in onResume, then cleared so
    * a later resume does not jump back.
    */
   private Parcelable listState;

   AudioCacheStore cacheStore;
   SeekBar seekBar;
   TextView currentTimeView;
   private TextView totalTimeView;
   private TextView titleView;
   private ImageView backgroundImage;
   private ImageButton playButton;
   private ImageButton pauseButton;
   /**
    * Mirrors the text last given to setTrackTitle even when the title view is missing, and is
    * saved in the instance state so the title comes back after rotation.
    */
   String statusText;
   /**
    * Blinks while playback is paused; startLoadingIndicator and stopLoadingIndicator switch it.
    */
   IndicatorHelper loadingIndicator = new IndicatorHelper(new BlinkRunnable3(this));
   /**
    * Posted by updateSeekBar one second ahead while a track is playing.
    */
   Runnable progressRunnable = new ProgressUpdateRunnable(this);

   private AltCacheRefreshTask refreshTask;
   private MenuItem refreshItem;
   /**
    * Set when refresh progress is asked for before the refresh menu item exists;
    * onCreateOptionsMenu applies it once the item is found.
    */
   private boolean progressPending;
   /**
    * Decides whether onCreateOptionsMenu keeps the refresh item; it is true only for expandable
    * playlists.
    */
   private boolean needsRefresh;
   /**
    * When true, updateListAdapter starts playback from the first track; onCreate clears it.
    */
   boolean needsScroll;
   /**
    * Added to a list row position to get a playlist index; at its default of 0 the row position
    * and track index are the same.
    */
   private int listOffset;

   /**
    * Restored from the instance state so the track info dialog can be refilled after rotation;
    * onPrepareDialog fills the dialog only while it is true.
    */
   boolean showingTrackInfo;
   volatile String lastHtml; // latest HTML that was loaded for a track
   String infoTitle; // track title for info dialog
   String infoAlbum; // track album
   String infoArtist; // track artist
   String infoYear; // track year
   String infoShoutcast; // SHOUTcast status text for a track
   String infoDescription; // description for a track
   int scrollY; // position of scrolling text view for description
   AudioItem pendingItem; // track for which info is being obtained
   InfoLoadTask infoTask; // task to obtain track info
   /**
    * Inflated by onCreateDialog for the track info dialog and read by onPrepareDialog and
    * onSaveInstanceState.
    */
   private View trackInfoView;

   /**
    * Builds the label used when sharing a track: the title, then whichever of artist, album and
    * year exist in parentheses, joined by commas, then the URI for link items. Example: title
    * Rain, no artist or album, year 2010 gives Rain (2010). A null item or one with neither title
    * nor URI gives an empty label.
    */
   private String getTrackLabel(AudioItem item) {
      String label = "";

      if (item != null) {
         String title = item.getTitle();
         if (title != null && title.length() > 0) {
            String artist = item.getArtist();
            String album = item.getAlbum();
            String year = item.getYear();
            boolean hasArtist = artist != null && artist.length() > 0;
            boolean hasAlbum = album != null && album.length() > 0;
            boolean hasYear = year != null && year.length() > 0;
   
            label = title;
            
            // Parentheses are added only when at least one of the three parts is present, so a
            // bare title has none.
            if (hasArtist || hasAlbum || hasYear) {
               label += " (";
               
               if (hasArtist) {
                  label += artist;
                  if (hasAlbum) {
                     label += ", " + album;
                  }
                  if (hasYear) {
                     label += ", " + year;
                  }
               } else if (hasAlbum) {
                  label += album;
                  if (hasYear) {
                     label += ", " + year;
                  }
               } else if (hasYear) {
                  label += year;
               }
               
               label += ")";
            }

            // Link items also carry their URI, after a space when a label already exists.
            if (item.isLink()) {
               if (label.length() > 0) {
                  label += " ";
               }
               label += item.getUri();
            }
         } else {
            // Without a title the URI stands in, unless it is empty too.
            String uri = item.getUri();
            if (uri != null && uri.length() > 0) {
               label = item.getUri();
            }
         }
      }
      
      // The label is always wrapped in the listening_to format string, so the result is not empty
      // even when the label is.
      return getString(R.string.listening_to, label);
   }

   /**
    * Asks SetRingtoneService to use the track as a ringtone, notification or alarm sound. Checks
    * run in order: external storage mounted, playlist present, index valid, item not a live
    * stream, then the phone check; each failure shows a long toast and starts nothing. The outcome
    * comes back as a broadcast to Audio126917_SetRingtoneReceiver.
    */
   private void setAsRingtone(final int trackIndex, final int ringtoneType) {
      String state = Environment.getExternalStorageState();
      
      if (Environment.MEDIA_MOUNTED.equals(state)) {
         if (playlist != null) {
            // An out-of-range index gives null here rather than reaching getItem.
            final AudioItem item = playlist.isValidIndex(trackIndex) ? playlist.getItem(trackIndex) : null;
            
            if (item != null) {
               if (item.getType().isLiveStream()) {
                  Toast.makeText(this, getString(R.string.unable_to_set_live_stream, getRingtoneLabel(ringtoneType)),
                        Toast.LENGTH_LONG).show();
               } else if (hasPhoneRadio() || ringtoneType != RingtoneManager.TYPE_RINGTONE) {
                  Intent intent = new Intent(this, SetRingtoneService.class);
                  intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.AUDIO_ITEM", item);
                  intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.AUDIO_FOLDER", playlist.getFolder());
                  intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.RINGTONE_TYPE", ringtoneType);
                  startService(intent);
               } else {
                  Toast.makeText(this, R.string.unable_to_set_ringtone_on_wifi, Toast.LENGTH_LONG).show();
               }
            } else {
            Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
            }
         } else {
            Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
         }
      } else {
         Toast.makeText(this, getString(R.string.unable_to_set_no_external_storage,
               getRingtoneLabel(ringtoneType)), Toast.LENGTH_LONG).show();
      }
   }

   /**
    * Starts the playlist manager's LOAD action; maxAge is in milliseconds and is passed on as is.
    * The answer arrives as a PLAYLIST_LOADED or PLAYLIST_NOT_LOADED broadcast, and the latter
    * makes the receiver call expandPlaylist instead.
    */
   private void loadPlaylist(long maxAge)
   {
      // Ask the playlist manager to load the saved playlist
      Intent intent = new Intent("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126917.PlaylistManager.action.LOAD",
         null, this, Audio126917_PlaylistManager.class);
      intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.FILENAME", PLAYLIST_FILENAME);
      intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.MAX_AGE_MILLISECS", maxAge);
      startService(intent);
   }

   /**
    * Puts the current playlist into the list, creating the adapter the first time and only
    * swapping its playlist later. It then scrolls to the row and pixel offset saved by
    * saveListPosition, and may start playback when needsScroll is set. A null listView does
    * nothing.
    */
   void updateListAdapter(ListView listView) {
      if (listView != null) {
         // Create list adapter, use current playlist
         if (getListAdapter() == null)
            setListAdapter(new PlaylistAdapter(Audio126917.this, playlist,
                  R.layout.audio_list_row_audio126917));
         else {
            PlaylistAdapter adapter = (PlaylistAdapter)getListAdapter();
            if (adapter != null)
               adapter.setPlaylist(playlist);
         }

         // Restore list position and selection
         SharedPreferences prefs = getPreferences(MODE_PRIVATE);
         // listIndex and listTop both default to 0, so with nothing saved the list shows its first
         // row at the top.
         if (prefs != null) {
            int position = prefs.getInt("listIndex", 0);
            int offset = prefs.getInt("listTop", 0);
   
            getListView().setSelectionFromTop(position, offset);
         }

         // Start playing from the first track if the service is
         // stopped, or paused with a different playlist.
         if (needsScroll) {
            int initialIndex = 0;

            if (playlist != null && audioService != null) {
               boolean sameList = playlist.hasSameSource(audioService.getPlaylist());
               // Plays from the first track when the service is stopped, or paused on a different
               // playlist; a track paused in this same list is left alone.
               if (audioService.isStopped() || (audioService.isPaused() && !sameList)) {
                  playItem(initialIndex);
               }

               // Cleared only when both playlist and service exist, so a call made before the
               // service is bound leaves it set and a later call tries again.
               needsScroll = false;
            }
         }
      }
   }

   /**
    * Brings the seek bar, time labels and play/pause buttons in line with the service. The bar is
    * enabled only while the service plays this screen's playlist; with a track loaded its max is
    * the duration and -1 position or duration shows as 0:00. The bar is looked up again on every
    * call because onStop drops the reference.
    */
   void updateSeekBar() {
      seekBar = (SeekBar)findViewById(R.id.seekbar);
      if (seekBar != null) {
         if (audioService != null && isPlayingPlaylist()) {
            seekBar.setEnabled(true);

            if (audioService.hasTrack()) {
               // Enable seek bar
               seekBar.setMax(audioService.getDuration());

               // A null titleView means the title was reset by playItem or onStop, so it is
               // refilled from the service's now-playing text.
               if (titleView == null)
                  setTrackTitle(audioService.getNowPlayingText());

               int progress = audioService.getPosition();
               if (progress != -1) {
                  seekBar.setProgress(progress);
                  setCurrentTime(TimeFormatter.format(progress));
               } else {
                  seekBar.setProgress(0);
                  setCurrentTime("0:00");
               }

               int duration = audioService.getDuration();
               if (duration != -1) {
                  setTotalTime(TimeFormatter.format(duration));
               } else {
                  setTotalTime("0:00");
               }

               // Post a Runnable to update the seek position after
               // one second, if currently playing
               if (audioService.isPlaying()) {
                  // Queued only while playing, so a paused or stopped track does not keep
                  // scheduling updates.
                  seekBar.postDelayed(progressRunnable, 1000);
               }
            } else {
               // Reset seek bar to start-of-track state
               seekBar.setProgress(0);
            }
            
            // Set up listener for seek bar changes
            seekBar.setOnSeekBarChangeListener(new SeekBarListener4(this));
            
            // Called only on the enabled path; a disabled bar leaves the buttons as they are.
            updatePlayPause(audioService.isPlaying());
         } else {
            // Disable seek bar
            seekBar.setEnabled(false);
         }
      }
   }

   /**
    * Any mode other than SHUFFLE, including a value added later, shows the shuffle-off icon.
    */
   private void updateShuffleIndicator(PlaylistMode mode) {
      ImageView view = (ImageView)findViewById(R.id.indicator_shuffle);

      if (view != null) {
         switch (mode) {
            case SEQUENTIAL:
               view.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
               break;
            case SHUFFLE:
               view.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_on));
               break;
            default:
               view.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
               break;
         }
      }
   }

   /**
    * Applies a shuffle mode to this screen's playlist and to the service's, updates the icon,
    * stores the mode and shows an optional toast. Switching to SHUFFLE reorders this playlist; the
    * service's list is reordered only when its order differs from that one, or when there is no
    * local playlist, so a list that already has the order just made is not shuffled again.
    */
   private void setShuffleMode(PlaylistMode mode, String toastMessage) {
      Playlist p;

      if (playlist != null) {
         playlist.setPlaylistMode(mode);
         if (mode == PlaylistMode.SHUFFLE) {
            playlist.shuffle();
         }
      }

      p = (audioService != null) ? audioService.getPlaylist() : null;
      if (p != null) {
         p.setPlaylistMode(mode);

         if (mode == PlaylistMode.SHUFFLE
               && (playlist != null ? !p.hasSameOrder(playlist) : true)) {
            p.shuffle();
         }
      }

      updateShuffleIndicator(mode);

      // Save playlist mode so it will be used again when this
      // activity is restarted.
      SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
      if (settings != null) {
         SharedPreferences.Editor editor = settings.edit();
         if (editor != null) {
            editor.putString("PLAYLIST_MODE", mode.name());
            editor.commit();
         }
      }

      if (toastMessage != null && toastMessage.length() > 0) {
         showToast(toastMessage);
      }
   }

   /**
    * Unknown modes fall back to the repeat-off icon.
    */
   private void updateRepeatIndicator(RepeatMode mode) {
      ImageView view = (ImageView)findViewById(R.id.indicator_repeat);

      if (view != null) {
         switch (mode) {
            case OFF:
               view.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
               break;
            case ONE_TRACK:
               view.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_one));
               break;
            case ALL_TRACKS:
               view.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_all));
               break;
            default:
               view.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
               break;
         }
      }
   }

   /**
    * Applies the repeat mode to the service and playlist when present, then updates the icon and
    * stores the mode by name; an empty or null toastMessage shows no toast.
    */
   private void setRepeatMode(RepeatMode mode, String toastMessage) {
      if (audioService != null) {
         audioService.setRepeatMode(mode);
      }
      if (playlist != null) {
         playlist.setRepeatMode(mode);
      }

      updateRepeatIndicator(mode);

      // Save repeat mode so it will be used again when this
      // activity is restarted.
      SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
      if (settings != null) {
         SharedPreferences.Editor editor = settings.edit();
         if (editor != null) {
            editor.putString("REPEAT_MODE", mode.name());
            editor.commit();
         }
      }

      if (toastMessage != null && toastMessage.length() > 0) {
         showToast(toastMessage);
      }
   }

   // Shows the pause button while this playlist is playing, the play
   // button otherwise
   void updatePlayPause(boolean playing) {
      // The pause button shows only when playing and the service holds this playlist; in every
      // other case the play button shows, so exactly one of the two is visible.
      boolean showPause = playing && isPlayingPlaylist();

      if (playButton == null) {
         playButton = (ImageButton)findViewById(R.id.play);
      }
      if (playButton != null) {
         if (showPause) {
            playButton.setVisibility(View.GONE);
         } else {
            playButton.setVisibility(View.VISIBLE);
         }
      }

      if (pauseButton == null) {
         pauseButton = (ImageButton)findViewById(R.id.pause);
      }
      if (pauseButton != null) {
         if (showPause) {
            pauseButton.setVisibility(View.VISIBLE);
         } else {
            pauseButton.setVisibility(View.GONE);
         }
      }
   }

   // Whether a cached copy of the given track exists
   boolean isCached(String uri) {
      // False when the cache service is not available or the URI is empty; otherwise the file path
      // the service gives for the URI is checked on disk.
      return cacheService != null && uri != null && uri.length() > 0
            && new File(cacheService.getFilePath(uri)).exists();
   }

   boolean isNewHtml(String html) {
      // Null is never new; any other value is new when it differs from lastHtml.
      return html != null && !html.equals(lastHtml);
   }

   // Loads and plays the track with a given index
   void playItem(int index) {
      if (playlist != null) {
         playlist.setCurrentIndex(index);
      }

      AudioItem item = (AudioItem)getListAdapter().getItem(index);
      if (item != null && audioService != null) {
         audioService.setPlaylist(playlist);
         audioService.notifyPlaylistChanged();
         audioService.setAutoPlay(false);

         // If service isn't running, this will start it
         Intent intent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
         intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.TRACK_INDEX", index);
         startService(intent);

         // Force title to be reset
         titleView = null;
         
         // When not bound yet it binds now and sets bindRequested so onStart does not bind again;
         // when already bound the seek bar is refreshed at once.
         if (!bound) {
            bindRequested = true;
            bindService(intent, playerConnection, BIND_AUTO_CREATE);
         } else {
            updateSeekBar();
         }
      }
   }

   // Fills the track info fields from the item and its stream metadata
   void setTrackInfo(AudioItem item, TrackMetadata metadata) {
      // The identity check against TrackMetadata.empty() means only the shared empty instance
      // counts as no metadata.
      if (metadata != null && metadata != TrackMetadata.empty()) {
         String separator = System.getProperty("line.separator");
         if (metadata.getSongTitle().length() > 0) {
            infoTitle = item.getTitle() + separator + separator + metadata.getSongTitle();
         } else {
            infoTitle = item.getTitle();
         }
         infoShoutcast = new StringBuilder()
               .append(metadata.getStatus() != 0
                     ? getString(R.string.metadata_status_online)
                     : getString(R.string.metadata_status_offline))
               .append(separator)
               .append(getString(R.string.metadata_current_listeners,
                     Integer.valueOf(metadata.getCurrentListeners()), Integer.valueOf(metadata.getUniqueListeners())))
               .append(separator)
               .append(getString(R.string.metadata_peak_listeners, Integer.valueOf(metadata.getPeakListeners())))
               .append(separator)
               .append(getString(R.string.metadata_max_listeners, Integer.valueOf(metadata.getMaxListeners())))
               .append(separator)
               .append(getString(R.string.metadata_bitrate, Integer.valueOf(metadata.getBitrate())))
               .toString();
      } else {
         infoTitle = item.getTitle();
         infoShoutcast = "";
      }
      infoArtist = "";
      infoAlbum = "";
      infoYear = "";
      infoDescription = item.getDescription();
   }

   // Clears the pending request and shows the track info on the UI thread
   void postTrackInfo(AudioItem item, TrackMetadata metadata) {
      // Clearing both before posting means a rotation after this point finds no pending item and
      // does not start the load again.
      infoTask = null;
      pendingItem = null;
      if (handler != null) {
         handler.post(new Audio126917_ShowTrackInfoRunnable(this, item, metadata));
      }
   }

   // Synchronizes a newly loaded playlist with the audio service's
   // current track and state, then hands it to the service.
   void syncPlaylist(Playlist loaded) {
      if (audioService != null && loaded != null) {
         Playlist current = audioService.getPlaylist();
         if (current != null) {
            // Called before the comparisons below, which rely on whatever it prepares.
            Playlist.prepareComparison();

            if (!current.isIdentical(playlist)) {
               if (!current.hasSameSource(loaded)) {
                  return;
               }

               int nowPlayingIndex = current.getCurrentIndex();
               // The service's own index is kept only when it still points at the item being
               // played; otherwise the item is searched for in the loaded list, first as an item
               // and then by URI.
               if (nowPlayingIndex == -1
                     || !AudioItem.isSame(current.getItem(nowPlayingIndex), audioService.getCurrentItem())) {
                  AudioItem item = audioService.getCurrentItem();
                  if (item != null) {
                     nowPlayingIndex = loaded.indexOfItem(item);
                     if (nowPlayingIndex == -1) {
                        nowPlayingIndex = loaded.indexOfUri(item.getUri());
                     }
                  } else {
                     nowPlayingIndex = -1;
                  }
               }

               // -1 or any other out-of-range result leaves the loaded list's current index as it
               // was.
               if (loaded.isValidIndex(nowPlayingIndex)) {
                  loaded.setCurrentIndex(nowPlayingIndex);
               }
            }

            // Set the playlist state to match the audio service state
            loaded.setPlaybackState(audioService.getState());
         }
         // Reached also when the service had no playlist, in which case the loaded one is handed
         // over with no index or state carried across.
         audioService.setPlaylist(loaded);
         audioService.notifyPlaylistChanged();
      }
   }

   // Shows a message in a reused toast
   private void showToast(String message) {
      // Empty or null messages are ignored, so callers may pass null to show nothing.
      if (message != null && message.length() > 0) {
         if (toast == null) {
            toast = Toast.makeText(Audio126917.this, "", Toast.LENGTH_SHORT);
         }

         if (toast != null) {
            toast.setText(message);
            toast.show();
         }
      }
   }

   /**
    * Maps a RingtoneManager type to its label for toasts; any other type throws
    * IllegalArgumentException.
    */
   private String getRingtoneLabel(int type) {
      switch (type) {
         case RingtoneManager.TYPE_RINGTONE:
            return getString(R.string.ringtone);
         case RingtoneManager.TYPE_NOTIFICATION:
            return getString(R.string.notification_sound);
         case RingtoneManager.TYPE_ALARM:
            return getString(R.string.alarm_sound);
      }

      throw new IllegalArgumentException("Invalid type: " + type);
   }

   private void setTotalTime(String totalTime) {
      // Looked up lazily and kept until the activity goes away.
      if (totalTimeView == null) {
         totalTimeView = (TextView)findViewById(R.id.time_total);
      }
      
      if (totalTimeView != null) {
         totalTimeView.setText(totalTime);
      }
   }

   void setCurrentTime(String currentTime) {
      // Also read by stopLoadingIndicator, which does nothing until this view has been found.
      if (currentTimeView == null) {
         currentTimeView = (TextView)findViewById(R.id.time_current);
      }
      
      if (currentTimeView != null) {
         currentTimeView.setText(currentTime);
      }
   }

   void stopLoadingIndicator() {
      // The time view is made visible again after blinking stops.
      if (loadingIndicator != null && currentTimeView != null) {
         loadingIndicator.stopBlinking();
         currentTimeView.setVisibility(View.VISIBLE);
      }
   }

   void startLoadingIndicator() {
      if (loadingIndicator != null) {
         loadingIndicator.startBlinking();
      }
   }

   // Resets the seek bar and current time to the start of the track
   void resetSeekBar() {
      // Unlike updateSeekBar, this reuses the cached bar when there is one.
      if (seekBar == null) {
         seekBar = (SeekBar)findViewById(R.id.seekbar);
      }
      if (seekBar != null) {
         seekBar.setProgress(0);
      }
      setCurrentTime("0:00");
   }

   /**
    * Both modes are read from preferences, so the icons follow the last stored choice rather than
    * the playlist object.
    */
   void updateIndicators() {
      updateShuffleIndicator(getPlaylistMode());
      updateRepeatIndicator(getRepeatMode());
   }

   /**
    * Asks the playlist manager to expand the resource arrays into a playlist and save it. An empty
    * playlist with the path, modes and owner is handed over through the static setCurrentPlaylist
    * before the intent goes out. The PLAYLIST_EXPANDED broadcast then installs the result and
    * hides the progress shown here. If the builder returns null, a toast appears and the list
    * keeps the current playlist.
    */
   void expandPlaylist() {
      Intent intent = new Intent("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126917.PlaylistManager.action.EXPAND",
            null, getApplicationContext(), Audio126917_PlaylistManager.class);

      Playlist currentPlaylist = new PlaylistBuilder(Audio126917.this)
            .setPath(PLAYLIST_NAME)
            .setLoadPolicy(LoadPolicy.AUTOMATIC)
            .setPlaylistMode(getPlaylistMode())
            .setRepeatMode(getRepeatMode())
            .setOwner(getClass().getName())
            .build();

      if (currentPlaylist != null) {
         Audio126917_PlaylistManager.setCurrentPlaylist(currentPlaylist);
         intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.FILES_RES_ID", R.array.Audio126917_track_files);
         intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.TITLES_RES_ID", R.array.Audio126917_track_titles);
         intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.DESCRIPTIONS_RES_ID", R.array.Audio126917_track_descriptions);
         intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.TRACK_TYPES_RES_ID", R.array.Audio126917_track_types);
         intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.FILENAME", PLAYLIST_FILENAME);
         intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.SAVE_AFTER_EXPANDING", true);
         startService(intent);

         showRefreshProgress();
      } else {
         Toast.makeText(this, R.string.unable_to_expand_playlist, Toast.LENGTH_LONG).show();
         updateListAdapter(getListView());
      }
   }

   // Sets the track title to a given string
   void setTrackTitle(final String title) {
      statusText = title;
      if (titleView == null) {
         titleView = (TextView)findViewById(R.id.track_title);
      }
      
      if (titleView != null) {
         titleView.setText(title);
      }
   }

   /**
    * Reads the stored repeat mode, defaulting to OFF when none is stored. The fallbacks below run
    * only when the preferences object is null. A stored name that is not a RepeatMode constant
    * makes valueOf throw IllegalArgumentException.
    */
   RepeatMode getRepeatMode() {
      RepeatMode repeatMode = null;

      // Retrieve saved repeat mode
      SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
      if (settings != null) {
         repeatMode = RepeatMode.valueOf(settings.getString("REPEAT_MODE", RepeatMode.OFF.name()));
      }
      
      // If we didn't retrieve the repeat mode from preferences, set
      // it to the playlist repeat mode. If the playlist is null, set
      // it to the audio service's default repeat mode. If there is no
      // audio service, set it to repeat off.
      if (repeatMode == null) {
         if (playlist != null) {
            repeatMode = playlist.getRepeatMode();
         } else if (audioService != null) {
            repeatMode = audioService.getRepeatMode();
         } else {
            repeatMode = RepeatMode.OFF;
         }
      }
      
      return repeatMode;
   }

   /**
    * Same pattern as getRepeatMode, with SEQUENTIAL as the default; an unknown stored name also
    * throws.
    */
   PlaylistMode getPlaylistMode() {
      PlaylistMode playlistMode = null;

      // Retrieve saved playlist mode
      SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
      if (settings != null) {
         playlistMode = PlaylistMode.valueOf(settings.getString("PLAYLIST_MODE", PlaylistMode.SEQUENTIAL.name()));
      }
      
      // If we didn't retrieve the playlist mode from prefs, set it to
      // the playlist mode of the current playlist. If there is no
      // current playlist, set it to the audio service's default
      // playlist mode. If there is no audio service, set it to
      // sequential playback.
      if (playlistMode == null) {
         if (playlist != null) {
            playlistMode = playlist.getPlaylistMode();
         } else if (audioService != null) {
            playlistMode = audioService.getPlaylistMode();
         } else {
            playlistMode = PlaylistMode.SEQUENTIAL;
         }
      }

      return playlistMode;
   }

   // Saves list item selection; stores the index and the top position
   private void saveListPosition() {
      int position = getListView().getFirstVisiblePosition();
      View view = getListView().getChildAt(0);
      // An empty list has no child, so the offset is 0.
      int offset = view == null ? 0 : view.getTop();

      SharedPreferences settings = getPreferences(Audio126917.MODE_PRIVATE);
      if (settings != null) {
         SharedPreferences.Editor editor = settings.edit();
         if (editor != null) {
            editor.putInt("listIndex", position);
            editor.putInt("listTop", offset);
            if (playlist != null) {
               editor.putString("playerState", playlist.getPlaybackState().name());
               editor.putInt("currentTrack", playlist.getCurrentIndex());
            }
            editor.commit();
         }
      }
   }

   // Determines whether we are playing the current playlist
   boolean isPlayingPlaylist() {
      // True only when the service's playlist comes from the same source as this screen's; a null
      // on either side gives false.
      return audioService != null && playlist != null && playlist.hasSameSource(audioService.getPlaylist());
   }

   private boolean hasPhoneRadio() {
      // Without a TelephonyManager the device is treated as having a phone, so the ringtone choice
      // stays available.
      TelephonyManager telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
      if (telephonyManager != null) {
         return telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
      }
      
      return true;
   }

   /**
    * Builds the text/plain share intent. Preference goes to the service's now-playing text, unless
    * it is the no-track text, with the URI added for link items; next comes the label of this
    * playlist's current track; last the app title in the listening_to format.
    */
   private Intent createShareIntent() {
      // Construct a string that names the selected track
      String title = "";

      if (audioService != null && audioService.hasTrack()) {
         String trackTitle = audioService.getNowPlayingText();
         if (trackTitle != null && trackTitle.length() > 0
            && !trackTitle.equals(getString(R.string.no_track))) {
            title = getString(R.string.listening_to, trackTitle);
         }

         AudioItem item = audioService.getCurrentItem();
         if (item != null && item.isLink()) {
            if (title.length() > 0) {
               title += " ";
            }
            title += item.getUri();
         }
      } else if (playlist != null && playlist.getCurrentIndex() != -1) {
         title = getTrackLabel(playlist.getCurrentItem());
      }

      // If we couldn't get the track title, use a generic string
      if (title.length() == 0) {
         title = getString(R.string.listening_to, ActionBarHelper.getAppTitle(this, themeIndex));
      }

      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setType("text/plain");
      intent.putExtra(Intent.EXTRA_TEXT, title);

      return intent;
   }

   /**
    * Without the menu item the request is remembered in progressPending and applied when the
    * options menu is created.
    */
   private void showRefreshProgress() {
      if (refreshItem != null) {
         refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
         progressPending = false;
      } else {
         progressPending = true;
      }
   }

   void hideRefreshProgress() {
      if (refreshItem != null) {
         refreshItem.setActionView(null);
      }
      // Cleared in both cases so a request made before the menu existed is dropped.
      progressPending = false;
   }

   /**
    * Sends the playlist to the manager's SAVE action. The playlist travels through the static
    * setCurrentPlaylist, which must be set before startService, since the intent carries only the
    * file name.
    */
   void savePlaylistState() {
      Intent intent = new Intent("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126917.PlaylistManager.action.SAVE",
            null, Audio126917.this, Audio126917_PlaylistManager.class);
      intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.FILENAME", PLAYLIST_FILENAME);
      Audio126917_PlaylistManager.setCurrentPlaylist(playlist);
      startService(intent);
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
   }

   @Override
   public void onBackPressed() {
      ActivityLifecycleHelper.onBackPressed(this);
      super.onBackPressed();
   }

   /**
    * Play hands this playlist to the service and plays its current index (0 without a playlist);
    * pause and stop just send actions. Previous and next go through the service only while it
    * plays this playlist; otherwise they move this playlist's cursor and redraw the list. Shuffle
    * flips between two modes and repeat cycles OFF, ONE_TRACK, ALL_TRACKS, OFF.
    */
   @Override
   public void onClick(View v) {
      if (v != null) {
         int id = v.getId();
         
         if (id == R.id.play) {
            if (audioService != null) {
               audioService.setPlaylist(playlist);
               audioService.notifyPlaylistChanged();
               
               Intent intent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
               // With no playlist, index 0 is sent.
               intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.TRACK_INDEX", playlist != null ? playlist.getCurrentIndex() : 0);
               intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.PLAYER_TYPE", 0);
               
               startService(intent);
            }
         } else if (id == R.id.pause) {
            if (audioService != null) {
               startService(new Intent(audioService.getPauseAction(), null, this, audioService.getClass()));
            }
         } else if (id == R.id.stop) {
            if (audioService != null) {
               startService(new Intent(audioService.getStopAction(), null, this, audioService.getClass()));
            }
         } else if (id == R.id.prev) {
            if (isPlayingPlaylist()) {
               startService(new Intent(audioService.getPreviousAction(), null, this, audioService.getClass()));
            } else {
               // Here only the local cursor moves; nothing is played, and notifyDataSetChanged
               // lets the rows show the new current track.
               if (playlist != null) {
                  playlist.previous();

                  BaseAdapter adapter = (BaseAdapter)getListAdapter();
                  if (adapter != null) {
                     adapter.notifyDataSetChanged();
                  }
               } else {
                  Toast.makeText(Audio126917.this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
               }
            }
         } else if (id == R.id.next) {
            if (isPlayingPlaylist()) {
               startService(new Intent(audioService.getNextAction(), null, this, audioService.getClass()));
            } else {
               if (playlist != null) {
                  playlist.next(NextTrigger.MANUAL);

                  BaseAdapter adapter = (BaseAdapter)getListAdapter();
                  if (adapter != null) {
                     adapter.notifyDataSetChanged();
                  }
               } else {
                  Toast.makeText(Audio126917.this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
               }
            }
         } else if (id == R.id.indicator_shuffle_box) {
            if (getPlaylistMode() == PlaylistMode.SEQUENTIAL) {
               setShuffleMode(PlaylistMode.SHUFFLE, getString(R.string.audio_shuffle_is_on));
            } else {
               setShuffleMode(PlaylistMode.SEQUENTIAL, getString(R.string.audio_shuffle_is_off));
            }
         } else if (id == R.id.indicator_repeat_box) {
            switch (getRepeatMode()) {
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
    * Uses android.view.MenuItem because context menus come from the platform, not from the action
    * bar library. The track index is the row position in the item id plus listOffset. Known groups
    * count as handled even when their feature is disabled or a check fails, so only unknown groups
    * reach super.
    */
   @Override
   public boolean onContextItemSelected(android.view.MenuItem item) {
      final int viewId = item.getItemId();
      boolean handled = false;

      if (viewId != -1) {
         final int trackIndex = listOffset + viewId;
         final AudioItem audioItem;

         switch (item.getGroupId()) {
            case CONTEXT_MENU_RINGTONE:
               // The enabled flags are checked again here as well as when the menu is built.
               if (ringtoneEnabled) {
                  setAsRingtone(trackIndex, RingtoneManager.TYPE_RINGTONE);
               }
               handled = true;
               break;
            case CONTEXT_MENU_NOTIFICATION_SOUND:
               if (notificationEnabled) {
                  setAsRingtone(trackIndex, RingtoneManager.TYPE_NOTIFICATION);
               }
               handled = true;
               break;
            case CONTEXT_MENU_ALARM_SOUND:
               if (alarmEnabled) {
                  setAsRingtone(trackIndex, RingtoneManager.TYPE_ALARM);
               }
               handled = true;
               break;
            // Shares one row's track, unlike the share action in the options menu, which shares
            // what is playing.
            case CONTEXT_MENU_SHARE:
               if (shareEnabled) {
                  Intent intent = null;
                  
                  if (playlist != null) {
                     AudioItem it = playlist.getItem(trackIndex);
                     if (it != null) {
                        String title = getTrackLabel(it);
    
                        // If we couldn't get the track title, use a generic string
                        if (title.length() == 0) {
                           title = getString(R.string.listening_to, ActionBarHelper.getAppTitle(this, themeIndex));
                        }
    
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, title);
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
               handled = true;
               break;
            case CONTEXT_MENU_TRACK_INFO:
               // Only records the item and opens the progress dialog; onPrepareDialog for that
               // dialog starts the actual load.
               if (playlist != null) {
                  audioItem = playlist.getItem(trackIndex);
                  if (audioItem != null) {
                     audioItem.getType().isLiveStream();

                     pendingItem = audioItem;
                     showDialog(DIALOG_GETTING_TRACK_INFO);
                  }
               }
               handled = true;
               break;
            case CONTEXT_MENU_DOWNLOAD_AND_PLAY:
               if (playlist != null) {
                  audioItem = playlist.getItem(trackIndex);
                  // Only cacheable items that are not live streams can be downloaded; others are
                  // ignored without a message.
                  if (audioItem != null && audioItem.isCacheable() && !audioItem.getType().isLiveStream()) {
                     // With a cache service reference the call goes straight to it; otherwise an
                     // intent starts the service with the URI and the auto-play flag.
                     if (cacheService != null) {
                        // Use service if bound
                        cacheService.download(audioItem.getUri(), false, true);
                     } else {
                        // The application context is used so the service intent does not depend on
                        // this activity.
                        Intent intent = new Intent("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioCache.action.DOWNLOAD", null,
                              getApplicationContext(), AudioCacheService.class);
                        intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.FROM_URI", audioItem.getUri());
                        intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.AUTOPLAY", true);
                        startService(intent);                     
                     }
                  }
               }
               handled = true;
               break;
            // Same as the previous case except auto-play is false in both the direct call and the
            // intent.
            case CONTEXT_MENU_DOWNLOAD:
               if (playlist != null) {
                  audioItem = playlist.getItem(trackIndex);
                  if (audioItem != null && audioItem.isCacheable() && !audioItem.getType().isLiveStream()) {
                     if (cacheService != null) {
                        // Use service if bound
                        cacheService.download(audioItem.getUri(), false, false);
                     } else {
                        Intent intent = new Intent("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioCache.action.DOWNLOAD", null,
                              getApplicationContext(), AudioCacheService.class);
                        intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.FROM_URI", audioItem.getUri());
                        intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.AUTOPLAY", false);
                        startService(intent);
                     }
                  }
               }
               handled = true;
               break;
            // Needs the cache service reference; there is no intent fallback for cancelling.
            case CONTEXT_MENU_CANCEL_DOWNLOAD:
               if (playlist != null && cacheService != null) {
                  audioItem = playlist.getItem(trackIndex);
                  if (audioItem != null) {
                     cacheService.cancelDownload(audioItem.getUri());
                  }
               }
               handled = true;
               break;
            case CONTEXT_MENU_DELETE_FROM_CACHE:
               if (playlist != null) {
                  audioItem = playlist.getItem(trackIndex);
                  if (audioItem != null) {
                     if (cacheService != null) {
                        cacheService.deleteCache(audioItem.getUri());
                     } else {
                        Intent intent = new Intent("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioCache.action.DELETE", null,
                              getApplicationContext(), AudioCacheService.class);
                        intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.FROM_URI", audioItem.getUri());
                        startService(intent);                     
                     }
                  }
               }
               handled = true;
               break;
            // For the track the service is on in this playlist, playback seeks to 0 and the cached
            // progress is reset; for any other track only the cached progress is reset, which
            // needs the cache service. The list is redrawn only when something changed.
            case CONTEXT_MENU_MARK_AS_NOT_PLAYED:
               if (audioService != null && playlist != null) {
                  boolean updateList = false;
                  if (playlist.hasSameSource(audioService.getPlaylist())
                     && playlist.isCurrentIndex(trackIndex)) {
                     audioService.notifyPlaylistChanged();
                     audioService.setAutoPlay(false);
                     audioService.seekTo(0);
                     if (cacheService != null) {
                        cacheService.setProgress(playlist.getUri(trackIndex), 0);
                     }
                     updateList = true;
                  } else if (cacheService != null) {
                     cacheService.setProgress(playlist.getUri(trackIndex), 0);
                     updateList = true;
                  }
                  
                  if (updateList) {
                     BaseAdapter adapter = (BaseAdapter)getListAdapter();
                     if (adapter != null) {
                        adapter.notifyDataSetChanged();
                     }
                  }
               }
               handled = true;
               break;
            // Pause and stop act only on the service's current track of this same playlist;
            // choosing them for another row has no effect.
            case CONTEXT_MENU_PAUSE:
               if (audioService != null && playlist != null
                     && playlist.hasSameSource(audioService.getPlaylist())
                     && playlist.isCurrentIndex(trackIndex)) {
                  audioService.notifyPlaylistChanged();
                  audioService.setAutoPlay(false);
                  startService(new Intent(audioService.getPauseAction(), null, this, audioService.getClass()));
               }
               handled = true;
               break;
            case CONTEXT_MENU_STOP:
               if (audioService != null && playlist != null
                     && playlist.hasSameSource(audioService.getPlaylist())
                     && playlist.isCurrentIndex(trackIndex)) {
                  audioService.notifyPlaylistChanged();
                  audioService.setAutoPlay(false);
                  startService(new Intent(audioService.getStopAction(), null, this, audioService.getClass()));
               }
               handled = true;
               break;
            // Both play choices go through playItem.
            case CONTEXT_MENU_PLAY_FROM_PLAYLIST:
               playItem(trackIndex);
               handled = true;
               break;
            case CONTEXT_MENU_PLAY_FROM_CACHE:
               playItem(trackIndex);
               handled = true;
               break;
         }
      }

      if (!handled) {
         handled = super.onContextItemSelected(item);
      }

      return handled;
   }

   /**
    * Inflates the layout and the controls stub, wires the buttons, applies the theme and
    * background, then restores saved state. The playlist comes from one of three paths: a load
    * already running at the manager, a fresh load or expansion for expandable arrays, or a direct
    * build from the resource arrays.
    */
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      
      setContentView(R.layout.audio_list);
      
      ViewStub controlsStub = (ViewStub)findViewById(R.id.music_controls);
      if (controlsStub != null) {
         controlsStub.setLayoutResource(R.layout.music_controls);
         // With NO_ID the inflated controls keep the ids from their own layout, which the
         // findViewById calls below depend on.
         controlsStub.setInflatedId(View.NO_ID);
         View controlsInflated = controlsStub.inflate();
   
         if (controlsInflated == null) {
            controlsStub.setVisibility(View.GONE);
         } else {
            // Set track title color
            TextView tv = (TextView)controlsInflated.findViewById(R.id.track_title);
            if (tv != null) {
               try {
                  // A colour string that fails to parse is caught and the layout's colour stays.
                  tv.setTextColor(ColorParser.parseColor("#bebebe"));
               } catch (IllegalArgumentException ex) {}
            }
         }
      }
      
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
      ImageButton prevButton = (ImageButton)findViewById(R.id.prev);
      if (prevButton != null) {
         prevButton.setOnClickListener(this);
      }
      ImageButton nextButton = (ImageButton)findViewById(R.id.next);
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

      // Get theme index
      if (themeIndex == -1) {
         // Read only when not yet set, so a value already held is kept.
         themeIndex = ActionBarHelper.getThemeId(this);
      }

      // Configure the action bar and set its theme
      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null) {
         ActionBarHelper.setupActionBar(actionBar, false, homeAsUpChecker.shouldUseHomeAsUp(this, "list"));
         ActionBarHelper.applyTheme(this, actionBar, themeIndex);
      }

      ListView listView = getListView();
      // Long presses on rows open the menu built in onCreateContextMenu.
      registerForContextMenu(listView);

      backgroundImage = (ImageView)findViewById(R.id.background_image);
      if (backgroundImage != null) {
         ImageLoader.loadImage(backgroundImage, getResources(), R.drawable.audio126917_background_image);
      }

      View background = findViewById(R.id.background_frosting);
      if (background != null) {
         // ARGB value: alpha 0x7f of 0xff, so the grey layer is about half transparent over the
         // background image.
         background.setBackgroundColor(0x7f333333);
      }

      boolean wasShowingInfo = false;

      // See if we are being resumed from a previous instance. If so,
      // restore previous instance state.
      if (savedInstanceState != null) {
         // Try to get back to showing track info if possible
         wasShowingInfo = showingTrackInfo = savedInstanceState.getBoolean("ShowingTrackInfo");
         lastHtml = savedInstanceState.getString("LastBad7Html");
         String debugMessage = "got mLastBad7Html: " + lastHtml;
         pendingItem = (AudioItem)savedInstanceState.getParcelable("GettingTrackInfo");
         // A track info load that was still running when the state was saved also counts as
         // showing info, so the load path below accepts a saved copy.
         if (pendingItem != null) {
            wasShowingInfo = true;
         }
         infoTitle = savedInstanceState.getString("TrackInfoTitle");
         infoAlbum = savedInstanceState.getString("TrackInfoAlbum");
         infoArtist = savedInstanceState.getString("TrackInfoArtist");
         infoYear = savedInstanceState.getString("TrackInfoYear");
         infoShoutcast = savedInstanceState.getString("TrackInfoShoutcast");
         infoDescription = savedInstanceState.getString("TrackInfoDescription");
         scrollY = savedInstanceState.getInt("TrackInfoScrollY", 0);

         statusText = savedInstanceState.getString("StatusText");
         if (statusText != null) {
            setTrackTitle(statusText);
         }
         progressPending = savedInstanceState.getBoolean("StartProgressWhenActionReady");
         needsRefresh = savedInstanceState.getBoolean("NeedRefreshAction");
         expandable = savedInstanceState.getBoolean("PlaylistIsExpandable");
      }

      needsScroll = false;

      // A load already running at the manager is not started again; its broadcast will deliver the
      // playlist.
      if (!Audio126917_PlaylistManager.isLoading(Audio126917.this)) {
         // Playlist needs to either be loaded or expanded
         expandable = Playlist.isExpandable(Audio126917.this, R.array.Audio126917_track_types,
               R.array.Audio126917_track_files);

         if (expandable) {
            needsRefresh = true;
            // Load playlist; accept any saved copy when restoring track info
            loadPlaylist(wasShowingInfo ? 0 : 86400000L);
         } else {
            // Non-expandable arrays become a playlist right here, with the stored modes, and the
            // list is filled at once.
            playlist = new PlaylistBuilder(Audio126917.this)
                  .setPath(PLAYLIST_NAME)
                  .setResources(
                     Audio126917.this,
                     R.array.Audio126917_track_files,
                     R.array.Audio126917_track_titles,
                     R.array.Audio126917_track_descriptions,
                     R.array.Audio126917_track_types
                  )
                  .setLoadPolicy(LoadPolicy.AUTOMATIC)
                  .setPlaylistMode(getPlaylistMode())
                  .setRepeatMode(getRepeatMode())
                  .setOwner(getClass().getName())
                  .build();
            updateListAdapter(listView);
         }
      } else {
         // After a restore the saved expandable and needsRefresh values are kept; on a fresh start
         // they are worked out from the arrays.
         if (savedInstanceState == null) {
            // We need to update the refresh state
            expandable = Playlist.isExpandable(Audio126917.this, R.array.Audio126917_track_types,
                  R.array.Audio126917_track_files);
            needsRefresh = expandable;
         }

         if (Audio126917_PlaylistManager.isExpanding(Audio126917.this)) {
            // Playlist is currently being expanded; show the
            // progress UI.
            showRefreshProgress();
         }
      }

      // Volume keys then change the music stream while this screen is in front.
      setVolumeControlStream(AudioManager.STREAM_MUSIC);
      
      ActivityLifecycleHelper.onCreate(this, (LinearLayout)findViewById(R.id.contentLayout));
      ScreenHelper.init(this);
      
      // Record initial rotation
      WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
      // The cast assumes the window service exists, while a null display is allowed for.
      Display display = wm.getDefaultDisplay();
      if (display != null) {
         rotation = display.getRotation();
      }
   }

   /**
    * Fills the long-press menu for a row: a header, track info when the item exists, then each
    * enabled ringtone and share choice. Every entry uses the row position as its item id, which
    * onContextItemSelected turns back into a track index. Rows outside the playlist get no
    * entries.
    */
   @Override
   public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
      super.onCreateContextMenu(menu, v, menuInfo);

      // The cast holds because only the list view is registered for context menus.
      AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;

      int trackIndex = info.position + listOffset;
      if (playlist != null && playlist.isValidIndex(trackIndex)) {
         AudioItem audioItem = playlist.getItem(trackIndex);

         if (audioItem != null) {
            // Rows with a null item get a generic header and no track info entry, but still get
            // the ringtone and share entries.
            menu.setHeaderTitle(audioItem.getTitle());
            menu.add(CONTEXT_MENU_TRACK_INFO, info.position, 0, R.string.audio_context_menu_track_info);
         } else {
            menu.setHeaderTitle(R.string.audio_context_menu_title);
         }
         
         // The ringtone entry only appears when hasPhoneRadio() is true, which matches the rule in
         // setAsRingtone.
         if (ringtoneEnabled && hasPhoneRadio()) {
            menu.add(CONTEXT_MENU_RINGTONE, info.position, 0, R.string.audio_context_menu_ringtone);
         }
         if (notificationEnabled) {
            menu.add(CONTEXT_MENU_NOTIFICATION_SOUND, info.position, 0, R.string.audio_context_menu_notification_sound);
         }
         if (alarmEnabled) {
            menu.add(CONTEXT_MENU_ALARM_SOUND, info.position, 0, R.string.audio_context_menu_alarm_sound);
         }
         if (shareEnabled) {
            menu.add(CONTEXT_MENU_SHARE, info.position, 0, R.string.audio_context_menu_share);
         }
      }
   }

   /**
    * The platform calls this once per id and keeps the dialog, so trackInfoView is held for
    * onPrepareDialog to refill on each show.
    */
   @Override
   protected Dialog onCreateDialog(int id) {
      Dialog dialog;

      switch (id) {
         case DIALOG_ABOUT:
            dialog = AboutDialog.createAboutDialog(this);
            break;
         case DIALOG_TRACK_INFO:
            LayoutInflater inflater = LayoutInflater.from(this);
            trackInfoView = inflater.inflate(R.layout.audio_track_info, null);

            dialog = new AlertDialog.Builder(this)
               .setTitle(R.string.track_info_dialog_title)
               .setView(trackInfoView)
               .setPositiveButton(android.R.string.ok, new DismissDialogListener(this))
               .setOnCancelListener(new CancelDialogListener(this))
               .create();
            break;
         case DIALOG_GETTING_TRACK_INFO:
            ProgressDialog progress = new ProgressDialog(this);
            dialog = progress;

            progress.setMessage(getString(R.string.getting_track_info));
            progress.setIndeterminate(true);
            // Cancelling the progress dialog goes to CancelTaskListener2.
            progress.setOnCancelListener(new CancelTaskListener2(this));
            break;
         default:
            dialog = super.onCreateDialog(id);
            break;
      }

      return dialog;
   }

   /**
    * Inflates this screen's menu and then the default one. The share provider gets an intent built
    * now, so it shares whatever is playing when the menu is created. The refresh item is kept only
    * for expandable playlists, and a progress request left pending is applied to it here.
    */
   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      MenuInflater inflater = getSupportMenuInflater();

      // Add options for this activity
      inflater.inflate(R.menu.audio_list_options_menu, menu);
      if (shareInMenu) {
         MenuItem item = menu.findItem(R.id.share);
         if (item != null) {
            ShareActionProvider shareProvider = (ShareActionProvider)item.getActionProvider();
            if (shareProvider != null) {
               shareProvider.setShareHistoryFileName("share_history.xml");
               shareProvider.setShareIntent(createShareIntent());
            }
         }
      } else {
         menu.removeItem(R.id.share);
      }

      // Add default options
      inflater.inflate(R.menu.default_options_menu, menu);
      if (needsRefresh) {
         refreshItem = menu.findItem(R.id.refresh);
         if (progressPending) {
            showRefreshProgress();
         }
      } else {
         refreshItem = null;
         menu.removeItem(R.id.refresh);
      }

      return super.onCreateOptionsMenu(menu);
   }

   /**
    * Cancels a running info load with interruption and drops the service reference. The background
    * image loses its drawables so the bitmap is not held after the activity goes away.
    */
   @Override
   protected void onDestroy() {
      ActivityLifecycleHelper.onDestroy(this);
      
      super.onDestroy();

      AudioService audioService = this.audioService;
      
      if (infoTask != null) {
         infoTask.cancel(true); // true = interrupt if running
         infoTask = null;
      }
      pendingItem = null;

      this.audioService = null;

      // Clean up image view
      if (backgroundImage != null) {
         backgroundImage.setImageDrawable(null);
         backgroundImage.setBackgroundDrawable(null);
         backgroundImage = null;
      }
   }

   @Override
   protected void onListItemClick(ListView l, View v, int position, long id)
   {
      // Start playback of selected track
      final int trackIndex = listOffset + position;
      // Negative indices are skipped; with a zero offset every row position passes.
      if (trackIndex >= 0) {
         playItem(trackIndex);
      }

      super.onListItemClick(l, v, position, id);
   }

   /**
    * Shuffle choices are applied and then reported unhandled, so they also reach ActionBarHelper
    * and super. Repeat choices are applied only with a playlist; without one they go on unhandled
    * too.
    */
   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      boolean handled = true;

      switch (item.getItemId()) {
         case R.id.stop:
            if (audioService != null) {
               startService(new Intent(audioService.getStopAction(), null,
                     this, audioService.getClass()));
            }
            break;

         case R.id.refresh:
            // Save list position so we can restore it after the
            // playlist has been expanded again.
            saveListPosition();
            expandPlaylist();
            break;

         case R.id.share:
            // Share the currently playing track
            startActivity(createShareIntent());
            break;

         case R.id.shuffle_mode_on:
            setShuffleMode(PlaylistMode.SHUFFLE, null);
            handled = false;
            break;

         case R.id.shuffle_mode_off:
            setShuffleMode(PlaylistMode.SEQUENTIAL, null);
            handled = false;
            break;

         case R.id.repeat_mode_off:
            // Repeat mode is off.
            if (playlist != null) {
               setRepeatMode(RepeatMode.OFF, null);
            } else {
               handled = false;
            }
            break;

         case R.id.repeat_mode_single:
            // Repeat current track.
            if (playlist != null) {
               setRepeatMode(RepeatMode.ONE_TRACK, null);
            } else {
               handled = false;
            }
            break;

         case R.id.repeat_mode_all:
            // Repeat all tracks in the current list.
            if (playlist != null) {
               setRepeatMode(RepeatMode.ALL_TRACKS, null);
            } else {
               handled = false;
            }
            break;

         case R.id.goto_current_track:
            if (playlist != null) {
               AudioService audioService = this.audioService;
            }
            Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
            break;

         default:
            handled = false;
            break;
      }

      if (!handled) {
         handled = ActionBarHelper.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
      }

      return handled;
   }

   @Override
   protected void onPause() {
      // The list position, playback state and current index are saved on every pause, not only
      // when the activity is stopped.
      ActivityLifecycleHelper.onPause(this);
      super.onPause();

      // Save list index and current player state so we have it if we
      // are killed and resumed.
      saveListPosition();

      retainingConfig = false;
   }

   /**
    * For the track info dialog, each row is filled from the info fields and hidden along with its
    * heading and divider when empty; the title row always shows, with placeholder text when empty.
    * For the progress dialog the load starts: live streams through InfoLoadTask2, asset tracks
    * through MetadataLoader on an asset file descriptor, other tracks through StreamLoadTask on
    * the URI. Every result is handed to a callback built with this activity and the item.
    */
   @Override
   protected void onPrepareDialog(int id, Dialog dialog) {
      super.onPrepareDialog(id, dialog);
      
      if (id == DIALOG_TRACK_INFO) {
         if (showingTrackInfo && trackInfoView != null) {
            TextView titleText = (TextView)trackInfoView.findViewById(R.id.title_text);

            // Always show a track title
            if (titleText != null) {
               if (infoTitle != null && infoTitle.length() > 0) {
                  titleText.setText(infoTitle);
               } else {
                  titleText.setText(getString(R.string.track_has_no_title));
               }
            }
            
            // Hide artist row if we have no Artist
            View artistHeading = trackInfoView.findViewById(R.id.artist_heading);
            View artistLine = trackInfoView.findViewById(R.id.artist_line); 
            TextView tv = (TextView)trackInfoView.findViewById(R.id.artist_text);
            if (infoArtist != null && infoArtist.length() > 0) {
               if (artistHeading != null) {
                  artistHeading.setVisibility(View.VISIBLE);
               }
               if (artistLine != null) {
                  artistLine.setVisibility(View.VISIBLE);
               }
               if (tv != null) {
                  tv.setText(infoArtist);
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

            // Hide album row if we have no Album
            View albumHeading = trackInfoView.findViewById(R.id.album_heading);
            View albumLine = trackInfoView.findViewById(R.id.album_line); 
            tv = (TextView)trackInfoView.findViewById(R.id.album_text);
            if (infoAlbum != null && infoAlbum.length() > 0) {
               if (albumHeading != null) {
                  albumHeading.setVisibility(View.VISIBLE);
               }
               if (albumLine != null) {
                  albumLine.setVisibility(View.VISIBLE);
               }
               if (tv != null) {
                  tv.setText(infoAlbum);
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

            // Hide year row if we have no Year
            View yearHeading = trackInfoView.findViewById(R.id.year_heading);
            View yearLine = trackInfoView.findViewById(R.id.year_line); 
            tv = (TextView)trackInfoView.findViewById(R.id.year_text);
            if (infoYear != null && infoYear.length() > 0) {
               if (yearHeading != null) {
                  yearHeading.setVisibility(View.VISIBLE);
               }
               if (yearLine != null) {
                  yearLine.setVisibility(View.VISIBLE);
               }
               if (tv != null) {
                  tv.setText(infoYear);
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

            // Hide the SHOUTcast row if there is no SHOUTcast data
            View shoutcastHeading = trackInfoView.findViewById(R.id.shoutcast_heading);
            View shoutcastLine = trackInfoView.findViewById(R.id.shoutcast_line);
            tv = (TextView)trackInfoView.findViewById(R.id.shoutcast_text);
            if (infoShoutcast != null && infoShoutcast.length() > 0) {
               if (shoutcastHeading != null) {
                  shoutcastHeading.setVisibility(View.VISIBLE);
               }
               if (shoutcastLine != null) {
                  shoutcastLine.setVisibility(View.VISIBLE);
               }
               if (tv != null) {
                  tv.setText(infoShoutcast);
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

            // Display description text
            View descriptionHeading = trackInfoView.findViewById(R.id.description_heading);
            View descriptionLine = trackInfoView.findViewById(R.id.description_line);
            tv = (TextView)trackInfoView.findViewById(R.id.description_text);
            if (infoDescription != null && infoDescription.length() > 0) {
               if (descriptionHeading != null) {
                  descriptionHeading.setVisibility(View.VISIBLE);
               }
               if (descriptionLine != null) {
                  descriptionLine.setVisibility(View.VISIBLE);
               }
               if (tv != null) {
                  tv.setText(infoDescription);
                  tv.setVisibility(View.VISIBLE);
                  
                  ScrollView scrollView = (ScrollView)trackInfoView.findViewById(R.id.scrollview);
                  if (scrollView != null) {
                     // View.post runs the scroll later on the UI thread rather than during this
                     // preparation step.
                     scrollView.post(new ScrollRunnable2(this, scrollView));
                  }
               }
            } else {
               // No description, so hide that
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
      } else if (id == DIALOG_GETTING_TRACK_INFO) {
         AudioItem item = pendingItem;
         if (item != null) {
            // Live streams get their metadata from the stream server
            if (item.getType().isLiveStream()) {
               // Only a stream URI that differs from lastHtml is fetched; a repeat shows the
               // dialog at once with empty metadata.
               if (isNewHtml(item.getUri())) {
                  pendingItem = item;
                  final Audio126917_StreamInfoCallback listener = new Audio126917_StreamInfoCallback(this, item);
                  final InfoLoadTask2 task = new InfoLoadTask2(listener);
                  infoTask = task;
                  task.execute(item.getUri());
               } else {
                  // Display dialog immediately with empty metadata
                  postTrackInfo(item, TrackMetadata.empty());
               }
            } else {
               pendingItem = item;
               final MetadataLoadListener listener = new MetadataLoadListener(this, item);

               if (item.isAsset()) {
                  String full = null;

                  final MetadataLoader task = new MetadataLoader(listener);
                  infoTask = task;

                  try {
                     full = item.getUri();
                     // Local tracks are opened from assets, below the playlist folder when there
                     // is one; before the playlist is loaded the file name is opened alone. If
                     // the asset can't be opened, the request is cleared and a runnable is posted
                     // so the dialog isn't left waiting.
                     String folder = playlist != null ? playlist.getFolder() : null;
                     if (folder != null && !"".equals(folder)) {
                        full = folder + "/" + full;
                     }
                     task.execute(getAssets().openFd(full));
                  } catch (IOException ex) {
                     ex.printStackTrace();

                     infoTask = null;
                     pendingItem = null;
                     if (handler != null) {
                        handler.post(new Audio126917_TrackInfoFallbackRunnable(this, item));
                     }
                  }
               } else {
                  final StreamLoadTask task = new StreamLoadTask(listener);
                  infoTask = task;
                  task.execute(item.getUri());
               }
            }
         } else if (handler != null) {
            // With no pending item an error toast is posted instead of loading.
            handler.post(new ToastErrorRunnable(this));
         }
      }
   }

   /**
    * Checks the submenu entry that matches each stored mode, so the menu always reflects
    * preferences rather than the playlist object. Repeat has three entries; an unknown mode checks
    * the off entry.
    */
   @Override
   public boolean onPrepareOptionsMenu(Menu menu) {
      // Shuffle option has only two states
      MenuItem shuffleItem = menu.findItem(R.id.shuffle_mode);
      if (shuffleItem != null) {
         SubMenu shuffleSubMenu = shuffleItem.getSubMenu();
         if (shuffleSubMenu != null) {
            MenuItem item = shuffleSubMenu.findItem(getPlaylistMode() == PlaylistMode.SEQUENTIAL
                  ? R.id.shuffle_mode_off : R.id.shuffle_mode_on
               );
            if (item != null) {
               item.setChecked(true);
            }
         }
      }

      // Repeat must switch between three states
      MenuItem repeatItem = menu.findItem(R.id.repeat_mode);
      if (repeatItem != null) {
         SubMenu repeatSubMenu = repeatItem.getSubMenu();
         if (repeatSubMenu != null) {
            int id = -1;

            switch (getRepeatMode()) {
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
                  break;
            }

            MenuItem item = repeatSubMenu.findItem(id);
            if (item != null) {
               item.setChecked(true);
            }
         }
      }

      return super.onPrepareOptionsMenu(menu);
   }

   /**
    * Only expandable playlists are refreshed here. An EXPANDED status at the manager means the
    * arrays are expanded again; SAVED means the saved copy is loaded if no older than one day; any
    * other status leaves the list as it was.
    */
   @Override
   protected void onRestart() {
      super.onRestart();
      
      // Load/expand playlist
      if (expandable) {
         ActivityLifecycleHelper.onRestart();

         PlaylistStatus loadStatus = Audio126917_PlaylistManager.readStatus(this);
         if (loadStatus == PlaylistStatus.EXPANDED) {
            expandPlaylist();
         } else if (loadStatus == PlaylistStatus.SAVED) {
            // Load the saved playlist into the current activity.
            loadPlaylist(PLAYLIST_TIMEOUT);
         }
      }
   }

   @Override
   protected void onRestoreInstanceState(Bundle savedInstanceState) {
      super.onRestoreInstanceState(savedInstanceState);
      // Only kept here; onResume applies it once the list exists.
      listState = savedInstanceState.getParcelable("listState");
   }

   @Override
   protected void onResume() {
      super.onResume();
      
      // Restore list state, if we just started from saved state.
      if (listState != null) {
         // Restore ListView state.
         getListView().onRestoreInstanceState(listState);
         listState = null;
      }
      
      ActivityLifecycleHelper.onResume(this);
   }

   @Override
   public Object onRetainNonConfigurationInstance() {
      retainingConfig = true;
      return super.onRetainNonConfigurationInstance();
   }

   /**
    * Saves the list state and everything onCreate reads back, under the same key strings, so a key
    * renamed on one side must be renamed on the other. scrollY is measured only while the info
    * dialog shows; otherwise the last stored value is written.
    */
   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);

      // Save list view state so that orientation changes don't lose it
      listState = getListView().onSaveInstanceState();
      outState.putParcelable("listState", listState);

      // The pending item is saved only while a load is running, which is how onCreate learns to
      // resume it.
      if (pendingItem != null) {
         outState.putParcelable("GettingTrackInfo", pendingItem);
      }

      outState.putString("LastBad7Html", lastHtml);
      outState.putBoolean("ShowingTrackInfo", showingTrackInfo);
      if (showingTrackInfo && trackInfoView != null) {
         View view = trackInfoView.findViewById(R.id.scrollview);
         if (view != null) {
            scrollY = view.getScrollY();
            outState.putInt("TrackInfoScrollY", scrollY);
         }
      }
      
      outState.putString("TrackInfoTitle", infoTitle);
      outState.putString("TrackInfoAlbum", infoAlbum);
      outState.putString("TrackInfoArtist", infoArtist);
      outState.putString("TrackInfoYear", infoYear);
      outState.putString("TrackInfoShoutcast", infoShoutcast);
      outState.putString("TrackInfoDescription", infoDescription);

      outState.putBoolean("StartProgressWhenActionReady", progressPending);
      outState.putBoolean("NeedRefreshAction", needsRefresh);
      outState.putBoolean("PlaylistIsExpandable", expandable);
      outState.putString("StatusText", statusText);
   }

   /**
    * Binds to the player only when no bind is done or pending, registers the three receivers if
    * they are not registered yet, and finally refreshes the seek bar. Each receiver field is
    * non-null exactly while registered, which lets onStop unregister them without double calls.
    */
   @Override
   protected void onStart() {
      super.onStart();
      ActivityLifecycleHelper.onStart(this);

      // Set the action bar theme
      ActionBarHelper.updateActionBar(getSupportActionBar(), themeIndex);
      
      // Determine current playback mode
      playerMode = PodcastPreferences.getPlayerType(this);

      if (!bound && !bindRequested) {
         bindRequested = true;
         
         Intent intent = new Intent("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.audio.action.START", null, this, AudioService.class);
         // Sends player type 0, the same value the play button sends.
         intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.PLAYER_TYPE", 0);
         bindService(intent, playerConnection, BIND_AUTO_CREATE);
      }

      if (audioReceiver == null) {
         IntentFilter filter = new IntentFilter("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.STATE_CHANGED");
         filter.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.NOW_PLAYING_TEXT_CHANGED"); 
         filter.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.POSITION_CHANGED");
         filter.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.TRACK_CHANGED");
         filter.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.ERROR");
         filter.addCategory(Intent.CATEGORY_DEFAULT);
   
         audioReceiver = new Audio126917_AudioServiceReceiver(this);
         if (audioReceiver != null) {
            registerReceiver(audioReceiver, filter);
         }
      }

      if (ringtoneReceiver == null) {
         // Create a new ringtone receiver
         IntentFilter filter = new IntentFilter("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.RINGTONE_SET");
         filter.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.ERROR");
         filter.addCategory(Intent.CATEGORY_DEFAULT);

         ringtoneReceiver = new Audio126917_SetRingtoneReceiver(this);
         if (ringtoneReceiver != null) {
            registerReceiver(ringtoneReceiver, filter);
         }
      }

      if (playlistReceiver == null) {
         // Create a new playlist manager receiver
         IntentFilter filter = new IntentFilter("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126917.PlaylistManager.broadcast.PLAYLIST_LOADED");
         filter.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126917.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
         filter.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126917.PlaylistManager.broadcast.PLAYLIST_SAVED");
         filter.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126917.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
         filter.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126917.PlaylistManager.broadcast.ERROR");
         filter.addCategory(Intent.CATEGORY_DEFAULT);

         playlistReceiver = new Audio126917_PlaylistManagerReceiver(Audio126917.this);
         if (playlistReceiver != null) {
            registerReceiver(playlistReceiver, filter);
         }
      }

      // Update the seek bar according to the current playback
      // position.
      updateSeekBar();
   }

   /**
    * Saves an expandable playlist unless the manager is already saving it, cancels any refresh
    * task, unbinds from the player, unregisters all three receivers and drops cached views.
    * Clearing bound and bindRequested lets the next onStart bind again.
    */
   @Override
   protected void onStop() {
      super.onStop();
      
      // Save the playlist unless the playlist manager is already saving it
      if (expandable) {
         if (!Audio126917_PlaylistManager.isSaving(this)) {
            savePlaylistState();
         }
      }

      // Get rid of refresh task, if running
      if (refreshTask != null) {
         refreshTask.cancel(true);
         refreshTask = null;
      }

      // Detach from player service.
      if (bound || bindRequested) {
         // A bind still in progress at stop time is let go too, so onStart binds again.
         unbindService(playerConnection);
         bound = false;
         bindRequested = false;
      }

      if (audioReceiver != null) {
         unregisterReceiver(audioReceiver);
         audioReceiver = null;
      }

      if (ringtoneReceiver != null) {
         unregisterReceiver(ringtoneReceiver);
         ringtoneReceiver = null;
      }

      if (playlistReceiver != null) {
         unregisterReceiver(playlistReceiver);
         playlistReceiver = null;
      }
      
      // Dropping these references makes the next updateSeekBar or setTrackTitle look the views up
      // again.
      titleView = null;
      seekBar = null;
      
      hideRefreshProgress();
      ActivityLifecycleHelper.onStop(this);
   }

   @Override
   protected void onUserLeaveHint() {
      AudioService audioService = this.audioService;
   }
}

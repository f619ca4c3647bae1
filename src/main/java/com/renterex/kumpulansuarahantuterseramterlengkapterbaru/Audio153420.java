/*
 * Shows one fixed playlist of audio tracks in a ListView and drives playback by sending intents to
 * a bound AudioService. In onCreate the playlist is either requested from
 * Audio153420_PlaylistManager (load or expand, answered through
 * Audio153420_PlaylistManagerReceiver) or built directly from resource arrays and shown at once.
 * onStart binds the player service and registers three broadcast receivers that keep the title,
 * seek bar, buttons and list rows current; onStop unbinds and unregisters them, so updates arrive
 * only while the activity is started. Shuffle and repeat modes live in shared preferences and are
 * pushed to both the local playlist and the service's playlist. Context-menu actions set tracks as
 * ringtones, share them, manage the download cache, and fetch track info through a progress dialog
 * and background load tasks.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.AsyncTask;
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
 * Also the click listener for the controls that onCreate wires to it: play, pause, previous, next
 * and the shuffle and repeat indicator boxes; onClick dispatches on the view id.
 */
public class Audio153420 extends SherlockListActivity implements View.OnClickListener {

    static boolean enabled = true;

    /**
     * One checker shared by every instance; onCreate asks it whether the action bar shows the
     * home-as-up affordance for the "list" screen.
     */
    private static HomeAsUpChecker homeAsUpChecker = new HomeAsUpChecker();

    /**
     * The list's data; null until onCreate builds it or the playlist manager receiver delivers a
     * loaded or expanded one, which replaces it. Nearly every method checks it for null before
     * use.
     */
    Playlist playlist;

    // Offset added to list positions to get playlist positions.
    private int positionOffset;

    /**
     * -1 means not yet resolved; onCreate looks it up once through ActionBarHelper, and it then
     * styles the action bar and supplies the app title for fallback share text.
     */
    private int themeId = -1;
    /**
     * Loaded in onCreate and cleared in onDestroy, where its image and background drawables are
     * set to null before the reference is dropped.
     */
    private ImageView backgroundImage;
    
    // UI controls
    private TextView trackTitleView;
    /**
     * Package-visible so the service receiver can show it again after blinking; setTimeCurrent
     * finds it lazily when it is still null.
     */
    TextView timeCurrent;
    /**
     * Found lazily by setTimeTotal on first use.
     */
    private TextView timeTotal;
    /**
     * Reassigned by every updateSeekBar call and nulled in onStop; the service receiver reads it
     * directly and may look it up itself when handling a stop.
     */
    SeekBar seekBar;
    /**
     * Cached on first lookup; updatePlayPauseButtons keeps exactly one of the play and pause
     * buttons visible.
     */
    private ImageButton pauseButton;
    private ImageButton playButton;

    // The text currently shown as the track title.
    String statusText;
    
    // The playback service, if any, that plays our playlist.
    AudioService audioService;

    // Whether the playback service is connected.
    boolean serviceConnected = false;

    // Whether a connection to the playback service is being made.
    private boolean serviceBinding = false;

    /**
     * Passed to bindService in onStart and playTrack and to unbindService in onStop; the same
     * instance must be used for both so the unbind matches the bind.
     */
    private ServiceConnection playerConnection = new PlayerServiceConnection3(this);
    private ServiceConnection cacheConnection = new CacheServiceConnection5(this);

    boolean cacheServiceBound;
    /**
     * When non-null, the cache context-menu actions call this service directly; otherwise they
     * start AudioCacheService with an intent. isCached and the rewind action also depend on it.
     */
    AudioCacheService cacheService;

    // The type of player to use.
    private PlayerType playerType = PlayerType.STREAM;

    // The toast message currently being displayed, if any.
    private Toast toast = null;
            
    // Whether to allow the user to set the audio file as a ringtone.
    private boolean ringtoneEnabled = true;
    
    // Whether to allow the user to set the audio file as a notification sound.
    private boolean notificationEnabled = true;

    // Whether to allow the user to set the audio file as an alarm sound.
    private boolean alarmEnabled = true;

    // Whether to allow the user to share the audio file.
    private boolean shareEnabled = true;

    // Whether to show the share action provider.
    private boolean shareProviderEnabled = true;
    
    // The currently selected item, if a dialog is being displayed.
    AudioItem pendingItem;

    // The task that fetches track info, if any.
    InfoLoadTask infoTask;

    // The last stream URL for which no track info could be fetched.
    volatile String lastBadHtml;

    /**
     * Text for the track info dialog: filled by setTrackInfo, written to and read back from the
     * instance state bundle, and shown by onPrepareDialog, where a null or empty field hides its
     * whole section.
     */
    String trackInfoTitle;
    String trackInfoAlbum;
    String trackInfoArtist;
    String trackInfoYear;
    String trackInfoShoutcast;
    String trackInfoDescription;

    // The content view of the track info dialog.
    private View trackInfoView;
    /**
     * Vertical scroll of the dialog's description; captured in onSaveInstanceState while the
     * dialog is showing and reapplied in onPrepareDialog.
     */
    int trackInfoScrollY;

    // Whether the track info dialog is being shown.
    boolean showingTrackInfo;

    boolean timeLabelHidden = false;

    // Whether to play the first track once the list has been populated.
    boolean playOnLoad;

    // Whether the playlist is loaded and expanded by the playlist manager.
    private boolean playlistExpandable;

    /**
     * The refresh menu item, or null before the options menu exists or when the menu has no
     * refresh item; showRefreshProgress needs it to swap in the spinner.
     */
    private MenuItem refreshItem;
    /**
     * Remembers a progress request made before the menu existed, so onCreateOptionsMenu can replay
     * it; also kept across recreation through the instance state.
     */
    private boolean progressPending;
    /**
     * Decides whether onCreateOptionsMenu keeps the refresh item; onCreate sets it only for an
     * expandable playlist.
     */
    private boolean needRefresh;

    /**
     * Cancelled and cleared in onStop so no task outlives the started state.
     */
    private AsyncTask syncTask;
    AudioCacheStore playlistTask;

    /**
     * These three receivers are non-null only between onStart and onStop; the null checks there
     * prevent registering the same kind twice.
     */
    private Audio153420_AudioServiceReceiver audioServiceReceiver;
    private Audio153420_SetRingtoneReceiver ringtoneReceiver;
    private Audio153420_PlaylistManagerReceiver playlistReceiver;

    /**
     * Bound to the looper of the thread that constructs the activity; track-info results and
     * errors are posted through it.
     */
    private final Handler handler = new Handler();

    /**
     * Rotation of the default display as read at the end of onCreate; -1 until then.
     */
    private int displayRotation = -1;

    // Blinks the current time while playback is paused.
    IndicatorHelper loadingIndicator = new IndicatorHelper(new BlinkVisibilityTask(this));

    // Keeps the seek bar up to date while playing.
    Runnable seekBarUpdater = new PlayerProgressTask(this);

    // Whether onRetainNonConfigurationInstance() was called since the last pause.
    private boolean retainingConfig = false;

    /**
     * Builds the share text for one item. A non-empty title gets the non-empty artist, album and
     * year appended in that order inside parentheses, comma-separated; for example title "Song",
     * artist "A", no album, year "1999" gives "Song (A, 1999)". A link item then gets a space and
     * its URI. With no title the URI alone is used, and a null item yields empty text; every path
     * is finally wrapped in the listening_to format string.
     */
    private String getNowPlayingText(AudioItem item) {
        String text;
        if (item != null) {
            text = item.getTitle();
            if (text != null && text.length() > 0) {
                String artist = item.getArtist();
                String album = item.getAlbum();
                String year = item.getYear();
                boolean hasArtist = artist != null && artist.length() > 0;
                boolean hasAlbum = album != null && album.length() > 0;
                boolean hasYear = year != null && year.length() > 0;
                // The parentheses are added only when at least one detail exists, so a bare title
                // stays unadorned.
                if (hasArtist || hasAlbum || hasYear) {
                    String details = text + " (";
                    if (hasArtist) {
                        details = details + artist;
                        if (hasAlbum) {
                            details = details + ", " + album;
                        }
                        if (hasYear) {
                            details = details + ", " + year;
                        }
                    } else if (hasAlbum) {
                        details = details + album;
                        if (hasYear) {
                            details = details + ", " + year;
                        }
                    } else if (hasYear) {
                        details = details + year;
                    }
                    text = details + ")";
                }
                // Link items carry their URI so the shared text points at the stream; the space is
                // added only when text precedes it.
                if (item.isLink()) {
                    if (text.length() > 0) {
                        text = text + " ";
                    }
                    text = text + item.getUri();
                }
            } else {
                String uri = item.getUri();
                if (uri != null && uri.length() > 0) {
                    text = item.getUri();
                } else {
                    text = "";
                }
            }
        } else {
            text = "";
        }
        return getString(R.string.listening_to, text);
    }

    /**
     * Checks in order that external storage is mounted, a playlist exists, the position is valid,
     * the item is not a live stream, and that a ringtone is not being set on a device without
     * telephony; the first failing check shows a long toast and stops. Only when all pass is
     * SetRingtoneService started, with the item, the playlist folder and the type; its outcome
     * comes back as RINGTONE_SET or ERROR broadcasts. type must be one of the three
     * RingtoneManager types, or getRingtoneTypeName throws on the error paths.
     */
    private void setAsRingtone(int position, int type) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (playlist != null) {
                AudioItem item;
                if (playlist.isValidIndex(position)) {
                    item = playlist.getItem(position);
                } else {
                    item = null;
                }
                if (item != null) {
                    // A live stream has no file to copy, so it is rejected for every type.
                    if (item.getType().isLiveStream()) {
                        Toast.makeText(this,
                                getString(R.string.unable_to_set_live_stream, getRingtoneTypeName(type)),
                                Toast.LENGTH_LONG).show();
                    } else if (!isPhone() && type == RingtoneManager.TYPE_RINGTONE) {
                        Toast.makeText(this, R.string.unable_to_set_ringtone_on_wifi, Toast.LENGTH_LONG).show();
                    } else {
                        Intent intent = new Intent(this, SetRingtoneService.class);
                        intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.AUDIO_ITEM",
                                item);
                        intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.AUDIO_FOLDER",
                                playlist.getFolder());
                        intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.RINGTONE_TYPE",
                                type);
                        startService(intent);
                    }
                } else {
                    Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this,
                    getString(R.string.unable_to_set_no_external_storage, getRingtoneTypeName(type)),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks the playlist manager to read the saved JSON playlist, passing maxAgeMillis unchanged.
     * The answer arrives as a PLAYLIST_LOADED or PLAYLIST_NOT_LOADED broadcast; the receiver shows
     * a loaded list or falls back to expandPlaylist.
     */
    private void loadPlaylist(long maxAgeMillis) {
        Intent intent = new Intent("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio153420.PlaylistManager.action.LOAD",
                null, this, Audio153420_PlaylistManager.class);
        intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.FILENAME",
                "Audio153420_playlist.json");
        intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.MAX_AGE_MILLISECS",
                maxAgeMillis);
        startService(intent);
    }

    /**
     * The first call creates the PlaylistAdapter; later calls hand the current playlist to the
     * existing adapter so the list keeps its adapter instance. The scroll position saved by
     * savePlaybackState is then restored from the activity's own preferences. The listView
     * argument is only null-checked; selection is applied through getListView.
     */
    void populateList(ListView listView) {
        if (listView != null) {
            if (getListAdapter() == null) {
                setListAdapter(new PlaylistAdapter(this, playlist, R.layout.audio_list_row_audio153420));
            } else {
                PlaylistAdapter adapter = (PlaylistAdapter) getListAdapter();
                if (adapter != null) {
                    adapter.setPlaylist(playlist);
                }
            }
            SharedPreferences preferences = getPreferences(MODE_PRIVATE);
            if (preferences != null) {
                // For example listIndex 5 and listTop -12 put row 5 at the top with 12 pixels
                // scrolled out of view, exactly as savePlaybackState recorded it.
                int index = preferences.getInt("listIndex", 0);
                int top = preferences.getInt("listTop", 0);
                getListView().setSelectionFromTop(index, top);
            }
            // Parsed as isIdle() || (isStopped() && !samePlaylist): track 0 starts when the
            // service is idle, or when it is stopped on a different playlist. playOnLoad is
            // cleared only when both a playlist and a service exist, so otherwise the request
            // waits for a later call.
            if (playOnLoad && playlist != null && audioService != null) {
                boolean samePlaylist = playlist.hasSameSource(audioService.getPlaylist());
                if (audioService.isIdle() || audioService.isStopped() && !samePlaylist) {
                    playTrack(0);
                }
                playOnLoad = false;
            }
        }
    }

    /**
     * Fills in the track info fields from the item and its stream metadata, if any.
     */
    void setTrackInfo(AudioItem item, TrackMetadata metadata) {
        // TrackMetadata.empty() is compared by reference, so only that exact instance counts as no
        // metadata.
        if (metadata != null && metadata != TrackMetadata.empty()) {
            String separator = System.getProperty("line.separator");
            if (metadata.getSongTitle().length() > 0) {
                // Puts the stream's current song below the item title, separated by one blank
                // line.
                trackInfoTitle = item.getTitle() + separator + separator + metadata.getSongTitle();
            } else {
                trackInfoTitle = item.getTitle();
            }
            // Any non-zero status is reported as online; the listener counts and bitrate follow,
            // one per line.
            trackInfoShoutcast = new StringBuilder()
                    .append(metadata.getStatus() != 0
                            ? getString(R.string.metadata_status_online)
                            : getString(R.string.metadata_status_offline))
                    .append(separator)
                    .append(getString(R.string.metadata_current_listeners,
                            Integer.valueOf(metadata.getCurrentListeners()),
                            Integer.valueOf(metadata.getUniqueListeners()))).append(separator)
                    .append(getString(R.string.metadata_peak_listeners,
                            Integer.valueOf(metadata.getPeakListeners()))).append(separator)
                    .append(getString(R.string.metadata_max_listeners,
                            Integer.valueOf(metadata.getMaxListeners()))).append(separator)
                    .append(getString(R.string.metadata_bitrate,
                            Integer.valueOf(metadata.getBitrate()))).toString();
        } else {
            trackInfoTitle = item.getTitle();
            trackInfoShoutcast = "";
        }
        // Artist, album and year are always cleared here, so onPrepareDialog hides those three
        // sections for every item.
        trackInfoArtist = "";
        trackInfoAlbum = "";
        trackInfoYear = "";
        trackInfoDescription = item.getDescription();
    }

    /**
     * The pending task and item are cleared at once on the calling thread, while the display is
     * posted to handler as Audio153420_ShowTrackInfoRunnable, so it runs on the handler's looper
     * whichever thread calls this.
     */
    void showTrackInfo(AudioItem item, TrackMetadata metadata) {
        infoTask = null;
        pendingItem = null;
        if (handler != null) {
            handler.post(new Audio153420_ShowTrackInfoRunnable(this, item, metadata));
        }
    }

    /**
     * Any mode other than SHUFFLE shows the shuffle-off icon.
     */
    private void updateShuffleIndicator(PlaylistMode mode) {
        ImageView view = (ImageView) findViewById(R.id.indicator_shuffle);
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
     * Applies the mode to the local playlist, shuffling it when SHUFFLE is chosen, then to the
     * service's playlist. The service's list is reshuffled only when there is no local playlist or
     * it comes from a different source; a same-source service list is only switched to the mode.
     * The mode name is then stored under PLAYLIST_MODE, where getShuffleMode reads it, and the
     * toast appears only for a non-empty message; menu selections pass null.
     */
    private void setShuffleMode(PlaylistMode mode, String message) {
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
            if (mode == PlaylistMode.SHUFFLE && (playlist != null ? !servicePlaylist.hasSameSource(playlist) : true)) {
                servicePlaylist.shuffle();
            }
        }
        updateShuffleIndicator(mode);
        SharedPreferences preferences = getSharedPreferences(
                "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioActivity", MODE_PRIVATE);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                editor.putString("PLAYLIST_MODE", mode.name());
                // commit writes synchronously, so a getShuffleMode call right after this sees the
                // new value.
                editor.commit();
            }
        }
        if (message != null && message.length() > 0) {
            showToast(message);
        }
    }

    /**
     * Any mode not listed falls back to the repeat-off icon.
     */
    private void updateRepeatIndicator(RepeatMode mode) {
        ImageView view = (ImageView) findViewById(R.id.indicator_repeat);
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
     * Updates the service and the local playlist independently, so either may be absent, then
     * persists the choice under REPEAT_MODE for getRepeatMode.
     */
    private void setRepeatMode(RepeatMode mode, String message) {
        if (audioService != null) {
            audioService.setRepeatMode(mode);
        }
        if (playlist != null) {
            playlist.setRepeatMode(mode);
        }
        updateRepeatIndicator(mode);
        SharedPreferences preferences = getSharedPreferences(
                "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioActivity", MODE_PRIVATE);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                editor.putString("REPEAT_MODE", mode.name());
                editor.commit();
            }
        }
        if (message != null && message.length() > 0) {
            showToast(message);
        }
    }

    /**
     * Reads both modes from preferences rather than from the playlist, so the icons match what was
     * last stored.
     */
    void updateIndicators() {
        updateShuffleIndicator(getShuffleMode());
        updateRepeatIndicator(getRepeatMode());
    }

    /**
     * The pause button shows only when the caller reports playing and the service is on this
     * activity's playlist; in every other case the play button shows. The two are always toggled
     * together so exactly one is visible when both exist.
     */
    void updatePlayPauseButtons(boolean playing) {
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

    /**
     * True only with a connected cache service, a non-empty URI and an existing file at the path
     * the service maps the URI to; the disk is checked on each call.
     */
    boolean isCached(String uri) {
        return cacheService != null && uri != null && uri.length() > 0
                && new File(cacheService.getFilePath(uri)).exists();
    }

    /**
     * False for null and for the single URL held in lastBadHtml, so a stream that failed once gets
     * empty metadata immediately in onPrepareDialog instead of another fetch.
     */
    boolean shouldFetchShoutcastInfo(String url) {
        return url != null && !url.equals(lastBadHtml);
    }

    /**
     * Marks the position current in the local playlist and, when the adapter has an item there and
     * the service is available, hands the playlist to the service with auto-play off and sends its
     * play action with TRACK_INDEX. The list adapter must already be set, since getListAdapter()
     * is used without a null check. Without a service connection only the local index changes.
     */
    void playTrack(int position) {
        if (playlist != null) {
            playlist.setCurrentIndex(position);
        }
        if ((AudioItem) getListAdapter().getItem(position) != null && audioService != null) {
            audioService.setPlaylist(playlist);
            audioService.notifyPlaylistChanged();
            audioService.setAutoPlay(false);
            Intent intent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
            intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.TRACK_INDEX", position);
            startService(intent);
            // Dropping the cached title view makes the next updateSeekBar see it as null and reset
            // the title from the service's now-playing text.
            trackTitleView = null;
            if (!serviceConnected) {
                serviceBinding = true;
                // A bind is started only when not connected; when connected, the seek bar is
                // refreshed immediately instead.
                bindService(intent, playerConnection, Context.BIND_AUTO_CREATE);
            } else {
                updateSeekBar();
            }
        }
    }

    /**
     * Gives the playback service the new playlist, keeping the current track where possible.
     */
    void syncServicePlaylist(Playlist newPlaylist) {
        // When the service has no playlist, newPlaylist is handed over as is. Otherwise, if the
        // service's list is not identical to the activity's playlist field (which both receivers
        // set to newPlaylist first), a list from a different source is left in place by returning
        // early; a same-source list has its playing track located in newPlaylist, which is then
        // given the service's playback state and handed over.
        if (audioService != null && newPlaylist != null) {
            Playlist currentPlaylist = audioService.getPlaylist();
            if (currentPlaylist != null) {
                // Runs before each isIdentical comparison made here.
                Playlist.prepareComparison();
                if (!currentPlaylist.isIdentical(playlist)) {
                    if (!currentPlaylist.hasSameSource(newPlaylist)) {
                        return;
                    }
                    int index = currentPlaylist.getCurrentIndex();
                    // The service's own index is trusted only when it still points at the item the
                    // service is playing; otherwise the item is searched for. For example, a
                    // service at index 3 playing item X, where X sits at 7 in the reshuffled new
                    // list: index 3 no longer matches, indexOfItem returns 7, and newPlaylist's
                    // current index becomes 7.
                    if (index == -1 || !AudioItem.isSame(currentPlaylist.getItem(index), audioService.getCurrentItem())) {
                        AudioItem currentItem = audioService.getCurrentItem();
                        if (currentItem != null) {
                            // Find the new queue position of the current item.
                            index = newPlaylist.indexOfItem(currentItem);
                            if (index == -1) {
                                // Falls back to matching by URI when the item object itself is not
                                // found.
                                index = newPlaylist.indexOfUri(currentItem.getUri());
                            }
                        } else {
                            index = -1;
                        }
                    }
                    // An index of -1, or one outside the new list, leaves newPlaylist's current
                    // index untouched.
                    if (newPlaylist.isValidIndex(index)) {
                        newPlaylist.setCurrentIndex(index);
                    }
                }
                newPlaylist.setPlaybackState(audioService.getState());
            }
            audioService.setPlaylist(newPlaylist);
            audioService.notifyPlaylistChanged();
        }
    }

    /**
     * One Toast instance is reused and retexted, so consecutive messages update it instead of
     * creating a new toast each time; null or empty messages are ignored.
     */
    private void showToast(String message) {
        if (message != null && message.length() > 0) {
            if (toast == null) {
                toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            }
            if (toast != null) {
                toast.setText(message);
                toast.show();
            }
        }
    }

    /**
     * Maps the three RingtoneManager types to display strings; any other value throws
     * IllegalArgumentException.
     */
    private String getRingtoneTypeName(int type) {
        String name;
        switch (type) {
            case RingtoneManager.TYPE_RINGTONE:
                name = getString(R.string.ringtone);
                break;
            case RingtoneManager.TYPE_NOTIFICATION:
                name = getString(R.string.notification_sound);
                break;
            case RingtoneManager.TYPE_ALARM:
                name = getString(R.string.alarm_sound);
                break;
            default:
                throw new IllegalArgumentException("Invalid type: " + type);
        }
        return name;
    }

    private void setTimeTotal(String text) {
        if (timeTotal == null) {
            timeTotal = (TextView) findViewById(R.id.time_total);
        }
        if (timeTotal != null) {
            timeTotal.setText(text);
        }
    }

    final void setTimeCurrent(String text) {
        if (timeCurrent == null) {
            timeCurrent = (TextView) findViewById(R.id.time_current);
        }
        if (timeCurrent != null) {
            timeCurrent.setText(text);
        }
    }

    /**
     * Registers a freshly built playlist, carrying the path, stored modes and owner but no track
     * resources, as the manager's current playlist, then asks the manager to expand it from the
     * four resource arrays and save the result. The refresh spinner stays up until the receiver
     * gets PLAYLIST_EXPANDED or an ERROR_EXPANDING status. If building fails, a toast is shown and
     * the list is repopulated with whatever playlist is already held.
     */
    final void expandPlaylist() {
        Intent intent = new Intent("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio153420.PlaylistManager.action.EXPAND",
                null, getApplicationContext(), Audio153420_PlaylistManager.class);
        Playlist newPlaylist = new PlaylistBuilder(this).setPath("Audio153420/playlist_585481_417767_153420")
                .setLoadPolicy(LoadPolicy.AUTOMATIC).setPlaylistMode(getShuffleMode()).setRepeatMode(getRepeatMode())
                .setOwner(getClass().getName()).build();
        if (newPlaylist != null) {
            Audio153420_PlaylistManager.setCurrentPlaylist(newPlaylist);
            intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.FILES_RES_ID",
                    R.array.Audio153420_track_files);
            intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.TITLES_RES_ID",
                    R.array.Audio153420_track_titles);
            intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.DESCRIPTIONS_RES_ID",
                    R.array.Audio153420_track_descriptions);
            intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.TRACK_TYPES_RES_ID",
                    R.array.Audio153420_track_types);
            intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.FILENAME",
                    "Audio153420_playlist.json");
            intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.SAVE_AFTER_EXPANDING",
                    true);
            startService(intent);
            showRefreshProgress();
        } else {
            Toast.makeText(this, R.string.unable_to_expand_playlist, Toast.LENGTH_LONG).show();
            populateList(getListView());
        }
    }

    /**
     * statusText is stored before the view lookup, so the title survives in the instance state
     * even when the view is not found.
     */
    final void setTrackTitle(String text) {
        statusText = text;
        if (trackTitleView == null) {
            trackTitleView = (TextView) findViewById(R.id.track_title);
        }
        if (trackTitleView != null) {
            trackTitleView.setText(text);
        }
    }

    /**
     * The stored REPEAT_MODE wins, defaulting to OFF when no value is stored; Enum.valueOf throws
     * on a name that matches no constant and never returns null. The playlist, service and final
     * OFF fallbacks are reached only when getSharedPreferences yields null.
     */
    final RepeatMode getRepeatMode() {
        RepeatMode mode = null;
        SharedPreferences preferences = getSharedPreferences(
                "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioActivity", MODE_PRIVATE);
        if (preferences != null) {
            mode = RepeatMode.valueOf(preferences.getString("REPEAT_MODE", RepeatMode.OFF.name()));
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

    /**
     * Same precedence as getRepeatMode: the stored PLAYLIST_MODE, defaulting to SEQUENTIAL, and
     * then the playlist, the service and SEQUENTIAL only when no preferences object is returned.
     */
    final PlaylistMode getShuffleMode() {
        PlaylistMode mode = null;
        SharedPreferences preferences = getSharedPreferences(
                "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioActivity", MODE_PRIVATE);
        if (preferences != null) {
            mode = PlaylistMode.valueOf(preferences.getString("PLAYLIST_MODE", PlaylistMode.SEQUENTIAL.name()));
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

    /**
     * Records the first visible row and that row's top pixel offset in the activity's private
     * preferences, which populateList reads back, plus the playlist's playback state name and
     * current index when a playlist exists.
     */
    private void savePlaybackState() {
        int firstVisiblePosition = getListView().getFirstVisiblePosition();
        View firstChild = getListView().getChildAt(0);
        // An empty list has no child, so the offset falls back to 0.
        int top = firstChild == null ? 0 : firstChild.getTop();
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                editor.putInt("listIndex", firstVisiblePosition);
                editor.putInt("listTop", top);
                if (playlist != null) {
                    editor.putString("playerState", playlist.getPlaybackState().name());
                    editor.putInt("currentTrack", playlist.getCurrentIndex());
                }
                editor.commit();
            }
        }
    }

    /**
     * Only compares playlist sources, so it is true while the service holds a same-source list
     * whether it is playing, paused or stopped.
     */
    final boolean isPlaylistPlaying() {
        return audioService != null && playlist != null && playlist.hasSameSource(audioService.getPlaylist());
    }

    /**
     * A missing TelephonyManager counts as a phone; only PHONE_TYPE_NONE counts as no phone.
     */
    private boolean isPhone() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager == null || telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    /**
     * Prefers the service's now-playing text (ignored when it is the no_track placeholder) plus
     * the link URI of its current item; without a track it describes the local playlist's current
     * item, and with neither it shares the listening_to text around the app title.
     */
    private Intent createShareIntent() {
        String text = "";
        if (audioService != null && audioService.hasTrack()) {
            String nowPlaying = audioService.getNowPlayingText();
            if (nowPlaying != null && nowPlaying.length() > 0 && !nowPlaying.equals(getString(R.string.no_track))) {
                text = getString(R.string.listening_to, nowPlaying);
            }
            AudioItem item = audioService.getCurrentItem();
            if (item != null && item.isLink()) {
                if (text.length() > 0) {
                    text = text + " ";
                }
                text = text + item.getUri();
            }
        } else if (playlist != null && playlist.getCurrentIndex() != -1) {
            text = getNowPlayingText(playlist.getCurrentItem());
        }
        String shareText = text.length() == 0
                ? getString(R.string.listening_to, ActionBarHelper.getAppTitle(this, themeId)) : text;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        return intent;
    }

    /**
     * Before the options menu exists there is no item to hold the spinner, so the request is
     * remembered in progressPending and replayed by onCreateOptionsMenu.
     */
    private void showRefreshProgress() {
        if (refreshItem != null) {
            refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
            progressPending = false;
        } else {
            progressPending = true;
        }
    }

    /**
     * Clears progressPending even when no menu item exists, so a stale request is not replayed
     * later.
     */
    final void hideRefreshProgress() {
        if (refreshItem != null) {
            refreshItem.setActionView(null);
        }
        progressPending = false;
    }

    /**
     * Looks the seek bar up again on each call. It is enabled only while the service holds this
     * activity's playlist; then its maximum is the track duration, a position or duration of -1
     * shows 0:00, the change listener is reattached and the buttons follow the playing state.
     * Without a track the bar is just reset to 0.
     */
    final void updateSeekBar() {
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        if (seekBar != null) {
            if (audioService != null && isPlaylistPlaying()) {
                seekBar.setEnabled(true);
                if (audioService.hasTrack()) {
                    seekBar.setMax(audioService.getDuration());
                    if (trackTitleView == null) {
                        setTrackTitle(audioService.getNowPlayingText());
                    }
                    int position = audioService.getPosition();
                    if (position != -1) {
                        seekBar.setProgress(position);
                        setTimeCurrent(TimeFormatter.format(position));
                    } else {
                        seekBar.setProgress(0);
                        setTimeCurrent("0:00");
                    }
                    int duration = audioService.getDuration();
                    if (duration != -1) {
                        setTimeTotal(TimeFormatter.format(duration));
                    } else {
                        setTimeTotal("0:00");
                    }
                    if (audioService.isPlaying()) {
                        // While playing, seekBarUpdater is posted to run after 1000 milliseconds.
                        seekBar.postDelayed(seekBarUpdater, 1000L);
                    }
                } else {
                    seekBar.setProgress(0);
                }
                seekBar.setOnSeekBarChangeListener(new SeekBarListener5(this));
                updatePlayPauseButtons(audioService.isPlaying());
            } else {
                seekBar.setEnabled(false);
            }
        }
    }

    /**
     * The playlist travels through setCurrentPlaylist, not the intent, and is set before the
     * service is started; the intent carries only the file name.
     */
    final void savePlaylist() {
        Intent intent = new Intent("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio153420.PlaylistManager.action.SAVE",
                null, this, Audio153420_PlaylistManager.class);
        intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.FILENAME",
                "Audio153420_playlist.json");
        Audio153420_PlaylistManager.setCurrentPlaylist(playlist);
        startService(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.audio_list);

        // Replace the music_controls ViewStub with the contents of the music_controls layout resource.
        ViewStub stub = (ViewStub) findViewById(R.id.music_controls);
        // setInflatedId(NO_ID) lets the inflated controls keep the id from their own layout; if
        // inflation returns null the stub is hidden.
        if (stub != null) {
            stub.setLayoutResource(R.layout.music_controls);
            stub.setInflatedId(View.NO_ID);
            View inflated = stub.inflate();
            if (inflated == null) {
                stub.setVisibility(View.GONE);
            } else {
                TextView trackTitle = (TextView) inflated.findViewById(R.id.track_title);
                if (trackTitle != null) {
                    // A color that fails to parse is ignored and the title keeps its layout color.
                    try {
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

        ImageButton button = (ImageButton) findViewById(R.id.prev);
        if (button != null) {
            button.setOnClickListener(this);
        }
        button = (ImageButton) findViewById(R.id.next);
        if (button != null) {
            button.setOnClickListener(this);
        }

        View view = findViewById(R.id.indicator_shuffle_box);
        if (view != null) {
            view.setOnClickListener(this);
        }

        view = findViewById(R.id.indicator_repeat_box);
        if (view != null) {
            view.setOnClickListener(this);
        }

        if (themeId == -1) {
            themeId = ActionBarHelper.getThemeId(this);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            ActionBarHelper.setupActionBar(actionBar, false, homeAsUpChecker.shouldUseHomeAsUp(this, "list"));
            ActionBarHelper.applyTheme(this, actionBar, themeId);
        }

        ListView listView = getListView();
        // Long presses on rows now reach onCreateContextMenu.
        registerForContextMenu(listView);

        backgroundImage = (ImageView) findViewById(R.id.background_image);
        if (backgroundImage != null) {
            ImageLoader.loadImage(backgroundImage, getResources(), R.drawable.audio153420_background_image);
        }

        view = findViewById(R.id.background_frosting);
        if (view != null) {
            view.setBackgroundColor(0x7F333333);
        }

        boolean restoringTrackInfo;
        // The keys mirror onSaveInstanceState. A non-null pendingItem means a track-info fetch was
        // running, so restoringTrackInfo is true then or when the dialog was showing, and that
        // forces the playlist load below to pass a maximum age of 0.
        if (savedInstanceState != null) {
            boolean wasShowingTrackInfo = showingTrackInfo = savedInstanceState.getBoolean("ShowingTrackInfo");
            lastBadHtml = savedInstanceState.getString("LastBad7Html");
            String message = "got mLastBad7Html: " + lastBadHtml;
            pendingItem = (AudioItem) savedInstanceState.getParcelable("GettingTrackInfo");
            restoringTrackInfo = pendingItem != null ? true : wasShowingTrackInfo;
            trackInfoTitle = savedInstanceState.getString("TrackInfoTitle");
            trackInfoAlbum = savedInstanceState.getString("TrackInfoAlbum");
            trackInfoArtist = savedInstanceState.getString("TrackInfoArtist");
            trackInfoYear = savedInstanceState.getString("TrackInfoYear");
            trackInfoShoutcast = savedInstanceState.getString("TrackInfoShoutcast");
            trackInfoDescription = savedInstanceState.getString("TrackInfoDescription");
            trackInfoScrollY = savedInstanceState.getInt("TrackInfoScrollY", 0);
            statusText = savedInstanceState.getString("StatusText");
            // Restores the title text before the service reconnects.
            if (statusText != null) {
                setTrackTitle(statusText);
            }
            progressPending = savedInstanceState.getBoolean("StartProgressWhenActionReady");
            needRefresh = savedInstanceState.getBoolean("NeedRefreshAction");
            playlistExpandable = savedInstanceState.getBoolean("PlaylistIsExpandable");
        } else {
            restoringTrackInfo = false;
        }
        // Cleared so a recreated activity does not start playback by itself when its list is
        // populated.
        playOnLoad = false;
        // When the manager is idle: an expandable playlist is loaded through the manager, with a
        // maximum age of 86400000 ms, the same value as the 24 * 60 * 60 * 1000 used in onRestart,
        // or 0 while track info is shown or being restored; a non-expandable one is built from the
        // resource arrays and shown at once.
        if (!Audio153420_PlaylistManager.isLoading(this)) {
            playlistExpandable = Playlist.isExpandable(this, R.array.Audio153420_track_types,
                    R.array.Audio153420_track_files);
            if (playlistExpandable) {
                needRefresh = true;
                loadPlaylist(!showingTrackInfo && !restoringTrackInfo ? 86400000L : 0L);
            } else {
                playlist = new PlaylistBuilder(this).setPath("Audio153420/playlist_585481_417767_153420")
                        .setResources(this,
                                R.array.Audio153420_track_files,
                                R.array.Audio153420_track_titles,
                                R.array.Audio153420_track_descriptions,
                                R.array.Audio153420_track_types)
                        .setLoadPolicy(LoadPolicy.AUTOMATIC).setPlaylistMode(getShuffleMode())
                        .setRepeatMode(getRepeatMode()).setOwner(getClass().getName()).build();
                populateList(listView);
            }
        } else {
            // The manager is already busy, so its result will arrive through the receiver
            // registered in onStart; the flags are recomputed only on a fresh start, since a saved
            // state already carries them, and a running expansion brings the spinner back.
            if (savedInstanceState == null) {
                needRefresh = playlistExpandable = Playlist.isExpandable(this, R.array.Audio153420_track_types,
                        R.array.Audio153420_track_files);
            }
            if (Audio153420_PlaylistManager.isExpanding(this)) {
                showRefreshProgress();
            }
        }
        // Volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        ActivityLifecycleHelper.onCreate(this, (LinearLayout) findViewById(R.id.contentLayout));
        ScreenHelper.init(this);
        Display defaultDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if (defaultDisplay != null) {
            displayRotation = defaultDisplay.getRotation();
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onBackPressed() {
        ActivityLifecycleHelper.onBackPressed(this);
        super.onBackPressed();
    }

    /**
     * Callback for Play, Pause, Prev, Next, and Shuffle button clicks.
     */
    @Override
    public void onClick(View v) {
        // Play, pause and stop reach the service only through intents and do nothing without a
        // connected service.
        if (v != null) {
            int id = v.getId();
            if (id == R.id.play) {
                if (audioService != null) {
                    // The service receives this activity's playlist before playing; the start
                    // index is the playlist's current index, or 0 with no playlist.
                    audioService.setPlaylist(playlist);
                    audioService.notifyPlaylistChanged();

                    Intent serviceIntent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
                    int pos = (playlist != null) ? playlist.getCurrentIndex() : 0;
                    serviceIntent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.TRACK_INDEX", pos);
                    serviceIntent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.PLAYER_TYPE", 0);
                    startService(serviceIntent);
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
                // When the service is on this playlist it moves tracks itself; otherwise only the
                // local current index moves and the rows are redrawn, without starting playback.
                if (isPlaylistPlaying()) {
                    startService(new Intent(audioService.getPreviousAction(), null, this, audioService.getClass()));
                } else {
                    if (playlist != null) {
                        playlist.previous();
                        BaseAdapter adapter = (BaseAdapter) getListAdapter();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
                    }               
                }
            } else if (id == R.id.next) {
                if (isPlaylistPlaying()) {
                    startService(new Intent(audioService.getNextAction(), null, this, audioService.getClass()));
                } else {
                    if (playlist != null) {
                        playlist.next(NextTrigger.MANUAL);
                        BaseAdapter adapter = (BaseAdapter) getListAdapter();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (id == R.id.indicator_shuffle_box) {
                // Any mode other than SEQUENTIAL is switched back to SEQUENTIAL.
                PlaylistMode currentMode = getShuffleMode();
                if (currentMode == PlaylistMode.SEQUENTIAL) {
                    setShuffleMode(PlaylistMode.SHUFFLE, getString(R.string.audio_shuffle_is_on));
                } else {
                    setShuffleMode(PlaylistMode.SEQUENTIAL, getString(R.string.audio_shuffle_is_off));
                }
            } else if (id == R.id.indicator_repeat_box) {
                // Cycles OFF to ONE_TRACK to ALL_TRACKS and back to OFF, toasting the new mode
                // each time.
                RepeatMode mode = getRepeatMode();
                switch (mode) {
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

    /** Callback for context menu selections. */
    @Override
    public boolean onContextItemSelected(android.view.MenuItem item) {
        // The item id carries the list row, set in onCreateContextMenu, and the group id selects
        // the action; an item id of -1 or an unknown group goes to the superclass. Every handled
        // group returns true, even when its flag or a null playlist or service means nothing
        // happens.
        boolean rv = false;

        int groupId = item.getItemId();
        if (groupId != -1) {
            groupId = item.getGroupId();
            // positionOffset is never assigned in this class, so it stays 0 and list rows equal
            // playlist positions.
            int position = item.getItemId() + positionOffset;
            switch (groupId) {
                // Groups 1 to 3 route to setAsRingtone with the matching RingtoneManager type,
                // each gated by its enable flag.
                case 1:
                    if (ringtoneEnabled) {
                        setAsRingtone(position, RingtoneManager.TYPE_RINGTONE);
                    }
                    rv = true;
                    break;

                case 2:
                    if (notificationEnabled) {
                        setAsRingtone(position, RingtoneManager.TYPE_NOTIFICATION);
                    }
                    rv = true;
                    break;

                case 3:
                    if (alarmEnabled) {
                        setAsRingtone(position, RingtoneManager.TYPE_ALARM);
                    }
                    rv = true;
                    break;

                // Shares the selected item's text rather than the now-playing track, falling back
                // to the app title when the text is empty.
                case 4:
                    if (shareEnabled) {
                        Intent intent = null;

                        if (playlist != null) {
                            AudioItem selectedItem = playlist.getItem(position);
                            if (selectedItem != null) {
                                String text = getNowPlayingText(selectedItem);
                                if (text.length() == 0) {
                                    text = getString(R.string.listening_to, ActionBarHelper.getAppTitle(this, themeId));
                                }

                                intent = new Intent(android.content.Intent.ACTION_SEND);
                                intent.setType("text/plain");
                                intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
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
                    rv = true;
                    break;

                // Stores the item for the progress dialog; showDialog(3) triggers onPrepareDialog,
                // which starts the actual load.
                case 6:
                    if (playlist != null) {
                        AudioItem selectedItem = playlist.getItem(position);
                        if (selectedItem != null) {
                            selectedItem.getType().isLiveStream();
                            pendingItem = selectedItem;
                            showDialog(3); // track info, in onCreateDialog()
                        }
                    }
                    rv = true;
                    break;

                // Downloads are offered only for cacheable, non-live items; group 11 asks for
                // playback after download and group 12 does not, both through the direct call and
                // through the AUTOPLAY extra.
                case 11:
                    if (playlist != null) {
                        AudioItem selectedItem = playlist.getItem(position);
                        if (selectedItem != null && selectedItem.isCacheable() && !selectedItem.getType().isLiveStream()) {
                            if (cacheService != null) {
                                cacheService.download(selectedItem.getUri(), false, true);
                            } else {
                                Intent intent = new Intent("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioCache.action.DOWNLOAD",
                                                           null,
                                                           getApplicationContext(),
                                                           AudioCacheService.class);
                                intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.FROM_URI", selectedItem.getUri());
                                intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.AUTOPLAY", true);
                                startService(intent);
                            }
                        }
                    }
                    rv = true;
                    break;

                case 12:
                    if (playlist != null) {
                        AudioItem selectedItem = playlist.getItem(position);
                        if (selectedItem != null && selectedItem.isCacheable() && !selectedItem.getType().isLiveStream()) {
                            if (cacheService != null) {
                                cacheService.download(selectedItem.getUri(), false, false);
                            } else {
                                Intent intent = new Intent("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioCache.action.DOWNLOAD",
                                                           null,
                                                           getApplicationContext(),
                                                           AudioCacheService.class);
                                intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.FROM_URI", selectedItem.getUri());
                                intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.AUTOPLAY", false);
                                startService(intent);
                            }
                        }
                    }
                    rv = true;
                    break;

                // Cancelling needs a connected cache service; no intent fallback exists for it.
                case 13:
                    if (playlist != null && cacheService != null) {
                        AudioItem selectedItem = playlist.getItem(position);
                        if (selectedItem != null) {
                            cacheService.cancelDownload(selectedItem.getUri());
                        }
                    }
                    rv = true;
                    break;

                case 14:
                    playTrack(position);
                    rv = true;
                    break;

                case 15:
                    playTrack(position);
                    rv = true;
                    break;

                // Pause and stop act only when the row is the service's current track on this
                // playlist, so other rows are ignored.
                case 16:
                    if (audioService != null && playlist != null) {
                        boolean selected = playlist.hasSameSource(audioService.getPlaylist()) && playlist.isCurrentIndex(position);
                        if (selected) {
                            audioService.notifyPlaylistChanged();
                            audioService.setAutoPlay(false);

                            Intent pauseIntent = new Intent(audioService.getPauseAction(),
                                                           null,
                                                           this,
                                                           audioService.getClass());
                            startService(pauseIntent);
                        }
                    }
                    rv = true;
                    break;

                case 17:
                    if (audioService != null && playlist != null) {
                        boolean selected = playlist.hasSameSource(audioService.getPlaylist()) && playlist.isCurrentIndex(position);
                        if (selected) {
                            audioService.notifyPlaylistChanged();
                            audioService.setAutoPlay(false);

                            Intent intent = new Intent(audioService.getStopAction(),
                                                       null,
                                                       this,
                                                       audioService.getClass());
                            startService(intent);
                        }
                    }
                    rv = true;
                    break;

                // Rewinds a track: the playing one is sought to 0, and its stored cache progress
                // is reset whenever a cache service exists; the rows are redrawn only when
                // something changed.
                case 18:
                    if (audioService != null && playlist != null) {
                        boolean changed;
                        boolean selected = playlist.hasSameSource(audioService.getPlaylist()) && playlist.isCurrentIndex(position);
                        if (selected) {
                            audioService.notifyPlaylistChanged();
                            audioService.setAutoPlay(false);
                            audioService.seekTo(0);
                            if (cacheService != null) {
                                cacheService.setProgress(playlist.getUri(position), 0);
                            }
                            changed = true;
                        } else if (cacheService != null) {
                            cacheService.setProgress(playlist.getUri(position), 0);
                            changed = true;
                        } else {
                            changed = false;
                        }

                        if (changed) {
                            BaseAdapter adapter = (BaseAdapter) getListAdapter();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    rv = true;
                    break;

                // Deletes the cached file for the item, directly or through a DELETE intent to
                // AudioCacheService.
                case 19:
                    if (playlist != null) {
                        AudioItem selectedItem = playlist.getItem(position);
                        if (selectedItem != null) {
                            if (cacheService != null) {
                                cacheService.deleteCache(selectedItem.getUri());
                            } else {
                                Intent intent = new Intent("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioCache.action.DELETE",
                                                           null,
                                                           getApplicationContext(),
                                                           AudioCacheService.class);
                                intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.FROM_URI", selectedItem.getUri());
                                startService(intent);
                            }
                        }
                    }
                    rv = true;
                    break;

                default:
                    rv = super.onContextItemSelected(item);
                    break;
            }
        } else {
            rv = super.onContextItemSelected(item);
        }

        return rv;
    }

    /** Called when the context menu is created (but before it is shown). */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        // Items are added with the raw list row as their id, and onContextItemSelected adds
        // positionOffset back. The track-info entry appears only for a non-null item, and the
        // ringtone entry only on a device with telephony. menuInfo is cast to
        // AdapterContextMenuInfo, which holds because only the list view is registered for context
        // menus.
        super.onCreateContextMenu(menu, view, menuInfo);

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        int position = info.position + positionOffset;
        if (playlist != null && playlist.isValidIndex(position)) {
            AudioItem item = playlist.getItem(position);
            if (item != null) {
                menu.setHeaderTitle(item.getTitle());

                menu.add(6, info.position, 0, R.string.audio_context_menu_track_info);
            } else {
                menu.setHeaderTitle(R.string.audio_context_menu_title);
            }

            if (ringtoneEnabled && isPhone()) {
                menu.add(1, info.position, 0, R.string.audio_context_menu_ringtone);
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
     * Callback to instantiate dialogs.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Managed dialogs: 0 is the about dialog, 2 shows the collected track info, 3 is the
        // spinner shown while it is fetched.
        Dialog dialog;

        switch (id) {
            case 0: // about dialog
                dialog = AboutDialog.createAboutDialog(this);
                break;

            case 2: // track info
                LayoutInflater factory = LayoutInflater.from(this);
                trackInfoView = factory.inflate(R.layout.audio_track_info, null);
                
                dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.track_info_dialog_title)
                    .setView(trackInfoView)
                    .setPositiveButton(android.R.string.ok,
                                       new DialogInterface.OnClickListener() {
                                           // Both closing paths reset the info state and call
                                           // removeDialog, so the next showing runs onCreateDialog
                                           // again with a freshly inflated view.
                                           public void onClick(DialogInterface dialog, int whichButton) {
                                               showingTrackInfo = false;
                                               pendingItem = null;
                                               trackInfoView = null;
                                               Audio153420.this.removeDialog(2);
                                           }
                                       })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                showingTrackInfo = false;
                                pendingItem = null;
                                trackInfoView = null;
                                Audio153420.this.removeDialog(2);
                            }
                        })
                    .create();
                break;

            case 3: // get track info
                ProgressDialog progressDlg = new ProgressDialog(this);
                dialog = progressDlg;
                progressDlg.setMessage(getString(R.string.getting_track_info));
                progressDlg.setIndeterminate(true);
                // Cancelling interrupts the running load task and drops the pending item;
                // removeDialog forces a fresh dialog next time.
                progressDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            if (infoTask != null) {
                                infoTask.cancel(true);
                                infoTask = null;
                            }
                            pendingItem = null;
                            Audio153420.this.removeDialog(3);
                        }
                    });
                break;

            default:
                dialog = super.onCreateDialog(id);
                break;
        }

        return dialog;
    }

    /**
     * The share provider gets its intent when the menu is created, so it shares the text current
     * at that moment. The refresh item survives only when needRefresh is set, and a spinner
     * requested earlier is attached now. The default menu is inflated after the list menu, so its
     * items follow.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.audio_list_options_menu, menu);

        if (shareProviderEnabled) {
            MenuItem item = menu.findItem(R.id.share);
            if (item != null) {
                ShareActionProvider provider = (ShareActionProvider) item.getActionProvider();
                if (provider != null) {
                    provider.setShareHistoryFileName("share_history.xml");
                    provider.setShareIntent(createShareIntent());
                }
            }
        } else {
            menu.removeItem(R.id.share);
        }

        inflater.inflate(R.menu.default_options_menu, menu);

        if (needRefresh) {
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
     * Clean up before exit.
     */
    @Override
    protected void onDestroy() {
        // Cancels any info load and drops the service reference and the background drawables so
        // the finished activity is not held by them.
        ActivityLifecycleHelper.onDestroy(this);
        
        super.onDestroy();

        AudioService service = audioService;

        if (infoTask != null) {
            infoTask.cancel(true);
            infoTask = null;
        }
        pendingItem = null;
        
        audioService = null;

        if (backgroundImage != null) {
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    /**
     * Callback when a list item is clicked.  Play the selected item.
     */
    @Override
    protected void onListItemClick(ListView listView, View v, int position, long id) {
        // Negative positions are skipped; the superclass is still called for every click.
        int playlistPosition = position + positionOffset;
        if (playlistPosition >= 0) {
                playTrack(playlistPosition);
        }

        super.onListItemClick(listView, v, position, id);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items set rv; the shuffle items leave it false, so ActionBarHelper and the
        // superclass also receive them, and the repeat items count as handled only when a playlist
        // exists.
        boolean rv = false;

        int itemId = item.getItemId();

        if (itemId == R.id.stop) {
            if (audioService != null) {
                startService(new Intent(audioService.getStopAction(), null, this, audioService.getClass()));
            }
            rv = true;
        } else if (itemId == R.id.refresh) {
            // The scroll position is saved before expanding so populateList can restore it when
            // the expanded list arrives.
            savePlaybackState();
            expandPlaylist();
            rv = true;
        } else if (itemId == R.id.share) {
            startActivity(createShareIntent());
            rv = true;
        } else if (itemId == R.id.shuffle_mode_on) {
            setShuffleMode(PlaylistMode.SHUFFLE, null);
        } else if (itemId == R.id.shuffle_mode_off) {
            setShuffleMode(PlaylistMode.SEQUENTIAL, null);
        } else if (itemId == R.id.repeat_mode_off) {
            if (playlist != null) {
                setRepeatMode(RepeatMode.OFF, null);
                rv = true;
            }
        } else if (itemId == R.id.repeat_mode_single) {
            if (playlist != null) {
                setRepeatMode(RepeatMode.ONE_TRACK, null);
                rv = true;
            }
        } else if (itemId == R.id.repeat_mode_all) {
            if (playlist != null) {
                setRepeatMode(RepeatMode.ALL_TRACKS, null);
                rv = true;
            }
        } else if (itemId == R.id.goto_current_track) {
            if (playlist != null) {
                AudioService service = audioService;
            }
            Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
            rv = true;
        }

        if (!rv) {
            rv = ActionBarHelper.handleOptionsItem(this, item);
            rv = rv || super.onOptionsItemSelected(item);
        }

        return rv;
    }
        
    /**
     * Save values that need to be preserved.
     */
    @Override
    protected void onPause() {
        // Saving in onPause stores the scroll position whenever the screen leaves the foreground.
        ActivityLifecycleHelper.onPause(this);
        
        super.onPause();

        // Save the current list position.
        savePlaybackState();

        retainingConfig = false;
    }
    
    /**
     * Callback to prepare dialogs right before they are shown.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Runs before every showing of a managed dialog, so dialog 2 is refilled and dialog 3
        // starts a new load each time it is shown.
        super.onPrepareDialog(id, dialog);
        
        if (id == 2) { // track info
            // Each section after the title follows one rule: a non-empty field shows its heading,
            // divider line and text, and a null or empty one hides all three. A missing title
            // shows the track_has_no_title string instead.
            if (showingTrackInfo && trackInfoView != null) {
                TextView tv = (TextView) trackInfoView.findViewById(R.id.title_text);
                if (tv != null) {
                    if (trackInfoTitle != null && trackInfoTitle.length() > 0) {
                        tv.setText(trackInfoTitle);
                    } else {
                        tv.setText(getString(R.string.track_has_no_title));
                    }
                }
                
                View heading = trackInfoView.findViewById(R.id.artist_heading);
                View line = trackInfoView.findViewById(R.id.artist_line);
                tv = (TextView) trackInfoView.findViewById(R.id.artist_text);
                if (trackInfoArtist != null && trackInfoArtist.length() > 0) {
                    if (heading != null) {
                        heading.setVisibility(View.VISIBLE);
                    }
                    if (line != null) {
                        line.setVisibility(View.VISIBLE);
                    }
                    if (tv != null) {
                        tv.setText(trackInfoArtist);
                        tv.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (heading != null) {
                        heading.setVisibility(View.GONE);
                    }
                    if (line != null) {
                        line.setVisibility(View.GONE);
                    }
                    if (tv != null) {
                        tv.setVisibility(View.GONE);
                    }
                }
                
                heading = trackInfoView.findViewById(R.id.album_heading);
                line = trackInfoView.findViewById(R.id.album_line);
                tv = (TextView) trackInfoView.findViewById(R.id.album_text);
                if (trackInfoAlbum != null && trackInfoAlbum.length() > 0) {
                    if (heading != null) {
                        heading.setVisibility(View.VISIBLE);
                    }
                    if (line != null) {
                        line.setVisibility(View.VISIBLE);
                    }
                    if (tv != null) {
                        tv.setText(trackInfoAlbum);
                        tv.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (heading != null) {
                        heading.setVisibility(View.GONE);
                    }
                    if (line != null) {
                        line.setVisibility(View.GONE);
                    }
                    if (tv != null) {
                        tv.setVisibility(View.GONE);
                    }
                }
                
                heading = trackInfoView.findViewById(R.id.year_heading);
                line = trackInfoView.findViewById(R.id.year_line);
                tv = (TextView) trackInfoView.findViewById(R.id.year_text);
                if (trackInfoYear != null && trackInfoYear.length() > 0) {
                    if (heading != null) {
                        heading.setVisibility(View.VISIBLE);
                    }
                    if (line != null) {
                        line.setVisibility(View.VISIBLE);
                    }
                    if (tv != null) {
                        tv.setText(trackInfoYear);
                        tv.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (heading != null) {
                        heading.setVisibility(View.GONE);
                    }
                    if (line != null) {
                        line.setVisibility(View.GONE);
                    }
                    if (tv != null) {
                        tv.setVisibility(View.GONE);
                    }
                }
                
                heading = trackInfoView.findViewById(R.id.shoutcast_heading);
                line = trackInfoView.findViewById(R.id.shoutcast_line);
                tv = (TextView) trackInfoView.findViewById(R.id.shoutcast_text);
                if (trackInfoShoutcast != null && trackInfoShoutcast.length() > 0) {
                    if (heading != null) {
                        heading.setVisibility(View.VISIBLE);
                    }
                    if (line != null) {
                        line.setVisibility(View.VISIBLE);
                    }
                    if (tv != null) {
                        tv.setText(trackInfoShoutcast);
                        tv.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (heading != null) {
                        heading.setVisibility(View.GONE);
                    }
                    if (line != null) {
                        line.setVisibility(View.GONE);
                    }
                    if (tv != null) {
                        tv.setVisibility(View.GONE);
                    }
                }
                
                heading = trackInfoView.findViewById(R.id.description_heading);
                line = trackInfoView.findViewById(R.id.description_line);
                tv = (TextView) trackInfoView.findViewById(R.id.description_text);
                if (trackInfoDescription != null && trackInfoDescription.length() > 0) {
                    if (heading != null) {
                        heading.setVisibility(View.VISIBLE);
                    }
                    if (line != null) {
                        line.setVisibility(View.VISIBLE);
                    }
                    if (tv != null) {
                        tv.setText(trackInfoDescription);
                        tv.setVisibility(View.VISIBLE);

                        // The scroll is posted so it runs after the view is laid out and the
                        // description's height is known.
                        final ScrollView scrollView = (ScrollView) trackInfoView.findViewById(R.id.scrollview);
                        if (scrollView != null) {
                            scrollView.post(new Runnable() {
                                    public void run() {
                                        scrollView.scrollTo(0, trackInfoScrollY);
                                    }
                                });
                        }
                    }
                } else {
                    if (heading != null) {
                        heading.setVisibility(View.GONE);
                    }
                    if (line != null) {
                        line.setVisibility(View.GONE);
                    }
                    if (tv != null) {
                        tv.setVisibility(View.GONE);
                    }
                }
            }
        } else if (id == 3) { // get track info
            // A live stream is queried for stream info unless its URL failed before, in which case
            // empty metadata is shown at once. Other items read tag metadata, either from a
            // bundled asset through MetadataLoader or from the URI through StreamLoadTask. With no
            // pending item, MissingItemRunnable is posted instead.
            AudioItem item = pendingItem;

            if (item != null) {
                if (item.getType().isLiveStream()) {
                    if (shouldFetchShoutcastInfo(item.getUri())) {
                        pendingItem = item;

                        Audio153420_StreamInfoCallback shoutcastCallback = new Audio153420_StreamInfoCallback(this, item);
                        InfoLoadTask2 shoutcastTask = new InfoLoadTask2(shoutcastCallback);
                        infoTask = shoutcastTask;
                        shoutcastTask.execute(new String[]{item.getUri()});
                    } else {
                        showTrackInfo(item, TrackMetadata.empty());
                    }
                } else {
                    pendingItem = item;

                    TrackInfoCallbackAlt callback = new TrackInfoCallbackAlt(this, item);

                    if (item.isAsset()) {
                        MetadataLoader metadataLoader = new MetadataLoader(callback);
                        infoTask = metadataLoader;

                        try {
                            String file = item.getUri();
                            // The asset path is the playlist folder joined with the item URI, for
                            // example folder "music" and URI "a.mp3" give "music/a.mp3"; a null or
                            // empty folder uses the URI alone.
                            String filePath = playlist != null ? playlist.getFolder() : null;
                            if (filePath != null && !"".equals(filePath)) {
                                filePath = filePath + "/" + file;
                            } else {
                                filePath = file;
                            }
                            AssetFileDescriptor assetFd = getAssets().openFd(filePath);
                            metadataLoader.execute(new AssetFileDescriptor[]{assetFd});
                        } catch (IOException e) {
                            // If the asset cannot be opened, the state is cleared and the error is
                            // reported through handler instead of starting a task.
                            e.printStackTrace();
                            infoTask = null;
                            pendingItem = null;
                            if (handler != null) {
                                handler.post(new TrackInfoErrorRunnable3(this, item));
                            }
                        }
                    } else {
                        StreamLoadTask streamLoader = new StreamLoadTask(callback);
                        infoTask = streamLoader;
                        streamLoader.execute(new String[]{item.getUri()});
                    }
                }
            } else {
                if (handler != null) {
                    handler.post(new MissingItemRunnable(this));
                }
            }
        }
    }

    /**
     * Callback to prepare the options menu right before it is shown.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Update the shuffle mode menu item so the correct option is checked.
        MenuItem item = menu.findItem(R.id.shuffle_mode);
        // Marks the submenu entries that match the stored shuffle and repeat modes; any other
        // repeat mode checks the off entry.
        if (item != null) {
            SubMenu subMenu = item.getSubMenu();
            if (subMenu != null) {
                PlaylistMode listMode = getShuffleMode();

                int itemId = 
                    (listMode == PlaylistMode.SEQUENTIAL) ? 
                    R.id.shuffle_mode_off : R.id.shuffle_mode_on;
                item = subMenu.findItem(itemId);
                if (item != null) {
                    item.setChecked(true);
                }
            }
        }

        // Update the repeat mode menu item so the correct option is checked.
        item = menu.findItem(R.id.repeat_mode);
        if (item != null) {
            SubMenu subMenu = item.getSubMenu();
            if (subMenu != null) {
                RepeatMode mode = getRepeatMode();

                int itemId = 0;
                switch (mode) {
                    case OFF:
                        itemId = R.id.repeat_mode_off;
                        break;
                        
                    case ONE_TRACK:
                        itemId = R.id.repeat_mode_single;
                        break;
                        
                    case ALL_TRACKS:
                        itemId = R.id.repeat_mode_all;
                        break;
                        
                    default:
                        itemId = R.id.repeat_mode_off;
                        break;
                }
                
                item = subMenu.findItem(itemId);
                if (item != null) {
                    item.setChecked(true);
                }
            }
        }
        
        return super.onPrepareOptionsMenu(menu);
    }

    /** Called when the activity is restarted. */
    @Override
    protected void onRestart() {
        // Only an expandable playlist is refreshed on restart: an EXPANDED status re-expands it,
        // SAVED reloads it with a one-day maximum age, and any other status does nothing.
        super.onRestart();

        if (playlistExpandable) {
            ActivityLifecycleHelper.onRestart();

            PlaylistStatus status = Audio153420_PlaylistManager.readStatus(this);
            if (status == PlaylistStatus.EXPANDED) {
                expandPlaylist();
            } else if (status == PlaylistStatus.SAVED) {
                loadPlaylist(24 * 60 * 60 * 1000L);
            }
        }
    }

    /**
     * Callback to restore activity state before user returns.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Held until onResume applies it, since the list may not have its data earlier.
        listState = savedInstanceState.getParcelable(LIST_STATE_SAVE_KEY);
    }
    
    /**
     * Restores the list position and notifies the lifecycle helper.
     */
    @Override
    protected void onResume() {
        // The saved list state is applied once and cleared, so later resumes do not jump back to
        // it.
        super.onResume();

        if (listState != null) {
            getListView().onRestoreInstanceState(listState);
            listState = null;
        }
        
        ActivityLifecycleHelper.onResume(this);
    }
    
    /**
     * Remembers that the activity is being recreated for a configuration change.
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        retainingConfig = true;

        return super.onRetainNonConfigurationInstance();
    }

    /**
     * Callback to save activity state while user is away.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The keys must match those read in onCreate. The scroll offset is read from the live view
        // only while the dialog is showing; otherwise the last stored trackInfoScrollY is kept
        // without being written.
        super.onSaveInstanceState(savedInstanceState);

        listState = getListView().onSaveInstanceState();
        savedInstanceState.putParcelable(LIST_STATE_SAVE_KEY, listState);
        
        if (pendingItem != null) {
            savedInstanceState.putParcelable("GettingTrackInfo", pendingItem);
        }
        savedInstanceState.putString("LastBad7Html", lastBadHtml);
        
        savedInstanceState.putBoolean("ShowingTrackInfo", showingTrackInfo);
        if (showingTrackInfo && trackInfoView != null) {
            View view = trackInfoView.findViewById(R.id.scrollview);
            if (view != null) {
                trackInfoScrollY = view.getScrollY();
                savedInstanceState.putInt("TrackInfoScrollY", trackInfoScrollY);
            }
        }
        savedInstanceState.putString("TrackInfoTitle", trackInfoTitle);
        savedInstanceState.putString("TrackInfoAlbum", trackInfoAlbum);
        savedInstanceState.putString("TrackInfoArtist", trackInfoArtist);
        savedInstanceState.putString("TrackInfoYear", trackInfoYear);
        savedInstanceState.putString("TrackInfoShoutcast", trackInfoShoutcast);
        savedInstanceState.putString("TrackInfoDescription", trackInfoDescription);

        savedInstanceState.putBoolean("StartProgressWhenActionReady", progressPending);
        savedInstanceState.putBoolean("NeedRefreshAction", needRefresh);
        savedInstanceState.putBoolean("PlaylistIsExpandable", playlistExpandable);
        savedInstanceState.putString("StatusText", statusText);
    }

    /**
     * Bind to the playback service and register broadcast receivers when the activity becomes visible.
     */
    @Override
    protected void onStart() {
        // Reads the player type preference again on each start, binds the player service unless a
        // connection is made or pending, registers the receivers, then refreshes the seek bar,
        // which stays disabled until a service with this playlist is available.
        super.onStart();

        ActivityLifecycleHelper.onStart(this);
        
        ActionBarHelper.updateActionBar(getSupportActionBar(), themeId);

        playerType = PodcastPreferences.getPlayerType(this);

        if (!serviceConnected && !serviceBinding) {
            // Bind to the playback service.
            serviceBinding = true;
            Intent playIntent = new Intent("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.audio.action.START",
                    null, this, AudioService.class);
            playIntent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.PLAYER_TYPE", 0);
            // The binding intent carries the START action and player type 0; BIND_AUTO_CREATE
            // creates the service if it is not running.
            bindService(playIntent, playerConnection, Context.BIND_AUTO_CREATE);
        }
        
        if (audioServiceReceiver == null) {
            // Register a receiver to receive playback state change broadcasts.
            IntentFilter filter = new IntentFilter("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.STATE_CHANGED");
            filter.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.NOW_PLAYING_TEXT_CHANGED");
            filter.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.POSITION_CHANGED");
            filter.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.TRACK_CHANGED");
            filter.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.ERROR");
            filter.addCategory(Intent.CATEGORY_DEFAULT);

            audioServiceReceiver = new Audio153420_AudioServiceReceiver(this);
            if (audioServiceReceiver != null) {
                registerReceiver(audioServiceReceiver, filter);
            }
        }

        if (ringtoneReceiver == null) {
            // Register receiver to get information about when the ringtone is set.
            IntentFilter ringtoneFilter = new IntentFilter("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.RINGTONE_SET");
            ringtoneFilter.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.ERROR");
            ringtoneFilter.addCategory(Intent.CATEGORY_DEFAULT);

            ringtoneReceiver = new Audio153420_SetRingtoneReceiver(this);
            if (ringtoneReceiver != null) {
                registerReceiver(ringtoneReceiver, ringtoneFilter);
            }
        }
        
        if (playlistReceiver == null) {
            // Register a receiver for playlist manager broadcasts.
            IntentFilter filter = new IntentFilter("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio153420.PlaylistManager.broadcast.PLAYLIST_LOADED");
            filter.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio153420.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
            filter.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio153420.PlaylistManager.broadcast.PLAYLIST_SAVED");
            filter.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio153420.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
            filter.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio153420.PlaylistManager.broadcast.ERROR");
            filter.addCategory(Intent.CATEGORY_DEFAULT);

            playlistReceiver = new Audio153420_PlaylistManagerReceiver(this);
            if (playlistReceiver != null) {
                registerReceiver(playlistReceiver, filter);
            }
        }

        updateSeekBar();
    }
    
    /**
     * Close the bound service when it is not needed.
     */
    @Override
    protected void onStop() {
        // For an expandable playlist the list is saved unless the manager is already saving. The
        // player service is unbound only when connected or binding, each receiver is unregistered
        // only when registered, and the cached views are dropped so the next start finds them
        // again.
        super.onStop();

        if (playlistExpandable) {
            if (!Audio153420_PlaylistManager.isSaving(this)) {
                savePlaylist();
            }
        }
    
        // Make sure the task is not leaked.
        if (syncTask != null) {
            syncTask.cancel(true);
            syncTask = null;
        }
        
        // The service is unbound when connected or still binding, and both flags are cleared.
        if (serviceConnected || serviceBinding) {
            unbindService(playerConnection);
            serviceConnected = false;
            serviceBinding = false;
        }

        if (audioServiceReceiver != null) {
            unregisterReceiver(audioServiceReceiver);
            audioServiceReceiver = null;
        }
        
        if (ringtoneReceiver != null) {
            unregisterReceiver(ringtoneReceiver);
            ringtoneReceiver = null;
        }

        if (playlistReceiver != null) {
            unregisterReceiver(playlistReceiver);
            playlistReceiver = null;
        }

        trackTitleView = null;
        seekBar = null;

        // Removes the spinner from the menu item; progressPending is cleared too.
        hideRefreshProgress();

        ActivityLifecycleHelper.onStop(this);
    }

    @Override
    protected void onUserLeaveHint() {
        AudioService service = audioService;
    }

    // Restore the state from the previous instance, if any.
    private static final String LIST_STATE_SAVE_KEY = "listState";
    /**
     * ListView state carried from onSaveInstanceState or onRestoreInstanceState to onResume.
     */
    private Parcelable listState;

}

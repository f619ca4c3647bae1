/*
 * Drives a list screen for one fixed audio playlist and passes the user's playback, caching,
 * ringtone, sharing and track-info requests to background services. On start it binds AudioService
 * and registers receivers for service state, ringtone results and playlist manager results; onStop
 * unregisters all three and unbinds. The playlist is either built at once from resource arrays or,
 * when Playlist.isExpandable says so, loaded or expanded by Audio126916_PlaylistManager. That
 * manager's broadcasts install the new playlist, sync it into the service and redraw the list.
 * Shuffle and repeat modes are stored in the shared "AudioActivity" preferences and mirrored into
 * both the local and the service playlist, while scroll position lives in this activity's own
 * preferences. Track info uses managed dialogs: a context menu choice stores pendingItem and shows
 * dialog 3, whose preparation starts a metadata task, and the result is posted to the handler for
 * display.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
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

public class Audio126916 extends SherlockListActivity implements View.OnClickListener {
    private ServiceConnection cacheServiceConnection;
    TextView timeCurrent;
    private ImageButton playButton;
    /**
     * Added to adapter positions to turn them into playlist indices, both when building the
     * context menu and when handling its choice or a list click.
     */
    private int listOffset;
    String album;
    private MenuItem refreshMenuItem;
    String artist;
    /**
     * Set in onRetainNonConfigurationInstance and reset in onPause.
     */
    private boolean retainingInstance;
    private PlaylistManagerReceiver playlistManagerReceiver;
    AudioService audioService;
    /**
     * Whether the options menu keeps the refresh item; true for expandable playlists and carried
     * across recreation under "NeedRefreshAction".
     */
    private boolean shouldShowActionBarRefresh;
    private boolean alarmEnabled;
    /**
     * Item whose track info is being fetched. It is saved as "GettingTrackInfo", a restored
     * non-null value makes onCreate treat track info as open, and preparing dialog 3 reads it to
     * start the fetch.
     */
    AudioItem pendingItem;
    private TextView timeTotal;
    /**
     * True while the track info dialog is showing. It decides whether onSaveInstanceState records
     * the dialog scroll offset and, after a restore, whether onCreate requests the playlist with a
     * max age of 0.
     */
    boolean showingTrackInfo;
    private boolean notificationEnabled;
    boolean serviceReady;
    String description;
    InfoLoadTask infoTask;
    private SetRingtoneReceiver ringtoneReceiver;
    /**
     * Stays -1 until onCreate asks ActionBarHelper for a theme; it is then used for action bar
     * styling and for the fallback share title.
     */
    int themeIndex;
    /**
     * Together with serviceConnected, stops onStart from binding twice and tells onStop whether
     * unbindService is due; it is set as soon as bindService is called, before any connection
     * arrives.
     */
    private boolean bindingRequested;
    Playlist playlist;
    private boolean playlistExpandable;
    private boolean shareEnabled;
    private Toast toast;
    private AudioServiceReceiver audioServiceReceiver;
    /**
     * Bound cache service handle. When it is null, context menu download and delete fall back to
     * starting AudioCacheService with an intent, while cancel and progress reset are skipped.
     */
    AudioCacheService cacheService;
    private boolean shareActionEnabled;
    String title;
    private boolean ringtoneEnabled;
    /**
     * Vertical scroll offset of the info dialog's scroll view, kept across recreation so the
     * description section can scroll back to it.
     */
    int scrollY;
    SeekBar seekBar;
    static boolean sEnabled;
    /**
     * Remembers a refresh spinner request made before the refresh menu item exists;
     * onCreateOptionsMenu replays it through showRefreshProgress.
     */
    private boolean shouldStartAnimationWhenActionBarReady;
    AudioCacheStore loadTask;
    /**
     * List view state captured in onSaveInstanceState or onRestoreInstanceState, applied once in
     * onResume and then cleared.
     */
    private Parcelable listState;
    private View infoDialogView;
    private static HomeAsUpChecker homeAsUpChecker = new HomeAsUpChecker();
    private PlayerType playerType;
    /**
     * One-shot request consumed by updatePlaylistView: when it is set and both playlist and
     * service exist, track 0 may be started, then the flag is cleared. onCreate resets it to
     * false.
     */
    boolean needsPlaybackSync;
    private TextView trackTitle;
    /**
     * Compared with a live stream URI by isNewHtml; when they are equal, the info dialog shows
     * empty metadata instead of fetching again. Saved under "LastBad7Html"; volatile makes a write
     * from any thread visible to the others.
     */
    volatile String lastHtml;
    private ImageView backgroundImage;
    /**
     * Created in the constructor, so it posts to the looper of the thread that built the activity;
     * it delivers track info results and errors.
     */
    private final Handler handler;
    private ServiceConnection serviceConnection;
    /**
     * Stays -1 until onCreate reads the default display rotation.
     */
    private int rotation;
    private ImageButton pauseButton;
    boolean serviceConnected;
    /**
     * Blinking helper for the elapsed-time label; it is started for a Paused state and stopped for
     * Preparing, Stopped and Playing.
     */
    IndicatorHelper indicator;
    String shoutcast;
    private CacheRefreshTask2 refreshTask;
    String year;
    /**
     * Posted on the seek bar one second ahead when refreshSeekBar finds the service playing.
     */
    Runnable seekRunnable;
    /**
     * Last text passed to setTrackTitle. It is saved as "StatusText" and compared with the
     * no_track string to decide whether a stopped state blanks the title.
     */
    String statusText;
    boolean timeLabelHidden;

    static {
        Audio126916.sEnabled = true;
    }

    /**
     * Builds the listeners and helpers that hold a reference to this activity before onCreate
     * runs, so onStart and playTrack can pass serviceConnection to bindService straight away.
     */
    public Audio126916() {
        super();
        this.themeIndex = -1;
        this.playerType = PlayerType.STREAM;
        this.toast = null;
        this.serviceConnected = false;
        this.bindingRequested = false;
        this.ringtoneEnabled = true;
        this.notificationEnabled = true;
        this.alarmEnabled = true;
        this.shareEnabled = true;
        this.shareActionEnabled = true;
        this.timeLabelHidden = false;
        this.handler = new Handler();
        this.rotation = -1;
        this.serviceConnection = new AudioServiceConnection4(this);
        this.cacheServiceConnection = new CacheServiceConnection7(this);
        this.indicator = new IndicatorHelper(new IndicatorCallback(this));
        this.seekRunnable = new SeekBarUpdater(this);
    }

    /**
     * Builds share text for one item and wraps it in the listening_to string. A titled item
     * becomes its title plus a parenthesised, comma-separated list of the non-empty artist, album
     * and year, in that order. An untitled item falls back to its URI, and a null item gives an
     * empty argument. For example, title "Song", artist "A", no album and year "Y" give "Song (A,
     * Y)". Link items get their URI appended after a space, in the titled branch only, since the
     * untitled branch already shows the URI.
     */
    private String describeItem(final AudioItem audioItem) {
        String text = "";
        if (audioItem != null) {
            final String itemTitle = audioItem.getTitle();
            if (itemTitle == null || itemTitle.length() <= 0) {
                final String uri = audioItem.getUri();
                if (uri != null && uri.length() > 0) {
                    text = audioItem.getUri();
                }
            }
            else {
                final String itemArtist = audioItem.getArtist();
                final String itemAlbum = audioItem.getAlbum();
                final String itemYear = audioItem.getYear();
                final boolean hasArtist = itemArtist != null && itemArtist.length() > 0;
                final boolean hasAlbum = itemAlbum != null && itemAlbum.length() > 0;
                final boolean hasYear = itemYear != null && itemYear.length() > 0;
                text = itemTitle;
                // The parenthesis is added only when at least one detail exists, so a bare title
                // stays as it is.
                if (hasArtist || hasAlbum || hasYear) {
                    String details = itemTitle + " (";
                    if (hasArtist) {
                        details = details + itemArtist;
                        if (hasAlbum) {
                            details = details + ", " + itemAlbum;
                        }
                        if (hasYear) {
                            details = details + ", " + itemYear;
                        }
                    }
                    else if (hasAlbum) {
                        details = details + itemAlbum;
                        if (hasYear) {
                            details = details + ", " + itemYear;
                        }
                    }
                    else if (hasYear) {
                        details = details + itemYear;
                    }
                    text = details + ")";
                }
                if (audioItem.isLink()) {
                    if (text.length() > 0) {
                        text = text + " ";
                    }
                    text = text + audioItem.getUri();
                }
            }
        }
        // listening_to receives the built text even when it is empty.
        return this.getString(R.string.listening_to, text);
    }

    /**
     * Hands one playlist entry to SetRingtoneService together with the playlist folder and
     * ringtone type; results come back as broadcasts to SetRingtoneReceiver. Each refusal is
     * reported with a long toast: unmounted external storage, no playlist, an index the playlist
     * rejects, a live stream, or a ringtone request on a device without telephony.
     */
    private void setAsRingtone(final int position, final int ringtoneType) {
        // "mounted" is the value of Environment.MEDIA_MOUNTED; any other storage state stops here
        // before the playlist is checked.
        if (!"mounted".equals(Environment.getExternalStorageState())) {
            Toast.makeText(this, this.getString(R.string.unable_to_set_no_external_storage, this.getRingtoneTypeName(ringtoneType)), Toast.LENGTH_LONG).show();
            return;
        }
        if (this.playlist == null) {
            Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
            return;
        }
        AudioItem item = null;
        // An index the playlist rejects leaves item null and ends in the could-not-get-item toast.
        if (this.playlist.isValidIndex(position)) {
            item = this.playlist.getItem(position);
        }
        if (item != null) {
            if (item.getType().isLiveStream()) {
                Toast.makeText(this, this.getString(R.string.unable_to_set_live_stream, this.getRingtoneTypeName(ringtoneType)), Toast.LENGTH_LONG).show();
                return;
            }
            // Notification and alarm sounds are allowed on any device; only TYPE_RINGTONE needs
            // isPhoneDevice, which also counts a missing TelephonyManager as a phone.
            if (this.isPhoneDevice() || ringtoneType != RingtoneManager.TYPE_RINGTONE) {
                final Intent intent = new Intent(this, SetRingtoneService.class);
                intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.AUDIO_ITEM", item);
                intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.AUDIO_FOLDER", this.playlist.getFolder());
                intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.RINGTONE_TYPE", ringtoneType);
                this.startService(intent);
                return;
            }
            Toast.makeText(this, R.string.unable_to_set_ringtone_on_wifi, Toast.LENGTH_LONG).show();
        }
        else {
            Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks the playlist manager to load the saved JSON playlist, passing how old the file may be
     * in milliseconds. PlaylistManagerReceiver gets the answer. PLAYLIST_LOADED installs the
     * playlist, and PLAYLIST_NOT_LOADED falls through to expandPlaylist.
     */
    private void startPlaylistLoad(final long maxAgeMillis) {
        final Intent intent = new Intent("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126916.PlaylistManager.action.LOAD", null, this, Audio126916_PlaylistManager.class);
        intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.FILENAME", "Audio126916_playlist.json");
        intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.MAX_AGE_MILLISECS", maxAgeMillis);
        this.startService(intent);
    }

    /**
     * Binds the current playlist to the list, restores the scroll spot saved by saveListPosition,
     * and, once per needsPlaybackSync request, starts track 0 if the service is idle or paused on
     * a different playlist.
     */
    void updatePlaylistView(final ListView listView) {
        if (listView != null) {
            // The adapter is created once; later calls only swap its playlist, so the list view
            // keeps the same adapter instance.
            if (this.getListAdapter() == null) {
                this.setListAdapter(new PlaylistAdapter(this, this.playlist, R.layout.audio_list_row_audio126916));
            }
            else {
                final PlaylistAdapter playlistAdapter = (PlaylistAdapter) this.getListAdapter();
                if (playlistAdapter != null) {
                    playlistAdapter.setPlaylist(this.playlist);
                }
            }
            // getPreferences is this activity's private file, separate from the shared
            // "AudioActivity" file that holds the modes; saveListPosition writes listIndex and
            // listTop here.
            final SharedPreferences preferences = this.getPreferences(MODE_PRIVATE);
            if (preferences != null) {
                this.getListView().setSelectionFromTop(preferences.getInt("listIndex", 0), preferences.getInt("listTop", 0));
            }
            if (this.needsPlaybackSync && this.playlist != null && this.audioService != null) {
                final boolean samePlaylist = this.playlist.hasSameSource(this.audioService.getPlaylist());
                // Track 0 starts only when the service is idle, or paused on a different source. A
                // service paused on this same source is left alone, so resuming keeps its place.
                if (this.audioService.isIdle() || (this.audioService.isPaused() && !samePlaylist)) {
                    this.playTrack(0);
                }
                this.needsPlaybackSync = false;
            }
        }
    }

    /**
     * Fills the fields the info dialog reads. With metadata, the title gains two line separators
     * and the current song title, so "Radio" with song "Tune" shows "Tune" two lines below
     * "Radio". Shoutcast then becomes five lines: online or offline, current and unique listeners,
     * peak, max and bitrate. Without metadata only the item title remains and shoutcast is empty.
     * Artist, album and year are always blanked, so onPrepareDialog hides those sections.
     */
    void setTrackInfo(final AudioItem item, final TrackMetadata metadata) {
        // metadata is compared with TrackMetadata.empty() by reference, so only that exact object
        // counts as no data.
        if (metadata != null && metadata != TrackMetadata.empty()) {
            final String separator = System.getProperty("line.separator");
            if (metadata.getSongTitle().length() > 0) {
                this.title = item.getTitle() + separator + separator + metadata.getSongTitle();
            }
            else {
                this.title = item.getTitle();
            }
            // A non-zero status selects the online text and zero selects the offline text.
            this.shoutcast = new StringBuilder()
                    .append(metadata.getStatus() != 0
                            ? this.getString(R.string.metadata_status_online)
                            : this.getString(R.string.metadata_status_offline))
                    .append(separator)
                    .append(this.getString(R.string.metadata_current_listeners,
                            Integer.valueOf(metadata.getCurrentListeners()), Integer.valueOf(metadata.getUniqueListeners())))
                    .append(separator)
                    .append(this.getString(R.string.metadata_peak_listeners, Integer.valueOf(metadata.getPeakListeners())))
                    .append(separator)
                    .append(this.getString(R.string.metadata_max_listeners, Integer.valueOf(metadata.getMaxListeners())))
                    .append(separator)
                    .append(this.getString(R.string.metadata_bitrate, Integer.valueOf(metadata.getBitrate()))).toString();
        }
        else {
            this.title = item.getTitle();
            this.shoutcast = "";
        }
        this.artist = "";
        this.album = "";
        this.year = "";
        this.description = item.getDescription();
    }

    /**
     * True only when the cache service is bound, the URI is non-empty and a file exists at the
     * path the cache service gives for that URI.
     */
    boolean isCached(final String uri) {
        return this.cacheService != null && uri != null && uri.length() > 0 && new File(this.cacheService.getFilePath(uri)).exists();
    }

    /**
     * Receives fetch results. It clears the in-flight task and pendingItem first, so a later
     * onSaveInstanceState no longer records "GettingTrackInfo" and a recreated activity does not
     * fetch again. It then posts the display work with the item and metadata to the handler.
     */
    void showTrackInfo(final AudioItem pendingItem, final TrackMetadata trackMetadata) {
        this.infoTask = null;
        this.pendingItem = null;
        if (this.handler != null) {
            this.handler.post(new ShowTrackInfoRunnable2(this, pendingItem, trackMetadata));
        }
    }

    // Brings the service's playlist in line with a freshly loaded one, keeping the current track.
    private void syncServicePlaylist(final Playlist newPlaylist) {
        // Without a bound service or a new playlist nothing happens; when the service has no
        // playlist yet, the new one is handed over as it is.
        if (this.audioService != null && newPlaylist != null) {
            final Playlist servicePlaylist = this.audioService.getPlaylist();
            if (servicePlaylist != null) {
                // Must run before isIdentical(); it prepares the comparison that follows.
                Playlist.prepareComparison();
                // In both receiver calls, this.playlist has already been set to newPlaylist, so
                // this compares the service's playlist against the incoming one.
                if (!servicePlaylist.isIdentical(this.playlist)) {
                    // A different source means the service is using another list; it keeps that
                    // list and nothing is handed over.
                    if (!servicePlaylist.hasSameSource(newPlaylist)) {
                        return;
                    }
                    // The service's index is reused only while it still points at the item being
                    // played. Otherwise the playing item is looked up in the new list, first as
                    // the same item and then by URI. Example: service index 3 holds "a.mp3" but
                    // "b.mp3" is playing and sits at 5 in the new list, so 5 becomes current. If
                    // nothing matches, index stays -1 and the new list's current index is left as
                    // it was.
                    int index = servicePlaylist.getCurrentIndex();
                    if (index == -1 || !AudioItem.isSame(servicePlaylist.getItem(index), this.audioService.getCurrentItem())) {
                        final AudioItem currentItem = this.audioService.getCurrentItem();
                        if (currentItem != null) {
                            index = newPlaylist.indexOfItem(currentItem);
                            if (index == -1) {
                                index = newPlaylist.indexOfUri(currentItem.getUri());
                            }
                        }
                        else {
                            index = -1;
                        }
                    }
                    if (newPlaylist.isValidIndex(index)) {
                        newPlaylist.setCurrentIndex(index);
                    }
                }
                // The service's playback state is copied into the new playlist before the
                // handover, so both report the same state.
                newPlaylist.setPlaybackState(this.audioService.getState());
            }
            this.audioService.setPlaylist(newPlaylist);
            this.audioService.notifyPlaylistChanged();
        }
    }

    /**
     * Maps the mode to the shuffle icon; every mode other than SHUFFLE shows the off icon.
     */
    private void updateShuffleIndicator(final PlaylistMode playlistMode) {
        final ImageView imageView = (ImageView) this.findViewById(R.id.indicator_shuffle);
        if (imageView != null) {
            switch (playlistMode) {
                case SEQUENTIAL: {
                    imageView.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
                    break;
                }
                case SHUFFLE: {
                    imageView.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_indicator_shuffle_on));
                    break;
                }
                default: {
                    imageView.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
                    break;
                }
            }
        }
    }

    /**
     * Applies a shuffle mode to the local and service playlists, updates the icon and stores the
     * mode name under PLAYLIST_MODE in the shared "AudioActivity" preferences. It shows message
     * only when that is non-empty. The options menu passes null, so menu changes are silent, while
     * the shuffle box passes a toast text.
     */
    private void setPlaylistMode(final PlaylistMode mode, final String message) {
        if (this.playlist != null) {
            this.playlist.setPlaylistMode(mode);
            if (mode == PlaylistMode.SHUFFLE) {
                this.playlist.shuffle();
            }
        }
        Playlist servicePlaylist;
        if (this.audioService != null) {
            servicePlaylist = this.audioService.getPlaylist();
        }
        else {
            servicePlaylist = null;
        }
        if (servicePlaylist != null) {
            servicePlaylist.setPlaylistMode(mode);
            // With a local playlist, the service playlist is shuffled only when its order differs
            // from the freshly shuffled local one, so a service already holding that order keeps
            // the same sequence; without a local playlist it is always shuffled.
            if (mode == PlaylistMode.SHUFFLE && (this.playlist == null || !servicePlaylist.hasSameOrder(this.playlist))) {
                servicePlaylist.shuffle();
            }
        }
        this.updateShuffleIndicator(mode);
        final SharedPreferences sharedPreferences = this.getSharedPreferences("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioActivity", MODE_PRIVATE);
        if (sharedPreferences != null) {
            final SharedPreferences.Editor edit = sharedPreferences.edit();
            if (edit != null) {
                edit.putString("PLAYLIST_MODE", mode.name());
                // commit writes to disk before returning.
                edit.commit();
            }
        }
        if (message != null && message.length() > 0) {
            this.showToast(message);
        }
    }

    /**
     * Maps each repeat mode to its icon; any other value shows the off icon.
     */
    private void updateRepeatIndicator(final RepeatMode repeatMode) {
        final ImageView imageView = (ImageView) this.findViewById(R.id.indicator_repeat);
        if (imageView != null) {
            switch (repeatMode) {
                case OFF: {
                    imageView.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
                    break;
                }
                case ONE_TRACK: {
                    imageView.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_indicator_repeat_one));
                    break;
                }
                case ALL_TRACKS: {
                    imageView.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_indicator_repeat_all));
                    break;
                }
                default: {
                    imageView.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
                    break;
                }
            }
        }
    }

    /**
     * Same flow as setPlaylistMode, but for repeat: service first, then the local playlist, the
     * icon, the REPEAT_MODE preference and the optional toast. No reordering is involved, so both
     * playlists simply receive the mode.
     */
    private void setRepeatMode(final RepeatMode mode, final String message) {
        if (this.audioService != null) {
            this.audioService.setRepeatMode(mode);
        }
        if (this.playlist != null) {
            this.playlist.setRepeatMode(mode);
        }
        this.updateRepeatIndicator(mode);
        final SharedPreferences sharedPreferences = this.getSharedPreferences("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioActivity", MODE_PRIVATE);
        if (sharedPreferences != null) {
            final SharedPreferences.Editor edit = sharedPreferences.edit();
            if (edit != null) {
                edit.putString("REPEAT_MODE", mode.name());
                edit.commit();
            }
        }
        if (message != null && message.length() > 0) {
            this.showToast(message);
        }
    }

    /**
     * The pause button is shown only when playing is true and the service is on this playlist. Otherwise
     * the play button is shown, so exactly one of the two is visible.
     */
    private void updatePlayPauseButtons(final boolean playing) {
        boolean isPlayingThisPlaylist;
        if (playing && this.isPlayingThisPlaylist()) {
            isPlayingThisPlaylist = true;
        }
        else {
            isPlayingThisPlaylist = false;
        }
        // Buttons are looked up lazily and cached in fields; onCreate may already have filled
        // them.
        if (this.playButton == null) {
            this.playButton = (ImageButton) this.findViewById(R.id.play);
        }
        if (this.playButton != null) {
            if (isPlayingThisPlaylist) {
                this.playButton.setVisibility(View.GONE);
            }
            else {
                this.playButton.setVisibility(View.VISIBLE);
            }
        }
        if (this.pauseButton == null) {
            this.pauseButton = (ImageButton) this.findViewById(R.id.pause);
        }
        if (this.pauseButton != null) {
            if (isPlayingThisPlaylist) {
                this.pauseButton.setVisibility(View.VISIBLE);
            }
            else {
                this.pauseButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Needs both the indicator and the time label; while timeCurrent is still null, neither the
     * blinking nor the label changes.
     */
    private void stopLoadingIndicator() {
        if (this.indicator != null && this.timeCurrent != null) {
            this.indicator.stopBlinking();
            this.timeCurrent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used for a Stopped state: zero progress and a "0:00" elapsed label, looking up the seek bar
     * first if onStop dropped it.
     */
    private void resetSeekBar() {
        if (this.seekBar == null) {
            this.seekBar = (SeekBar) this.findViewById(R.id.seekbar);
        }
        if (this.seekBar != null) {
            this.seekBar.setProgress(0);
        }
        this.setTimeCurrent("0:00");
    }

    void startLoadingIndicator() {
        if (this.indicator != null) {
            this.indicator.startBlinking();
        }
    }

    /**
     * Both icons come from the stored modes rather than from a playlist, so they match what
     * getPlaylistMode and getRepeatMode report.
     */
    void updateIndicators() {
        this.updateShuffleIndicator(this.getPlaylistMode());
        this.updateRepeatIndicator(this.getRepeatMode());
    }

    /**
     * A null value never counts as new; any other value that differs from lastHtml does, including
     * when lastHtml is null.
     */
    private boolean isNewHtml(final String html) {
        return html != null && !html.equals(this.lastHtml);
    }

    /**
     * Makes position current locally, hands the whole playlist to the service and sends the
     * service's play action with TRACK_INDEX set. Auto play is switched off on the service before
     * the start intent goes out. If the adapter has no item at position, or no service is bound,
     * only the local index changes.
     */
    private void playTrack(final int position) {
        if (this.playlist != null) {
            this.playlist.setCurrentIndex(position);
        }
        if ((AudioItem) this.getListAdapter().getItem(position) != null && this.audioService != null) {
            this.audioService.setPlaylist(this.playlist);
            this.audioService.notifyPlaylistChanged();
            this.audioService.setAutoPlay(false);
            final Intent intent = new Intent(this.audioService.getPlayAction(), null, this, this.audioService.getClass());
            intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.TRACK_INDEX", position);
            this.startService(intent);
            // Clearing the cached title view makes refreshSeekBar look it up again and write the
            // service's now-playing text into it, because it only sets the title while this field
            // is null.
            this.trackTitle = null;
            // With no live connection the activity binds with the same intent, and
            // bindingRequested tells onStop to unbind; when already connected, the seek bar is
            // refreshed at once.
            if (!this.serviceConnected) {
                this.bindingRequested = true;
                this.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
            }
            else {
                this.refreshSeekBar();
            }
        }
    }

    /**
     * Reuses one Toast, so rapid messages replace the visible text instead of queuing several
     * toasts; null or empty messages are ignored.
     */
    private void showToast(final String message) {
        if (message != null && message.length() > 0) {
            if (this.toast == null) {
                this.toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            }
            if (this.toast != null) {
                this.toast.setText(message);
                this.toast.show();
            }
        }
    }

    /**
     * Turns a RingtoneManager type into its display name for error toasts. Only TYPE_ALARM,
     * TYPE_NOTIFICATION and TYPE_RINGTONE are accepted and anything else throws
     * IllegalArgumentException; the calls in this class pass only those three.
     */
    private String getRingtoneTypeName(final int type) {
        switch (type) {
            default: {
                throw new IllegalArgumentException("Invalid type: " + type);
            }
            case RingtoneManager.TYPE_ALARM: {
                return this.getString(R.string.alarm_sound);
            }
            case RingtoneManager.TYPE_NOTIFICATION: {
                return this.getString(R.string.notification_sound);
            }
            case RingtoneManager.TYPE_RINGTONE: {
                return this.getString(R.string.ringtone);
            }
        }
    }

    /**
     * Lazily finds and caches the total-time label; nothing happens if the layout lacks it.
     */
    private void setTimeTotal(final String text) {
        if (this.timeTotal == null) {
            this.timeTotal = (TextView) this.findViewById(R.id.time_total);
        }
        if (this.timeTotal != null) {
            this.timeTotal.setText(text);
        }
    }

    final void setTimeCurrent(final String text) {
        if (this.timeCurrent == null) {
            this.timeCurrent = (TextView) this.findViewById(R.id.time_current);
        }
        if (this.timeCurrent != null) {
            this.timeCurrent.setText(text);
        }
    }

    /**
     * Starts a full rebuild of the playlist from the resource arrays of files, titles,
     * descriptions and track types. A playlist built without resource arrays, carrying the path,
     * the stored modes and this class as owner, goes to the manager through its static setter
     * before the EXPAND intent is sent. The manager is also told to save after expanding. The
     * refresh spinner runs until PLAYLIST_EXPANDED or an ERROR_EXPANDING status arrives.
     */
    final void expandPlaylist() {
        final Intent intent = new Intent("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126916.PlaylistManager.action.EXPAND", null, this.getApplicationContext(), Audio126916_PlaylistManager.class);
        final Playlist newPlaylist = new PlaylistBuilder(this).setPath("Audio126916/playlist_585481_417767_126916").setLoadPolicy(LoadPolicy.AUTOMATIC).setPlaylistMode(this.getPlaylistMode()).setRepeatMode(this.getRepeatMode()).setOwner(this.getClass().getName()).build();
        if (newPlaylist != null) {
            Audio126916_PlaylistManager.setCurrentPlaylist(newPlaylist);
            intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.FILES_RES_ID", R.array.Audio126916_track_files);
            intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.TITLES_RES_ID", R.array.Audio126916_track_titles);
            intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.DESCRIPTIONS_RES_ID", R.array.Audio126916_track_descriptions);
            intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.TRACK_TYPES_RES_ID", R.array.Audio126916_track_types);
            intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.FILENAME", "Audio126916_playlist.json");
            intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.SAVE_AFTER_EXPANDING", true);
            this.startService(intent);
            this.showRefreshProgress();
            return;
        }
        // If the builder returns null, a toast reports it and the list is redrawn from the current
        // playlist.
        Toast.makeText(this, R.string.unable_to_expand_playlist, Toast.LENGTH_LONG).show();
        this.updatePlaylistView(this.getListView());
    }

    /**
     * Records the text in statusText before showing it, so the latest value survives recreation
     * even when the label view is missing.
     */
    final void setTrackTitle(final String statusText) {
        this.statusText = statusText;
        if (this.trackTitle == null) {
            this.trackTitle = (TextView) this.findViewById(R.id.track_title);
        }
        if (this.trackTitle != null) {
            this.trackTitle.setText(statusText);
        }
    }

    /**
     * Reads REPEAT_MODE from the shared preferences, with OFF as the default. The playlist,
     * service and OFF fallbacks apply only when getSharedPreferences returns null, since valueOf
     * never returns null. A stored name that is not a RepeatMode constant makes valueOf throw.
     */
    final RepeatMode getRepeatMode() {
        RepeatMode value = null;
        final SharedPreferences sharedPreferences = this.getSharedPreferences("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioActivity", MODE_PRIVATE);
        if (sharedPreferences != null) {
            value = RepeatMode.valueOf(sharedPreferences.getString("REPEAT_MODE", RepeatMode.OFF.name()));
        }
        if (value == null) {
            if (this.playlist != null) {
                value = this.playlist.getRepeatMode();
            }
            else if (this.audioService != null) {
                value = this.audioService.getRepeatMode();
            }
            else {
                value = RepeatMode.OFF;
            }
        }
        return value;
    }

    /**
     * Same lookup for PLAYLIST_MODE with SEQUENTIAL as the default; whenever preferences are
     * available, the stored value wins over the playlist's and the service's own modes.
     */
    final PlaylistMode getPlaylistMode() {
        PlaylistMode value = null;
        final SharedPreferences sharedPreferences = this.getSharedPreferences("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioActivity", MODE_PRIVATE);
        if (sharedPreferences != null) {
            value = PlaylistMode.valueOf(sharedPreferences.getString("PLAYLIST_MODE", PlaylistMode.SEQUENTIAL.name()));
        }
        if (value == null) {
            if (this.playlist != null) {
                value = this.playlist.getPlaylistMode();
            }
            else if (this.audioService != null) {
                value = this.audioService.getPlaylistMode();
            }
            else {
                value = PlaylistMode.SEQUENTIAL;
            }
        }
        return value;
    }

    /**
     * Stores the first visible row and its top pixel offset so updatePlaylistView can pass the
     * same pair to setSelectionFromTop. Example: row 5 scrolled 20 pixels above the list top gives
     * listIndex 5 and listTop -20. When a playlist exists, its playback state name and current
     * index are stored too.
     */
    private void saveListPosition() {
        final int firstVisiblePosition = this.getListView().getFirstVisiblePosition();
        final View child = this.getListView().getChildAt(0);
        int top;
        if (child == null) {
            top = 0;
        }
        else {
            // An empty list has no child, so the offset falls back to 0.
            top = child.getTop();
        }
        final SharedPreferences preferences = this.getPreferences(MODE_PRIVATE);
        if (preferences != null) {
            final SharedPreferences.Editor edit = preferences.edit();
            if (edit != null) {
                edit.putInt("listIndex", firstVisiblePosition);
                edit.putInt("listTop", top);
                if (this.playlist != null) {
                    edit.putString("playerState", this.playlist.getPlaybackState().name());
                    edit.putInt("currentTrack", this.playlist.getCurrentIndex());
                }
                edit.commit();
            }
        }
    }

    /**
     * Depends only on whether the service's playlist has the same source as this one, not on
     * whether anything is playing; callers that care about the playing state pass it separately.
     */
    final boolean isPlayingThisPlaylist() {
        return this.audioService != null && this.playlist != null && this.playlist.hasSameSource(this.audioService.getPlaylist());
    }

    /**
     * A missing TelephonyManager counts as a phone; only PHONE_TYPE_NONE, a device without a voice
     * radio, gives false.
     */
    private boolean isPhoneDevice() {
        final TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager == null || telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    /**
     * Builds an ACTION_SEND text/plain intent. With a service track, the text is listening_to
     * around the now-playing text, skipped when that is empty or equals the no_track placeholder,
     * plus the URI for link items. Otherwise the local current item is described with
     * describeItem. If the result is still empty, the app title from ActionBarHelper fills the
     * listening_to string.
     */
    private Intent createShareIntent() {
        String text = "";
        if (this.audioService != null && this.audioService.hasTrack()) {
            final String nowPlaying = this.audioService.getNowPlayingText();
            if (nowPlaying != null && nowPlaying.length() > 0 && !nowPlaying.equals(this.getString(R.string.no_track))) {
                text = this.getString(R.string.listening_to, nowPlaying);
            }
            final AudioItem currentItem = this.audioService.getCurrentItem();
            if (currentItem != null && currentItem.isLink()) {
                if (text.length() > 0) {
                    text = text + " ";
                }
                text = text + currentItem.getUri();
            }
        }
        else if (this.playlist != null && this.playlist.getCurrentIndex() != -1) {
            text = this.describeItem(this.playlist.getCurrentItem());
        }
        final String shareText = text.length() == 0
                ? this.getString(R.string.listening_to, ActionBarHelper.getAppTitle(this, this.themeIndex))
                : text;
        final Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.TEXT", shareText);
        return intent;
    }

    /**
     * Puts an indeterminate progress view into the refresh item. Before onCreateOptionsMenu has
     * stored that item, it only sets the flag, and onCreateOptionsMenu calls back here once the
     * item exists.
     */
    private void showRefreshProgress() {
        if (this.refreshMenuItem != null) {
            this.refreshMenuItem.setActionView(R.layout.actionbar_indeterminate_progress);
            this.shouldStartAnimationWhenActionBarReady = false;
            return;
        }
        this.shouldStartAnimationWhenActionBarReady = true;
    }

    /**
     * Restores the plain refresh item and cancels any deferred spinner request.
     */
    final void hideRefreshProgress() {
        if (this.refreshMenuItem != null) {
            this.refreshMenuItem.setActionView(null);
        }
        this.shouldStartAnimationWhenActionBarReady = false;
    }

    /**
     * Brings the seek bar, time labels, title and play/pause buttons in line with the service. The
     * seek bar is looked up every time because onStop drops the cached view. It is enabled only
     * while the service is on this playlist; otherwise it is disabled and nothing else changes.
     */
    final void refreshSeekBar() {
        this.seekBar = (SeekBar) this.findViewById(R.id.seekbar);
        if (this.seekBar != null) {
            if (this.audioService != null && this.isPlayingThisPlaylist()) {
                this.seekBar.setEnabled(true);
                if (this.audioService.hasTrack()) {
                    // Max and progress both use the numbers from getDuration and getPosition, and
                    // TimeFormatter turns the same numbers into labels; a position or duration of
                    // -1 shows as 0 and "0:00".
                    this.seekBar.setMax(this.audioService.getDuration());
                    if (this.trackTitle == null) {
                        this.setTrackTitle(this.audioService.getNowPlayingText());
                    }
                    final int position = this.audioService.getPosition();
                    if (position != -1) {
                        this.seekBar.setProgress(position);
                        this.setTimeCurrent(TimeFormatter.format(position));
                    }
                    else {
                        this.seekBar.setProgress(0);
                        this.setTimeCurrent("0:00");
                    }
                    final int duration = this.audioService.getDuration();
                    if (duration != -1) {
                        this.setTimeTotal(TimeFormatter.format(duration));
                    }
                    else {
                        this.setTimeTotal("0:00");
                    }
                    // The updater is scheduled only while playing, one second ahead; a paused or
                    // stopped service leaves the bar where it is.
                    if (this.audioService.isPlaying()) {
                        this.seekBar.postDelayed(this.seekRunnable, 1000L);
                    }
                }
                else {
                    this.seekBar.setProgress(0);
                }
                // A new listener is attached on every refresh.
                this.seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener2(this));
                this.updatePlayPauseButtons(this.audioService.isPlaying());
                return;
            }
            this.seekBar.setEnabled(false);
        }
    }

    /**
     * Hands the current playlist to the manager through its static setter, then starts the SAVE
     * action for the JSON file. The PLAYLIST_SAVED reply causes no change in
     * PlaylistManagerReceiver.
     */
    final void requestSave() {
        final Intent intent = new Intent("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126916.PlaylistManager.action.SAVE", null, this, Audio126916_PlaylistManager.class);
        intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.FILENAME", "Audio126916_playlist.json");
        Audio126916_PlaylistManager.setCurrentPlaylist(this.playlist);
        this.startService(intent);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // The lifecycle helper sees the back press before the default handling runs.
        ActivityLifecycleHelper.onBackPressed(this);
        super.onBackPressed();
    }

    /**
     * Routes taps on the control bar. Play hands the playlist to the service and starts its play
     * action at the local current index with PLAYER_TYPE 0; pause and stop only send their
     * actions. Previous and next go to the service while it is on this playlist. Otherwise they
     * only move the local current index and redraw rows, without playing.
     */
    @Override
    public void onClick(final View view) {
        if (view != null) {
            final int id = view.getId();
            if (id == R.id.play) {
                if (this.audioService != null) {
                    this.audioService.setPlaylist(this.playlist);
                    this.audioService.notifyPlaylistChanged();
                    final Intent intent = new Intent(this.audioService.getPlayAction(), null, this, this.audioService.getClass());
                    int index;
                    if (this.playlist != null) {
                        index = this.playlist.getCurrentIndex();
                    }
                    else {
                        // Without a playlist the play action asks for track 0.
                        index = 0;
                    }
                    intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.TRACK_INDEX", index);
                    intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.PLAYER_TYPE", 0);
                    this.startService(intent);
                }
            }
            else if (id == R.id.pause) {
                if (this.audioService != null) {
                    this.startService(new Intent(this.audioService.getPauseAction(), null, this, this.audioService.getClass()));
                }
            }
            else if (id == R.id.stop) {
                if (this.audioService != null) {
                    this.startService(new Intent(this.audioService.getStopAction(), null, this, this.audioService.getClass()));
                }
            }
            else if (id == R.id.prev) {
                if (this.isPlayingThisPlaylist()) {
                    this.startService(new Intent(this.audioService.getPreviousAction(), null, this, this.audioService.getClass()));
                }
                else if (this.playlist != null) {
                    this.playlist.previous();
                    final BaseAdapter baseAdapter = (BaseAdapter) this.getListAdapter();
                    if (baseAdapter != null) {
                        baseAdapter.notifyDataSetChanged();
                    }
                }
                else {
                    Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
                }
            }
            else if (id == R.id.next) {
                if (this.isPlayingThisPlaylist()) {
                    this.startService(new Intent(this.audioService.getNextAction(), null, this, this.audioService.getClass()));
                }
                else if (this.playlist != null) {
                    this.playlist.next(NextTrigger.MANUAL);
                    final BaseAdapter baseAdapter = (BaseAdapter) this.getListAdapter();
                    if (baseAdapter != null) {
                        baseAdapter.notifyDataSetChanged();
                    }
                }
                else {
                    Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
                }
            }
            else if (id == R.id.indicator_shuffle_box) {
                // Any mode other than SEQUENTIAL counts as on, so a tap turns it off.
                if (this.getPlaylistMode() == PlaylistMode.SEQUENTIAL) {
                    this.setPlaylistMode(PlaylistMode.SHUFFLE, this.getString(R.string.audio_shuffle_is_on));
                }
                else {
                    this.setPlaylistMode(PlaylistMode.SEQUENTIAL, this.getString(R.string.audio_shuffle_is_off));
                }
            }
            else if (id == R.id.indicator_repeat_box) {
                // Each tap advances OFF to ONE_TRACK to ALL_TRACKS and back to OFF, with a toast
                // naming the new mode.
                final RepeatMode repeatMode = this.getRepeatMode();
                switch (repeatMode) {
                    case OFF: {
                        this.setRepeatMode(RepeatMode.ONE_TRACK, this.getString(R.string.repeating_current_song));
                        break;
                    }
                    case ONE_TRACK: {
                        this.setRepeatMode(RepeatMode.ALL_TRACKS, this.getString(R.string.repeating_all_songs));
                        break;
                    }
                    case ALL_TRACKS: {
                        this.setRepeatMode(RepeatMode.OFF, this.getString(R.string.repeat_is_off));
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        }
    }

    /**
     * The menu item id carries the row position, as added in onCreateContextMenu, and listOffset
     * turns it into a playlist index; the group id selects the action. Handled groups return true
     * even when a guard skips the work, so handling stops there. Unknown groups and an id of -1 go
     * to the superclass.
     */
    @Override
    public boolean onContextItemSelected(final android.view.MenuItem menuItem) {
        final int itemId = menuItem.getItemId();
        boolean handled = false;
        if (itemId != -1) {
            final int position = itemId + this.listOffset;
            switch (menuItem.getGroupId()) {
                default: {
                    return super.onContextItemSelected(menuItem);
                }
                // Group 11 downloads a cacheable, non-live item and group 12 does the same. The
                // bound cache service is called directly; otherwise a DOWNLOAD intent starts it,
                // with AUTOPLAY true for group 11 and false for group 12.
                case 11: {
                    handled = true;
                    if (this.playlist != null) {
                        final AudioItem item = this.playlist.getItem(position);
                        if (item != null && item.isCacheable() && !item.getType().isLiveStream()) {
                            if (this.cacheService != null) {
                                this.cacheService.download(item.getUri(), false, true);
                            }
                            else {
                                final Intent intent = new Intent("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioCache.action.DOWNLOAD", null, this.getApplicationContext(), AudioCacheService.class);
                                intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.FROM_URI", item.getUri());
                                intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.AUTOPLAY", true);
                                this.startService(intent);
                            }
                        }
                    }
                    return handled;
                }
                case 12: {
                    handled = true;
                    if (this.playlist != null) {
                        final AudioItem item = this.playlist.getItem(position);
                        if (item != null && item.isCacheable() && !item.getType().isLiveStream()) {
                            if (this.cacheService != null) {
                                this.cacheService.download(item.getUri(), false, false);
                            }
                            else {
                                final Intent intent = new Intent("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioCache.action.DOWNLOAD", null, this.getApplicationContext(), AudioCacheService.class);
                                intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.FROM_URI", item.getUri());
                                intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.AUTOPLAY", false);
                                this.startService(intent);
                            }
                        }
                    }
                    return handled;
                }
                // Group 6 stores the item and shows dialog 3; preparing that dialog starts the
                // metadata fetch for pendingItem.
                case 6: {
                    handled = true;
                    if (this.playlist != null) {
                        final AudioItem item = this.playlist.getItem(position);
                        if (item != null) {
                            item.getType().isLiveStream();
                            this.pendingItem = item;
                            this.showDialog(3);
                        }
                    }
                    return handled;
                }
                // Groups 15 and 14 both play the chosen track.
                case 15: {
                    handled = true;
                    this.playTrack(position);
                    return handled;
                }
                case 14: {
                    handled = true;
                    this.playTrack(position);
                    return handled;
                }
                // Pause and stop act only on the track the service is currently using from this
                // same playlist; other rows do nothing.
                case 16: {
                    handled = true;
                    if (this.audioService != null && this.playlist != null && this.playlist.hasSameSource(this.audioService.getPlaylist()) && this.playlist.isCurrentIndex(position)) {
                        this.audioService.notifyPlaylistChanged();
                        this.audioService.setAutoPlay(false);
                        this.startService(new Intent(this.audioService.getPauseAction(), null, this, this.audioService.getClass()));
                    }
                    return handled;
                }
                case 17: {
                    handled = true;
                    if (this.audioService != null && this.playlist != null && this.playlist.hasSameSource(this.audioService.getPlaylist()) && this.playlist.isCurrentIndex(position)) {
                        this.audioService.notifyPlaylistChanged();
                        this.audioService.setAutoPlay(false);
                        this.startService(new Intent(this.audioService.getStopAction(), null, this, this.audioService.getClass()));
                    }
                    return handled;
                }
                // Group 18 restarts a track. When it is the service's current track on this
                // playlist, the service seeks to 0. Whenever the cache service is bound, the
                // stored progress for the URI is reset. Rows are redrawn only if something
                // changed.
                case 18: {
                    handled = true;
                    if (this.audioService != null && this.playlist != null) {
                        boolean changed;
                        if (this.playlist.hasSameSource(this.audioService.getPlaylist()) && this.playlist.isCurrentIndex(position)) {
                            this.audioService.notifyPlaylistChanged();
                            this.audioService.setAutoPlay(false);
                            this.audioService.seekTo(0);
                            if (this.cacheService != null) {
                                this.cacheService.setProgress(this.playlist.getUri(position), 0);
                            }
                            changed = true;
                        }
                        else if (this.cacheService != null) {
                            this.cacheService.setProgress(this.playlist.getUri(position), 0);
                            changed = true;
                        }
                        else {
                            changed = false;
                        }
                        if (changed) {
                            final BaseAdapter baseAdapter = (BaseAdapter) this.getListAdapter();
                            if (baseAdapter != null) {
                                baseAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    return handled;
                }
                // Group 19 deletes the item's cached file, either through the bound service or
                // with a DELETE intent.
                case 19: {
                    handled = true;
                    if (this.playlist != null) {
                        final AudioItem item = this.playlist.getItem(position);
                        if (item != null) {
                            if (this.cacheService != null) {
                                this.cacheService.deleteCache(item.getUri());
                            }
                            else {
                                final Intent intent = new Intent("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.AudioCache.action.DELETE", null, this.getApplicationContext(), AudioCacheService.class);
                                intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.FROM_URI", item.getUri());
                                this.startService(intent);
                            }
                        }
                    }
                    return handled;
                }
                // Cancelling a download needs the bound cache service; there is no intent
                // fallback.
                case 13: {
                    handled = true;
                    if (this.playlist != null && this.cacheService != null) {
                        final AudioItem item = this.playlist.getItem(position);
                        if (item != null) {
                            this.cacheService.cancelDownload(item.getUri());
                        }
                    }
                    return handled;
                }
                // Groups 2, 1 and 3 set the item as notification sound, ringtone or alarm sound
                // when the matching flag allows it.
                case 2: {
                    handled = true;
                    if (this.notificationEnabled) {
                        this.setAsRingtone(position, RingtoneManager.TYPE_NOTIFICATION);
                    }
                    return handled;
                }
                case 1: {
                    handled = true;
                    if (this.ringtoneEnabled) {
                        this.setAsRingtone(position, RingtoneManager.TYPE_RINGTONE);
                    }
                    return handled;
                }
                case 3: {
                    handled = true;
                    if (this.alarmEnabled) {
                        this.setAsRingtone(position, RingtoneManager.TYPE_ALARM);
                    }
                    return handled;
                }
                // Group 4 shares one item's description, falling back to the app title, and
                // reports a missing playlist or item with a toast.
                case 4: {
                    handled = true;
                    if (this.shareEnabled) {
                        Intent shareIntent;
                        if (this.playlist != null) {
                            final AudioItem item = this.playlist.getItem(position);
                            if (item != null) {
                                final String described = this.describeItem(item);
                                final String shareText = described.length() == 0
                                        ? this.getString(R.string.listening_to, ActionBarHelper.getAppTitle(this, this.themeIndex))
                                        : described;
                                shareIntent = new Intent("android.intent.action.SEND");
                                shareIntent.setType("text/plain");
                                shareIntent.putExtra("android.intent.extra.TEXT", shareText);
                            }
                            else {
                                Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
                                shareIntent = null;
                            }
                        }
                        else {
                            Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
                            shareIntent = null;
                        }
                        if (shareIntent != null) {
                            this.startActivity(shareIntent);
                        }
                    }
                    return handled;
                }
            }
        }
        return super.onContextItemSelected(menuItem);
    }

    /**
     * Inflates the list and control bar, wires the control clicks, themes the action bar and
     * restores the fields saved by onSaveInstanceState. It then gets a playlist. If the manager is
     * not busy, an expandable playlist is loaded in the background and any other playlist is built
     * at once from resources. If the manager is busy, only the refresh flags and spinner are set
     * and its broadcast later supplies the playlist. Finally it sends volume keys to the music
     * stream and records the display rotation.
     */
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.audio_list);
        // The control bar comes from a ViewStub; with NO_ID the inflated root keeps the id from
        // its own layout, and child lookups such as R.id.play work through the activity.
        final ViewStub viewStub = (ViewStub) this.findViewById(R.id.music_controls);
        if (viewStub != null) {
            viewStub.setLayoutResource(R.layout.music_controls);
            viewStub.setInflatedId(View.NO_ID);
            final View musicControls = viewStub.inflate();
            if (musicControls == null) {
                viewStub.setVisibility(View.GONE);
            }
            else {
                final TextView textView = (TextView) musicControls.findViewById(R.id.track_title);
                if (textView != null) {
                    // A parse failure is ignored and the title keeps its layout colour.
                    try {
                        textView.setTextColor(ColorParser.parseColor("#bebebe"));
                    }
                    catch (IllegalArgumentException ex) {}
                }
            }
        }
        if (this.playButton == null) {
            this.playButton = (ImageButton) this.findViewById(R.id.play);
        }
        if (this.playButton != null) {
            this.playButton.setOnClickListener(this);
        }
        if (this.pauseButton == null) {
            this.pauseButton = (ImageButton) this.findViewById(R.id.pause);
        }
        if (this.pauseButton != null) {
            this.pauseButton.setOnClickListener(this);
        }
        final ImageButton prevButton = (ImageButton) this.findViewById(R.id.prev);
        if (prevButton != null) {
            prevButton.setOnClickListener(this);
        }
        final ImageButton nextButton = (ImageButton) this.findViewById(R.id.next);
        if (nextButton != null) {
            nextButton.setOnClickListener(this);
        }
        final View shuffleBox = this.findViewById(R.id.indicator_shuffle_box);
        if (shuffleBox != null) {
            shuffleBox.setOnClickListener(this);
        }
        final View repeatBox = this.findViewById(R.id.indicator_repeat_box);
        if (repeatBox != null) {
            repeatBox.setOnClickListener(this);
        }
        if (this.themeIndex == -1) {
            this.themeIndex = ActionBarHelper.getThemeId(this);
        }
        final ActionBar supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            ActionBarHelper.setupActionBar(supportActionBar, false, Audio126916.homeAsUpChecker.shouldUseHomeAsUp(this, "list"));
            ActionBarHelper.applyTheme(this, supportActionBar, this.themeIndex);
        }
        final ListView listView = this.getListView();
        // Long presses on rows open the menu built in onCreateContextMenu.
        this.registerForContextMenu(listView);
        this.backgroundImage = (ImageView) this.findViewById(R.id.background_image);
        if (this.backgroundImage != null) {
            ImageLoader.loadImage(this.backgroundImage, this.getResources(), R.drawable.audio126916_background_image);
        }
        final View backgroundFrosting = this.findViewById(R.id.background_frosting);
        if (backgroundFrosting != null) {
            backgroundFrosting.setBackgroundColor(2134061875);
        }
        boolean showingTrackInfo;
        if (bundle != null) {
            // The local copy also becomes true when a pending track info request was saved, even
            // if the dialog itself was not showing.
            showingTrackInfo = this.showingTrackInfo = bundle.getBoolean("ShowingTrackInfo");
            this.lastHtml = bundle.getString("LastBad7Html");
            final String logMessage = "got mLastBad7Html: " + this.lastHtml;
            this.pendingItem = (AudioItem) bundle.getParcelable("GettingTrackInfo");
            if (this.pendingItem != null) {
                showingTrackInfo = true;
            }
            this.title = bundle.getString("TrackInfoTitle");
            this.album = bundle.getString("TrackInfoAlbum");
            this.artist = bundle.getString("TrackInfoArtist");
            this.year = bundle.getString("TrackInfoYear");
            this.shoutcast = bundle.getString("TrackInfoShoutcast");
            this.description = bundle.getString("TrackInfoDescription");
            this.scrollY = bundle.getInt("TrackInfoScrollY", 0);
            this.statusText = bundle.getString("StatusText");
            if (this.statusText != null) {
                this.setTrackTitle(this.statusText);
            }
            // These three restore the refresh item state, so the spinner and menu match what they
            // were before recreation.
            this.shouldStartAnimationWhenActionBarReady = bundle.getBoolean("StartProgressWhenActionReady");
            this.shouldShowActionBarRefresh = bundle.getBoolean("NeedRefreshAction");
            this.playlistExpandable = bundle.getBoolean("PlaylistIsExpandable");
        }
        else {
            showingTrackInfo = false;
        }
        this.needsPlaybackSync = false;
        // When the manager is already loading, no second load is started.
        if (!Audio126916_PlaylistManager.isLoading(this)) {
            this.playlistExpandable = Playlist.isExpandable(this, R.array.Audio126916_track_types, R.array.Audio126916_track_files);
            if (this.playlistExpandable) {
                this.shouldShowActionBarRefresh = true;
                long maxAge;
                // A max age of 0 is passed when track info was showing or pending, otherwise
                // 86400000 ms, which is 24 hours.
                if (this.showingTrackInfo || showingTrackInfo) {
                    maxAge = 0L;
                }
                else {
                    maxAge = 86400000L;
                }
                this.startPlaylistLoad(maxAge);
            }
            else {
                // A non-expandable playlist is built synchronously from the four resource arrays
                // with the stored modes and shown at once.
                this.playlist = new PlaylistBuilder(this).setPath("Audio126916/playlist_585481_417767_126916").setResources(this, R.array.Audio126916_track_files, R.array.Audio126916_track_titles, R.array.Audio126916_track_descriptions, R.array.Audio126916_track_types).setLoadPolicy(LoadPolicy.AUTOMATIC).setPlaylistMode(this.getPlaylistMode()).setRepeatMode(this.getRepeatMode()).setOwner(this.getClass().getName()).build();
                this.updatePlaylistView(listView);
            }
        }
        else {
            // After recreation, playlistExpandable already came from the bundle; only a fresh
            // start computes it here.
            if (bundle == null) {
                this.playlistExpandable = Playlist.isExpandable(this, R.array.Audio126916_track_types, R.array.Audio126916_track_files);
                this.shouldShowActionBarRefresh = this.playlistExpandable;
            }
            if (Audio126916_PlaylistManager.isExpanding(this)) {
                this.showRefreshProgress();
            }
        }
        // Volume keys then adjust music volume while this screen is in front.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        ActivityLifecycleHelper.onCreate(this, (LinearLayout) this.findViewById(R.id.contentLayout));
        ScreenHelper.init(this);
        final Display defaultDisplay = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if (defaultDisplay != null) {
            this.rotation = defaultDisplay.getRotation();
        }
    }

    /**
     * Builds the row menu only for valid playlist indices. Each entry uses its group id for the
     * action and the raw row position as item id, which onContextItemSelected offsets again. Track
     * info needs a non-null item, the ringtone entry needs a phone device, and the other entries
     * need their enable flags.
     */
    @Override
    public void onCreateContextMenu(final ContextMenu contextMenu, final View view, final ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        final AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) contextMenuInfo;
        final int position = menuInfo.position + this.listOffset;
        if (this.playlist != null && this.playlist.isValidIndex(position)) {
            final AudioItem item = this.playlist.getItem(position);
            if (item != null) {
                contextMenu.setHeaderTitle(item.getTitle());
                contextMenu.add(6, menuInfo.position, 0, R.string.audio_context_menu_track_info);
            }
            else {
                contextMenu.setHeaderTitle(R.string.audio_context_menu_title);
            }
            if (this.ringtoneEnabled && this.isPhoneDevice()) {
                contextMenu.add(1, menuInfo.position, 0, R.string.audio_context_menu_ringtone);
            }
            if (this.notificationEnabled) {
                contextMenu.add(2, menuInfo.position, 0, R.string.audio_context_menu_notification_sound);
            }
            if (this.alarmEnabled) {
                contextMenu.add(3, menuInfo.position, 0, R.string.audio_context_menu_alarm_sound);
            }
            if (this.shareEnabled) {
                contextMenu.add(4, menuInfo.position, 0, R.string.audio_context_menu_share);
            }
        }
    }

    /**
     * Managed dialogs: this runs once per id, and onPrepareDialog fills the dialog each time it is
     * shown. Id 0 is the about dialog, 2 is the track info dialog whose view is kept in
     * infoDialogView, and 3 is the progress dialog shown while info loads.
     */
    @Override
    protected Dialog onCreateDialog(final int id) {
        switch (id) {
            case 0: {
                return AboutDialog.createAboutDialog(this);
            }
            case 2: {
                this.infoDialogView = LayoutInflater.from(this).inflate(R.layout.audio_track_info, null);
                return new AlertDialog.Builder(this).setTitle(R.string.track_info_dialog_title).setView(this.infoDialogView).setPositiveButton(android.R.string.ok, new TrackInfoOkListener3(this)).setOnCancelListener(new TrackInfoCancelListener3(this)).create();
            }
            case 3: {
                final ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(this.getString(R.string.getting_track_info));
                progressDialog.setIndeterminate(true);
                progressDialog.setOnCancelListener(new ProgressCancelListener(this));
                return progressDialog;
            }
            default: {
                return super.onCreateDialog(id);
            }
        }
    }

    /**
     * Inflates the list menu, then the default menu. The share provider gets an intent built now,
     * so its text reflects the state when the menu was created. The refresh item is kept only when
     * shouldShowActionBarRefresh is set, and storing it here lets a deferred spinner request
     * start.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater supportMenuInflater = this.getSupportMenuInflater();
        supportMenuInflater.inflate(R.menu.audio_list_options_menu, menu);
        if (this.shareActionEnabled) {
            final MenuItem item = menu.findItem(R.id.share);
            if (item != null) {
                final ShareActionProvider shareActionProvider = (ShareActionProvider) item.getActionProvider();
                if (shareActionProvider != null) {
                    shareActionProvider.setShareHistoryFileName("share_history.xml");
                    shareActionProvider.setShareIntent(this.createShareIntent());
                }
            }
        }
        else {
            menu.removeItem(R.id.share);
        }
        supportMenuInflater.inflate(R.menu.default_options_menu, menu);
        if (this.shouldShowActionBarRefresh) {
            this.refreshMenuItem = menu.findItem(R.id.refresh);
            if (this.shouldStartAnimationWhenActionBarReady) {
                this.showRefreshProgress();
            }
        }
        else {
            this.refreshMenuItem = null;
            menu.removeItem(R.id.refresh);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Cancels a running info fetch and releases the service reference, the pending item and the
     * background image drawables held by this activity.
     */
    @Override
    protected void onDestroy() {
        ActivityLifecycleHelper.onDestroy(this);
        super.onDestroy();
        final AudioService audioService = this.audioService;
        if (this.infoTask != null) {
            this.infoTask.cancel(true);
            this.infoTask = null;
        }
        this.pendingItem = null;
        this.audioService = null;
        if (this.backgroundImage != null) {
            this.backgroundImage.setImageDrawable(null);
            this.backgroundImage.setBackgroundDrawable(null);
            this.backgroundImage = null;
        }
    }

    /**
     * Negative indices after the offset are ignored; any other row starts playback of that track.
     */
    @Override
    protected void onListItemClick(final ListView listView, final View view, final int position, final long id) {
        final int index = position + this.listOffset;
        if (index >= 0) {
            this.playTrack(index);
        }
        super.onListItemClick(listView, view, position, id);
    }

    /**
     * Items left unhandled, including the shuffle entries that return false after changing the
     * mode, are offered to ActionBarHelper and then to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case R.id.stop:
                if (this.audioService != null) {
                    this.startService(new Intent(this.audioService.getStopAction(), null, this, this.audioService.getClass()));
                }
                handled = true;
                break;
            case R.id.refresh:
                this.saveListPosition();
                this.expandPlaylist();
                handled = true;
                break;
            case R.id.share:
                this.startActivity(this.createShareIntent());
                handled = true;
                break;
            case R.id.shuffle_mode_on:
                this.setPlaylistMode(PlaylistMode.SHUFFLE, null);
                handled = false;
                break;
            case R.id.shuffle_mode_off:
                this.setPlaylistMode(PlaylistMode.SEQUENTIAL, null);
                handled = false;
                break;
            // Repeat entries apply only when a playlist is loaded; otherwise they fall through as
            // unhandled.
            case R.id.repeat_mode_off:
                if (this.playlist != null) {
                    this.setRepeatMode(RepeatMode.OFF, null);
                    handled = true;
                    break;
                }
                handled = false;
                break;
            case R.id.repeat_mode_single:
                if (this.playlist != null) {
                    this.setRepeatMode(RepeatMode.ONE_TRACK, null);
                    handled = true;
                    break;
                }
                handled = false;
                break;
            case R.id.repeat_mode_all:
                if (this.playlist != null) {
                    this.setRepeatMode(RepeatMode.ALL_TRACKS, null);
                    handled = true;
                    break;
                }
                handled = false;
                break;
            case R.id.goto_current_track:
                if (this.playlist != null) {
                    final AudioService audioService = this.audioService;
                }
                Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
                handled = true;
                break;
            default:
                handled = false;
                break;
        }
        return handled || ActionBarHelper.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
    }

    /**
     * The scroll position is saved on every pause, so the next playlist bind in updatePlaylistView
     * can restore it.
     */
    @Override
    protected void onPause() {
        ActivityLifecycleHelper.onPause(this);
        super.onPause();
        this.saveListPosition();
        this.retainingInstance = false;
    }

    /**
     * For dialog 2, fills the info view from title, artist, album, year, shoutcast and
     * description, showing each heading, divider and text only when its value is non-empty. For
     * dialog 3, starts the matching metadata task for pendingItem: live stream, packaged asset or
     * remote file.
     */
    @Override
    protected void onPrepareDialog(final int id, final Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        if (id == 2) {
            if (this.showingTrackInfo) {
                if (this.infoDialogView == null) {
                    return;
                }
                final TextView textView = (TextView) this.infoDialogView.findViewById(R.id.title_text);
                if (textView != null) {
                    // An empty title shows the track_has_no_title text instead.
                    if (this.title != null && this.title.length() > 0) {
                        textView.setText(this.title);
                    }
                    else {
                        textView.setText(this.getString(R.string.track_has_no_title));
                    }
                }
                final View artistHeading = this.infoDialogView.findViewById(R.id.artist_heading);
                final View artistLine = this.infoDialogView.findViewById(R.id.artist_line);
                final TextView artistText = (TextView) this.infoDialogView.findViewById(R.id.artist_text);
                if (this.artist != null && this.artist.length() > 0) {
                    if (artistHeading != null) {
                        artistHeading.setVisibility(View.VISIBLE);
                    }
                    if (artistLine != null) {
                        artistLine.setVisibility(View.VISIBLE);
                    }
                    if (artistText != null) {
                        artistText.setText(this.artist);
                        artistText.setVisibility(View.VISIBLE);
                    }
                }
                else {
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
                final View albumHeading = this.infoDialogView.findViewById(R.id.album_heading);
                final View albumLine = this.infoDialogView.findViewById(R.id.album_line);
                final TextView albumText = (TextView) this.infoDialogView.findViewById(R.id.album_text);
                if (this.album != null && this.album.length() > 0) {
                    if (albumHeading != null) {
                        albumHeading.setVisibility(View.VISIBLE);
                    }
                    if (albumLine != null) {
                        albumLine.setVisibility(View.VISIBLE);
                    }
                    if (albumText != null) {
                        albumText.setText(this.album);
                        albumText.setVisibility(View.VISIBLE);
                    }
                }
                else {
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
                final View yearHeading = this.infoDialogView.findViewById(R.id.year_heading);
                final View yearLine = this.infoDialogView.findViewById(R.id.year_line);
                final TextView yearText = (TextView) this.infoDialogView.findViewById(R.id.year_text);
                if (this.year != null && this.year.length() > 0) {
                    if (yearHeading != null) {
                        yearHeading.setVisibility(View.VISIBLE);
                    }
                    if (yearLine != null) {
                        yearLine.setVisibility(View.VISIBLE);
                    }
                    if (yearText != null) {
                        yearText.setText(this.year);
                        yearText.setVisibility(View.VISIBLE);
                    }
                }
                else {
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
                final View shoutcastHeading = this.infoDialogView.findViewById(R.id.shoutcast_heading);
                final View shoutcastLine = this.infoDialogView.findViewById(R.id.shoutcast_line);
                final TextView shoutcastText = (TextView) this.infoDialogView.findViewById(R.id.shoutcast_text);
                if (this.shoutcast != null && this.shoutcast.length() > 0) {
                    if (shoutcastHeading != null) {
                        shoutcastHeading.setVisibility(View.VISIBLE);
                    }
                    if (shoutcastLine != null) {
                        shoutcastLine.setVisibility(View.VISIBLE);
                    }
                    if (shoutcastText != null) {
                        shoutcastText.setText(this.shoutcast);
                        shoutcastText.setVisibility(View.VISIBLE);
                    }
                }
                else {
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
                final View descriptionHeading = this.infoDialogView.findViewById(R.id.description_heading);
                final View descriptionLine = this.infoDialogView.findViewById(R.id.description_line);
                final TextView descriptionText = (TextView) this.infoDialogView.findViewById(R.id.description_text);
                // Description comes last because, once it is shown, ScrollRestorer is posted to
                // the scroll view's queue, not run now, and the method returns.
                if (this.description != null && this.description.length() > 0) {
                    if (descriptionHeading != null) {
                        descriptionHeading.setVisibility(View.VISIBLE);
                    }
                    if (descriptionLine != null) {
                        descriptionLine.setVisibility(View.VISIBLE);
                    }
                    if (descriptionText != null) {
                        descriptionText.setText(this.description);
                        descriptionText.setVisibility(View.VISIBLE);
                        final ScrollView scrollView = (ScrollView) this.infoDialogView.findViewById(R.id.scrollview);
                        if (scrollView != null) {
                            scrollView.post(new ScrollRestorer(this, scrollView));
                            return;
                        }
                    }
                }
                else {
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
        }
        else if (id == 3) {
            // Without a pending item nothing can be fetched, so MissingTrackRunnable is posted
            // instead.
            final AudioItem pendingItem = this.pendingItem;
            if (pendingItem == null) {
                if (this.handler != null) {
                    this.handler.post(new MissingTrackRunnable(this));
                }
                return;
            }
            if (pendingItem.getType().isLiveStream()) {
                // If the stream URI equals lastHtml, the dialog shows empty metadata at once
                // instead of starting a fetch.
                if (!this.isNewHtml(pendingItem.getUri())) {
                    this.showTrackInfo(pendingItem, TrackMetadata.empty());
                    return;
                }
                this.pendingItem = pendingItem;
                final Audio126916_StreamInfoCallback callback = new Audio126916_StreamInfoCallback(this, pendingItem);
                final InfoLoadTask2 infoTask = new InfoLoadTask2(callback);
                this.infoTask = infoTask;
                infoTask.execute(new String[] { pendingItem.getUri() });
            }
            else {
                this.pendingItem = pendingItem;
                final FileInfoCallback callback = new FileInfoCallback(this, pendingItem);
                // Packaged assets are read through an AssetFileDescriptor; other items are fetched
                // by URI with StreamLoadTask.
                if (pendingItem.isAsset()) {
                    final MetadataLoader assetInfoTask = new MetadataLoader(callback);
                    this.infoTask = assetInfoTask;
                    try {
                        final String uri = pendingItem.getUri();
                        final String folder = this.playlist != null ? this.playlist.getFolder() : null;
                        String storageUrlForAsset;
                        // The asset path joins the playlist folder and the URI with a slash, e.g.
                        // folder "f" and URI "a.mp3" give "f/a.mp3"; without a folder the URI is
                        // used alone.
                        if (folder != null && !"".equals(folder)) {
                            storageUrlForAsset = folder + "/" + uri;
                        }
                        else {
                            storageUrlForAsset = uri;
                        }
                        assetInfoTask.execute(new AssetFileDescriptor[] { this.getAssets().openFd(storageUrlForAsset) });
                    }
                    catch (IOException ex) {
                        // openFd throws when the asset cannot be opened; the request state is
                        // cleared and TrackInfoErrorRunnable2 is posted.
                        ex.printStackTrace();
                        this.infoTask = null;
                        this.pendingItem = null;
                        if (this.handler != null) {
                            this.handler.post(new TrackInfoErrorRunnable2(this, pendingItem));
                        }
                    }
                }
                else {
                    final StreamLoadTask infoTask3 = new StreamLoadTask(callback);
                    this.infoTask = infoTask3;
                    infoTask3.execute(new String[] { pendingItem.getUri() });
                }
            }
        }
    }

    /**
     * Each time the menu is shown, checks the submenu entries that match the stored shuffle and
     * repeat modes.
     */
    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        final MenuItem item = menu.findItem(R.id.shuffle_mode);
        if (item != null) {
            final SubMenu subMenu = item.getSubMenu();
            if (subMenu != null) {
                MenuItem menuItem;
                if (this.getPlaylistMode() == PlaylistMode.SEQUENTIAL) {
                    menuItem = subMenu.findItem(R.id.shuffle_mode_off);
                }
                else {
                    menuItem = subMenu.findItem(R.id.shuffle_mode_on);
                }
                if (menuItem != null) {
                    menuItem.setChecked(true);
                }
            }
        }
        final MenuItem repeatModeItem = menu.findItem(R.id.repeat_mode);
        if (repeatModeItem != null) {
            final SubMenu repeatModeMenu = repeatModeItem.getSubMenu();
            if (repeatModeMenu != null) {
                final RepeatMode repeatMode = this.getRepeatMode();
                int itemId;
                switch (repeatMode) {
                    default: {
                        itemId = R.id.repeat_mode_off;
                        break;
                    }
                    case OFF: {
                        itemId = R.id.repeat_mode_off;
                        break;
                    }
                    case ONE_TRACK: {
                        itemId = R.id.repeat_mode_single;
                        break;
                    }
                    case ALL_TRACKS: {
                        itemId = R.id.repeat_mode_all;
                        break;
                    }
                }
                final MenuItem currentModeItem = repeatModeMenu.findItem(itemId);
                if (currentModeItem != null) {
                    currentModeItem.setChecked(true);
                }
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * For expandable playlists, checks the manager's saved status on return. EXPANDED starts a new
     * expansion, and SAVED starts a load that accepts a file up to 24 hours old.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (this.playlistExpandable) {
            ActivityLifecycleHelper.onRestart();
            final PlaylistStatus status = Audio126916_PlaylistManager.readStatus(this);
            if (status == PlaylistStatus.EXPANDED) {
                this.expandPlaylist();
            }
            else if (status == PlaylistStatus.SAVED) {
                this.startPlaylistLoad(86400000L);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(final Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        this.listState = bundle.getParcelable("listState");
    }

    /**
     * The list state is applied here rather than in onRestoreInstanceState, and only once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (this.listState != null) {
            this.getListView().onRestoreInstanceState(this.listState);
            this.listState = null;
        }
        ActivityLifecycleHelper.onResume(this);
    }

    /**
     * Marks a configuration change in progress; the next onPause resets it.
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        this.retainingInstance = true;
        return super.onRetainNonConfigurationInstance();
    }

    /**
     * Stores every key onCreate reads back, plus the list view state. The dialog scroll offset is
     * measured only while track info is showing; otherwise the key is absent and onCreate falls
     * back to 0.
     */
    @Override
    public void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        this.listState = this.getListView().onSaveInstanceState();
        bundle.putParcelable("listState", this.listState);
        if (this.pendingItem != null) {
            bundle.putParcelable("GettingTrackInfo", this.pendingItem);
        }
        bundle.putString("LastBad7Html", this.lastHtml);
        bundle.putBoolean("ShowingTrackInfo", this.showingTrackInfo);
        if (this.showingTrackInfo && this.infoDialogView != null) {
            final View scrollView = this.infoDialogView.findViewById(R.id.scrollview);
            if (scrollView != null) {
                this.scrollY = scrollView.getScrollY();
                bundle.putInt("TrackInfoScrollY", this.scrollY);
            }
        }
        bundle.putString("TrackInfoTitle", this.title);
        bundle.putString("TrackInfoAlbum", this.album);
        bundle.putString("TrackInfoArtist", this.artist);
        bundle.putString("TrackInfoYear", this.year);
        bundle.putString("TrackInfoShoutcast", this.shoutcast);
        bundle.putString("TrackInfoDescription", this.description);
        bundle.putBoolean("StartProgressWhenActionReady", this.shouldStartAnimationWhenActionBarReady);
        bundle.putBoolean("NeedRefreshAction", this.shouldShowActionBarRefresh);
        bundle.putBoolean("PlaylistIsExpandable", this.playlistExpandable);
        bundle.putString("StatusText", this.statusText);
    }

    /**
     * Binds AudioService with the START action and registers the three receivers, each only if it
     * is not registered yet; onStop reverses all of this. The seek bar is refreshed last, after
     * the bind request.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ActivityLifecycleHelper.onStart(this);
        final ActionBar supportActionBar = this.getSupportActionBar();
        ActionBarHelper.updateActionBar(supportActionBar, this.themeIndex);
        // The player type preference is read again on every start.
        this.playerType = PodcastPreferences.getPlayerType(this);
        // No bind is issued while one is already pending or connected.
        if (!this.serviceConnected && !this.bindingRequested) {
            this.bindingRequested = true;
            final Intent intent = new Intent("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.audio.action.START", null, this, AudioService.class);
            intent.putExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.PLAYER_TYPE", 0);
            this.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
        }
        if (this.audioServiceReceiver == null) {
            final IntentFilter intentFilter = new IntentFilter("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.STATE_CHANGED");
            intentFilter.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.NOW_PLAYING_TEXT_CHANGED");
            intentFilter.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.POSITION_CHANGED");
            intentFilter.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.TRACK_CHANGED");
            intentFilter.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.ERROR");
            intentFilter.addCategory("android.intent.category.DEFAULT");
            this.audioServiceReceiver = new AudioServiceReceiver();
            if (this.audioServiceReceiver != null) {
                this.registerReceiver(this.audioServiceReceiver, intentFilter);
            }
        }
        if (this.ringtoneReceiver == null) {
            final IntentFilter intentFilter2 = new IntentFilter("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.RINGTONE_SET");
            intentFilter2.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.ERROR");
            intentFilter2.addCategory("android.intent.category.DEFAULT");
            this.ringtoneReceiver = new SetRingtoneReceiver();
            if (this.ringtoneReceiver != null) {
                this.registerReceiver(this.ringtoneReceiver, intentFilter2);
            }
        }
        if (this.playlistManagerReceiver == null) {
            final IntentFilter intentFilter3 = new IntentFilter("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126916.PlaylistManager.broadcast.PLAYLIST_LOADED");
            intentFilter3.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126916.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
            intentFilter3.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126916.PlaylistManager.broadcast.PLAYLIST_SAVED");
            intentFilter3.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126916.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
            intentFilter3.addAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126916.PlaylistManager.broadcast.ERROR");
            intentFilter3.addCategory("android.intent.category.DEFAULT");
            this.playlistManagerReceiver = new PlaylistManagerReceiver();
            if (this.playlistManagerReceiver != null) {
                this.registerReceiver(this.playlistManagerReceiver, intentFilter3);
            }
        }
        this.refreshSeekBar();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // An expandable playlist is saved on every stop unless a save is already running.
        if (this.playlistExpandable && !Audio126916_PlaylistManager.isSaving(this)) {
            this.requestSave();
        }
        if (this.refreshTask != null) {
            this.refreshTask.cancel(true);
            this.refreshTask = null;
        }
        // Unbinds even when only the request was made, then clears both flags so the next onStart
        // binds again.
        if (this.serviceConnected || this.bindingRequested) {
            this.unbindService(this.serviceConnection);
            this.serviceConnected = false;
            this.bindingRequested = false;
        }
        if (this.audioServiceReceiver != null) {
            this.unregisterReceiver(this.audioServiceReceiver);
            this.audioServiceReceiver = null;
        }
        if (this.ringtoneReceiver != null) {
            this.unregisterReceiver(this.ringtoneReceiver);
            this.ringtoneReceiver = null;
        }
        if (this.playlistManagerReceiver != null) {
            this.unregisterReceiver(this.playlistManagerReceiver);
            this.playlistManagerReceiver = null;
        }
        // The cached views are dropped; refreshSeekBar and setTrackTitle look them up again.
        this.trackTitle = null;
        this.seekBar = null;
        this.hideRefreshProgress();
        ActivityLifecycleHelper.onStop(this);
    }

    @Override
    protected void onUserLeaveHint() {
        final AudioService audioService = this.audioService;
    }

    public class AudioCacheServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
        }
    }

    /**
     * Reacts to playback broadcasts only while the service is on this playlist; broadcasts about
     * another source are ignored.
     */
    public class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            if (Audio126916.this.isPlayingThisPlaylist()) {
                if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.STATE_CHANGED".equals(action)) {
                    final String state = intent.getStringExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.STATE");
                    intent.getIntExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.PLAYER_TYPE", 0);
                    // The state extra is parsed with valueOf, so it must be a PlaybackState name.
                    switch (PlaybackState.valueOf(state)) {
                        case Preparing:
                            if (Audio126916.this.audioService != null) {
                                Audio126916.this.setTrackTitle(Audio126916.this.audioService.getNowPlayingText());
                            }
                            Audio126916.this.updatePlayPauseButtons(true);
                            Audio126916.this.stopLoadingIndicator();
                            if (Audio126916.this.seekBar != null) {
                                Audio126916.this.seekBar.setProgress(0);
                            }
                            Audio126916.this.setTimeCurrent("0:00");
                            break;

                        // Stopped resets progress and shows the play button; the title is blanked
                        // unless it already shows the no_track placeholder.
                        case Stopped:
                            Audio126916.this.resetSeekBar();
                            Audio126916.this.updatePlayPauseButtons(false);
                            Audio126916.this.stopLoadingIndicator();
                            if (Audio126916.this.statusText != null && !Audio126916.this.statusText.equals(Audio126916.this.getString(R.string.no_track))) {
                                Audio126916.this.setTrackTitle("");
                            }
                            break;

                        case Playing:
                            Audio126916.this.refreshSeekBar();
                            Audio126916.this.updatePlayPauseButtons(true);
                            Audio126916.this.stopLoadingIndicator();
                            break;

                        // Paused shows the play button and starts the time label blinking.
                        case Paused:
                            Audio126916.this.updatePlayPauseButtons(false);
                            Audio126916.this.startLoadingIndicator();
                            break;

                        default:
                            break;
                    }
                    // Rows are redrawn after every state change.
                    final BaseAdapter baseAdapter = (BaseAdapter) Audio126916.this.getListAdapter();
                    if (baseAdapter != null) {
                        baseAdapter.notifyDataSetChanged();
                    }
                } else if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.POSITION_CHANGED".equals(action)) {
                    // The elapsed time follows SEEK_POSITION, or 0 when it is absent.
                    if (Audio126916.this.seekBar != null) {
                        final int intExtra = intent.getIntExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.SEEK_POSITION", 0);
                        Audio126916.this.seekBar.setProgress(intExtra);
                        Audio126916.this.setTimeCurrent(TimeFormatter.format(intExtra));
                    }
                } else if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
                    // An empty text becomes the no_track placeholder; while stopped, a title other
                    // than that placeholder is blanked instead.
                    String s = intent.getStringExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.NOW_PLAYING_TEXT");
                    if (s == null || s.length() == 0) {
                        s = Audio126916.this.getString(R.string.no_track);
                    } else if (Audio126916.this.audioService != null && Audio126916.this.audioService.getState() == PlaybackState.Stopped && Audio126916.this.statusText != null && !Audio126916.this.statusText.equals(Audio126916.this.getString(R.string.no_track))) {
                        s = "";
                    }
                    Audio126916.this.setTrackTitle(s);
                } else if (!"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.TRACK_CHANGED".equals(action) && "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.broadcast.ERROR".equals(action)) {
                    // TRACK_CHANGED causes no change here; an ERROR broadcast puts its message in
                    // the title.
                    final String stringExtra = intent.getStringExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.extra.ERROR_MESSAGE");
                    if (stringExtra != null) {
                        Audio126916.this.setTrackTitle(stringExtra);
                    }
                }
            }
        }
    }

    /**
     * Handles playlist manager results. LOADED and EXPANDED adopt the manager's playlist, reapply
     * the stored modes, sync it into the service and redraw; LOADED also requests a save, and
     * EXPANDED ends the spinner. NOT_LOADED starts an expansion, and an ERROR carrying
     * ERROR_EXPANDING ends the spinner.
     */
    public class PlaylistManagerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            boolean restart = true;
            final String action = intent.getAction();
            if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126916.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
                // restart stays true only with a bound service whose playlist is missing or from
                // this source, so a service using another list is not switched. It also ensures
                // audioService is non-null where restart is used.
                if (Audio126916.this.audioService == null || (Audio126916.this.audioService.getPlaylist() != null && !Audio126916.this.audioService.getPlaylist().hasSameSource(Audio126916.this.playlist))) {
                    restart = false;
                }
                final RepeatMode repeatMode = Audio126916.this.getRepeatMode();
                final PlaylistMode playlistMode = Audio126916.this.getPlaylistMode();
                final Playlist currentPlaylist = Audio126916_PlaylistManager.getCurrentPlaylist();
                if (currentPlaylist != null) {
                    // The manager's static playlist replaces the local one.
                    Audio126916.this.playlist = currentPlaylist;
                    Audio126916.this.playlist.setRepeatMode(repeatMode);
                    Audio126916.this.playlist.setPlaylistMode(playlistMode);
                    Audio126916.this.syncServicePlaylist(Audio126916.this.playlist);
                    Audio126916.this.updatePlaylistView(Audio126916.this.getListView());
                    Audio126916.this.updateIndicators();
                    Audio126916.this.requestSave();
                    if (restart) {
                        Audio126916.this.audioService.setPlaylist(Audio126916.this.playlist);
                        Audio126916.this.audioService.notifyPlaylistChanged();
                    }
                    Audio126916.this.refreshSeekBar();
                    // A service paused on this playlist starts the blinking indicator, as the
                    // Paused branch of AudioServiceReceiver does.
                    if (Audio126916.this.audioService != null && Audio126916.this.isPlayingThisPlaylist() && Audio126916.this.audioService.getState() == PlaybackState.Paused) {
                        Audio126916.this.startLoadingIndicator();
                    }
                }
            } else if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126916.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action)) {
                Audio126916.this.expandPlaylist();
            } else if ("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126916.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) {
                // Same restart rule as for a loaded playlist.
                if (Audio126916.this.audioService == null || (Audio126916.this.audioService.getPlaylist() != null && !Audio126916.this.audioService.getPlaylist().hasSameSource(Audio126916.this.playlist))) {
                    restart = false;
                }
                final RepeatMode repeatMode2 = Audio126916.this.getRepeatMode();
                final PlaylistMode playlistMode2 = Audio126916.this.getPlaylistMode();
                final Playlist currentPlaylist2 = Audio126916_PlaylistManager.getCurrentPlaylist();
                if (currentPlaylist2 != null) {
                    Audio126916.this.playlist = currentPlaylist2;
                    Audio126916.this.playlist.setRepeatMode(repeatMode2);
                    Audio126916.this.playlist.setPlaylistMode(playlistMode2);
                    Audio126916.this.syncServicePlaylist(Audio126916.this.playlist);
                    Audio126916.this.updatePlaylistView(Audio126916.this.getListView());
                    Audio126916.this.updateIndicators();
                    if (restart) {
                        Audio126916.this.audioService.setPlaylist(Audio126916.this.playlist);
                        Audio126916.this.audioService.notifyPlaylistChanged();
                    }
                }
                // The spinner ends whether or not the manager had a playlist.
                Audio126916.this.hideRefreshProgress();
            } else if (!"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126916.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action) && "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.Audio126916.PlaylistManager.broadcast.ERROR".equals(action)) {
                // The status extra names a PlaylistStatus; only ERROR_EXPANDING changes the
                // screen.
                final String stringExtra = intent.getStringExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.PlaylistManager.extra.STATUS");
                if (stringExtra != null) {
                    switch (PlaylistStatus.valueOf(stringExtra)) {
                        case ERROR_EXPANDING:
                            Audio126916.this.hideRefreshProgress();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Registered in onStart and unregistered in onStop for the RINGTONE_SET and ERROR results of
     * SetRingtoneService.
     */
    public class SetRingtoneReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            if (!"com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.RINGTONE_SET".equals(action)) {
                "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.ERROR".equals(action);
            }
        }
    }
}

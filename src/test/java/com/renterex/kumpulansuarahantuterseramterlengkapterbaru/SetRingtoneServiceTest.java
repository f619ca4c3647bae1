/*
 * Runs SetRingtoneService's work directly on the test thread and records the result broadcasts it
 * sends. The tests check that each ringtone type's default then points at its own new MediaStore
 * entry carrying the track's title and that type's flag. A missing asset must end in a lone ERROR
 * broadcast.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SetRingtoneServiceTest {
	/**
	 * S prefixes every extra and action the service uses; the receiver strips it, so heard holds
	 * bare names such as RINGTONE_SET.
	 */
	private static final String S = "com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.";

	private final Context context = RuntimeEnvironment.getApplication();
	private final List<String> heard = new ArrayList<String>();

	/**
	 * The receiver is registered before the work starts, and the main looper is idled before
	 * unregistering, because broadcasts reach it only through that looper; otherwise heard would
	 * stay empty. Calling onHandleIntent directly runs the whole job synchronously.
	 */
	private void setAs(AudioItem item, String folder, int type) {
		IntentFilter filter = new IntentFilter(S + "RINGTONE_SET");
		filter.addAction(S + "ERROR");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				heard.add(intent.getAction().substring(S.length()));
			}
		};
		context.registerReceiver(receiver, filter);
		Intent intent = new Intent(context, SetRingtoneService.class);
		intent.putExtra(S + "AUDIO_ITEM", item);
		intent.putExtra(S + "AUDIO_FOLDER", folder);
		intent.putExtra(S + "RINGTONE_TYPE", type);
		Robolectric.buildService(SetRingtoneService.class, intent).create().get().onHandleIntent(intent);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		context.unregisterReceiver(receiver);
	}

	/**
	 * Builds a one-track playlist titled Scream with the given file and type, and returns that
	 * track.
	 */
	private static AudioItem track(String file, String type) {
		return new PlaylistBuilder("Audio126892/playlist_test", "Test")
				.addTracks(new String[] { file }, new String[] { "Scream" }, new String[] { "" }, new String[] { type })
				.build().getItem(0);
	}

	/** Each type ends with its own default pointing at a new MediaStore entry of the track. */
	@Test
	public void eachTypeBecomesTheDefault() {
		AudioItem item = track("tone_440.ogg", "ASSET");
		int[] types = { RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM };
		String[] flags = { MediaStore.Audio.AudioColumns.IS_RINGTONE, MediaStore.Audio.AudioColumns.IS_NOTIFICATION,
				MediaStore.Audio.AudioColumns.IS_ALARM };
		List<Uri> defaults = new ArrayList<Uri>();
		// heard keeps growing across the three calls because it is a field, which is why the last
		// check expects three entries.
		for (int i = 0; i < types.length; i++) {
			setAs(item, "Audio126892", types[i]);
			Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, types[i]);
			// A default equal to an earlier one would mean a type reused another type's entry, so
			// each must be new.
			assertFalse(defaults.contains(uri));
			defaults.add(uri);
			Cursor entry = context.getContentResolver().query(uri,
					new String[] { MediaStore.MediaColumns.TITLE, flags[i] }, null, null, null);
			assertTrue(entry.moveToFirst());
			assertEquals("Scream", entry.getString(0));
			// The second column is this type's own flag, so 1 means the entry is marked for that
			// use.
			assertEquals(1, entry.getInt(1));
			entry.close();
		}
		assertEquals("[RINGTONE_SET, RINGTONE_SET, RINGTONE_SET]", heard.toString());
	}

	@Test
	public void aMissingAssetEndsInError() {
		// With no such asset, only ERROR is broadcast and no RINGTONE_SET.
		setAs(track("missing.ogg", "ASSET"), "Audio126892", RingtoneManager.TYPE_RINGTONE);
		assertEquals("[ERROR]", heard.toString());
	}
}

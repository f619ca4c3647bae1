/*
 * Reads the item, its asset folder and a RingtoneManager type from the intent, and writes the
 * track into that type's public folder with the matching MediaStore flag column. It then makes the
 * new entry that type's default. Each request runs on the IntentService worker thread, and its
 * outcome goes out as a broadcast: RINGTONE_SET on success, ERROR on any exception. The Android 10
 * path and the older path differ in who creates the file: the MediaStore on the first, the service
 * through a File before the insert on the second.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * IntentService that makes a track the default ringtone, notification or alarm sound: it copies the
 * track to the standard folder on external storage, adds it to the MediaStore and sets it as that
 * type's default. The screens have checked beforehand that storage is mounted, the item is no live
 * stream and, for a ringtone, that the device has telephony.
 */
public class SetRingtoneService extends IntentService {

    public SetRingtoneService() {
        super("SetRingtoneService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is skipped and sends no broadcast.
        if (intent != null) {
            AudioItem item = intent.getParcelableExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.AUDIO_ITEM");
            String folder = intent.getStringExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.AUDIO_FOLDER");
            // A missing type extra means a ringtone.
            int type = intent.getIntExtra("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.RINGTONE_TYPE", RingtoneManager.TYPE_RINGTONE);
            Intent broadcastIntent = new Intent();
            try {
                // Any exception, not only IOException, turns into the ERROR broadcast, so the
                // sender always gets an answer.
                setRingtone(item, folder, type);
                broadcastIntent.setAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.RINGTONE_SET");
            } catch (Exception e) {
                e.printStackTrace();
                broadcastIntent.setAction("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.SetRingtoneService.ERROR");
            }
            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
            sendBroadcast(broadcastIntent);
        }
    }

    private void setRingtone(AudioItem item, String folder, int type) throws IOException {
        // The ringtone folder and IS_RINGTONE are the defaults, so any type other than
        // notification or alarm is stored as a ringtone.
        String directory = Environment.DIRECTORY_RINGTONES;
        String typeColumn = MediaStore.Audio.AudioColumns.IS_RINGTONE;
        if (type == RingtoneManager.TYPE_NOTIFICATION) {
            directory = Environment.DIRECTORY_NOTIFICATIONS;
            typeColumn = MediaStore.Audio.AudioColumns.IS_NOTIFICATION;
        } else if (type == RingtoneManager.TYPE_ALARM) {
            directory = Environment.DIRECTORY_ALARMS;
            typeColumn = MediaStore.Audio.AudioColumns.IS_ALARM;
        }
        String uri = item.getUri();
        // The file name is the text after the last slash: a URI ending in tones/beep.ogg gives
        // beep.ogg. With no slash, lastIndexOf gives -1 and the whole URI is used.
        String name = uri.substring(uri.lastIndexOf('/') + 1);
        // Asset tracks are opened as folder/uri inside the app's assets. Other tracks are read
        // from the URI over the network.
        InputStream in = item.isAsset() ? getAssets().open(folder + "/" + uri) : new URL(uri).openStream();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, item.getTitle());
        values.put(typeColumn, true);
        Uri newUri;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Android 10 the MediaStore makes the file in the folder it is given, and the
                // app writes it through the new entry.
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, directory);
                newUri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                if (newUri == null) {
                    throw new IOException("not added to the MediaStore: " + name);
                }
                copy(in, getContentResolver().openOutputStream(newUri));
            } else {
                File file = new File(Environment.getExternalStoragePublicDirectory(directory), name);
                file.getParentFile().mkdirs();
                copy(in, new FileOutputStream(file));
                // On older versions the entry points at the written file through DATA, so the copy
                // must finish before the insert.
                values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                newUri = getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()), values);
                if (newUri == null) {
                    throw new IOException("not added to the MediaStore: " + file);
                }
            }
        } finally {
            // The source stream is closed on every path; copy closes the destination itself.
            in.close();
        }
        // Reached only after the entry exists, so a failed copy or insert throws first and leaves
        // the current default as it was.
        RingtoneManager.setActualDefaultRingtoneUri(this, type, newUri);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            // Copies in 8 KB chunks until read returns -1, writing only the n bytes read each
            // time.
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
        }
    }
}

/*
 * Reads tag metadata from an asset file descriptor on a background thread and hands it to an
 * InfoCallback on the UI thread. doInBackground passes the first parameter to extractMetadata,
 * which fills a TrackMetadataBuilder from MediaMetadataRetriever. onPostExecute delivers the
 * result unless the task was cancelled, in which case onCancelled has already dropped the
 * listener.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

public final class MetadataLoader extends AsyncTask
implements MetadataWorker
{

    private InfoCallback listener;

    public MetadataLoader(InfoCallback callback)
    {
        listener = callback;
    }

    private static AudioMetadata extractMetadata(AssetFileDescriptor... descriptors)
    {
        try
        {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            if(descriptors[0] != null)
            {
                try
                {
                    retriever.setDataSource(descriptors[0].getFileDescriptor(), descriptors[0].getStartOffset(), descriptors[0].getLength());
                    // The artist tag is read first, and when it is null the album artist tag is
                    // used instead.
                    return (new TrackMetadataBuilder()).title(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE)).artist(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) != null ? retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) : retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST)).album(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM)).year(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR)).duration(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)).genre(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE)).build();
                }
                catch(IllegalArgumentException e)
                {
                    e.printStackTrace();
                }
                catch(RuntimeException e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    // release runs after the return value has been built, and on every failure
                    // path as well.
                    retriever.release();
                }
            }
            // A null descriptor, or a read that throws an IllegalArgumentException or
            // RuntimeException, yields AudioMetadata.empty() rather than null.
            return AudioMetadata.empty();
        }
        catch(Throwable thrown)
        {
            // Throwables raised outside the inner try pass through rethrow unchanged. An example
            // is an empty descriptor array.
            throw rethrow(thrown);
        }
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        // Only params[0] is used, and it must be an AssetFileDescriptor or the cast fails.
        return extractMetadata((AssetFileDescriptor)params[0]);
    }

    @Override
    protected final void onCancelled()
    {
        // Dropping the listener keeps a cancelled load from reaching the screen.
        listener = null;
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        AudioMetadata metadata = (AudioMetadata)result;
        if(!isCancelled() && listener != null)
            listener.onMetadataLoaded(metadata);
    }

    // Rethrows any throwable, checked or not, without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T)thrown;
    }
}

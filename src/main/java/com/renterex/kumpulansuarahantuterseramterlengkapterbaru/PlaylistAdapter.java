/*
 * Adapts a Playlist to a list view. The count and items come straight from the playlist, row ids
 * are positions, and rows are recycled. A null playlist shows an empty list, and setPlaylist swaps
 * in another playlist and redraws.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The rows of a playlist: each row is the screen's row layout with the track title in
 * android.R.id.text1 and its description in android.R.id.text2.
 */
public class PlaylistAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final int rowLayout;
    private Playlist playlist;

    public PlaylistAdapter(Context context, Playlist playlist, int rowLayout) {
        this.inflater = LayoutInflater.from(context);
        this.playlist = playlist;
        this.rowLayout = rowLayout;
    }

    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
        // Without this call the list would keep the old row count and rows.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return playlist != null ? playlist.size() : 0;
    }

    @Override
    public AudioItem getItem(int position) {
        return playlist != null ? playlist.getItem(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it names a row rather than a track.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; a new one is inflated without attaching it, since the
        // list adds it itself.
        View row = convertView != null ? convertView : inflater.inflate(rowLayout, parent, false);
        AudioItem item = getItem(position);
        // A null item leaves the row's text as it was.
        if (item != null) {
            ((TextView) row.findViewById(android.R.id.text1)).setText(item.getTitle());
            ((TextView) row.findViewById(android.R.id.text2)).setText(item.getDescription());
        }
        return row;
    }
}

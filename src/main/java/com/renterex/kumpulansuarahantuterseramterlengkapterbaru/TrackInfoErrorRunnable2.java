package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

/**
 * Shows track info from the item alone, without metadata. Title and description are taken from the
 * item and the other fields are blanked.
 */
final class TrackInfoErrorRunnable2 implements Runnable {

    @Override
    public final void run() {

        activity.removeDialog(3);

        // The lookup is over, so the pending task and item are dropped before the dialog shows.
        activity.infoTask = null;
        activity.pendingItem = null;

        activity.title = item.getTitle();
        activity.artist = "";
        activity.album = "";
        activity.year = "";
        // Every field is rewritten, so nothing from an earlier track is left in the dialog.
        activity.shoutcast = "";

        activity.description = item.getDescription();

        activity.showingTrackInfo = true;

        activity.showDialog(2);
    }

    TrackInfoErrorRunnable2(final Audio126916 activity,
                            final AudioItem item) {

        this.activity = activity;
        this.item = item;
    }

    final Audio126916 activity;
    final AudioItem item;
}

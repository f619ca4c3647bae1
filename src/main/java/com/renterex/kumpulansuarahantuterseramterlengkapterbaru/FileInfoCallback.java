package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

/**
 * Fills the track-info fields from the loaded file tags and then shows dialog 2.
 */
final class FileInfoCallback implements InfoCallback {

    @Override
    public final void onMetadataLoaded(final AudioMetadata metadata) {

        // Dialog 3 is closed before dialog 2 is shown.
        activity.removeDialog(3);

        // The lookup is over: nothing is left to cancel or to save as pending.
        activity.infoTask = null;
        activity.pendingItem = null;

        // The title and description come from the item, not the tags, so they show even when
        // metadata is null.
        activity.title = item.getTitle();

        if (metadata != null) {

            activity.artist = metadata.getArtist();
            activity.album = metadata.getAlbum();
            activity.year = metadata.getYear();
        }
        else {

            activity.artist = "";
            activity.album = "";
            activity.year = "";
        }

        // Cleared so that a stream value from an earlier lookup on this screen does not show with
        // a file's info.
        activity.shoutcast = "";

        activity.description = item.getDescription();

        activity.showingTrackInfo = true;

        activity.showDialog(2);
    }

    FileInfoCallback(final Audio126916 activity,
                     final AudioItem item) {

        this.activity = activity;
        this.item = item;
    }

    final Audio126916 activity;
    final AudioItem item;
}

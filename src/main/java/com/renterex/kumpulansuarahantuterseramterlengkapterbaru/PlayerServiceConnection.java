package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection implements ServiceConnection {
	final Audio126905 player;

	PlayerServiceConnection(Audio126905 player) {
		this.player = player;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder iBinder) {
		ServiceBinder binder = (ServiceBinder) iBinder;
		AudioService service = (AudioService) binder.getService();
		player.audioService = service;
		player.serviceBound = true;
		player.updateUi();
		Audio126905.refreshPlaybackState();
		PlaybackState state = player.audioService.getState();
		if (state == PlaybackState.Paused) {
			player.showPausedState();
		}

		if (player.playlist != null && player.audioService != null) {
			Playlist list;
			PlaylistAdapter listAdapter;
			// A service playlist that is non-empty and differs from the player's replaces the
			// local one.
			if ((list = player.audioService.getPlaylist()) != null && list.size() != 0) {
				if (player.playlist.isDifferentFrom(list)) {
					player.playlist = list;
					player.audioService.notifyPlaylistChanged();
					player.audioService.setListPosition(Audio126905.currentListPosition());
					Audio126905.currentListPosition();
					listAdapter = (PlaylistAdapter) player.getListAdapter();
					if (listAdapter != null) {
						listAdapter.setPlaylist(list);
					}
				}
			} else {
				// A service with a null or empty playlist is given the player's playlist and the
				// list position.
				player.audioService.setPlaylist(player.playlist);
				player.audioService.notifyPlaylistChanged();
				player.audioService.setListPosition(Audio126905.currentListPosition());
			}

			Audio126905.currentListPosition();
			// The saved list position and scroll are restored only when a selection is still
			// pending.
			if (player.selectionPending) {
				player.restoreListPosition();
				player.restoreScroll();
			}
		}

		// finishServiceConnect runs on every connect, even when there is no playlist to sync.
		player.finishServiceConnect();
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		player.serviceBound = false;
	}
}

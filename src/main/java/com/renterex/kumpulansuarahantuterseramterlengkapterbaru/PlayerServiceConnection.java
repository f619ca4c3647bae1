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
		player.audioService = (AudioService) ((ServiceBinder) iBinder).getService();
		player.serviceConnected = true;
		player.updateSeekBar();
		PlaybackState state = player.audioService.getState();
		if (state == PlaybackState.Paused) {
			player.loadingIndicator.startBlinking();
		}

		if (player.playlist != null && player.audioService != null) {
			Playlist list;
			PlaylistAdapter listAdapter;
			// A non-empty service playlist from the same source as the player's replaces the
			// local one.
			if ((list = player.audioService.getPlaylist()) != null && list.size() != 0) {
				if (player.playlist.hasSameSource(list)) {
					player.playlist = list;
					player.audioService.notifyPlaylistChanged();
					player.audioService.setAutoPlay(Audio126905.enabled);
					listAdapter = (PlaylistAdapter) player.getListAdapter();
					if (listAdapter != null) {
						listAdapter.setPlaylist(list);
					}
				}
			} else {
				// A service with a null or empty playlist is given the player's playlist and the
				// auto-play flag.
				player.audioService.setPlaylist(player.playlist);
				player.audioService.notifyPlaylistChanged();
				player.audioService.setAutoPlay(Audio126905.enabled);
			}

			// The saved list position and scroll are restored only when a selection is still
			// pending.
			if (player.pendingScroll) {
				player.updateListAdapter(player.getListView());
			}
		}

		// The indicators are set on every connect, even when there is no playlist to sync.
		player.updateShuffleIndicator(player.getPlaylistMode());
		player.updateRepeatIndicator(player.getRepeatMode());
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		player.serviceConnected = false;
	}
}

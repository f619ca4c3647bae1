/*
 * Each table is indexed by an enum constant's ordinal and holds that constant's case number, which
 * starts at 1. For example, REPEAT_MODE[RepeatMode.ALL_TRACKS.ordinal()] is 3.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

// Ordinal lookup tables used by switches over the player's enums.
final class EnumSwitchMapsCopy {

	/**
	 * Each array is sized from values().length, so every ordinal fits, and any constant not listed
	 * below keeps the value 0.
	 */
	static final int[] PLAYLIST_MODE = new int[PlaylistMode.values().length];
	static final int[] PLAYLIST_STATUS;
	static final int[] PLAYBACK_STATE;
	static final int[] REPEAT_MODE;

	static {
		// Each assignment has its own try block. If a constant is missing from the enum at
		// runtime, only its slot stays 0 and the rest of the tables are still filled.
		try {
			PLAYLIST_MODE[PlaylistMode.SEQUENTIAL.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			PLAYLIST_MODE[PlaylistMode.SHUFFLE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		// The remaining tables are created inside the static block just before they are filled,
		// because they are final and are not initialized at declaration.
		PLAYLIST_STATUS = new int[PlaylistStatus.values().length];
		try {
			PLAYLIST_STATUS[PlaylistStatus.ERROR_SAVING.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			PLAYLIST_STATUS[PlaylistStatus.ERROR_LOADING.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			PLAYLIST_STATUS[PlaylistStatus.ERROR_EXPANDING.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		PLAYBACK_STATE = new int[PlaybackState.values().length];
		try {
			PLAYBACK_STATE[PlaybackState.Preparing.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			PLAYBACK_STATE[PlaybackState.Stopped.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			PLAYBACK_STATE[PlaybackState.Playing.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			PLAYBACK_STATE[PlaybackState.Paused.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		REPEAT_MODE = new int[RepeatMode.values().length];
		try {
			REPEAT_MODE[RepeatMode.OFF.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			REPEAT_MODE[RepeatMode.ONE_TRACK.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			REPEAT_MODE[RepeatMode.ALL_TRACKS.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
	}
}

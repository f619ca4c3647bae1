/*
 * Builds four lookup tables that map each listed enum constant, by ordinal, to a small number
 * starting at 1, so code can branch on those numbers. Every store has its own try, so a
 * NoSuchFieldError for one constant is swallowed and only that slot stays 0 while the rest still
 * fill in. Any constant not assigned here also reads 0.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

final class SwitchMapHolder {
	static final int[] PLAYLIST_MODE;
	static final int[] PLAYLIST_STATUS;
	static final int[] PLAYBACK_STATE;
	static final int[] REPEAT_MODE;
	static {
		// Sizing each array from values() makes every ordinal a valid index.
		PLAYLIST_MODE = new int[PlaylistMode.values().length];
		try {
			PLAYLIST_MODE[PlaylistMode.SEQUENTIAL.ordinal()] = 1;
		} catch (final NoSuchFieldError e) {
		}
		try {
			PLAYLIST_MODE[PlaylistMode.SHUFFLE.ordinal()] = 2;
		} catch (final NoSuchFieldError e) {
		}
		
		PLAYLIST_STATUS = new int[PlaylistStatus.values().length];
		try {
			PLAYLIST_STATUS[PlaylistStatus.ERROR_SAVING.ordinal()] = 1;
		} catch (final NoSuchFieldError e) {
		}
		try {
			PLAYLIST_STATUS[PlaylistStatus.ERROR_LOADING.ordinal()] = 2;
		} catch (final NoSuchFieldError e) {
		}
		try {
			PLAYLIST_STATUS[PlaylistStatus.ERROR_EXPANDING.ordinal()] = 3;
		} catch (final NoSuchFieldError e) {
		}
		
		// For example, Preparing maps to 1, Stopped to 2, Playing to 3 and Paused to 4, whatever
		// their ordinals are.
		PLAYBACK_STATE = new int[PlaybackState.values().length];
		try {
			PLAYBACK_STATE[PlaybackState.Preparing.ordinal()] = 1;
		} catch (final NoSuchFieldError e) {
		}
		try {
			PLAYBACK_STATE[PlaybackState.Stopped.ordinal()] = 2;
		} catch (final NoSuchFieldError e) {
		}
		try {
			PLAYBACK_STATE[PlaybackState.Playing.ordinal()] = 3;
		} catch (final NoSuchFieldError e) {
		}
		try {
			PLAYBACK_STATE[PlaybackState.Paused.ordinal()] = 4;
		} catch (final NoSuchFieldError e) {
		}
		
		REPEAT_MODE = new int[RepeatMode.values().length];
		try {
			REPEAT_MODE[RepeatMode.OFF.ordinal()] = 1;
		} catch (final NoSuchFieldError e) {
		}
		try {
			REPEAT_MODE[RepeatMode.ONE_TRACK.ordinal()] = 2;
		} catch (final NoSuchFieldError e) {
		}
		try {
			REPEAT_MODE[RepeatMode.ALL_TRACKS.ordinal()] = 3;
		} catch (final NoSuchFieldError e) {
		}
	}
}

package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

/**
 * Tables that map enum ordinals to switch case numbers, starting at 1. A slot left at 0 means no
 * case.
 */
final class SwitchMapHolder {
	static final int[] $SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$PlaylistMode;
	static final int[] $SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$LoadStatus;
	static final int[] $SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$PlaybackState;
	static final int[] $SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$RepeatMode;
	static {
		$SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$PlaylistMode = new int[PlaylistMode.values().length];
		// Each entry is guarded on its own, so a constant missing at runtime leaves just that slot
		// at 0 and the rest still load.
		try {
			$SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$PlaylistMode[PlaylistMode.SEQUENTIAL.ordinal()] = 1;
		} catch (final NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$PlaylistMode[PlaylistMode.SHUFFLE.ordinal()] = 2;
		} catch (final NoSuchFieldError e) {
		}
		
		// The values are 1 for ERROR_SAVING, 2 for ERROR_LOADING and 3 for ERROR_EXPANDING.
		// Switches compare against these numbers, so reordering them changes which case runs.
		$SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$LoadStatus = new int[PlaylistStatus.values().length];
		try {
			$SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$LoadStatus[PlaylistStatus.ERROR_SAVING.ordinal()] = 1;
		} catch (final NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$LoadStatus[PlaylistStatus.ERROR_LOADING.ordinal()] = 2;
		} catch (final NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$LoadStatus[PlaylistStatus.ERROR_EXPANDING.ordinal()] = 3;
		} catch (final NoSuchFieldError e) {
		}
		
		// Preparing maps to 1, Stopped to 2, Playing to 3 and Paused to 4.
		$SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$PlaybackState = new int[PlaybackState.values().length];
		try {
			$SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$PlaybackState[PlaybackState.Preparing.ordinal()] = 1;
		} catch (final NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$PlaybackState[PlaybackState.Stopped.ordinal()] = 2;
		} catch (final NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$PlaybackState[PlaybackState.Playing.ordinal()] = 3;
		} catch (final NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$PlaybackState[PlaybackState.Paused.ordinal()] = 4;
		} catch (final NoSuchFieldError e) {
		}
		
		$SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$RepeatMode = new int[RepeatMode.values().length];
		try {
			$SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$RepeatMode[RepeatMode.OFF.ordinal()] = 1;
		} catch (final NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$RepeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2;
		} catch (final NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$RepeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3;
		} catch (final NoSuchFieldError e) {
		}
	}
}

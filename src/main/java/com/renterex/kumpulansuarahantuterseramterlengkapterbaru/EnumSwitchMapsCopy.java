package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

// Ordinal lookup tables used by switches over the player's enums.
final class EnumSwitchMapsCopy {

	/**
	 * Each table maps an enum ordinal to a case number from 1 up, so a switch stays correct if the
	 * enum constants are reordered.
	 */
	static final int[] $SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$PlayOrder = new int[PlaylistMode.values().length];
	static final int[] $SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$StorageError;
	static final int[] $SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$PlaybackState;
	static final int[] $SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$RepeatMode;

	static {
		// A NoSuchFieldError leaves the slot at 0, which no case matches, so that value takes the
		// default branch.
		try {
			$SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$PlayOrder[PlaylistMode.SEQUENTIAL.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$PlayOrder[PlaylistMode.SHUFFLE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		// Tables are sized from values().length at class load, giving one slot per current
		// ordinal.
		$SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$StorageError = new int[PlaylistStatus.values().length];
		try {
			$SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$StorageError[PlaylistStatus.ERROR_SAVING.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$StorageError[PlaylistStatus.ERROR_LOADING.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$StorageError[PlaylistStatus.ERROR_EXPANDING.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		// PlaybackState case numbers follow this listing order: Preparing 1, Stopped 2, Playing 3,
		// Paused 4.
		$SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$PlaybackState = new int[PlaybackState.values().length];
		try {
			$SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$PlaybackState[PlaybackState.Preparing.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$PlaybackState[PlaybackState.Stopped.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$PlaybackState[PlaybackState.Playing.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$PlaybackState[PlaybackState.Paused.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		// RepeatMode cases are OFF 1, ONE_TRACK 2, ALL_TRACKS 3; unlisted constants map to 0.
		$SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$RepeatMode = new int[RepeatMode.values().length];
		try {
			$SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$RepeatMode[RepeatMode.OFF.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$RepeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$RepeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
	}
}

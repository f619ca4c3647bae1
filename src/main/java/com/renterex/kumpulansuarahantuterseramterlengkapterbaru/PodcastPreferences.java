package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.Context;

final class PodcastPreferences {
	private PodcastPreferences() {
	}

	/** The player the screens ask the audio service for; STREAM is the only one. */
	static PlayerType getPlayerType(Context context) {
		// The context is not read, so every screen gets STREAM.
		return PlayerType.STREAM;
	}
}

package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.graphics.Color;

/**
 * Static helper only; its private constructor stops instances.
 */
final class ColorParser {
	private ColorParser() {
	}

	/** A colour like "#bebebe"; throws IllegalArgumentException for anything else. */
	static int parseColor(String color) {
		return Color.parseColor(color);
	}
}

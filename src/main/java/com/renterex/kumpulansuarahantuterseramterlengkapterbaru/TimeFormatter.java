package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

/** Formats a track time. */
final class TimeFormatter {
	private TimeFormatter() {
	}

	/** Milliseconds as "m:ss"; "0:00" for negatives (-1 is "unknown"). */
	static String format(int ms) {
		// E.g. 125999 ms is 125 s, shown as "2:05"; minutes are not capped, so an hour shows as
		// "60:00".
		int seconds = Math.max(ms, 0) / 1000;
		int s = seconds % 60;
		return seconds / 60 + (s < 10 ? ":0" : ":") + s;
	}
}

/*
 * Checks three screen helpers on Robolectric's main thread: the time formatter's text for sample
 * durations, the indicator's blinking as the main looper's clock advances, and the about dialog's
 * version line.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ScreenHelpersTest {
	@Test
	public void formatsMinutesAndSecondsAndUnknownAsZero() {
		assertEquals("0:00", TimeFormatter.format(-1));
		// 59999 ms gives 0:59, so partial seconds are dropped, and 3660000 ms gives 61:00, so
		// minutes are never folded into hours.
		assertEquals("0:59", TimeFormatter.format(59999));
		assertEquals("1:05", TimeFormatter.format(65000));
		assertEquals("61:00", TimeFormatter.format(3660000));
	}

	@Test
	public void blinksUntilStopped() {
		AtomicInteger steps = new AtomicInteger();
		IndicatorHelper indicator = new IndicatorHelper(steps::incrementAndGet);
		indicator.startBlinking();
		// Advancing the main looper's clock 1000 ms runs every blink callback due in that span,
		// which is three steps.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(3, steps.get());
		indicator.stopBlinking();
		// Five more seconds with no new step show that stopping leaves nothing queued that steps
		// again.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		assertEquals(3, steps.get());
	}

	@Test
	public void aboutDialogShowsTheVersion() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AlertDialog dialog = AboutDialog.createAboutDialog(activity);
		// Shown before the lookup, since the dialog builds its content views when first shown.
		dialog.show();
		assertTrue(dialog.isShowing());
		TextView version = (TextView) dialog.findViewById(R.id.app_version);
		assertEquals(activity.getString(R.string.about_dialog_app_version, "1.0"), version.getText().toString());
	}
}

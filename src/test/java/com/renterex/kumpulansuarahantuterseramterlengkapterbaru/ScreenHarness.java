package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs a screen as the launcher opens it, and plays the host's part around it: Robolectric only records the
 * services the app starts, so this delivers each start to a live service, hands a screen's bind of AudioService
 * that service's binder, and gives MediaPlayer the media info a device would decode from the file.
 */
final class ScreenHarness {
	/** How long each track plays, as a device would read it from the file. */
	static final int TRACK_MS = 3000;
	private final Application app = RuntimeEnvironment.getApplication();
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
	private int startId;

	ScreenHarness() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
		Intent bind = new Intent("com.renterex.kumpulansuarahantuterseramterlengkapterbaru.audio.action.START", null, app, AudioService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, AudioService.class),
				audioService().onBind(bind));
	}

	/** The launcher, started from the manifest, taps the screen's entry; the screen is created with that intent. */
	<T extends Activity> ActivityController<T> open(Class<T> screen) {
		Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		MainActivity launcher = Robolectric.buildActivity(MainActivity.class, start).setup().get();
		shadowOf(launcher.getListView()).performItemClick(Arrays.asList(MainActivity.SCREENS).indexOf(screen));
		ActivityController<T> controller = Robolectric.buildActivity(screen, shadowOf(launcher).getNextStartedActivity()).setup();
		pump();
		return controller;
	}

	AudioService audioService() {
		return (AudioService) service(AudioService.class.getName()).get();
	}

	/** Delivers every service start the app asked for, and runs what is due on every looper, until all is quiet. */
	void pump() {
		for (int round = 0; round < 20; round++) {
			boolean busy = false;
			for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; busy = true) {
				service(intent.getComponent().getClassName()).withIntent(intent).startCommand(0, ++startId);
			}
			for (Looper looper : ShadowLooper.getAllLoopers()) {
				if (looper != Looper.getMainLooper()) {
					shadowOf(looper).idle();
				}
			}
			busy |= !shadowOf(Looper.getMainLooper()).isIdle();
			shadowOf(Looper.getMainLooper()).idle();
			if (!busy) {
				return;
			}
		}
	}

	/** Lets playback time pass (the main looper's clock), delivering what that sets off. */
	void play(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		pump();
	}

	@SuppressWarnings("unchecked")
	private ServiceController<? extends Service> service(String className) {
		ServiceController<? extends Service> controller = services.get(className);
		if (controller == null) {
			try {
				controller = Robolectric.buildService((Class<? extends Service>) Class.forName(className)).create();
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
			services.put(className, controller);
		}
		return controller;
	}
}

package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/** The app's start: the launcher as Android finds it in the manifest. */
	@Test
	@SuppressWarnings("unchecked")
	public void startsFromTheManifestAndOpensEachScreen() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Resolved through the package manager, so the cast below fails if the manifest's launcher
		// is not MainActivity.
		Intent start = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcherClass = (Class<? extends Activity>) Class.forName(start.getComponent().getClassName());
		MainActivity launcher = (MainActivity) Robolectric.buildActivity(launcherClass, start).setup().visible().get();
		ListView list = launcher.getListView();
		// One entry more than SCREENS, for the store entry at the end.
		assertEquals(MainActivity.SCREENS.length + 1, list.getAdapter().getCount());
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			System.out.println("launcher entry: " + list.getAdapter().getItem(i));
		}
		for (int i = 0; i < MainActivity.SCREENS.length; i++) {
			Shadows.shadowOf(list).performItemClick(i);
			// getNextStartedActivity removes the intent it returns, so each click is checked
			// against the activity it alone started.
			Intent started = Shadows.shadowOf(launcher).getNextStartedActivity();
			assertEquals(MainActivity.SCREENS[i].getName(), started.getComponent().getClassName());
		}
	}

	@Test
	public void marketEntryOpensTheStorePage() {
		MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = launcher.getListView();
		Shadows.shadowOf(list).performItemClick(list.getAdapter().getCount() - 1);
		Intent started = Shadows.shadowOf(launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("market://" + launcher.getString(R.string.Market95234_sublink), started.getDataString());
	}
}

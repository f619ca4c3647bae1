package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;

/**
 * The screens' action bar: its set-up and theme, the app title, and the options items the screens
 * leave to it (Up and About).
 */
final class ActionBarHelper {
	/** The screens' about dialog id (their ABOUT_DIALOG), built in their onCreateDialog. */
	private static final int ABOUT_DIALOG = 0;

	private ActionBarHelper() {
	}

	/** The theme the manifest gives the app. */
	static int getThemeId(Context context) {
		return context.getApplicationInfo().theme;
	}

	/**
	 * Home-as-Up and the home button are switched together, so the Up icon only shows when tapping
	 * it delivers android.R.id.home.
	 */
	static void setupActionBar(ActionBar actionBar, boolean useLogo, boolean homeAsUp) {
		actionBar.setDisplayUseLogoEnabled(useLogo);
		actionBar.setDisplayHomeAsUpEnabled(homeAsUp);
		actionBar.setHomeButtonEnabled(homeAsUp);
	}

	static void applyTheme(Activity activity, ActionBar actionBar, int themeId) {
		activity.setTheme(themeId);
		updateActionBar(actionBar, themeId);
	}

	/** Shows the bar's home icon and title, as the theme draws them; the screens call it in onStart. */
	static void updateActionBar(ActionBar actionBar, int themeId) {
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
	}

	static String getAppTitle(Context context, int themeId) {
		return context.getString(R.string.app_name);
	}

	/**
	 * Up returns to the screen's parent activity, About shows the screen's about dialog. Returns
	 * whether the item was handled.
	 */
	static boolean handleOptionsItem(Activity activity, MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			ComponentName parent = findParentActivity(activity);
			if (parent == null) {
				return false;
			}
			// CLEAR_TOP with SINGLE_TOP brings back the parent instance already in the task
			// instead of stacking a new one. This screen is then finished.
			activity.startActivity(new Intent().setComponent(parent)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
			activity.finish();
			return true;
		case R.id.about:
			activity.showDialog(ABOUT_DIALOG);
			return true;
		default:
			return false;
		}
	}

	/** The android:parentActivityName the manifest gives the activity, or null. */
	static ComponentName findParentActivity(Activity activity) {
		try {
			// Only parentActivityName is read, so flags of 0 are enough. A manifest entry without
			// a parent gives null, and Up is then reported as unhandled.
			String parent = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).parentActivityName;
			return parent == null ? null : new ComponentName(activity, parent);
		} catch (PackageManager.NameNotFoundException e) {
			// A component missing from the package manager is treated the same as having no
			// parent.
			return null;
		}
	}
}

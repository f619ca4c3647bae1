package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.app.Activity;

/**
 * Helper that decides whether an activity uses the home-as-up button,
 * caching the result after the first check.
 */
public final class HomeAsUpChecker {
	private boolean homeAsUp;
	private boolean checked;

	/**
	 * Returns whether the specified activity should use the home-as-up button.
	 * The result is computed on the first call and cached afterwards.
	 *
	 * @param activity the currently active activity
	 * @param theme the setting value; any value other than "none" enables home-as-up
	 * @return true if Home As Up is to be used, false otherwise.
	 */
	public final boolean shouldUseHomeAsUp( Activity activity, String theme ) {
		// Only the first call computes the result. Later calls return the cached value and ignore
		// their activity and theme arguments.
		if( !checked ) {
			final String TAG = "shouldUseHomeAsUp called from " + activity;
			// Any theme other than "none" enables home-as-up, and so does a null theme. With
			// "none", it is enabled only when a parent activity is found.
			homeAsUp = !"none".equals(theme) || ( ActionBarHelper.findParentActivity( activity ) != null );
			checked = true;
		}
		return homeAsUp;
	}
}

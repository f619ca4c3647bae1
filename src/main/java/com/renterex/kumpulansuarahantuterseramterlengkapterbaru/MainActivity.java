/*
 * Rows 0 to SCREENS.length - 1 are the screens' labels, added in SCREENS order, and the last row
 * opens the market. A tap maps its position back into SCREENS, so onListItemClick relies on
 * onCreate adding exactly one label per screen and in that order.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: lists the sound screens by their manifest labels, then the market entry.
 */
public class MainActivity extends SherlockListActivity {
	/** The screens, in list order. */
	static final Class<?>[] SCREENS = {
		Audio126892.class,
		Audio126903.class,
		Audio126905.class,
		Audio126910.class,
		Audio126916.class,
		Audio126917.class,
		Audio153416.class,
		Audio153420.class,
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<CharSequence> labels = new ArrayList<CharSequence>();
		for (Class<?> screen : SCREENS) {
			try {
				// The label comes from the screen's activity entry in the manifest, read through
				// the PackageManager.
				labels.add(getPackageManager().getActivityInfo(new ComponentName(this, screen), 0).loadLabel(getPackageManager()));
			} catch (PackageManager.NameNotFoundException e) {
				// Falling back to the class name keeps one row per screen, so positions still line
				// up with SCREENS.
				labels.add(screen.getSimpleName());
			}
		}
		labels.add(getString(R.string.market_entry));
		setListAdapter(new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1, labels));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// With the eight screens listed, positions 0 to 7 start a screen and position 8 is the
		// market row.
		if (position < SCREENS.length) {
			startActivity(new Intent(this, SCREENS[position]));
		} else {
			new Market95234().runIntent(this);
		}
	}
}

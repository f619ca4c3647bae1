package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Opens a store page: this build targets Google Play, so neither the Amazon nor a custom market
 * is in use.
 */
final class MarketLauncher {
	static boolean isAmazonMarket() {
		return false;
	}

	/** The Amazon form of a "details?id=" link, or "" when the link has no package. */
	static String getAmazonSublink(String links) {
		// "details?id=com.x.y" gives "?p=com.x.y". The prefix must stand at the start.
		return links.startsWith("details?id=") ? "?p=" + links.substring("details?id=".length()) : "";
	}

	static boolean isCustomMarket() {
		return false;
	}

	static String getCustomMarketLink(Context context, String links) {
		return null;
	}

	/** Opens marketUri, or webUri when no installed app opens the market one. */
	static void launchMarket(Context context, String marketUri, String webUri) {
		try {
			// NEW_TASK lets a context that is not an activity start it.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (ActivityNotFoundException e) {
			try {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			} catch (ActivityNotFoundException e2) {
				// When neither URI opens, a short toast is shown instead of an exception.
				Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
			}
		}
	}
}

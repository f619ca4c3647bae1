/*
 * Reads a market sublink from a string resource and passes it to MarketLauncher, which builds
 * store and web addresses for Amazon, a custom market or Google Play.
 */
package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.Context;
import android.widget.Toast;

//==============================================================================
/**
 * Utility for launching a market app.<br>
 */
//==============================================================================
public class Market95234
{
public void runIntent(Context con)
{
String links = con.getApplicationContext().getResources().getString (R.string.Market95234_sublink);
//---------------------------------------------------------------------
if (MarketLauncher.isAmazonMarket())
{
String sublink = MarketLauncher.getAmazonSublink (links);
// An empty Amazon sublink means nothing to open, so a short toast is shown instead.
if (sublink.length() > 0)
{
MarketLauncher.launchMarket (con, "amzn://apps/"+ sublink, "http://www.amazon.com/gp/mas/dl/"+ sublink);
}
else
{
Toast.makeText (con, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
}
}
//---------------------------------------------------------------------
else if (MarketLauncher.isCustomMarket())
{
String sublink = MarketLauncher.getCustomMarketLink (con, links);
if (((sublink != null)) && (!sublink.equals ("")))
{
// The custom link serves as both targets; a null or empty link is skipped with no message.
MarketLauncher.launchMarket (con, sublink, sublink);
}
}
//---------------------------------------------------------------------
else
{
MarketLauncher.launchMarket (con, "market://"+ links, ((!links.startsWith("details?")) && (!links.startsWith("developer?"))) ? "http://play.google.com/store/"+ links : "http://play.google.com/store/apps/"+ links);
}
}
}

package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

final class AboutDialog {
	static AlertDialog createAboutDialog(Context context) {
		String titleFormat = context.getString(R.string.about_dialog_title, context.getString(R.string.app_name));
		// The themed context is used both to inflate the view and to build the dialog, so the
		// style reaches the content as well as the dialog frame.
		Context dialogContext = new ContextThemeWrapper(context, R.style.AboutDialog);
		View view = View.inflate(dialogContext, R.layout.about_dialog, null);
		TextView appVersionText = (TextView) view.findViewById(R.id.app_version);
		if (appVersionText != null) {
			// The version string is passed through Html.fromHtml, so any markup in the
			// about_dialog_app_version format is rendered rather than shown literally.
			appVersionText.setText(Html.fromHtml(context.getString(R.string.about_dialog_app_version,
					getAppVersion(context))));
		}
		TextView appDeveloperText = (TextView) view.findViewById(R.id.app_developer);
		if (appDeveloperText != null) {
			// Html.fromHtml renders the bold tag inside the formatted text, and the view is made
			// visible explicitly because the layout may not show it by default.
			appDeveloperText.setText(Html.fromHtml(context.getString(R.string.about_dialog_developed_by, "<b>indonesia</b>")));
			appDeveloperText.setVisibility(View.VISIBLE);
		}
		TextView buildVersionText = (TextView) view.findViewById(R.id.build_version);
		if (buildVersionText != null) {
			buildVersionText.setText(context.getString(R.string.about_dialog_build_version, "4.6.2/336"));
		}
		TextView copyrightText = (TextView) view.findViewById(R.id.copyright);
		if (copyrightText != null) {
			copyrightText.setText(context.getString(R.string.about_dialog_copyright, "2016"));
		}
		View aboutSeparatorView = view.findViewById(R.id.about_separator);
		if (aboutSeparatorView != null) {
			aboutSeparatorView.setVisibility(View.VISIBLE);
		}
		// These sections are set to GONE rather than INVISIBLE, so they take up no space in the
		// dialog.
		View andromoLayout = view.findViewById(R.id.about_andromo);
		if (andromoLayout != null) {
			andromoLayout.setVisibility(View.GONE);
		}
		View andromoLogo = view.findViewById(R.id.andromo_logo);
		if (andromoLogo != null) {
			andromoLogo.setVisibility(View.GONE);
		}
		View andromoBanner = view.findViewById(R.id.andromo_banner);
		if (andromoBanner != null) {
			andromoBanner.setVisibility(View.GONE);
		}
		TextView customText = (TextView) view.findViewById(R.id.custom_text);
		if (customText != null) {
			customText.setVisibility(View.GONE);
		}
		// Analytics.start() runs each time the dialog is created, before the analytics notice view
		// is hidden.
		Analytics.start();
		View analyticsNoticeView = view.findViewById(R.id.analytics_notice);
		if (analyticsNoticeView != null) {
			analyticsNoticeView.setVisibility(View.GONE);
		}
		// A null listener on the OK button means pressing it only closes the dialog.
		return new AlertDialog.Builder(dialogContext).setTitle(titleFormat).setView(view)
				.setPositiveButton(android.R.string.ok, null).setIcon(R.drawable.ic_launcher_icon).create();
	}

	/**
	 * Returns the installed package's versionName, or an empty string if looking up the package
	 * throws NameNotFoundException.
	 */
	private static String getAppVersion(Context context) {
		String result = "";
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			result = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// ignored
		}
		return result;
	}
}

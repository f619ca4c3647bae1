package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.content.res.Resources;
import android.widget.ImageView;

final class ImageLoader {
	private ImageLoader() {
	}

	/** Puts a drawable resource (a screen's background picture) on the view. */
	static void loadImage(ImageView view, Resources resources, int drawableRes) {
		// An unknown id throws Resources.NotFoundException.
		view.setImageDrawable(resources.getDrawable(drawableRes));
	}
}

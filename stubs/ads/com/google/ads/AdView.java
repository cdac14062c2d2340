/*
 * Stand-in for the ad SDK's banner view (ad services are not rebuilt): a plain, empty View with
 * the one call the game makes, destroy(). It never loads or shows an ad.
 */
package com.google.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	/** Releases nothing: the stand-in holds no ad. */
	public void destroy() {
	}
}

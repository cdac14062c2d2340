/*
 * Answers the game's browser request by starting an Android view intent for LINK from the activity
 * passed to the constructor.
 */
package com.allatia.glass;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.allatia.glass.ext.BrowserCallback;

/**
 * Opens the studio link in the phone's browser.
 */
public class AndroidBrowserCallback implements BrowserCallback {
	private Activity activity;

	public AndroidBrowserCallback(Activity act) {
		activity = act;
	}

	@Override
	public void open() {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(LINK)));
	}
}

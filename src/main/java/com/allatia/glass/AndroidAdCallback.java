/*
 * Implements the ad callback by toggling an ad view between visible and gone, posting one of two
 * prebuilt Runnables to the activity's UI thread.
 */
package com.allatia.glass;

import android.app.Activity;
import android.view.View;

import com.allatia.glass.ext.AdCallback;
import com.google.ads.AdView;

public class AndroidAdCallback implements AdCallback {
	private AdView view;
	private HideAd hide;
	private ShowAd show;
	private Activity activity;

	public AndroidAdCallback(AdView v, Activity act) {
		view = v;
		hide = new HideAd();
		show = new ShowAd();
		activity = act;
	}
	
	@Override
	public void hideAds() {
		// Android only allows view changes on the UI thread, so the change is posted rather than
		// run on the caller's thread.
		activity.runOnUiThread(hide);
	}

	@Override
	public void showAds() {
		activity.runOnUiThread(show);
	}

	private class HideAd implements Runnable {
		@Override
		public void run() {
			view.setVisibility(View.GONE);
		}
	}
	
	private class ShowAd implements Runnable {
		@Override
		public void run() {
			view.setVisibility(View.VISIBLE);
		}
	}
}

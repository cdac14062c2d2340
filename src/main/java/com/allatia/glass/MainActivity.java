/*
 * Android entry activity: it opens a full-screen window with no title bar, puts the libGDX view of
 * a new Glass game in a RelativeLayout, and gives the game a browser callback.
 */
package com.allatia.glass;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class MainActivity extends AndroidApplication {
	private AdView adView;
	private AndroidAdCallback ads;
	private AdRequest adRequest;
	private static final String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		RelativeLayout layout = new RelativeLayout(this);

		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();

		// Android requires window features to be requested before content is set, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		
		Glass game = new Glass();
		View gameView = initializeForView(game, cfg);
		layout.addView(gameView);

		game.setBrowser(new AndroidBrowserCallback(this));
		
		setContentView(layout);
	}

	@Override
	public void onDestroy() {
		// The ad view is only destroyed if one was created, and this happens before the activity
		// is torn down.
		if (adView != null)
			adView.destroy();
		super.onDestroy();
	}
}

/*
 * Entry screen that does the same start-up as MyPriceActivity: it clears the "p" preference, takes
 * the connectivity listener slot, starts RemoveRecentService, sets up the image loader with 5
 * threads and posts the online status when a username is stored. On lost connection net() hides
 * containerlogin if it is showing and then shows the alert crouton. onDestroy releases the
 * listener slot only when this screen still holds it.
 */
package com.pellario.fragmentutils;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.pellario.MainActivity;
import com.pellario.R;
import com.pellario.home.RemoveRecentService;
import com.pellario.utils.NetworkChangeReceiver;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

public class WelcomeMyPriceActivity extends FragmentActivity implements NetworkChangeReceiver.Internet {
	public FrameLayout containerlogin;

	private static final String TAG = "PellaRio";
	public AppPrefes appPrefes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		appPrefes = new AppPrefes(this, "myprice");
		appPrefes.SaveData("p", "");
		// Only one listener is kept, so the screen created last gets the net() callbacks.
		NetworkChangeReceiver.internet = this;
		Intent mServiceIntent = new Intent(WelcomeMyPriceActivity.this, RemoveRecentService.class);
		startService(mServiceIntent);

		universalimageloader();

		// The status post is sent only when a non-empty username is stored in the "myprice"
		// preferences.
		if (!appPrefes.getData("username").equals("")) {

			RequestParams params = new RequestParams();
			params.put("status", "1");
			params.put("id", appPrefes.getData("Id"));

			onlineoffline(params);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A destroyed screen leaves the static slot, so net() never reaches its dead views.
		if (NetworkChangeReceiver.internet == this)
			NetworkChangeReceiver.internet = null;
	}

	private void universalimageloader() {

		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().considerExifParams(true)
				.resetViewBeforeLoading(true).showImageOnLoading(R.drawable.ic_picture_loading) // resource or drawable
				.showImageOnFail(R.drawable.ic_picture_loadfailed).delayBeforeLoading(0).build();
		// Memory cache images are capped at 480 by 800 pixels; this screen uses a 5-thread pool
		// where MyPriceActivity uses 12.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this.getApplicationContext())
				.defaultDisplayImageOptions(defaultOptions).memoryCacheExtraOptions(480, 800)
				.threadPoolSize(5).build();
		ImageLoader.getInstance().init(config);

	}

	@Override
	public void net() {

		// The login container is hidden before the alert so the crouton is not shown over it.
		if (containerlogin.getVisibility() == View.VISIBLE) {
			containerlogin.setVisibility(View.GONE);
		}
		showBuiltInCrouton();

	}

	/**
	 * An empty back stack makes getBackStackEntryAt(-1) throw, so the method returns true;
	 * otherwise it returns false. The val argument is not read.
	 */
	boolean getlatestfragment(FragmentActivity frg, boolean val) {

		boolean passval = true;
		try {
			int fragmentcount = frg.getSupportFragmentManager().getBackStackEntryCount();

			FragmentManager.BackStackEntry entry = frg.getSupportFragmentManager().getBackStackEntryAt(fragmentcount - 1);
			String tag = entry.getName();

			frg.getSupportFragmentManager().findFragmentByTag(tag);
			passval = false;
		} catch (Exception e) {
		}
		return passval;
	}

	/**
	 * Restarts the app at MainActivity and kills the process on an uncaught
	 * exception.
	 */
	private Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {

			// MainActivity is launched before this screen finishes and the process is killed with
			// exit status 10.
			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			WelcomeMyPriceActivity.this.startActivity(intent);
			WelcomeMyPriceActivity.this.finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(10);
		}
	};

	private void showBuiltInCrouton() {

		String message = getResources().getString(R.string.please_check_internet);
		Configuration croutonConfiguration = Configuration.DEFAULT;
		showCrouton(message, croutonConfiguration);
	}

	/**
	 * Shows a {@link Crouton} with the given text in the alert style.
	 * 
	 * @param message
	 *            The text shown in the {@link Crouton}.
	 * @param croutonConfiguration
	 *            Not used.
	 */
	private void showCrouton(String message, Configuration croutonConfiguration) {

		// Always uses the alert style; the configuration argument has no effect.
		Crouton crouton = Crouton.makeText(this, message, Style.ALERT);
		crouton.show();

	}

	private void onlineoffline(RequestParams params) {
		@SuppressWarnings("deprecation")
		AsyncHttpClient client = new AsyncHttpClient();

		// The reply is printed and otherwise ignored.
		GlobalFunctions.postApiCall(GlobalFunctions.SERVER_URL + "MyPrice/json/online_status.php?", params, client,
				new GlobalFunctions.HttpResponseHandler() {

			@Override
			public void handle(String response, boolean success) {

				System.out.println("response  response" + response);
			}
		});
	}
}

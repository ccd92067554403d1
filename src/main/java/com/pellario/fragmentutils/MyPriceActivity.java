/*
 * Base screen for pages that need connectivity alerts and an image loader. On creation it clears
 * the stored "p" preference, takes the receiver's listener slot, starts RemoveRecentService, sets
 * up the shared image loader and, when a username is stored, posts status "1" with the stored Id
 * to online_status.php. A lost connection reaches net(), which shows an alert crouton. Back
 * presses first go to the Home fragment's menu check; an empty back stack then asks for exit
 * confirmation instead of closing.
 */
package com.pellario.fragmentutils;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.pellario.MainActivity;
import com.pellario.R;
import com.pellario.home.Home;
import com.pellario.home.RemoveRecentService;
import com.pellario.utils.NetworkChangeReceiver;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

public class MyPriceActivity extends FragmentActivity implements NetworkChangeReceiver.Internet {
	/**
	 * Not set here; subclasses such as AddGroup look it up after setting their own layout.
	 */
	public FrameLayout containerlogin;

	public AppPrefes appPrefes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this runs ahead of
		// super.onCreate and any setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		// Preferences file "myprice" is shared by this screen, its subclasses and
		// WelcomeMyPriceActivity, so the "username" and "Id" read below are the same values.
		appPrefes = new AppPrefes(this, "myprice");
		appPrefes.SaveData("p", "");
		// The static slot holds one listener, so the most recently created screen is the one that
		// gets net() callbacks.
		NetworkChangeReceiver.internet = this;
		Intent mServiceIntent = new Intent(MyPriceActivity.this, RemoveRecentService.class);
		startService(mServiceIntent);
		universalimageloader();

		// Only a stored, non-empty username triggers the status post; with no user, nothing is
		// sent.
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

		// Defaults for every display call: views are reset before loading, a loading and a failure
		// drawable are shown, and EXIF orientation is applied.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().considerExifParams(true)
				.resetViewBeforeLoading(true).showImageOnLoading(R.drawable.ic_picture_loading) // resource or drawable
				.showImageOnFail(R.drawable.ic_picture_loadfailed).delayBeforeLoading(0).build();
		// Decoded images kept in memory are capped at 480 by 800 pixels, and up to 12 threads load
		// images.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this.getApplicationContext())
				.defaultDisplayImageOptions(defaultOptions).memoryCacheExtraOptions(480, 800)
				.threadPoolSize(12).build();
		// ImageLoader is a process-wide singleton, so this configuration is shared by every screen
		// that displays images through it.
		ImageLoader.getInstance().init(config);

	}

	/**
	 * Called through NetworkChangeReceiver.internet when the connection is lost.
	 */
	@Override
	public void net() {
		showBuiltInCrouton();
	}

	@Override
	public void onBackPressed() {
		try {
			// With entries on the back stack the default behaviour pops one; with none, the exit
			// dialog is shown.
			int count = getSupportFragmentManager().getBackStackEntryCount();
			System.out.println("count" + count);

			// When the menu check returns true, the press does nothing further.
			if (!isMenuopen()) {
				if (count == 0) {

					signout();

				} else {
					super.onBackPressed();
				}
			}
		} catch (Exception e) {

			// Any failure while checking falls back to the default back behaviour.
			super.onBackPressed();

		}
	}

	/**
	 * Returns false when the container holds no fragment, or a fragment that is not Home; both
	 * cases end in the caught exceptions.
	 */
	private boolean isMenuopen() {
		boolean menu = false;
		try {

			Home home = (Home) getSupportFragmentManager().findFragmentById(R.id.container);
			menu = home.changedrawerpgmt(false);
		} catch (ClassCastException | NullPointerException e) {

		}
		return menu;

	}

	/**
	 * Returns true when the back stack is empty, because getBackStackEntryAt(-1) then throws; with
	 * any entry the lookup succeeds and false is returned. The val argument plays no part.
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
	 * Reuses the camgal layout and relabels its two buttons as a yes/no exit prompt.
	 */
	private void signout() {

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window, so only the layout's own background shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.camgal);

		Button bt_camera = (Button) dialog.findViewById(R.id.bt_camera);
		TextView textView1 = (TextView) dialog.findViewById(R.id.textView1);
		Button bt_gallery = (Button) dialog.findViewById(R.id.bt_gallery);
		textView1.setText("Do you want to exit from App?");
		// The gallery button becomes "Yes" and closes this screen; the camera button becomes "No"
		// and only closes the dialog.
		bt_gallery.setText("Yes");
		bt_camera.setText("No");

		bt_gallery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.cancel();
				// Ends only this activity; other activities on the task stay.
				finish();
			}
		});

		bt_camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();

			}
		});

		dialog.show();

	}

	/**
	 * Restarts the app at MainActivity and kills the process on an uncaught
	 * exception.
	 */
	private Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {

			// MainActivity is started before this screen finishes and the process is killed; exit
			// status 10 is reported by System.exit.
			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			MyPriceActivity.this.startActivity(intent);
			MyPriceActivity.this.finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(10);
		}
	};

	private void showBuiltInCrouton() {

		// Text comes from the please_check_internet string resource.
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

		// The alert style is applied no matter which configuration is passed in.
		Crouton crouton = Crouton.makeText(this, message, Style.ALERT);
		crouton.show();

	}

	private void onlineoffline(RequestParams params) {
		@SuppressWarnings("deprecation")
		AsyncHttpClient client = new AsyncHttpClient();

		// The server reply is only printed; the success flag is ignored, so a failed post has no
		// effect on the screen.
		GlobalFunctions.postApiCall(GlobalFunctions.SERVER_URL + "MyPrice/json/online_status.php?", params, client,
				new GlobalFunctions.HttpResponseHandler() {

			@Override
			public void handle(String response, boolean success) {

				System.out.println("response  response" + response);
			}
		});
	}


}

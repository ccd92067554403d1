/*
 * Chooses the first screen and routes notification and share launches. onCreate reads the launch
 * Intent: a notification's extras are copied into appPrefes flags before Home is shown, and
 * otherwise Home or Login is chosen from the stored username. On a fresh start, checkintentfst
 * stores a shared image or text in the "imageintent" and "iplain" prefs. About 1.1 s later,
 * checkintent reads that pair, clears it and passes it to the static Home.home, so Home must exist
 * by then. The pref keys tie these methods together, and each one clears what it consumes.
 */
package com.pellario;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.widget.FrameLayout;

import com.androidquery.service.MarketService;
import com.pellario.fragmentutils.MyPriceActivity;
import com.pellario.home.Home;
import com.pellario.registerlogin.Login;
import com.pellario.singlechatactivity.DetailChat;
import com.pellario.singlechatactivity.GroupDetailChat;
import com.pellario.utils.UncaughtExceptionReporter;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Entry activity: it puts Home or Login into R.id.container, opens the chat a notification's
 * extras name, and forwards a shared image or text about 1.1 s after creation.
 */
public class MainActivity extends MyPriceActivity {

	protected float version;

	/**
	 * When run, it restarts MainActivity, finishes this one and then kills the process, so the
	 * restart is the only thing the user sees.
	 */
	private Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {
		public void uncaughtException(Thread thread, Throwable ex) {

			Intent intent = new Intent(getApplicationContext(),
					MainActivity.class);
			startActivity(intent);

			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(10);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// -----------Get Unhandle Exception----------------//
		Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionReporter(
				this));

		getHash();

		getdevicedetail();

		containerlogin = (FrameLayout) findViewById(R.id.containerlogin);

		// Starts as true and is cleared when there are no extras or the "fromnotification" pref is
		// "false".
		boolean fromNotification = true;
		try {
			// A launch without extras throws a NullPointerException here, which the catch below
			// treats as not coming from a notification.
			getIntent().getExtras().getString("multichat");
			if (appPrefes.getData("fromnotification").equals("false")) {
				fromNotification = false;
			}
		} catch (NullPointerException e) {
			fromNotification = false;
		}
		try {
			// Checking savedInstanceState keeps the fragment from being added a second time after
			// a recreation, since the FragmentManager restores the one already there.
			if ((getIntent().getExtras() != null) && fromNotification && savedInstanceState == null) {

				System.out.println("hi"
						+ getIntent().getExtras().getString("multichat"));

				appPrefes.SaveData("multichat", getIntent().getExtras()
						.getString("multichat"));

				appPrefes.SaveData("addgroup", "false");

				// If "chatfrom" is missing, getString returns null and the equals call throws. The
				// outer catch then picks Home or Login, but "multichat" has already been saved.
				if (getIntent().getExtras().getString("chatfrom").equals(
						"single")) {

					appPrefes.SaveData("singlechat", "true");
				} else if (getIntent().getExtras().getString("chatfrom")
						.equals("addgroup")) {
					appPrefes.SaveData("addgroup", "true");
				} else if (getIntent().getExtras().getString("chatfrom")
						.equals("privatechat")) {

					appPrefes.SaveData("addgroup", "true");
				} else {

					appPrefes.SaveData("groupchat", "true");
				}

				getSupportFragmentManager().beginTransaction()
						.add(R.id.container, new Home()).commit();

			} else {

				if (savedInstanceState == null) {
					if (!appPrefes.getData("username").equals("")) {
						getSupportFragmentManager().beginTransaction()
								.add(R.id.container, new Home()).commit();
					} else {
						getSupportFragmentManager()
								.beginTransaction()
								.add(R.id.container, new Login()).commit();
					}

				}

			}
		} catch (Exception ex) {

			if (savedInstanceState == null) {
				if (!appPrefes.getData("username").equals("")) {
					getSupportFragmentManager().beginTransaction()
							.add(R.id.container, new Home()).commit();
				} else {
					getSupportFragmentManager().beginTransaction()
							.add(R.id.container, new Login()).commit();
				}

			}

		}

		// Runs only on a fresh creation, so a recreated activity does not store the same share
		// twice.
		if (savedInstanceState == null)
			checkintentfst();

		timer();

		getcountry();
	}

	/**
	 * CountDownTimer(1100, 1000) calls onFinish once, about 1100 ms after start, which gives Home
	 * time to set Home.home.
	 */
	private void timer() {
		new CountDownTimer(1100, 1000) {

			public void onTick(long millisUntilFinished) {

			}

			public void onFinish() {
				checkintent();
			}
		}.start();
	}

	/**
	 * For text ("iplain" = "plain"), it forwards with type "text". For an image, "iplain" holds
	 * the MIME type, for example "image/jpeg", which becomes the type. Both prefs are cleared even
	 * when Home.home is null, in which case the shared item is dropped.
	 */
	private void checkintent() {
		if (appPrefes == null) {

		} else {

			String imageintent = appPrefes.getData("imageintent");
			if (appPrefes.getData("iplain").equals("plain")) {
				appPrefes.SaveData("iplain", "");
				if (!imageintent.equals("")) {
					appPrefes.SaveData("imageintent", "");
					if (Home.home != null) {

						Home.home.forward(imageintent, "text", "external");

					}
				}
			} else {
				if (!imageintent.equals("")) {
					appPrefes.SaveData("imageintent", "");
					if (Home.home != null) {

						Home.home.forward(imageintent,
								appPrefes.getData("iplain"), "external");

					}
				}

				appPrefes.SaveData("iplain", "");
			}
		}
	}

	/**
	 * Returns true only for an image share. The image branch also relaunches MainActivity with
	 * NEW_TASK | SINGLE_TOP.
	 */
	private boolean checkintentfst() {
		System.out.println("start");
		Intent intent = getIntent();
		String type = intent.getType();
		boolean value = false;
		if (type != null && type.startsWith("image/")) {
			Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);

			String imageintent = imageUri.toString();
			// The URI string is stored first, so it stays in place if handleSendImage cannot
			// resolve a file path.
			appPrefes.SaveData("imageintent", imageintent);
			// checkintent passes it on as the type; the chat uploads the file whose path
			// handleSendImage hands on
			appPrefes.SaveData("iplain", type);
			handleSendImage(imageUri);

			System.out.println("howmanytimes");

			Intent relaunch = new Intent(this, MainActivity.class);
			relaunch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(relaunch);
			value = true;
		} else if ("text/plain".equals(type)) {
			appPrefes.SaveData("imageintent", intent.getStringExtra(Intent.EXTRA_TEXT));
			appPrefes.SaveData("iplain", "plain");
		}
		return value;
	}

	/**
	 * Paths containing "/storage" are used as they are. Other URIs are resolved through the
	 * MediaStore DATA column, falling back to the URI path if that fails. With a null cursor and
	 * no "/storage", nothing is written.
	 */
	void handleSendImage(Uri imageUri) {

		if (imageUri != null) {

			System.out.println("currentpath" + imageUri.getPath());

			// User had pick an image.
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(imageUri,
					filePathColumn, null, null, null);
			String uriPath = imageUri.getPath();

			if (imageUri.getPath().contains("/storage")) {
				if (cursor != null)
					cursor.close();
				forward("luttu shared", uriPath);
			} else {

				// Link to the image if cusror is not null
				if (cursor != null) {
					try {
						String picturePath = null;
						cursor.moveToFirst();
						int columnIndex = cursor
								.getColumnIndex(filePathColumn[0]);
						picturePath = cursor.getString(columnIndex);
						cursor.close();
						// Size in KB, used only for logging. For example, 2,500,000 bytes / 1024
						// gives 2441.
						int file_size = Integer.parseInt(String.valueOf(new File(
								picturePath).length() / 1024));

						System.out.println("picture path" + picturePath + "  "
								+ file_size);

						forward("luttu shared", picturePath);
					} catch (Exception ex) {
						cursor.close();
						System.out.println("errror" + ex);
						String picturePath = imageUri.getPath();
						forward("luttu shared", picturePath);
						ex.printStackTrace();
					}

				}

			}
		}

	}

	/**
	 * Hands the shared file's path on to checkintent, which opens the chat picker once Home is up
	 * (frame_home does not exist yet while onCreate runs).
	 */
	private void forward(String message, String uri) {

		appPrefes.SaveData("imageintent", uri);

	}

	/**
	 * Maps the extras "groupname", "user_id" and "sample_url" to the keys DetailChat reads. Any
	 * exception is swallowed, so no chat opens.
	 */
	public void gotosinglechat() {
		try {

			Bundle b = new Bundle();
			b.putString("username", getIntent().getExtras()
					.getString("groupname"));
			b.putString("userid",
					getIntent().getExtras().getString("user_id"));

			b.putString("userimage",
					getIntent().getExtras().getString("sample_url"));
			Intent intent = new Intent(this, DetailChat.class);
			intent.putExtra("bundle", b);
			startActivity(intent);
		} catch (Exception ex) {

		}
	}

	public void gotogroupcht() {
		try {

			Bundle b = new Bundle();
			b.putString("groupname", getIntent().getExtras()
					.getString("groupname"));
			b.putString("new_groupname", getIntent().getExtras()
					.getString("groupname"));

			// "new_groupname" defaults to "groupname" and is replaced only when the extra is
			// present and non-empty. If it is missing, getString returns null, the equals call
			// throws, and the catch opens nothing.
			if (!getIntent().getExtras().getString("new_groupname").equals("")) {
				b.putString("new_groupname", getIntent().getExtras()
						.getString("new_groupname"));
			}
			b.putString("groupid", getIntent().getExtras()
					.getString("groupid"));
			b.putString("groupimage", getIntent().getExtras().getString(
					"sample_url"));
			// no group detail lies behind this chat: its header opens one, as from the lists
			b.putBoolean("back", true);
			Intent intent = new Intent(this, GroupDetailChat.class);
			intent.putExtra("bundle", b);
			startActivity(intent);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void getcountry() {
		// The country name is only printed.
		Locale loc = new Locale("", "Netherlands", "");

		String country = loc.getDisplayCountry();
		System.out.println("country" + country);

	}

	private void getHash() {
		try {
			// Queries the signatures of "com.pellario.pellario". If no package has that name, the
			// NameNotFoundException branch logs it and nothing is hashed.
			PackageInfo info = getPackageManager().getPackageInfo(
					"com.pellario.pellario", PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				// One Base64 "SHA" digest is logged per signing certificate. Base64.DEFAULT ends
				// the text with a newline.
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				String hashKey = new String(Base64.encode(md.digest(), Base64.DEFAULT));
				Log.e("hash key", hashKey);
				System.out.println("hash key" + hashKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("name not found", e.toString());
		} catch (NoSuchAlgorithmException e) {
			Log.e("no such an algorithm", e.toString());
		} catch (Exception e) {
			Log.e("exception", e.toString());
		}
	}

	private void getdevicedetail() {
		// Asks AQuery's MarketService to check the store for a newer version of this app.
		new MarketService(this).level(1).checkVersion();

	}

	/**
	 * Parses versionName as a float, so "1.2" becomes 1.2f and the result is only printed.
	 */
	private void getversion() {

		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			String versionName = pInfo.versionName;
			float fversion = Float.parseFloat(versionName);
			System.out.println("version" + fversion);

		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();

		}

	}

}

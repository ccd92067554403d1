package com.pellario;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.pellario.fragmentutils.AppPrefes;
import com.pellario.fragmentutils.GlobalFunctions;

import com.pellario.groupchat.GroupDetal;
import com.pellario.singlechat.FavourateChatFragment;
import com.pellario.singlechat.RecentChatFragment;
import com.pellario.singlechatactivity.GroupDetailChat;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/**
 * Base of the job tests: the stub servers of stubs/server run once per test JVM, and the app starts
 * from the manifest's launcher activity as Android would start it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	private static Process servers;

	@BeforeClass
	public static void startServers() throws Exception {
		if (servers != null)
			return;
		// the ports come from the two address settings that the app reads
		ProcessBuilder builder = new ProcessBuilder("bash", "stubs/server/start.sh").redirectError(ProcessBuilder.Redirect.INHERIT);
		builder.environment().put("PELLARIO_JSON_PORT", "" + new URL(System.getProperty("pellario.server")).getPort());
		builder.environment().put("PELLARIO_FIREBASE_PORT", "" + new URL(System.getProperty("pellario.firebase")).getPort());
		servers = builder.start();
		BufferedReader out = new BufferedReader(new InputStreamReader(servers.getInputStream()));
		String line;
		while ((line = out.readLine()) != null && !line.equals("ready"))
			System.out.println("servers: " + line);
		assertTrue("stub servers did not start", line != null);
		Runtime.getRuntime().addShutdownHook(new Thread(() -> servers.destroy()));
	}

	/**
	 * A new app process starts without the screens' statics and queued messages; this JVM keeps
	 * those of earlier tests' activities (Crouton's queue would hold back the next message).
	 */
	@Before
	public void forgetEarlierScreens() {
		Crouton.cancelAllCroutons();
		GroupDetal.groupDetal = null;
		FavourateChatFragment.favourateChatFragment = null;
		RecentChatFragment.recentChatFragment = null;
		GroupDetailChat.detailChat = GroupDetailChat.createdChat = null;
	}

	/** Starts the launcher activity that the manifest names, as the launcher would. */
	protected static Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return launch(intent);
	}

	protected static Activity launch(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	/** Builds the activity that the given one started last, as Android would start it. */
	protected static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity was started", intent);
		return launch(intent);
	}

	/** Signs a user up on the JSON server, as another phone would, and returns the reply's Details. */
	protected static JSONObject signup(String name, String skills) throws Exception {
		JSONObject reply = new JSONObject(post("signupmay12.php", "Name", name, "EmailId", name.replace(" ", "") + "@example.test",
				"Password", "secret", "Phone_Number", "+31" + Math.abs(name.hashCode()), "User_Category", "Individual",
				"Skills", skills, "about_us", "about " + name, "Country", "Netherlands", "country_code", "NL"));
		assertTrue(reply.toString(), reply.getBoolean("Status"));
		return reply.getJSONObject("Details");
	}

	/** Stores a signed-up user in the app's prefs as sign-up does, so the app starts with that user. */
	protected static JSONObject storeUser(String name) throws Exception {
		JSONObject user = signup(name, "Java");
		AppPrefes appPrefes = new AppPrefes(RuntimeEnvironment.getApplication(), "myprice");
		appPrefes.SaveData("Id", user.getString("Id"));
		appPrefes.SaveData("username", user.getString("Name"));
		appPrefes.SaveData("userimage", user.getString("Profile_pic"));
		return user;
	}

	/** POSTs a form to an endpoint of the JSON server (name, value, ...) and returns the body. */
	protected static String post(String endpoint, String... fields) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < fields.length; i += 2)
			body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
		HttpURLConnection connection = (HttpURLConnection) new URL(GlobalFunctions.SERVER_URL + "MyPrice/json/" + endpoint).openConnection();
		connection.setDoOutput(true);
		connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
		Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
		return in.hasNext() ? in.next() : "";
	}

	/** Runs the main looper until the condition holds; background work (HTTP, Firebase) goes on meanwhile. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}

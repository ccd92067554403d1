/*
 * Runs the account flows of the app under Robolectric against the server at
 * GlobalFunctions.SERVER_URL: first start, log in, both sign-ups, the welcome list, sign-out, the
 * Back key and the start-up work. These are followed by tests of the refusals each flow rests on.
 * Every test makes its own account names with unique, so runs do not collide on the server. Each
 * test launches the app, waits until the expected fragment is in the container and then drives
 * that fragment's views. Outcomes are checked through the stored prefs, the texts shown in the
 * window, and pushes sent through Parse and counted as broadcasts on this device.
 */
package com.pellario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.parse.ParsePush;
import com.pellario.fragmentutils.AppPrefes;
import com.pellario.fragmentutils.GlobalFunctions;
import com.pellario.home.Home;
import com.pellario.home.RemoveRecentService;
import com.pellario.myprofile.OtherProfile;
import com.pellario.registerlogin.FbLogin;
import com.pellario.registerlogin.Login;
import com.pellario.registerlogin.Registration;
import com.pellario.welcome.WelcomeMessage;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import de.keyboardsurfer.android.widget.crouton.Crouton;

/** J01-J08: start, log in, sign up (form and Facebook), welcome screen, sign out, Back, background work. */
public class AccountTest extends AppTest {

	/**
	 * Counts calls, so two names made at the same nanoTime reading still differ.
	 */
	private static int count;

	private static String unique(String name) {
		return name + " " + (System.nanoTime() % 100000000) + (count++);
	}

	// ---- J01 ----

	@Test
	public void j01_startOpensLoginOrHome() throws Exception {
		FragmentActivity activity = (FragmentActivity) launch();
		// With no user stored yet, the first start shows Login; once storeUser has put a user in,
		// a fresh start shows Home.
		waitFor("Login", () -> screen(activity) instanceof Login);
		storeUser(unique("Start"));
		FragmentActivity again = (FragmentActivity) launch();
		waitFor("Home", () -> screen(again) instanceof Home);
	}

	// ---- J02 ----

	@Test
	public void j02_logInOpensHome() throws Exception {
		String name = unique("Login");
		JSONObject user = signup(name, "Java");
		FragmentActivity activity = (FragmentActivity) launch();
		login(activity, name, "secret");
		waitFor("Home", () -> screen(activity) instanceof Home);
		AppPrefes prefs = prefs();
		// The Id and name that parseresult stored must match the account that signup created.
		assertEquals(user.getString("Id"), prefs.getData("Id"));
		assertEquals(name, prefs.getData("username"));
		// Login subscribes to the trimmed name plus Id with spaces removed. A name "Login
		// 123456780" with Id 7 gives the channel "Login1234567807", and exactly one delivery shows
		// the subscription.
		assertEquals("group pushes to name+Id reach the user", 1, push(name.replace(" ", "") + user.getString("Id")));
	}

	// ---- J03 ----

	@Test
	public void j03_signUpOpensHomeThenWelcome() throws Exception {
		String name = unique("Signup");
		FragmentActivity activity = (FragmentActivity) launch();
		View form = registration(activity);
		fillStepOne(form, name, mail(name), "pw1", "pw1");
		// Step one passes its checks, so stepTwo can fill the second part of the same form.
		form.findViewById(R.id.im_register).performClick();
		stepTwo(activity, form, "Kotlin");
		waitFor("Home", () -> screen(activity) instanceof Home);
		// After Home, the next started activity is the welcome screen.
		assertTrue(next(activity) instanceof WelcomeMessage);
		assertEquals(name, prefs().getData("username"));
		assertEquals("the photo was sent", name + ".jpg", prefs().getData("userimage"));
	}

	// ---- J04 ----

	@Test
	public void j04_facebookSignUpOpensHome() throws Exception {
		String name = unique("Facebook");
		FragmentActivity activity = (FragmentActivity) launch();
		facebook(activity, name, mail(name));
		// FbLogin's own view holds the same second-step fields as Registration's form.
		stepTwo(activity, screen(activity).getView(), "Kotlin");
		waitFor("Home", () -> screen(activity) instanceof Home);
		assertEquals(name, prefs().getData("username"));
		assertEquals(name + ".jpg", prefs().getData("userimage"));
		// The e-mail typed into the sign-in dialog is what Login saved as fbemail.
		assertEquals(mail(name), prefs().getData("fbemail"));
	}

	// ---- J05 ----

	@Test
	public void j05_welcomeListsMembersAndOpensProfile() throws Exception {
		// A skill no other account has, so only this member is expected in the welcome list.
		String skill = "Skill" + System.nanoTime();
		String member = unique("Member");
		// The member signs up directly with a 30 by 30 photo, which the photo check below tells
		// apart from the placeholder by its width.
		String memberId = signupWithPhoto(member, skill);
		String name = unique("Newcomer");
		FragmentActivity activity = (FragmentActivity) launch();
		View form = registration(activity);
		fillStepOne(form, name, mail(name), "pw1", "pw1");
		form.findViewById(R.id.im_register).performClick();
		stepTwo(activity, form, skill);
		waitFor("Home", () -> screen(activity) instanceof Home);
		Activity welcome = next(activity);
		ListView list = (ListView) welcome.findViewById(R.id.li_welcome_users);
		waitFor("the member", () -> list.getChildCount() == 1 && shown(welcome, member) && shown(welcome, skill));
		ImageView photo = (ImageView) list.getChildAt(0).findViewById(R.id.im_group_photo);
		waitFor("the member's 30 px photo, not the placeholder", () -> photo.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 30);
		// Choosing a member closes the welcome activity and opens that member's profile in the
		// Home container, with the member's Id as its argument.
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		assertTrue(welcome.isFinishing());
		waitFor("the member's profile", () -> {
			Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container_home_);
			return shown instanceof OtherProfile && memberId.equals(shown.getArguments().getString("Id")) && shown(activity, member);
		});
	}

	// ---- J06 ----

	@Test
	public void j06_signOutOpensLoginAndLeavesTheChannel() throws Exception {
		String name = unique("Signout");
		String id = signup(name, "Java").getString("Id");
		FragmentActivity activity = (FragmentActivity) launch();
		login(activity, name, "secret");
		waitFor("Home", () -> screen(activity) instanceof Home);
		// Before sign-out, both channels, the spaceless name and the name plus Id, deliver exactly
		// once.
		assertEquals("push reaches the user", 1, push(name.replace(" ", "")));
		assertEquals("push to name+Id reaches the user", 1, push(name.replace(" ", "") + id));
		activity.findViewById(R.id.im_menu).performClick();
		clickRow((ListView) activity.findViewById(R.id.li_sidemenu), activity.getString(R.string.sign_out));
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(shown(ask, activity.getString(R.string.logout)));
		// bt_gallery is the dialog's confirming button; pressing it signs the user out.
		ask.findViewById(R.id.bt_gallery).performClick();
		waitFor("Login", () -> screen(activity) instanceof Login);
		// Sign-out clears the stored name and leaves both channels, so no push arrives on either.
		assertEquals("", prefs().getData("username"));
		assertEquals("push no longer reaches the user", 0, push(name.replace(" ", "")));
		assertEquals("push to name+Id no longer reaches the user", 0, push(name.replace(" ", "") + id));
		// A new start finds no user and opens Login again.
		FragmentActivity again = (FragmentActivity) launch();
		waitFor("Login on the next start", () -> screen(again) instanceof Login);
	}

	// ---- J07 ----

	@Test
	public void j07_backPopsClosesTheDrawerAndAsksBeforeExit() throws Exception {
		String name = unique("Back");
		signup(name, "Java");
		FragmentActivity activity = (FragmentActivity) launch();
		registration(activity);
		activity.onBackPressed();
		waitFor("Login again", () -> screen(activity) instanceof Login);
		login(activity, name, "secret");
		waitFor("Home", () -> screen(activity) instanceof Home);
		DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		activity.findViewById(R.id.im_menu).performClick();
		// The drawer opens from the end edge; its frames have to run before isDrawerOpen reports
		// it open.
		slide(drawer);
		assertTrue("drawer open", drawer.isDrawerOpen(Gravity.END));
		// Kept to show that the next Back opens no dialog.
		Dialog before = ShadowDialog.getLatestDialog();
		activity.onBackPressed();
		slide(drawer);
		assertFalse("drawer closed", drawer.isDrawerOpen(Gravity.END));
		assertTrue("no prompt yet", ShadowDialog.getLatestDialog() == before);
		// With the drawer closed, this Back asks before leaving; bt_camera answers no and keeps
		// the activity, bt_gallery answers yes and finishes it.
		activity.onBackPressed();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(shown(prompt, "Do you want to exit from App?"));
		prompt.findViewById(R.id.bt_camera).performClick();
		assertFalse(prompt.isShowing());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_gallery).performClick();
		assertTrue(activity.isFinishing());
	}

	// ---- J08 ----

	@Test
	public void j08_statusPostedServiceStartedAndNetworkLossAlerted() throws Exception {
		String name = unique("Online");
		String id = storeUser(name).getString("Id");
		FragmentActivity activity = (FragmentActivity) launch();
		// Starting the app reports the user online; the server's profile is polled until
		// online_status is 1.
		waitFor("online on the server", () -> onlineStatus(id) == 1);
		// The next started service must be RemoveRecentService.
		Intent service = shadowOf(activity).getNextStartedService();
		assertEquals(RemoveRecentService.class.getName(), service.getComponent().getClassName());
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network makes NetworkChangeReceiver see no connection, so the registered
		// screen shows the please_check_internet alert.
		shadowOf(manager).setActiveNetworkInfo(null);
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor("the alert", () -> shown(activity, activity.getString(R.string.please_check_internet)));
	}

	// ---- the rules the jobs rest on ----

	/** Registration's own checks, then the server's refusal of a known e-mail. */
	@Test
	public void signUpRefusesEmptyFieldsBadMailUnequalPasswordsAndAKnownMail() throws Exception {
		String known = unique("Known");
		signup(known, "Java");
		FragmentActivity activity = (FragmentActivity) launch();
		View form = registration(activity);
		// The parents of one field from each step stand for the two steps, to check which step is
		// visible.
		View stepOne = (View) form.findViewById(R.id.ed_loginid).getParent();
		View stepTwo = (View) form.findViewById(R.id.im_photo).getParent();
		// An empty form is refused by the name check.
		form.findViewById(R.id.im_register).performClick();
		assertAlert(activity, "Please enter Name");
		// A valid e-mail with passwords that differ is refused on the passwords. Equal passwords
		// with an e-mail lacking @ are refused on the e-mail, and step two stays hidden.
		fillStepOne(form, "Ann", "ann@example.test", "pw1", "pw2");
		form.findViewById(R.id.im_register).performClick();
		assertAlert(activity, "Passwords do not match");
		fillStepOne(form, "Ann", "ann.example.test", "pw1", "pw1");
		form.findViewById(R.id.im_register).performClick();
		assertAlert(activity, activity.getString(R.string.enter_valid_email));
		assertFalse(stepTwo.isShown());
		// A known e-mail passes the form's own checks; only the server refuses it, once step two
		// is sent.
		fillStepOne(form, known, mail(known), "pw1", "pw1");
		form.findViewById(R.id.im_register).performClick();
		assertTrue(stepTwo.isShown());
		// Tapping skills before choosing a category asks for the category, and so does sending
		// step two without one.
		form.findViewById(R.id.tv_skills_expertise).performClick();
		assertAlert(activity, activity.getString(R.string.please_select_category));
		form.findViewById(R.id.im_register_second).performClick();
		assertAlert(activity, "Please enter Category");
		// Calls the helper stepTwo, not the local view of that name; Java keeps method and
		// variable names apart.
		stepTwo(activity, form, "Java");
		waitFor("the server's refusal", () -> shown(activity, "Email already registered"));
		// After the refusal the form is back on step one, still on Registration, and no user is
		// stored.
		assertTrue(stepOne.isShown());
		assertTrue(screen(activity) instanceof Registration);
		assertEquals("", prefs().getData("username"));
	}

	/** The Error branches of Login and FbLogin: a wrong password, a Facebook sign-up with a known e-mail. */
	@Test
	public void logInAndFacebookSignUpShowTheServersError() throws Exception {
		String name = unique("Wrong");
		signup(name, "Java");
		FragmentActivity activity = (FragmentActivity) launch();
		login(activity, name, "not the password");
		waitFor("the server's refusal", () -> shown(activity, "Invalid email or password"));
		assertTrue(screen(activity) instanceof Login);
		// Clears the refusal's crouton so the next check cannot find it.
		Crouton.cancelAllCroutons();
		// A new name with the account's e-mail, so only the e-mail is already known to the server.
		facebook(activity, "Other " + name, mail(name));
		stepTwo(activity, screen(activity).getView(), "Java");
		waitFor("the server's refusal", () -> shown(activity, "Email already registered"));
		assertTrue(screen(activity) instanceof FbLogin);
		assertEquals("", prefs().getData("username"));
	}

	// ---- helpers ----

	private static Fragment screen(FragmentActivity activity) {
		// The fragment in R.id.container, where Login, Registration, FbLogin and Home are placed.
		return activity.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	private static AppPrefes prefs() {
		// The same prefs file "myprice" the app writes, opened fresh on the application.
		return new AppPrefes(RuntimeEnvironment.getApplication(), "myprice");
	}

	private static void login(FragmentActivity activity, String name, String password) {
		waitFor("Login", () -> screen(activity) instanceof Login);
		// The address is built the same way as mail(name).
		View login = screen(activity).getView();
		((EditText) login.findViewById(R.id.ed_loginid)).setText(name.replace(" ", "") + "@example.test");
		((EditText) login.findViewById(R.id.ed_password)).setText(password);
		login.findViewById(R.id.bt_login).performClick();
	}

	private static String mail(String name) {
		return name.replace(" ", "") + "@example.test";
	}

	/** Login's Facebook button, the sign-in stand-in's dialog; then FbLogin. */
	private static void facebook(FragmentActivity activity, String name, String mail) {
		waitFor("Login", () -> screen(activity) instanceof Login);
		screen(activity).getView().findViewById(R.id.bt_facebook).performClick();
		// The fields of the sign-in dialog are found by their hints while they are empty.
		AlertDialog signin = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) find(signin.getWindow().getDecorView(), "Name")).setText(name);
		((TextView) find(signin.getWindow().getDecorView(), "E-mail")).setText(mail);
		// The positive button signs in, so Login saves the three values and opens FbLogin.
		signin.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("FbLogin", () -> screen(activity) instanceof FbLogin);
	}

	/** Opens the sign-up screen from Login. */
	private static View registration(FragmentActivity activity) {
		waitFor("Login", () -> screen(activity) instanceof Login);
		screen(activity).getView().findViewById(R.id.bt_register).performClick();
		waitFor("Registration", () -> screen(activity) instanceof Registration);
		return screen(activity).getView();
	}

	/** The second step of both sign-ups: a photo from the gallery, category Individual, skills, about; submit. */
	private static void stepTwo(FragmentActivity activity, View form, String skills) throws Exception {
		form.findViewById(R.id.im_photo).performClick();
		// bt_gallery of the photo dialog starts a content pick, which is answered below.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_gallery).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File photo = File.createTempFile("photo", ".png");
		photo.deleteOnExit();
		// A 60 by 40 PNG is written to a temporary file and returned as a file Uri, as a gallery
		// would return it.
		ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", photo);
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// The category popup only opens once the categories are there, so the click is repeated
		// until it does.
		waitFor("categories", () -> {
			form.findViewById(R.id.tv_category).performClick();
			return ShadowPopupMenu.getLatestPopupMenu() != null;
		});
		// Menu item id 1 is the category Individual, as the next line checks.
		ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(1, 0);
		assertEquals("Individual", ((TextView) form.findViewById(R.id.tv_category)).getText().toString());
		((TextView) form.findViewById(R.id.tv_skills_expertise)).setText(skills + ", ");
		((TextView) form.findViewById(R.id.ed_about_us)).setText("About me");
		form.findViewById(R.id.im_register_second).performClick();
	}

	/** Another phone signs up with a photo; returns the new Id. */
	private static String signupWithPhoto(String name, String skills) throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB), "png", png);
		// The same fields as a sign-up, posted as a multipart form straight to the sign-up script,
		// as another phone would send them.
		RequestBody body = new MultipartBuilder().type(MultipartBuilder.FORM).addFormDataPart("Name", name)
				.addFormDataPart("EmailId", mail(name)).addFormDataPart("Password", "secret").addFormDataPart("Skills", skills)
				.addFormDataPart("image", "me.png", RequestBody.create(MediaType.parse("image/png"), png.toByteArray())).build();
		String reply = new OkHttpClient().newCall(new Request.Builder()
				.url(GlobalFunctions.SERVER_URL + "MyPrice/json/signupmay12.php").post(body).build()).execute().body().string();
		// The new Id is Details.Id of the JSON reply.
		return new JSONObject(reply).getJSONObject("Details").getString("Id");
	}

	/** Sends a push to the channel as another phone would; the number of deliveries on this device. */
	private static int push(String channel) throws Exception {
		// A fresh action per call, so broadcasts from earlier pushes are not counted.
		String action = "check" + System.nanoTime();
		ParsePush push = new ParsePush();
		push.setChannel(channel);
		push.setData(new JSONObject().put("action", action));
		push.sendInBackground();
		// Runs the main looper so a delivered push is broadcast before counting; 0 means it did
		// not arrive here.
		shadowOf(Looper.getMainLooper()).idle();
		int delivered = 0;
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			if (action.equals(intent.getAction()))
				delivered++;
		return delivered;
	}

	private static int onlineStatus(String id) {
		try {
			// Reads online_status of the first entry of the Details array.
			return new JSONObject(post("view_profile.php", "id", id)).getJSONArray("Details").getJSONObject(0).getInt("online_status");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static void clickRow(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built through the adapter, so rows not laid out in the list are still
			// searched.
			View row = list.getAdapter().getView(i, null, list);
			if (find(row, text) != null) {
				list.performItemClick(row, i, list.getItemIdAtPosition(i));
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** Runs the frames of the drawer's slide (Robolectric draws no frames by itself). */
	private static void slide(DrawerLayout drawer) {
		// Runs 40 frames of 16 ms, about 640 ms, with computeScroll after each so the drawer
		// actually moves.
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			drawer.computeScroll();
		}
	}

	private static void assertAlert(Activity activity, String text) {
		// Lets queued work run so the alert is on screen before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("alert " + text, shown(activity, text));
		// Removes the alert so the next assertAlert cannot find this one.
		Crouton.cancelAllCroutons();
	}

	/**
	 * Phone and country are always the same; only the name, e-mail and the two passwords vary.
	 */
	private static void fillStepOne(View form, String name, String email, String password, String confirm) {
		((TextView) form.findViewById(R.id.ed_name)).setText(name);
		((TextView) form.findViewById(R.id.ed_loginid)).setText(email);
		((TextView) form.findViewById(R.id.ed_phone_number)).setText("+31612345678");
		((TextView) form.findViewById(R.id.ed_password)).setText(password);
		((TextView) form.findViewById(R.id.ed_confirm_password)).setText(confirm);
		((TextView) form.findViewById(R.id.tv_country)).setText("Netherlands");
	}

	/** Whether a view under the window shows exactly this text. */
	private static boolean shown(Activity activity, String text) {
		return find(activity.getWindow().getDecorView(), text) != null;
	}

	private static boolean shown(Dialog dialog, String text) {
		return dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null;
	}

	/** The view showing the text, or the empty field with this hint. */
	private static View find(View view, String text) {
		// Hidden views, and every view under them, are skipped.
		if (view.getVisibility() != View.VISIBLE)
			return null;
		if (view instanceof TextView) {
			TextView field = (TextView) view;
			// An empty field with hint "Name" shows "Name"; after setText("Ann") it shows "Ann". A
			// field with no hint shows its text, even when empty.
			String shows = field.getText().length() > 0 || field.getHint() == null ? field.getText().toString() : field.getHint().toString();
			if (shows.equals(text))
				return view;
		}
		// Searches depth first; the first match in child order is returned.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}
}

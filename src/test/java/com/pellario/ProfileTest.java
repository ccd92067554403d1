/*
 * Robolectric tests for the user's own profile, its privacy and status radios, profile editing,
 * and another user's profile. Each test stores a unique user, launches the app and reaches its
 * screens through the side menu or Home.home. shown() waits until a container holds a created
 * fragment of the wanted class. message() advances the clock until a Crouton text appears.
 * profile() asks view_profile.php for what the app posted, so the UI steps are checked against the
 * server's state as well as the screen.
 */
package com.pellario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pellario.fragmentutils.AppPrefes;
import com.pellario.groupchat.GroupDetal;
import com.pellario.home.Home;
import com.pellario.home.Home_;
import com.pellario.imagefullscreen.FullScreenImageGroup;
import com.pellario.myprofile.EditProfile;
import com.pellario.myprofile.OtherProfile;
import com.pellario.myprofile.Profile;
import com.pellario.sidemenu.SlidingMenuItem;
import com.pellario.singlechatactivity.DetailChat;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;


import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import javax.imageio.ImageIO;

/** J30-J32: own profile, editing it, another user's profile. */
public class ProfileTest extends AppTest {

	/**
	 * The counter grows across the tests in one JVM, so names stay distinct even when nanoTime
	 * digits repeat.
	 */
	private static int count;

	private static String unique(String name) {
		// For example, "Own" with nanoTime ending 04321 and a first call gives "Own 4321 1".
		return name + " " + System.nanoTime() % 100000 + (++count);
	}

	private static FragmentActivity home() throws Exception {
		FragmentActivity activity = (FragmentActivity) launch();
		waitFor("side menu", () -> activity.findViewById(R.id.li_sidemenu) != null);
		return activity;
	}

	/** The labels of the side menu's rows. */
	private static String menu(FragmentActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.li_sidemenu);
		StringBuilder labels = new StringBuilder();
		// Each label is followed by '|', so a menu reads like "Chat|Groups|...|" and contains()
		// can look for whole entries.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			labels.append(((SlidingMenuItem.SlidingMenuItemList) list.getAdapter().getItem(i)).name).append('|');
		return labels.toString();
	}

	/** Clicks the side menu's row with this label, as a user would. */
	private static void menu(FragmentActivity activity, String label) {
		ListView list = (ListView) activity.findViewById(R.id.li_sidemenu);
		// split drops the trailing empty piece; a missing label gives -1, and the assertion then
		// prints the whole menu.
		int i = Arrays.asList(menu(activity).split("\\|")).indexOf(label);
		assertTrue(menu(activity), i >= 0);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	/** The fragment a container shows on top, once it is of the given class. */
	@SuppressWarnings("unchecked")
	private static <T extends Fragment> T shown(FragmentActivity activity, int container, Class<T> type) {
		// A fragment can already be in the container before its view exists; requiring both keeps
		// text() and click() from meeting a null view.
		waitFor(type.getSimpleName(), () -> type.isInstance(activity.getSupportFragmentManager().findFragmentById(container))
				&& activity.getSupportFragmentManager().findFragmentById(container).getView() != null);
		return (T) activity.getSupportFragmentManager().findFragmentById(container);
	}

	private static String text(Fragment screen, int id) {
		return ((TextView) screen.getView().findViewById(id)).getText().toString();
	}

	private static void click(Fragment screen, int id) {
		screen.getView().findViewById(id).performClick();
	}

	private static void clickRow(ListView list, int row) {
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	/** Waits for a message (Crouton) with this text; time runs meanwhile, so queued messages take their turn. */
	private static void message(Activity activity, String text) {
		waitFor(text, () -> {
			// Each poll moves the clock 200 ms, so a message queued behind another gets its turn
			// to show.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return find(activity.getWindow().getDecorView(), text);
		});
	}

	/**
	 * Depth-first search for an exact match of the text anywhere under this view.
	 */
	private static boolean find(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
			return true;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (find(((ViewGroup) view).getChildAt(i), text))
					return true;
		return false;
	}

	private static int drawn(ImageView view) {
		// Gives 0 when there is no drawable, otherwise the resource id the drawable was made from,
		// for comparison with R.drawable ids.
		return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private static JSONObject profile(JSONObject user, JSONObject viewer) throws Exception {
		// The viewer's id is sent too, because the favourite and VIP fields depend on who is
		// viewing.
		return new JSONObject(post("view_profile.php", "id", user.getString("Id"), "user_id", viewer.getString("Id")))
				.getJSONArray("Details").getJSONObject(0);
	}

	private static int vip(JSONObject user, JSONObject viewer) {
		try {
			// Checked exceptions are wrapped so this can be called inside the wait lambdas.
			return profile(user, viewer).getInt("VIP_Status");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static String status(JSONObject user) {
		try {
			return profile(user, user).getString("online_status");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static String group(JSONObject owner) throws Exception {
		// A public Individual group with the Java skill and a unique name.
		String name = unique("Grp");
		post("group.php", "ownerid", owner.getString("Id"), "GroupName", name, "Category", "Individual", "topic", "talk",
				"Skills", "Java", "type", "public");
		return name;
	}

	@Test
	public void j30OwnProfile() throws Exception {
		JSONObject me = storeUser(unique("Own"));
		String group = group(me);
		FragmentActivity activity = home();
		menu(activity, "Profile");
		Profile profile = shown(activity, R.id.frame_home, Profile.class);
		// The details load in the background, so the test waits for the name before reading the
		// other fields.
		waitFor("details", () -> text(profile, R.id.tv_username).equals(me.optString("Name")));
		assertEquals("Individual", text(profile, R.id.tv_category));
		assertEquals("Java", text(profile, R.id.tv_skills));
		assertEquals("Quote/Mood: about " + me.getString("Name"), text(profile, R.id.tv_mood));
		assertEquals(me.getString("EmailId"), text(profile, R.id.tv_email));
		assertEquals("Netherlands", text(profile, R.id.tv_location));
		assertNotNull("the flag", ((ImageView) profile.getView().findViewById(R.id.im_country)).getDrawable());

		ListView groups = (ListView) profile.getView().findViewById(R.id.lv_group);
		View row = groups.getAdapter().getView(0, null, groups);
		assertEquals(group, ((TextView) row.findViewById(R.id.tv_groupname)).getText().toString());
		// The group photo is still loading right after the row is built, then its progress view
		// goes GONE.
		assertEquals("the photo loads", View.VISIBLE, row.findViewById(R.id.progress).getVisibility());
		waitFor("the photo's load to end", () -> row.findViewById(R.id.progress).getVisibility() == View.GONE);
		clickRow(groups, 0);
		GroupDetal detail = shown(activity, R.id.frame_home, GroupDetal.class);
		assertEquals(group, detail.getArguments().getString("groupname"));
	}

	/** Privacy follows the radio buttons into the prefs and the side menu; the status radios post 1 / 2 / 0. */
	@Test
	public void j30PrivacyAndStatus() throws Exception {
		JSONObject me = storeUser(unique("Priv"));
		FragmentActivity activity = home();
		// Launching the app sets the status to online (1) on the server.
		waitFor("online after the start", () -> status(me).equals("1"));
		// The status is changed to away (2) on the server directly, so the Profile screen must
		// read it from there.
		post("online_status.php", "id", me.getString("Id"), "status", "2");
		menu(activity, "Profile");
		Profile profile = shown(activity, R.id.frame_home, Profile.class);
		waitFor("away", () -> ((RadioButton) profile.getView().findViewById(R.id.radio_away)).isChecked());
		assertTrue(((RadioButton) profile.getView().findViewById(R.id.rd_public)).isChecked());
		assertFalse(menu(activity).contains("Prise World"));

		click(profile, R.id.rd_private);
		assertTrue(menu(activity), menu(activity).contains("Prise World"));
		click(profile, R.id.rd_public);
		assertFalse(menu(activity).contains("Prise World"));
		// Going public stores "public" in the "myprice" prefs, and the menu loses Prise World.
		assertEquals("public", new AppPrefes(RuntimeEnvironment.getApplication(), "myprice").getData("account_private"));
		click(profile, R.id.rd_private);
		menu(activity, "Profile");
		Profile again = shown(activity, R.id.frame_home, Profile.class);
		// The private choice survives reopening Profile.
		assertTrue("private is kept", ((RadioButton) again.getView().findViewById(R.id.rd_private)).isChecked());

		// Radio ids are resolved by name through getIdentifier. Each status differs from the one
		// before, starting from away, so every wait needs a new post.
		String[][] statuses = { { "radio_offline", "0" }, { "radio_online", "1" }, { "radio_away", "2" } };
		for (String[] status : statuses) {
			click(again, activity.getResources().getIdentifier(status[0], "id", activity.getPackageName()));
			waitFor(status[0], () -> status(me).equals(status[1]));
		}
	}

	@Test
	public void j31EditProfile() throws Exception {
		JSONObject me = storeUser(unique("Edit"));
		FragmentActivity activity = home();
		menu(activity, "Profile");
		Profile profile = shown(activity, R.id.frame_home, Profile.class);
		waitFor("details", () -> text(profile, R.id.tv_username).equals(me.optString("Name")));
		click(profile, R.id.im_edit);
		// EditProfile opens in container_home_, not in the home frame.
		EditProfile edit = shown(activity, R.id.container_home_, EditProfile.class);
		assertEquals(me.getString("Name"), text(edit, R.id.ed_name));
		assertEquals("the stored password stays unshown", "", text(edit, R.id.ed_password));
		assertEquals("Netherlands", text(edit, R.id.tv_country));

		// category.php answers in the background
		Field categories = EditProfile.class.getDeclaredField("detail");
		categories.setAccessible(true);
		// a tap before it has answered opens no menu whose pick would need its skills
		categories.set(edit, null);
		click(edit, R.id.tv_category);
		// A null "detail" stands for categories not loaded yet.
		assertNull(ShadowPopupMenu.getLatestPopupMenu());
		// The wait ends when the background answer fills the field again.
		waitFor("categories", () -> {
			try {
				return categories.get(edit) != null;
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		});
		click(edit, R.id.tv_category);
		// Menu item id 0 is Business.
		ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(0, 0);
		assertEquals("Business", text(edit, R.id.tv_category));
		MultiAutoCompleteTextView skills = (MultiAutoCompleteTextView) edit.getView().findViewById(R.id.tv_skills_expertise);
		assertEquals("Accounting", skills.getAdapter().getItem(0));
		// The trailing comma is left by the separator-based entry; the profile later shows the
		// skills without it.
		skills.setText("Accounting, Finance,");
		((TextView) edit.getView().findViewById(R.id.ed_about_us)).setText("Numbers first");

		File picture = File.createTempFile("face", ".png");
		// A 40 by 30 picture, so the circle cut and the full-screen size can be told apart by
		// width.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
		click(edit, R.id.im_photo);
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_gallery).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The gallery pick is answered with the temporary file's uri, as the chooser would return
		// it.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		click(edit, R.id.bt_update);
		message(activity, "Profile updated successfully");
		// The password field was left empty, yet the old password still logs in, so an empty field
		// does not change it.
		assertTrue(post("login.php", "EmailId", me.getString("EmailId"), "Password", "secret").contains("\"Status\":true"));
		// After the update the edit screen gives way to Home_ in the same container.
		shown(activity, R.id.container_home_, Home_.class);

		menu(activity, "Profile");
		Profile shown = shown(activity, R.id.frame_home, Profile.class);
		waitFor("new details", () -> text(shown, R.id.tv_category).equals("Business"));
		assertEquals("Accounting, Finance", text(shown, R.id.tv_skills));
		assertEquals("Quote/Mood: Numbers first", text(shown, R.id.tv_mood));
		// the new photo, cut to a circle of its shorter side
		ImageView photo = (ImageView) shown.getView().findViewById(R.id.im_profile_);
		waitFor("photo", () -> photo.getDrawable().getIntrinsicWidth() == 30);
		// Saving the profile keeps the country code at NL.
		assertEquals("NL", profile(me, me).getString("Country_code"));
		// J30: the photo full screen
		click(shown, R.id.im_profile_);
		FullScreenImageGroup full = shown(activity, R.id.container_home_, FullScreenImageGroup.class);
		// The picture is the first child of the first child of lifullscreen.
		ImageView big = (ImageView) ((ViewGroup) ((ViewGroup) full.getView().findViewById(R.id.lifullscreen)).getChildAt(0)).getChildAt(0);
		// Full screen shows the uncut picture at its full 40 px width.
		waitFor("full screen photo", () -> big.getDrawable() != null && big.getDrawable().getIntrinsicWidth() == 40);
	}

	@Test
	public void j32OtherProfile() throws Exception {
		JSONObject other = signup(unique("Other"), "Java");
		JSONObject me = storeUser(unique("Me"));
		String group = group(other);
		JSONObject g = new JSONObject(post("myGroups.php", "userid", other.getString("Id"))).getJSONArray("Details").getJSONObject(0);
		// Subscribing makes the other user's group show up in this user's own profile.
		post("subscribe.php", "groupid", g.getString("GroupId"), "memberid", me.getString("Id"));
		FragmentActivity activity = home();
		// a group's member list leads to the other user
		menu(activity, "Profile");
		Profile profile = shown(activity, R.id.frame_home, Profile.class);
		ListView groups = (ListView) profile.getView().findViewById(R.id.lv_group);
		waitFor("groups", () -> groups.getCount() == 1);
		clickRow(groups, 0);
		GroupDetal detail = shown(activity, R.id.frame_home, GroupDetal.class);
		ListView members = (ListView) detail.getView().findViewById(R.id.lv_group_members);
		// The group has two members, the owner and this user; row 0 is taken as the owner.
		waitFor("members", () -> members.getAdapter() != null && members.getAdapter().getCount() == 2);
		clickRow(members, 0);
		OtherProfile screen = shown(activity, R.id.frame_home, OtherProfile.class);
		waitFor("details", () -> text(screen, R.id.tv_username).equals(other.optString("Name")));
		assertEquals("Quote/Mood: about " + other.getString("Name"), text(screen, R.id.tv_mood_other));
		assertEquals("Java", text(screen, R.id.tv_skills));

		ImageView fav = (ImageView) screen.getView().findViewById(R.id.im_favorate);
		fav.performClick();
		// The icon changes at once, before the server answers.
		assertEquals(R.drawable.ic_fav_select, drawn(fav));
		message(activity, "Added to favourites");
		// FavouriteStatus is read as this viewer sees it, 1 after adding and 0 after removing.
		assertEquals(1, profile(other, me).getInt("FavouriteStatus"));
		fav.performClick();
		message(activity, "Removed from favourites");
		assertEquals(0, profile(other, me).getInt("FavouriteStatus"));

		ImageView vip = (ImageView) screen.getView().findViewById(R.id.im_vip);
		vip.performClick();
		assertEquals(R.drawable.ic_vip_select, drawn(vip));
		// The VIP change is posted in the background, so the server value is waited for.
		waitFor("VIP", () -> vip(other, me) == 1);
		vip.performClick();
		assertEquals(R.drawable.ic_vip_unselect, drawn(vip));
		waitFor("not VIP", () -> vip(other, me) == 0);

		click(screen, R.id.bt_rate_me);
		Dialog rate = ShadowDialog.getLatestDialog();
		((RatingBar) rate.findViewById(R.id.rating_user)).setRating(4);
		rate.findViewById(R.id.bt_rate_me).performClick();
		message(activity, "User rated successfully");
		RatingBar stars = (RatingBar) screen.getView().findViewById(R.id.rt_userrate);
		// After rating, the screen's stars show the 4 that was sent.
		waitFor("rating", () -> stars.getRating() == 4);

		click(screen, R.id.im_chat);
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailChat.class.getName(), chat.getComponent().getClassName());
		// The chat intent carries the other user's id and name in its "bundle" extra.
		assertEquals(other.getString("Id"), chat.getBundleExtra("bundle").getString("userid"));
		assertEquals(other.getString("Name"), chat.getBundleExtra("bundle").getString("username"));

		ListView theirs = (ListView) screen.getView().findViewById(R.id.lv_group);
		clickRow(theirs, 0);
		assertEquals(group, shown(activity, R.id.frame_home, GroupDetal.class).getArguments().getString("groupname"));
	}

	/** OtherProfile's branches: flag by trimmed, lower-cased ISO code or none, status icons, mood and no groups. */
	@Test
	public void otherProfileFlagStatusAndNoGroups() throws Exception {
		JSONObject us = signup(unique("Usa"), "Java");
		// A code padded with spaces must still find a flag.
		post("update_profile.php", "id", us.getString("Id"), "country_code", " US ", "about_us", "hi");
		post("online_status.php", "id", us.getString("Id"), "status", "2");
		JSONObject none = signup(unique("Nowhere"), "Java");
		// An unknown code must show no flag.
		post("update_profile.php", "id", none.getString("Id"), "country_code", "XX");
		storeUser(unique("Viewer"));
		FragmentActivity activity = home();

		// Opening a profile through Home.home puts it in container_home_.
		Home.home.gotoprofile(us.getString("Id"));
		OtherProfile screen = shown(activity, R.id.container_home_, OtherProfile.class);
		waitFor("details", () -> text(screen, R.id.tv_username).equals(us.optString("Name")));
		assertNotNull("the US flag", ((ImageView) screen.getView().findViewById(R.id.im_country)).getDrawable());
		assertEquals(R.drawable.ic_away, drawn((ImageView) screen.getView().findViewById(R.id.im_online_status)));
		assertEquals("Quote/Mood: hi", text(screen, R.id.tv_mood_other));
		// A user without groups gets the "No group added" text, and the list is hidden.
		assertEquals("No group added", text(screen, R.id.tv_group_noname));
		assertEquals(View.GONE, screen.getView().findViewById(R.id.lv_group).getVisibility());

		// Going back pops the first profile before the second one opens.
		activity.onBackPressed();
		Home.home.gotoprofile(none.getString("Id"));
		OtherProfile second = shown(activity, R.id.container_home_, OtherProfile.class);
		waitFor("details", () -> text(second, R.id.tv_username).equals(none.optString("Name")));
		assertNull("no flag for an unknown code", ((ImageView) second.getView().findViewById(R.id.im_country)).getDrawable());
		// The second user's status was never set, and their profile shows the offline icon.
		assertEquals(R.drawable.ic_offline, drawn((ImageView) second.getView().findViewById(R.id.im_online_status)));
	}
}

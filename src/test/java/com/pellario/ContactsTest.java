/*
 * Tests the side menu's Contacts and VIP screens. Phonebook serves the phone's contacts: phonebook
 * registers it under the ContactsContract authority with the numbers a test gives, and the app
 * matches those numbers against users signed up on the JSON server. menu taps a side menu row by
 * its text, panel finds the list in the panel added last to a frame, and step runs the main looper
 * one task at a time so that a passing state, such as a cached list shown before the server's
 * reply, can be seen.
 */
package com.pellario;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** J16, J17: the Contacts and VIP screens of the side menu. */
public class ContactsTest extends AppTest {

	/** The phone's contacts: one phone row per number. */
	public static class Phonebook extends ContentProvider {
		/**
		 * Static so that the provider instance Robolectric creates and the test share one list;
		 * phonebook clears it because statics outlive each test in this JVM.
		 */
		static final List<String> numbers = new ArrayList<String>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Each row holds id, name and number in that order, and MatrixCursor.addRow needs one
			// value per column, so the query must ask for exactly three columns.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (int i = 0; i < numbers.size(); i++)
				cursor.addRow(new Object[] { i + 1, "Contact " + i, numbers.get(i) });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	static void phonebook(String... numbers) {
		Robolectric.setupContentProvider(Phonebook.class, ContactsContract.AUTHORITY);
		Phonebook.numbers.clear();
		for (String number : numbers)
			Phonebook.numbers.add(number.replaceFirst("\\+31", "+31 "));
	}

	/** Opens the side menu and taps the row with this text. */
	static void menu(Activity activity, String text) {
		activity.findViewById(R.id.im_menu).performClick();
		ListView menu = (ListView) activity.findViewById(R.id.li_sidemenu);
		List<String> rows = ChatListTest.rows(menu, R.id.tv_menutext);
		// The position is where the adapter lists the text, so the test follows the menu's order
		// as the adapter gives it.
		menu.performItemClick(null, rows.indexOf(text), 0);
	}

	/** The list of the app-contacts panel shown last in a frame. */
	static ListView panel(Activity activity, int frame) {
		ViewGroup group = (ViewGroup) activity.findViewById(frame);
		// Null when the frame is missing or empty, so polling callers may ask before the screen
		// exists; names turns null into an empty list.
		if (group == null || group.getChildCount() == 0)
			return null;
		return (ListView) group.getChildAt(group.getChildCount() - 1).findViewById(R.id.lv_recent_chat);
	}

	static List<String> names(ListView list) {
		return list == null ? new ArrayList<String>() : ChatListTest.rows(list, R.id.tv_groupname);
	}

	/** Runs the main looper one task at a time until the condition holds. */
	static void step(String what, BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			// runOneTask runs only the next queued task, unlike waitFor's full idle; when the
			// queue is empty the short sleep lets background threads post their results.
			if (!shadowOf(Looper.getMainLooper()).isIdle())
				shadowOf(Looper.getMainLooper()).runOneTask();
			else
				Thread.sleep(5);
		}
	}

	@Test
	public void contactsListAppUsersAndOpenTheChatCachedListFirst() throws Exception {
		String stamp = ChatListTest.stamp();
		storeUser("Contacts Me" + stamp);
		JSONObject bob = signup("Contacts Bob" + stamp, "Java");
		String bobName = bob.getString("Name"), carlName = "Contacts Carl" + stamp;
		// Carl is in the phone's contacts, and signs up later
		phonebook(bob.getString("Phone_Number"), "+31 6" + stamp);
		FragmentActivity activity = ChatListTest.chatHome();
		menu(activity, "Contacts");
		waitFor("Bob in Contacts", () -> names(panel(activity, R.id.frame_contacts)).equals(Arrays.asList(bobName)));
		ListView list = panel(activity, R.id.frame_contacts);
		list.performItemClick(null, 0, 0);
		assertEquals(bobName, ChatListTest.text(next(activity), R.id.tv_groupname));

		// the next visit shows the cached list until the server's reply
		post("signupmay12.php", "Name", carlName, "EmailId", "carl" + stamp + "@example.test", "Password", "secret",
				"Phone_Number", "+316" + stamp, "User_Category", "Individual", "Skills", "Java", "Country", "Netherlands");
		menu(activity, "Chat");
		// The frame disappearing shows that the chat home has replaced the Contacts screen.
		waitFor("the chat home", () -> activity.findViewById(R.id.frame_contacts) == null);
		menu(activity, "Contacts");
		// Stepping task by task catches the list holding only Bob before the reply that adds Carl.
		step("the cached list", () -> names(panel(activity, R.id.frame_contacts)).equals(Arrays.asList(bobName)));
		waitFor("Carl in Contacts", () -> names(panel(activity, R.id.frame_contacts)).equals(Arrays.asList(bobName, carlName)));
	}

	@Test
	public void vipListAndAppContactsOpenTheChat() throws Exception {
		String stamp = ChatListTest.stamp();
		JSONObject me = storeUser("Vip Me" + stamp);
		JSONObject vip = signup("Vip Dora" + stamp, "Java");
		JSONObject eve = signup("Vip Eve" + stamp, "Java");
		String doraName = vip.getString("Name"), eveName = eve.getString("Name");
		// favourite_status 1 makes Dora a VIP of the stored user.
		post("make_vip.php", "user_id", me.getString("Id"), "friend_id", vip.getString("Id"), "favourite_status", "1");
		phonebook(eve.getString("Phone_Number"));
		FragmentActivity activity = ChatListTest.chatHome();
		menu(activity, "VIP Contacts");
		// the app-contacts tab, tapped before the server has answered, gets the answer
		step("the VIP screen", () -> activity.findViewById(R.id.bt_pellario_contact) != null);
		activity.findViewById(R.id.bt_pellario_contact).performClick();
		waitFor("Eve in the app contacts", () -> names(panel(activity, R.id.frame_myprisecontacts)).equals(Arrays.asList(eveName)));
		ListView contacts = panel(activity, R.id.frame_myprisecontacts);
		contacts.performItemClick(null, 0, 0);
		assertEquals(eveName, ChatListTest.text(next(activity), R.id.tv_groupname));

		activity.findViewById(R.id.bt_vip).performClick();
		// The VIP list is looked up in the activity itself, not inside a panel.
		ListView vips = (ListView) activity.findViewById(R.id.lv_recent_chat_contact);
		waitFor("Dora in VIP", () -> names(vips).equals(Arrays.asList(doraName)));
		assertEquals(View.VISIBLE, vips.getVisibility());
		vips.performItemClick(null, 0, 0);
		assertEquals(doraName, ChatListTest.text(next(activity), R.id.tv_groupname));
	}
}

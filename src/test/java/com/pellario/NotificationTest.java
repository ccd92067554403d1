/*
 * A single test for the Prise World and Notifications lists. It stores a user with a private
 * account and signs up two more users. Two direct messages and a group "memberadded" push then
 * reach the receiver through PushTest's helpers. The test opens each list from the side menu,
 * deletes a row through its swipe menu, and taps rows to check which chat activity starts and
 * which rows stay afterwards.
 */
package com.pellario;

import static com.pellario.PushTest.message;
import static com.pellario.PushTest.push;
import static com.pellario.PushTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pellario.fragmentutils.AppPrefes;
import com.pellario.singlechatactivity.DetailChat;
import com.pellario.singlechatactivity.GroupDetailChat;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J35: the Notifications and Prise World lists show the rows the push receiver wrote. */
public class NotificationTest extends AppTest {

	/** Opens a side menu entry and returns the list it shows. */
	static ListView open(Activity activity, int position) {
		ListView menu = (ListView) activity.findViewById(R.id.li_sidemenu);
		// The click uses a freshly built row view, with the position as both position and id.
		menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
		// Both screens show their rows in a view with the id listView, so the wait ends once such
		// a view exists.
		waitFor("the list", () -> activity.findViewById(R.id.listView) != null);
		return (ListView) activity.findViewById(R.id.listView);
	}

	/** Taps the swipe menu's delete item of a row. */
	static void delete(ListView list, int position) {
		((ViewGroup) list.getAdapter().getView(position, null, list)).getChildAt(1).performClick();
	}

	@Test
	public void listsShowTheReceivedRowsATapOpensTheChatAndSwipeDeletes() throws Exception {
		// The last five digits of nanoTime followed by a counter keep names and ids apart across
		// runs and tests; for example, 12345 and count 7 give "123457".
		String n = "" + System.nanoTime() % 100000 + PushTest.count++;
		String me = storeUser("List Ann" + n).getString("Name");
		// The private flag is saved before launch, so the menu has Prise World at 2 and
		// Notifications at 3.
		new AppPrefes(RuntimeEnvironment.getApplication(), "myprice").SaveData("account_private", "true");
		JSONObject bob = signup("List Bob" + n, "Go");
		JSONObject carl = signup("List Carl" + n, "Go");
		Activity activity = PushTest.home();
		message(bob, me, "l1" + n, "hi from bob");
		message(carl, me, "l2" + n, "hi from carl");
		// groupname and new_groupname differ, so the test can tell which one the row shows and
		// which one the chat shows.
		push(me, "id", "9", "message", "Bob Join Club", "groupid", "91", "groupname", "Club", "new_groupname", "Club New",
				"chatuser", "Bob", "imagename", "91.jpg", "user_id", "9", "chatfrom", "memberadded");
		PushTest.idle(500);

		ListView world = open(activity, 2);
		// Each direct message adds one Prise World row.
		assertEquals(2, world.getCount());
		// The row order is not fixed, so Carl's row is found by its name.
		int carlrow = text(world, 0, R.id.tv_groupname).equals(carl.getString("Name")) ? 0 : 1;
		delete(world, carlrow);
		assertEquals(1, world.getCount());
		// After the delete, the list's parent still holds the list and one empty view.
		assertEquals("the list and one empty view", 2, ((ViewGroup) world.getParent()).getChildCount());
		assertEquals("hi from bob", text(world, 0, R.id.textView1));
		world.performItemClick(world.getAdapter().getView(0, null, world), 0, 0);
		DetailChat chat = (DetailChat) next(activity);
		assertEquals(bob.getString("Name"), ((TextView) chat.findViewById(R.id.tv_groupname)).getText().toString());

		// The Notifications list holds the group push and Bob's message.
		ListView list = open(activity, 3);
		assertEquals(2, list.getCount());
		assertEquals("Club New", text(list, 0, R.id.tv_groupname));
		assertEquals("Bob Join Club", text(list, 0, R.id.textView1));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		GroupDetailChat group = (GroupDetailChat) next(activity);
		// The chat title uses groupname, not new_groupname, and the bundle carries the pushed
		// groupid.
		assertEquals("Club", ((TextView) group.findViewById(R.id.tv_groupname)).getText().toString());
		assertEquals("91", group.getIntent().getBundleExtra("bundle").getString("groupid"));
		// Once tapped, the group row leaves the list, so Bob's row moves to position 0.
		assertEquals(bob.getString("Name"), text(list, 0, R.id.tv_groupname));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		chat = (DetailChat) next(activity);
		assertEquals(bob.getString("Name"), ((TextView) chat.findViewById(R.id.tv_groupname)).getText().toString());
		// Tapping Bob's row also removes it, which empties the list while the empty view stays.
		assertEquals(0, list.getCount());
		assertEquals(2, ((ViewGroup) list.getParent()).getChildCount());
	}
}

/*
 * Tests the chat home's Recent and My groups tabs against the stub servers that AppTest starts.
 * Each test signs up users whose names carry a stamp suffix, launches the app through chatHome,
 * and delivers messages as pushes to the stored user's channel. It then polls the list adapters
 * with waitFor until the expected rows appear. The helpers rows and text read what the screens
 * show, removeFirst drives a real long press through touch events and answers the dialog, and idle
 * moves the main looper's clock forward so delayed work runs; ContactsTest reuses stamp, rows,
 * text and chatHome.
 */
package com.pellario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.pellario.groupchat.AddGroup;
import com.pellario.singlechat.FavourateChatFragment;
import com.pellario.singlechat.RecentChatFragment;
import com.parse.ParsePush;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J14, J15: the chat home's Recent and My groups tabs. */
public class ChatListTest extends AppTest {

	/**
	 * Taking nanoTime modulo 10^9 keeps the suffix to at most nine digits while still making the
	 * names of one run differ from those that earlier tests left on the stub servers.
	 */
	static String stamp() {
		return "" + System.nanoTime() % 1000000000;
	}

	/**
	 * Advances the paused main looper's clock by ms and runs every task due by then, whereas
	 * waitFor only runs what is already due and waits in real time.
	 */
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The texts of one view id in the rows that a list's adapter gives. */
	static List<String> rows(ListView list, int id) {
		// Each row is built by the adapter's getView with no recycled view, so rows that are not
		// laid out are read too; a null adapter gives an empty list, which lets waitFor poll
		// before the fragment has set its adapter.
		List<String> texts = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
		return texts;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Another user's message as DetailChat.sendpush sends it to this user's channel. */
	static long pushFrom(JSONObject from, String to, String text) throws Exception {
		// The returned send time lets a caller check the time that the row shows; the channel is
		// the receiver's name without spaces, the same form used for the user stored by storeUser.
		long stime = System.currentTimeMillis();
		// The _id comes from nanoTime, so each push carries its own id.
		JSONObject data = new JSONObject().put("action", "superAction").put("chatfrom", "nothing")
				.put("_id", "m" + System.nanoTime()).put("chatername", from.getString("Name"))
				.put("userimage", from.getString("Profile_pic")).put("userid", from.getString("Id"))
				.put("fromto", "to").put("type", "text").put("message", text).put("stime", "" + stime);
		ParsePush push = new ParsePush();
		push.setChannel(to.replace(" ", ""));
		push.setData(data);
		push.sendInBackground();
		return stime;
	}

	/** Home opens the chat home; its pager is filled after two seconds. */
	static FragmentActivity chatHome() throws Exception {
		// idle(2500) covers the two-second delay before the pager is filled, and waitFor then
		// waits until the Recent fragment has set its static.
		FragmentActivity activity = (FragmentActivity) launch();
		idle(2500);
		waitFor("Recent", () -> RecentChatFragment.recentChatFragment != null);
		return activity;
	}

	@Test
	public void recentChatsShowUnreadCountsOpenAndRemove() throws Exception {
		String me = "Recent Me" + stamp();
		storeUser(me);
		JSONObject ann = signup("Recent Ann" + stamp(), "Java");
		FragmentActivity activity = chatHome();
		ListView list = (ListView) activity.findViewById(R.id.lv_recent_chat);
		pushFrom(ann, me, "hello");
		long stime = pushFrom(ann, me, "there");
		// Two pushes from one sender fold into a single row whose unread count is 2.
		waitFor("the chat in Recent", () -> rows(list, R.id.tv_count).equals(Arrays.asList("2")));
		assertEquals(ann.getString("Name"), rows(list, R.id.tv_groupname).get(0));
		// The row shows the HH:mm of the later push's send time, the last message of the chat.
		assertEquals(new SimpleDateFormat("HH:mm").format(stime), rows(list, R.id.tv_datetime).get(0));
		// Two seconds let the chat home's periodic refresh update its badge.
		idle(2000);
		assertEquals("2", text(activity, R.id.tv_count)); // the chat home's badge: all unread

		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(ann.getString("Name"), text(next(activity), R.id.tv_groupname));

		// a long press asks to remove the chat, and does not open it
		removeFirst(activity, list);
	}

	/** The chat home's two-second refreshes of its counts end with its screen. */
	@Test
	public void leavingTheChatHomeEndsItsRefreshes() throws Exception {
		storeUser("Leaving Me" + stamp());
		FragmentActivity activity = chatHome();
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
		idle(10000);
		// Robolectric reports Duration.ZERO when nothing is queued, so after ten idle seconds no
		// refresh is still scheduled on the main looper.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	/** Long-presses the first row, checks that it asks and opens nothing, and answers Yes. */
	static void removeFirst(Activity activity, ListView list) {
		View row = list.getChildAt(0);
		// getLeft and getTop are relative to the list, so this is the row's centre in the list's
		// own coordinates, where the touch events are dispatched.
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// The extra 200 ms past the long-press timeout makes the list's pending long-press check
		// fire before ACTION_UP arrives.
		idle(ViewConfiguration.getLongPressTimeout() + 200);
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		idle(100);
		// No started activity shows that the long press was not also taken as a tap.
		assertNull(shadowOf(activity).getNextStartedActivity());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Remove from recent?", ((TextView) dialog.findViewById(R.id.textView1)).getText().toString());
		dialog.findViewById(R.id.bt_gallery).performClick();
		waitFor("the chat removed", () -> list.getAdapter().getCount() == 0);
	}

	@Test
	public void groupChatsInRecentOpenTheGroupChatAndAreRemoved() throws Exception {
		String me = "Member Me" + stamp();
		String myId = storeUser(me).getString("Id");
		JSONObject owner = signup("Owner Olga" + stamp(), "Java");
		String group = "Recent Group" + stamp();
		// group.php answers with the new group's id under Details, and subscribe.php makes the
		// stored user a member of it.
		String groupid = new JSONObject(post("group.php", "GroupName", group, "Category", "Business", "topic", "Chess",
				"Skills", "Java", "type", "public", "ownerid", owner.getString("Id"))).getJSONObject("Details").getString("group_id");
		post("subscribe.php", "groupid", groupid, "memberid", myId);
		FragmentActivity activity = chatHome();
		ListView list = (ListView) activity.findViewById(R.id.lv_recent_chat);
		// the push GroupDetailChat.sendpush sends to the members
		JSONObject data = new JSONObject().put("action", "superAction").put("chatfrom", "group").put("_id", "g" + System.nanoTime())
				.put("chatername", group).put("userimage", groupid + ".jpg").put("userid", groupid)
				.put("group_userid", owner.getString("Id")).put("fromto", "to").put("type", "text")
				.put("groupusername", owner.getString("Name")).put("message", "hi all").put("stime", "" + System.currentTimeMillis());
		// The push has chatfrom set to group and the group id as userid, with the owner as
		// group_userid, so the app files it under the group rather than the owner.
		ParsePush push = new ParsePush();
		push.setChannel(me.replace(" ", ""));
		push.setData(data);
		push.sendInBackground();
		waitFor("the group in Recent", () -> rows(list, R.id.tv_groupname).equals(Arrays.asList(group)));
		idle(100);
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.im_flag).getVisibility());

		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(group, text(next(activity), R.id.tv_groupname));
		removeFirst(activity, list);
	}

	@Test
	public void myGroupsTabListsOpensAndCreates() throws Exception {
		String me = "Groups Me" + stamp();
		JSONObject user = storeUser(me);
		String group = "Tab Group" + stamp();
		post("group.php", "GroupName", group, "Category", "Business", "topic", "Chess", "Skills", "Java",
				"type", "public", "ownerid", user.getString("Id"));
		FragmentActivity activity = chatHome();
		activity.findViewById(R.id.tv_favorites).performClick();
		// The My groups fragment reuses the id lv_recent_chat, so the list is looked up inside
		// that fragment's view, not in the activity.
		ListView list = (ListView) FavourateChatFragment.favourateChatFragment.getView().findViewById(R.id.lv_recent_chat);
		waitFor("my group", () -> rows(list, R.id.tv_groupname).contains(group));
		// textView1 of the row shows the group's topic.
		assertEquals("Chess", rows(list, R.id.textView1).get(0));
		idle(100);

		list.getChildAt(0).performClick();
		assertEquals(group, text(next(activity), R.id.tv_groupname));

		FavourateChatFragment.favourateChatFragment.getView().findViewById(R.id.buttonFloat).performClick();
		assertEquals(AddGroup.class, next(activity).getClass());
	}
}

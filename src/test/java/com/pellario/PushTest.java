/*
 * Drives the app under Robolectric with real Parse pushes and one Firebase write, then checks what
 * the receiving install does with them. It checks Recent rows, open chats, notifications, stored
 * table rows, prefs and the screens a tapped notification opens. The push helper builds each
 * payload from name/value pairs and sends it to a channel, while message and groupmessage fill in
 * the fields a chat or group message carries. Every test stores a user under a fresh suffix, opens
 * Home, sends pushes, then polls with waitFor or advances the main looper with idle, since
 * delivery is asynchronous. notification reads the first posted notification back so that its
 * title and content intent can be checked or launched.
 */
package com.pellario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.firebase.client.Firebase;
import com.parse.ParsePush;
import com.parse.PushService;
import com.pellario.chatdb.NotificationTable;
import com.pellario.chatdb.NotificationTableCount;
import com.pellario.chatdbopenfire.SignleChatTable;
import com.pellario.fragmentutils.AppPrefes;
import com.pellario.fragmentutils.GlobalFunctions;
import com.pellario.groupchat.GroupDetal;
import com.pellario.home.Home;
import com.pellario.singlechatactivity.DetailChat;
import com.pellario.singlechatactivity.GroupDetailChat;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * J33, J34: the pushes the app sends, received by OpenFirePushReceiver on this install, and a tap on
 * the notification it posts.
 */
public class PushTest extends AppTest {

	/**
	 * Bumped by every test here and in ShareTest, so names made in one JVM still differ when two
	 * tests read the same nanoTime remainder.
	 */
	static int count;

	/** Sends a push (name, value, ...) to a user's channel, as another phone would. */
	static void push(String username, String... fields) throws Exception {
		// Every payload starts with action superAction; a field pair named action would replace
		// it, since JSONObject.put overwrites an existing name.
		JSONObject data = new JSONObject().put("action", "superAction");
		// fields are read as name, value pairs, so their count must be even: an odd count makes
		// fields[i + 1] run past the end and throw. For example push("Ann", "chatfrom", "read")
		// sends {action: superAction, chatfrom: read}.
		for (int i = 0; i < fields.length; i += 2)
			data.put(fields[i], fields[i + 1]);
		ParsePush parsePush = new ParsePush();
		// The channel is the user name with every space removed, so "Push Ann7" goes to PushAnn7.
		parsePush.setChannel(username.replace(" ", ""));
		parsePush.setData(data);
		// Sending is asynchronous, so callers wait with waitFor or idle before checking what the
		// receiver did.
		parsePush.sendInBackground();
	}

	/** The message push that DetailChat.sendpush sends from user `from` to user `to`. */
	public static void message(JSONObject from, String to, String id, String text) throws Exception {
		// The sender's Name, Profile_pic and Id come from the JSON passed as from, and getString
		// throws if one is absent. stime is the current time in milliseconds as a string, and id
		// becomes the message's _id, by which the tests find duplicates.
		push(to, "chatfrom", "nothing", "_id", id, "chatername", from.getString("Name"), "userimage",
				from.getString("Profile_pic"), "userid", from.getString("Id"), "fromto", "to", "type", "text",
				"message", text, "stime", "" + System.currentTimeMillis());
	}

	/** Starts the app for a stored user and waits for the Recent list. */
	static Activity home() throws Exception {
		Activity activity = launch();
		// Runs 2100 ms of main-looper tasks first, so delayed startup work has run before the
		// Recent list is looked up.
		idle(2100);
		waitFor("Recent", () -> activity.findViewById(R.id.lv_recent_chat) != null);
		return activity;
	}

	static void idle(long ms) {
		// Advances the paused main looper by ms, running every task that falls due in that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The text that row `position` of a list shows in the view `id`. */
	static String text(ListView list, int position, int id) {
		// A fresh row is built from the adapter with no recycled view, so the text reflects the
		// adapter's current data even if the list was never laid out.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Whether the view or one inside it shows the text. */
	static boolean shows(View view, String text) {
		// Depth-first: a TextView matches only on exact whole-text equality, a group is searched
		// child by child, and the first match ends the walk.
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
			return true;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			if (shows(((ViewGroup) view).getChildAt(i), text))
				return true;
		return false;
	}

	static Notification notification() {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Returns the first notification the manager holds, or null when none is posted, which the
		// tests use to prove a message raised no notification.
		return shadowOf(manager).getAllNotifications().isEmpty() ? null : shadowOf(manager).getAllNotifications().get(0);
	}

	@Test
	public void messageShowsInRecentAndInTheOpenChatOnceAndReadTurnsTheTicks() throws Exception {
		// A suffix unique to this run keeps users, message ids and group names from clashing with
		// data left by other tests; for example, a nanoTime remainder of 4821 and count 0 give
		// "48210".
		String n = "" + System.nanoTime() % 100000 + count++;
		JSONObject me = storeUser("Push Ann" + n);
		JSONObject bob = signup("Push Bob" + n, "Go");
		Activity activity = home();
		ListView recent = (ListView) activity.findViewById(R.id.lv_recent_chat);

		message(bob, me.getString("Name"), "p1" + n, "hello");
		// Exactly one row: the pushed message created the conversation with Bob in Recent.
		waitFor("Bob in Recent", () -> recent.getCount() == 1);
		assertEquals(bob.getString("Name"), text(recent, 0, R.id.tv_groupname));
		// The same push also posted a notification titled with the sender's name while Home was in
		// front.
		assertEquals(bob.getString("Name"), notification().extras.getString(Notification.EXTRA_TITLE));

		// Tapping row 0 opens the chat, which the test reads as the activity Home started.
		recent.performItemClick(recent.getAdapter().getView(0, null, recent), 0, 0);
		DetailChat chat = (DetailChat) next(activity);
		ListView lv_chat = (ListView) chat.findViewById(R.id.lv_chat);
		// The pushed message is already stored, so the chat lists it as row 0 when it opens.
		assertEquals("hello", text(lv_chat, 0, R.id.message));

		// the message comes by Firebase and by push with one _id: stored and shown once
		Map<String, Object> copy = new HashMap<String, Object>();
		copy.put("appuser", bob.getString("Name"));
		copy.put("_id", "p2" + n);
		copy.put("chatfrom", "single");
		copy.put("fromto", "from");
		copy.put("message", "second");
		copy.put("removerecent", false);
		copy.put("retry", 0);
		copy.put("seenfrom", true);
		copy.put("seento", true);
		copy.put("stime", System.currentTimeMillis());
		copy.put("type", "text");
		// The write goes under singlechatnew, keyed by Bob's name followed by mine, and the test
		// then waits for it to appear in the open chat.
		new Firebase(GlobalFunctions.FIREBASE_URL).child("singlechatnew").child(bob.getString("Name") + me.getString("Name"))
				.push().setValue(copy);
		waitFor("the Firebase copy", () -> lv_chat.getCount() == 2);
		// The push carries the same _id as the Firebase copy; after idling, the list still has two
		// rows and the table exactly one row with that id.
		message(bob, me.getString("Name"), "p2" + n, "second");
		idle(500);
		assertEquals(2, lv_chat.getCount());
		assertEquals("second", text(lv_chat, 1, R.id.message));
		assertEquals(1, SignleChatTable.getAllGroupBy(bob.getString("Name"), me.getString("Name")).stream()
				.filter(row -> row._id.equals("p2" + n)).count());
		// A new id while the chat is open: the message joins the list and no notification is
		// posted for it.
		message(bob, me.getString("Name"), "p3" + n, "third");
		waitFor("the pushed message in the open chat", () -> lv_chat.getCount() == 3);
		assertEquals(null, notification());

		((TextView) chat.findViewById(R.id.messageInput)).setText("seen?");
		// Sending my own message adds row 3, the row whose seen icon the read pushes below change.
		chat.findViewById(R.id.sendButton).performClick();
		waitFor("my message", () -> lv_chat.getCount() == 4);
		// A read push names its sender in chatername; one from Carl, who is not in this chat, must
		// leave row 3 at ic_seen_blurry.
		push(me.getString("Name"), "chatfrom", "read", "chatername", "Carl" + n);
		idle(500);
		assertEquals(R.drawable.ic_seen_blurry, shadowOf(((ImageView) lv_chat.getAdapter().getView(3, null, lv_chat)
				.findViewById(R.id.im_seen)).getDrawable()).getCreatedFromResId());
		// The read push from Bob turns row 3's icon to ic_seen, checked through the resource the
		// shown drawable was created from.
		push(me.getString("Name"), "chatfrom", "read", "chatername", bob.getString("Name"));
		waitFor("read ticks", () -> shadowOf(((ImageView) lv_chat.getAdapter().getView(3, null, lv_chat)
				.findViewById(R.id.im_seen)).getDrawable()).getCreatedFromResId() == R.drawable.ic_seen);
	}

	@Test
	public void tappedNotificationOpensTheChatOrGroupAndRecreationKeepsOneHome() throws Exception {
		String n = "" + System.nanoTime() % 100000 + count++;
		JSONObject me = storeUser("Tap Ann" + n);
		JSONObject bob = signup("Tap Bob" + n, "Go");
		home();

		message(bob, me.getString("Name"), "t1" + n, "hello");
		waitFor("notification", () -> notification() != null);
		// The tap is simulated by launching the intent saved in the notification's content
		// PendingIntent; the activity it starts then leads on to the chat.
		Activity main = launch(shadowOf(notification().contentIntent).getSavedIntent());
		DetailChat chat = (DetailChat) next(main);
		// The chat that opens is the one with Bob, and it already lists the pushed hello.
		assertEquals(bob.getString("Name"), ((TextView) chat.findViewById(R.id.tv_groupname)).getText().toString());
		assertEquals("hello", text((ListView) chat.findViewById(R.id.lv_chat), 0, R.id.message));

		// A group push: chatername carries the group name, userid the group id 77 and
		// groupusername the member who wrote.
		push(me.getString("Name"), "chatfrom", "group", "_id", "t2" + n, "chatername", "Tap Group" + n, "userimage", "77.jpg",
				"userid", "77", "group_userid", bob.getString("Id"), "fromto", "to", "type", "text", "groupusername",
				bob.getString("Name"), "message", "hi all", "stime", "" + System.currentTimeMillis());
		// Waits until the first notification is the group's, by its title, before tapping it.
		waitFor("group notification", () -> notification().extras.getString(Notification.EXTRA_TITLE).equals("Tap Group" + n));
		main = launch(shadowOf(notification().contentIntent).getSavedIntent());
		GroupDetailChat group = (GroupDetailChat) next(main);
		// The group chat takes its id from the push's userid field.
		assertEquals("77", group.groupid);
		assertEquals("Tap Group" + n, ((TextView) group.findViewById(R.id.tv_groupname)).getText().toString());
	}

	@Test
	public void addgroupNotificationOpensTheGroupDetailAndRecreationKeepsOneHome() throws Exception {
		String n = "" + System.nanoTime() % 100000 + count++;
		JSONObject me = storeUser("Rec Ann" + n);
		// sign-up subscribes name and Id, the channel that group invitations go to
		String channel = me.getString("Name").replace(" ", "") + me.getString("Id");
		// Subscribing here makes pushes to name plus Id reach this install; for Name "Rec Ann3"
		// and Id "5" the channel is RecAnn35.
		PushService.subscribe(RuntimeEnvironment.getApplication(), channel, MainActivity.class);
		home();
		// An addgroup push: groupid 88 and groupname identify the group whose detail screen a tap
		// must open.
		push(channel, "id", "5", "message", "Bob create a group(Rec Club" + n + ")", "groupid", "88", "groupname", "Rec Club" + n,
				"imagename", "88.jpg", "user_id", "5", "chatfrom", "addgroup", "expertise", "Go", "topic", "games");
		waitFor("notification", () -> notification() != null);

		// The tap is replayed through a controller that builds and sets up MainActivity, so that
		// the same activity can be recreated below.
		ActivityController<MainActivity> controller = Robolectric
				.buildActivity(MainActivity.class, shadowOf(notification().contentIntent).getSavedIntent()).setup();
		// GroupDetal keeps its shown instance in a static field; the wait ends once it exists with
		// groupid 88 in its arguments.
		waitFor("the group's detail", () -> GroupDetal.groupDetal != null
				&& "88".equals(GroupDetal.groupDetal.getArguments().getString("groupid")));
		assertEquals("Rec Club" + n, ((TextView) controller.get().findViewById(R.id.ed_groupname)).getText().toString());
		// Recreating the activity, as on a configuration change, must leave exactly one Home
		// fragment in the fragment manager.
		controller.recreate();
		idle(100);
		assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof Home).count());
	}

	static void groupmessage(String to, String groupid, String groupname, String id) throws Exception {
		// A message in group groupid from member Bob (group_userid 9): the group id also serves as
		// userid and names the image groupid.jpg, and the text is "hi " plus the message id, e.g.
		// "hi g1" plus the suffix.
		push(to, "chatfrom", "group", "_id", id, "chatername", groupname, "userimage", groupid + ".jpg", "userid", groupid,
				"group_userid", "9", "fromto", "to", "type", "text", "groupusername", "Bob", "message", "hi " + id, "stime",
				"" + System.currentTimeMillis());
	}

	@Test
	public void groupEventsWriteRowsCountsPrefsAndTheExtrasOfTheGroupScreens() throws Exception {
		String n = "" + System.nanoTime() % 100000 + count++;
		JSONObject me = storeUser("Ev Ann" + n);
		String channel = me.getString("Name").replace(" ", "") + me.getString("Id");
		PushService.subscribe(RuntimeEnvironment.getApplication(), channel, MainActivity.class);
		home();
		// myprice is the prefs file in which the receiver stores what a group push carried, under
		// groupchatcomingfrompush keys.
		AppPrefes appPrefes = new AppPrefes(RuntimeEnvironment.getApplication(), "myprice");

		// memberadded goes to the plain name channel, not the name-plus-Id one.
		push(me.getString("Name"), "id", "9", "message", "Bob Join Club", "groupid", "91", "groupname", "Club", "new_groupname",
				"Club New", "chatuser", "Bob", "imagename", "91.jpg", "user_id", "9", "chatfrom", "memberadded");
		waitFor("the row", () -> NotificationTable.getAll().size() == 1);
		NotificationTable row = NotificationTable.getAll().get(0);
		// The stored row keeps the push's fields, with user_id holding new_groupname "Club New"
		// rather than the push's user_id.
		assertEquals("memberadded 91 Club Club New Bob 91.jpg Bob Join Club", row.chatfrom + " " + row.groupid + " "
				+ row.group_name + " " + row.user_id + " " + row.chatuser + " " + row.imagename + " " + row.message);
		NotificationTableCount counted = NotificationTableCount.getAll().get(0);
		// The count table keeps chatfrom, groupid and the same new_groupname in user_id.
		assertEquals("memberadded 91 Club New", counted.chatfrom + " " + counted.groupid + " " + counted.user_id);
		assertEquals("Club Club New 91 91.jpg", appPrefes.getData("groupchatcomingfrompushgroupname") + " "
				+ appPrefes.getData("groupchatcomingfrompushnew_groupname") + " "
				+ appPrefes.getData("groupchatcomingfrompushgroupid") + " " + appPrefes.getData("groupchatcomingfrompushgroupimage"));
		// MainActivity reads chatfrom, groupname, new_groupname, groupid and sample_url into GroupDetailChat's bundle
		Activity main = launch(shadowOf(notification().contentIntent).getSavedIntent());
		// The activity opened by the tap starts the next one with a bundle extra named bundle;
		// groupimage there comes from the push's imagename.
		Bundle bundle = shadowOf(main).getNextStartedActivity().getBundleExtra("bundle");
		assertEquals("Club Club New 91 91.jpg", bundle.getString("groupname") + " " + bundle.getString("new_groupname") + " "
				+ bundle.getString("groupid") + " " + bundle.getString("groupimage"));

		// an invitation names the group's image under groupimage, the inviter's under imagename
		push(channel, "id", "9", "groupname", "Priv", "groupid", "92", "new_groupname", "", "groupimage", "92.jpg", "imagename",
				"bob.jpg", "user_id", "9", "user_name", "Bob", "message", "", "chatfrom", "privatechat");
		// a removed member's push has no new_groupname
		push(channel, "id", "9", "message", "Delete user", "groupid", "93", "groupname", "Gone", "chatuser", "Bob", "imagename",
				"93.jpg", "user_id", "9", "chatfrom", "deleteuser");
		// Three rows in all: the memberadded one plus the privatechat and deleteuser pushes, each
		// of them also counted.
		waitFor("both rows", () -> NotificationTable.getAll().size() == 3);
		assertEquals(3, NotificationTableCount.getAll().size());
		assertEquals("Gone", NotificationTable.getAllbyUserid("Gone").get(0).group_name);
		// deleteuser carries no new_groupname, so user_id stays null.
		assertEquals(null, NotificationTable.getAllbyUserid("Gone").get(0).user_id);
		assertEquals("bob.jpg", NotificationTable.getAllbyUserid("Priv").get(0).imagename);
		// The prefs hold the last push's values, and with no new_groupname sent, that key holds
		// the group name Gone.
		assertEquals("Gone 93", appPrefes.getData("groupchatcomingfrompushnew_groupname") + " "
				+ appPrefes.getData("groupchatcomingfrompushgroupid"));
	}

	@Test
	public void groupMessagesGoToTheirOpenChatOrNotifyUnlessMutedAndDeletegroupClosesOnlyItsChat() throws Exception {
		String n = "" + System.nanoTime() % 100000 + count++;
		String me = storeUser("Gr Ann" + n).getString("Name");
		Activity activity = home();
		ListView recent = (ListView) activity.findViewById(R.id.lv_recent_chat);
		// The group message goes to my name channel and creates one Recent row for group 61.
		groupmessage(me, "61", "Club", "g1" + n);
		waitFor("the group in Recent", () -> recent.getCount() == 1);
		SignleChatTable row = SignleChatTable.getAllGroupByGroup("61", me).get(0);
		// chatername holds the group name, userid the group id, and group_userid and groupusername
		// the member.
		assertEquals("group Club 61 9 Bob hi g1" + n, row.chatfrom + " " + row.chatername + " " + row.userid + " "
				+ row.group_userid + " " + row.groupusername + " " + row.message);
		assertEquals("Club", notification().extras.getString(Notification.EXTRA_TITLE));

		recent.performItemClick(recent.getAdapter().getView(0, null, recent), 0, 0);
		GroupDetailChat chat = (GroupDetailChat) next(activity);
		ListView lv_chat = (ListView) chat.findViewById(R.id.lv_chat);
		groupmessage(me, "61", "Club", "g2" + n);
		waitFor("the open group's message", () -> lv_chat.getCount() == 2);
		// With unmute saved under the group name Muted in myprice, that group's message is still
		// stored but no notification remains.
		new AppPrefes(RuntimeEnvironment.getApplication(), "myprice").SaveData("Muted", "unmute");
		groupmessage(me, "62", "Muted", "g3" + n);
		waitFor("the muted group's message", () -> SignleChatTable.getAllGroupByGroup("62", me).size() == 1);
		// null means no notification at all, so the earlier Club one is gone by now as well.
		assertEquals(null, notification());

		// deletegroup for group 62, which is not the open chat: the chat on 61 stays open and no
		// deletion text is shown.
		push(me, "id", "9", "message", "deleted", "groupid", "62", "groupname", "Muted", "new_groupname", "",
				"chatuser", "Bob", "imagename", "62.jpg", "user_id", "9", "chatfrom", "deletegroup");
		idle(1000);
		assertTrue(!chat.isFinishing());
		assertTrue(!shows(activity.getWindow().getDecorView(), "This group deleted"));
		// deletegroup for the open group 61 finishes its chat, and Home then shows This group
		// deleted.
		push(me, "id", "9", "message", "deleted", "groupid", "61", "groupname", "Club", "new_groupname", "",
				"chatuser", "Bob", "imagename", "61.jpg", "user_id", "9", "chatfrom", "deletegroup");
		waitFor("the chat closed", () -> chat.isFinishing());
		idle(1000);
		assertTrue(shows(activity.getWindow().getDecorView(), "This group deleted"));
	}
}

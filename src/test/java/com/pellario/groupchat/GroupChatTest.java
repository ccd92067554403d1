/*
 * Drives the group chat end to end under Robolectric against the live server, Firebase and Parse
 * push. Each test builds its users and groups through the GroupCase helpers, seeds local
 * SignleChatTable rows with history or row, launches the app and walks its screens. It then checks
 * what reached the other members on their Firebase nodes through watch and pushTo, or plays
 * another phone by writing a node or sending a push through push. Every name ends in the suffix
 * from unique(), so the lists and pushes can be matched to one test even though the shared server
 * keeps earlier runs' groups.
 */
package com.pellario.groupchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.parse.ParsePush;
import com.parse.PushService;
import com.pellario.MainActivity;
import com.pellario.PushTest;
import com.pellario.R;
import com.pellario.chatdbopenfire.SignleChatTable;
import com.pellario.fragmentutils.GlobalFunctions;
import com.pellario.myprofile.OtherProfile;
import com.pellario.singlechatactivity.DetailChatTest;
import com.pellario.singlechatactivity.GroupDetailChat;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/** J25: the group chat, and the rules it rests on. */
public class GroupChatTest extends GroupCase {

	/** J25: history; text and a picture reach every other member (Firebase node, push to the channel they subscribed); a member's live message; their avatar opens their profile. */
	@Test
	public void sendsToEveryMemberAndShowsTheirMessages() throws Exception {
		// The suffix ends every user, group and message name below, so contains and indexOf checks
		// find only this run's data.
		String s = unique();
		JSONObject me = storeUser("Talker " + s);
		JSONObject ann = signup("Ann Lee " + s, "Java");
		// The phone's own user owns the group; the second user takes part only through the server,
		// as another phone would.
		String id = group(me, "Talk " + s, "public");
		join(id, ann);
		// Ann's phone subscribed her name without spaces (home/Home)
		PushService.subscribe(RuntimeEnvironment.getApplication(), "AnnLee" + s, MainActivity.class);
		history(id, me.getString("Name"), "from", "text", "Earlier " + s);
		FragmentActivity activity = (FragmentActivity) launch();
		GroupChat screen = openGroups(activity);
		screen.bt_my_forum_group.performClick();
		waitFor("my groups", () -> groups(screen.groupMy).contains("Talk " + s));
		tap(list(screen.groupMy), "Talk " + s);
		// The tap starts GroupDetailChat; next returns that started activity.
		GroupDetailChat chat = (GroupDetailChat) next(activity);
		ListView lv = (ListView) chat.findViewById(R.id.lv_chat);
		assertTrue(rows(lv, R.id.message_right).contains("Earlier " + s));
		// Sending waits until the chat has stored the group's members in its prefs under
		// "group_member" plus the group id; the node and push checks below follow from that send.
		waitFor("the members", () -> !chat.appPrefes.getData("group_member" + id).equals(""));

		((EditText) chat.findViewById(R.id.messageInput)).setText("Hello " + s);
		chat.findViewById(R.id.sendButton).performClick();
		// The sender's own text shows at once in a right-hand row, before any server round trip.
		assertTrue(rows(lv, R.id.message_right).contains("Hello " + s));
		// Each member has a node named "group" + member id + ":" + group id; the returned array is
		// read by the waitFor lambdas below, since a lambda cannot assign a local.
		Object[] annNode = watch("group" + ann.getString("Id") + ":" + id);
		waitFor("the text on Ann's node", () -> String.valueOf(annNode[0]).contains("message=Hello " + s));
		JSONObject push = pushTo("AnnLee" + s);
		assertEquals("group", push.getString("chatfrom"));
		assertEquals("Hello " + s, push.getString("message"));
		assertEquals("Talker " + s, push.getString("groupusername"));

		chat.findViewById(R.id.im_add_image).performClick();
		// Item 0 of the attach dialog leads to the picker that answerPicker answers.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		File picture = answerPicker(chat);
		waitFor("the picture on Ann's node", () -> String.valueOf(annNode[0]).contains(picture.getName()));
		// The node's latest value holds both the file name and type=image, so the upload went out
		// as a picture.
		assertTrue(String.valueOf(annNode[0]).contains("type=image"));
		// where the members' chat fetches it
		assertTrue(served("MyPrice/upload/" + picture.getName()));

		// Ann's phone writes her message to this member's node
		SignleChatTable hi = row(id, ann.getString("Name"), "from", "text", "Hi " + s);
		// row() leaves group_userid at "0"; setting the member's id makes the message read as
		// theirs.
		hi.group_userid = ann.getString("Id");
		// Written to the node named after this phone's user, the node the open chat listens on, as
		// another member's phone would.
		new Firebase(GlobalFunctions.FIREBASE_URL).child("groupchatnew").child("group" + me.getString("Id") + ":" + id).push().setValue(hi);
		// A received message is drawn in the left-hand message view, not message_right.
		waitFor("Ann's message", () -> rows(lv, R.id.message).contains("Hi " + s));

		// Tapping the sender's avatar in that row finishes the chat and shows their OtherProfile
		// in container_home_, checked by its Id argument.
		lv.getAdapter().getView(rows(lv, R.id.message).indexOf("Hi " + s), null, lv).findViewById(R.id.im_photo_left).performClick();
		assertTrue(chat.isFinishing());
		waitFor("Ann's profile", () -> activity.getSupportFragmentManager().findFragmentById(R.id.container_home_) instanceof OtherProfile);
		assertEquals(ann.getString("Id"), activity.getSupportFragmentManager().findFragmentById(R.id.container_home_).getArguments().getString("Id"));
	}

	/** J25 with J22: a message forwarded into a group that reached Recent by its push, never opened here, reaches every member. */
	@Test
	public void aForwardIntoAGroupNotOpenedHereReachesEveryMember() throws Exception {
		String s = unique();
		JSONObject me = storeUser("Passer " + s);
		JSONObject host = signup("Host " + s, "Java");
		JSONObject bob = signup("Bob " + s, "Java");
		// Another user owns the group; this phone's user and a third member join it through the
		// server.
		String id = group(host, "Relay " + s, "public");
		join(id, me);
		join(id, bob);
		FragmentActivity activity = (FragmentActivity) launch();
		// The group reaches Recent only by this push, so its chat is never opened on this phone
		// before the forward.
		push(me, groupMessage(id, "Relay " + s, host, "Welcome " + s));
		PushTest.message(bob, me.getString("Name"), "b" + s, "Pass on " + s);
		// Advances the main looper clock by 2 s so delayed posts of the pushes' handling run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		ListView recent = (ListView) activity.findViewById(R.id.lv_recent_chat);
		// DetailChatTest.at gives a row's index in the list, or a negative value when the name is
		// not listed.
		waitFor("both chats in Recent", () -> DetailChatTest.at(recent, bob.optString("Name")) >= 0 && DetailChatTest.at(recent, "Relay " + s) >= 0);
		recent.performItemClick(null, DetailChatTest.at(recent, bob.optString("Name")), 0);
		Activity single = next(activity);
		waitFor("Bob's message", () -> DetailChatTest.row(single, "Pass on " + s) != null);
		// Long-clicking the message opens its options dialog, whose forward button opens the chat
		// picker.
		DetailChatTest.row(single, "Pass on " + s).findViewById(R.id.li1).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_forward).performClick();
		// A short idle lets the picker fragment be committed before its list is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ListView picker = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.container_home_).getView()
				.findViewById(R.id.lv_recent_chat);
		picker.performItemClick(null, DetailChatTest.at(picker, "Relay " + s), 0);
		// Consumes the group chat that the pick starts, so it is not mistaken for a later start.
		next(activity);
		Object[] hostNode = watch("group" + host.getString("Id") + ":" + id), bobNode = watch("group" + bob.getString("Id") + ":" + id);
		// Both other members' nodes must get the forwarded text, not only one.
		waitFor("the forward on each member's node", () -> String.valueOf(hostNode[0]).contains("message=Pass on " + s)
				&& String.valueOf(bobNode[0]).contains("message=Pass on " + s));
	}

	/** B-chat S2 and S8: a chat opened from its notification opens the detail from its header; a delete push closes only its own group's chat and detail. */
	@Test
	public void headerFromANotificationAndDeletePushes() throws Exception {
		String s = unique();
		JSONObject me = storeUser("Reader " + s);
		JSONObject host = signup("Host " + s, "Java");
		String a = group(host, "Alpha " + s, "public");
		join(a, me);
		String b = group(host, "Beta " + s, "public");
		join(b, me);
		// The first launch runs the app so the push below is handled and a notification posted.
		launch();
		// Host writes in Alpha: its push, a notification, the tap
		push(me, groupMessage(a, "Alpha " + s, host, "News " + s));
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// Relaunches with the intent saved in the notification's PendingIntent, as a tap on it
		// would.
		FragmentActivity activity = (FragmentActivity) launch(shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent());
		// The notification's chat is started; its header opens the group detail.
		next(activity).findViewById(R.id.li_top).performClick();
		waitFor("the group detail", () -> frame(activity) instanceof GroupDetal);
		GroupDetal detail = (GroupDetal) frame(activity);
		assertEquals(a, detail.getArguments().getString("groupid"));
		// The chat button is shown only after the detail finished loading, so the test waits
		// before tapping it.
		waitFor("the chat button", () -> detail.im_chat_groupdetail.getVisibility() == View.VISIBLE);
		detail.im_chat_groupdetail.performClick();
		Activity chat = next(activity);

		// A delete push for the other group must leave this group's chat and detail in place.
		push(me, deleted(b, "Beta " + s));
		assertFalse(chat.isFinishing());
		assertSame(detail, frame(activity));
		// The delete push for the open group finishes the chat and then replaces the detail.
		push(me, deleted(a, "Alpha " + s));
		assertTrue(chat.isFinishing());
		waitFor("the detail closed", () -> frame(activity) != detail);
	}

	/** B-chat S10 and S13: a reused row keeps no download button or spinner; an upload fails after an earlier row was deleted. */
	@Test
	public void reusedRowsAndAFailedUploadAfterADelete() throws Exception {
		String s = unique();
		JSONObject me = storeUser("Rower " + s);
		String id = group(me, "Rows " + s, "public");
		// Three received rows in order: image at 0, text at 1, video at 2.
		history(id, me.getString("Name"), "to", "image", "pic" + s + ".jpg");
		history(id, me.getString("Name"), "to", "text", "Text " + s);
		history(id, me.getString("Name"), "to", "video", "clip" + s + ".mp4");
		// The video's file already exists on external storage, so row 2 counts as downloaded.
		File clip = new File(Environment.getExternalStorageDirectory(), "PellaRio/clip" + s + ".mp4"); // downloaded before
		clip.getParentFile().mkdirs();
		clip.createNewFile();
		launch();
		Bundle bundle = new Bundle();
		bundle.putString("groupid", id);
		bundle.putString("groupname", "Rows " + s);
		GroupDetailChat chat = (GroupDetailChat) launch(new Intent(RuntimeEnvironment.getApplication(), GroupDetailChat.class).putExtra("bundle", bundle));
		ListView lv = (ListView) chat.findViewById(R.id.lv_chat);
		ListAdapter adapter = lv.getAdapter();
		View row = adapter.getView(0, null, lv);
		assertEquals(View.VISIBLE, row.findViewById(R.id.im_download).getVisibility());
		// Reusing row 0's view as the convertView for the text row must hide the download button.
		adapter.getView(1, row, lv);
		assertEquals(View.GONE, row.findViewById(R.id.im_download).getVisibility());
		// Tapping download on the image row shows its pg_left spinner.
		adapter.getView(0, row, lv).findViewById(R.id.im_download).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.pg_left).getVisibility());
		adapter.getView(1, row, lv);
		assertEquals(View.GONE, row.findViewById(R.id.pg_left).getVisibility());
		adapter.getView(0, row, lv).findViewById(R.id.im_download).performClick();
		// The same view reused for the video row hides the spinner and shows the play icon, since
		// its file exists.
		adapter.getView(2, row, lv);
		assertEquals(View.GONE, row.findViewById(R.id.pg_left).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.im_left_play).getVisibility());

		// Starts an upload of a file that was never created in the cache directory, so it must
		// fail.
		chat.imagepic(new File(chat.getCacheDir(), "gone" + s + ".jpg").getPath(), true, null, "image");
		// Deletes the text row while that upload is running, before the upload settles.
		adapter.getView(1, null, lv).findViewById(R.id.li1).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_delete).performClick();
		// Polls the stored rows until the upload's row has retry 2, the state this test takes as a
		// failed upload.
		waitFor("the failed upload", () -> {
			for (SignleChatTable stored : SignleChatTable.getAllGroupByGroup(id, "Rower " + s))
				if (stored.message.endsWith("gone" + s + ".jpg") && stored.retry == 2)
					return true;
			return false;
		});
		// Four rows (three saved plus the upload) minus the deleted one leave 3.
		assertEquals(3, adapter.getCount());
	}

	private static void history(String groupid, String appuser, String fromto, String type, String message) {
		row(groupid, appuser, fromto, type, message).save();
	}

	/**
	 * A group row with defaults: a unique _id, the group id as userid, group_userid "0" and a
	 * fixed groupusername; callers override what they need.
	 */
	private static SignleChatTable row(String groupid, String appuser, String fromto, String type, String message) {
		SignleChatTable row = new SignleChatTable();
		row._id = unique();
		row.appuser = appuser;
		row.chatername = "group";
		row.chatfrom = "group";
		row.fromto = fromto;
		row.userid = groupid;
		row.group_userid = "0";
		row.groupusername = "Someone";
		row.type = type;
		row.message = message;
		// stime is the current time, so a new row sorts after the saved history.
		row.stime = System.currentTimeMillis();
		return row;
	}

	/** Keeps the latest value of groupchatnew/child in element 0. */
	private static Object[] watch(String child) {
		// A one-element array lets the listener publish the value to lambdas that read it later.
		Object[] value = new Object[1];
		new Firebase(GlobalFunctions.FIREBASE_URL).child("groupchatnew").child(child).addValueEventListener(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot snapshot) {
				// Each change replaces the value; onCancelled ignores errors, so a waitFor on this
				// value times out.
				value[0] = snapshot.getValue();
			}

			@Override
			public void onCancelled(FirebaseError error) {
			}
		});
		return value;
	}

	/** A member's message push to the group's other members. */
	private static JSONObject groupMessage(String groupid, String groupname, JSONObject from, String message) throws Exception {
		// The _id comes from nanoTime to be unique; userimage is the group id + ".jpg", the same
		// name the detail's photo opens; stime is sent as a string.
		return new JSONObject().put("chatfrom", "group").put("_id", "g" + System.nanoTime()).put("chatername", groupname)
				.put("userimage", groupid + ".jpg").put("userid", groupid).put("group_userid", from.getString("Id")).put("fromto", "to")
				.put("type", "text").put("groupusername", from.getString("Name")).put("message", message)
				.put("stime", "" + System.currentTimeMillis());
	}

	/** The owner's phone deleted the group. */
	private static JSONObject deleted(String groupid, String groupname) throws Exception {
		// chatfrom "deletegroup" names the group by id and by name for the receiving phone.
		return new JSONObject().put("chatfrom", "deletegroup").put("message", "deleted").put("groupid", groupid).put("groupname", groupname)
				.put("user_id", "0");
	}

	/** Another phone's push to this user's channel (home/Home). */
	private static void push(JSONObject to, JSONObject data) throws Exception {
		ParsePush push = new ParsePush();
		// The channel is the user's name with spaces removed, the one the app subscribes for that
		// user.
		push.setChannel(to.getString("Name").replace(" ", ""));
		// put changes the caller's object too, adding action "superAction" before it is sent.
		push.setData(data.put("action", "superAction"));
		push.sendInBackground();
		// Idles the main looper 300 ms so the delivered push is handled before the caller's
		// checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}
}

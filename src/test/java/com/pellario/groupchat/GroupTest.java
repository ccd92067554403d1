/*
 * Checks the Groups screen, creating and editing a group and the group detail, for a member and
 * for the owner, against the live server under Robolectric. Tests set up users and groups through
 * the GroupCase helpers, launch the app and reach screens through openGroups or ownDetail. The
 * fixed create helper fills the AddGroup form, and inviteList searches a dialog's views for the
 * invite list. The Contacts provider stands in for the phone's contacts and takes its number from
 * a static field set before it is registered. Checks read rows through the adapters and confirm
 * results with the server's PHP endpoints and with pushTo for the pushes.
 */
package com.pellario.groupchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.parse.PushService;
import com.pellario.MainActivity;
import com.pellario.R;
import com.pellario.chatdbopenfire.SubscribeGroupTable;
import com.pellario.imagefullscreen.FullScreenImageGroup;
import com.pellario.myprofile.OtherProfile;
import com.pellario.singlechat.ChatList;
import com.pellario.singlechat.FavourateChatFragment;
import com.pellario.singlechatactivity.GroupDetailChat;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J26-J29: the Groups screen, creating, editing and the group detail. */
public class GroupTest extends GroupCase {

	/** J26 and C-group S1-S2: the three tabs, the chat home's groups page; after the Groups screen, one tap opens one screen. */
	@Test
	public void groupsScreenListsAllJoinedAndMyGroups() throws Exception {
		// Every group name ends in this suffix, so ours() can drop other runs' groups from the
		// lists.
		String s = unique();
		JSONObject me = storeUser("Tabs " + s);
		JSONObject other = signup("Owner " + s, "Java");
		// Four groups: one public by another user, one public that this user joins, one this user
		// owns, one private by another user.
		String all = group(other, "All " + s, "public");
		join(group(other, "Joined " + s, "public"), me);
		group(me, "Mine " + s, "public");
		group(other, "Hidden " + s, "private");
		FragmentActivity activity = (FragmentActivity) launch();

		// the chat home's groups page (the chat home shows its pages after 2 s on a first start)
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// GroupAllHome.groupAllHome is set once the chat home's groups page exists; GroupCase's
		// @Before cleared it.
		waitFor("the chat home's groups", () -> GroupAllHome.groupAllHome != null && groups(GroupAllHome.groupAllHome).contains("All " + s));
		tap(list(GroupAllHome.groupAllHome), "All " + s);
		waitFor("the group detail", () -> frame(activity) instanceof GroupDetal);
		assertEquals(all, frame(activity).getArguments().getString("groupid"));

		GroupChat screen = openGroups(activity);
		// The worked case: All groups lists only "All" (joined, own and private ones are left
		// out), joined-and-own groups lists "Joined" and "Mine", My groups lists only "Mine".
		waitFor("the three lists", () -> groups(screen.groupMy).contains("Mine " + s) && groups(screen.groupAll).contains("All " + s));
		assertEquals(Arrays.asList("All " + s), ours(screen.groupAll, s));
		assertEquals(Arrays.asList("Joined " + s, "Mine " + s), ours(screen.group, s));
		assertEquals(Arrays.asList("Mine " + s), ours(screen.groupMy, s));

		screen.bt_allgroup.performClick();
		// The All groups button selects page 0 of the pager.
		assertEquals(0, screen.pager_chat.getCurrentItem());
		tap(list(screen.groupAll), "All " + s);
		waitFor("the group detail", () -> frame(activity) instanceof GroupDetal);
		assertEquals(all, frame(activity).getArguments().getString("groupid"));
		// The tap replaced a fragment only; no activity may be started as well.
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Pops back to the Groups screen before the next tab is used.
		activity.getSupportFragmentManager().popBackStack();
		waitFor("the Groups screen", () -> frame(activity) == screen);

		screen.bt_my_forum_group.performClick();
		tap(list(screen.groupMy), "Mine " + s);
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(GroupDetailChat.class.getName(), chat.getComponent().getClassName());
		assertEquals("Mine " + s, chat.getBundleExtra("bundle").getString("groupname"));
		// Exactly one start: a second queued start would mean the tap opened the chat twice.
		assertNull(shadowOf(activity).getNextStartedActivity());

		// back on the chat home, a favourite group's row opens its chat once
		((ListView) activity.findViewById(R.id.li_sidemenu)).performItemClick(null, 0, 0);
		waitFor("the favourite groups", () -> FavourateChatFragment.favourateChatFragment != null
				&& rows(favourites(), R.id.tv_groupname).contains("Joined " + s));
		tap(favourites(), "Joined " + s);
		assertEquals("Joined " + s, shadowOf(activity).getNextStartedActivity().getBundleExtra("bundle").getString("groupname"));
		assertNull(shadowOf(activity).getNextStartedActivity());
		// and a group created from there opens its detail
		FavourateChatFragment.favourateChatFragment.getView().findViewById(R.id.buttonFloat).performClick();
		// The floating button starts AddGroup; next returns it for create to fill.
		create((FragmentActivity) next(activity), "Fav " + s);
		waitFor("the new group's detail", () -> frame(activity) instanceof GroupDetal);
		assertEquals("Fav " + s, frame(activity).getArguments().getString("groupname"));
		// its owner and members loaded, no late reply of this screen runs in the next test
		ListView members = ((GroupDetal) frame(activity)).lv_group_members;
		// Waiting for the members makes the detail's server replies finish in this test, not the
		// next.
		waitFor("the members", () -> rows(members, R.id.tv_groupname).contains("Tabs " + s));
	}

	/** Fills the AddGroup form (category Business, topic Robots, skill Java, a picture) and submits it. */
	private static void create(FragmentActivity add, String name) throws Exception {
		((EditText) add.findViewById(R.id.ed_groupname)).setText(name);
		add.findViewById(R.id.tv_category).performClick();
		ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(0, 0);
		((EditText) add.findViewById(R.id.tv_topic)).setText("Robots");
		((EditText) add.findViewById(R.id.tv_skills)).setText("Java, ");
		// Picks a new picture file through the photo dialog's gallery button.
		pickPicture(add);
		add.findViewById(R.id.bt_submit).performClick();
	}

	/** J27: the form makes the group on the server, the lists show it, the users of its skills are told. */
	@Test
	public void createsAGroupThatTheListsShowAndTheMatchingUsersHearOf() throws Exception {
		String s = unique();
		JSONObject me = storeUser("Maker " + s);
		JSONObject fan = signup("Fan " + s, "Java");
		// The channel is the name without spaces, the suffix and the user's id.
		String fanChannel = "Fan" + s + fan.getString("Id");
		// the fan's phone subscribed this channel at sign-up
		PushService.subscribe(RuntimeEnvironment.getApplication(), fanChannel, MainActivity.class);
		FragmentActivity activity = (FragmentActivity) launch();
		GroupChat screen = openGroups(activity);
		screen.getView().findViewById(R.id.buttonFloat).performClick();
		// the phone is turned while the form shows
		FragmentActivity add = Robolectric.buildActivity(AddGroup.class, shadowOf(activity).getNextStartedActivity()).setup().recreate().get();

		create(add, "Made " + s);
		// The chosen category must survive the recreate and the fill.
		assertEquals(add.getString(R.string.business), ((TextView) add.findViewById(R.id.tv_category)).getText().toString());

		waitFor("the new group's detail", () -> frame(activity) instanceof GroupDetal);
		assertTrue(add.isFinishing());
		String id = frame(activity).getArguments().getString("groupid");
		// view_owner.php returns the group's Details, whose OwnerId, type and topic must match the
		// form.
		JSONObject owner = new JSONObject(post("view_owner.php", "group_id", id)).getJSONObject("Details");
		assertEquals(me.getString("Id"), owner.getString("OwnerId"));
		assertEquals("public", owner.getString("type"));
		assertEquals("Robots", owner.getString("topic"));
		waitFor("my groups", () -> groups(screen.groupMy).contains("Made " + s));
		JSONObject push = pushTo(fanChannel);
		assertEquals("addgroup", push.getString("chatfrom"));
		assertEquals(id, push.getString("groupid"));
		// The matching users get a push naming the maker and the group in this fixed wording.
		assertEquals("Maker " + s + " create a group(Made " + s + ")", push.getString("message"));
	}

	/** J28: the owner's edit of name, topic, type and photo is saved and shown on the detail, and edited again. */
	@Test
	public void editsTheGroupsNameTopicTypeAndPhotoTwice() throws Exception {
		String s = unique();
		JSONObject me = storeUser("Editor " + s);
		// Starts private, so switching to public shows in both the form and the server.
		String id = group(me, "Old " + s, "private");
		FragmentActivity activity = (FragmentActivity) launch();
		GroupDetal detail = ownDetail(activity, openGroups(activity), "Old " + s);
		// The edit button shows only once the detail knows the user is the owner.
		waitFor("the owner's edit button", () -> detail.im_edit.getVisibility() == View.VISIBLE);
		detail.im_edit.performClick();
		// the phone is turned while the form shows
		FragmentActivity edit = Robolectric.buildActivity(EditGroup.class, shadowOf(activity).getNextStartedActivity()).setup().recreate().get();

		EditText name = (EditText) edit.findViewById(R.id.ed_groupname);
		EditText topic = (EditText) edit.findViewById(R.id.tv_topic);
		assertEquals("Old " + s, name.getText().toString());
		// The prefilled topic is "topic " + name, as GroupCase.group creates it.
		assertEquals("topic Old " + s, topic.getText().toString());
		assertTrue(((RadioButton) edit.findViewById(R.id.radio_private_)).isChecked());
		name.setText("New " + s);
		topic.setText("Sailing");
		((RadioButton) edit.findViewById(R.id.radio_public_)).setChecked(true);
		File picture = pickPicture(edit);
		edit.findViewById(R.id.bt_submit).performClick();

		waitFor("the edit saved", () -> edit.isFinishing());
		assertEquals("New " + s, detail.ed_groupname.getText().toString());
		assertEquals("Sailing", detail.tv_topic.getText().toString());
		// The detail's type icon is checked by its resource id.
		assertEquals(R.drawable.ic_public, shadowOf(detail.im_private_public.getDrawable()).getCreatedFromResId());
		JSONObject owner = new JSONObject(post("view_owner.php", "group_id", id)).getJSONObject("Details");
		assertEquals("public", owner.getString("type"));
		assertEquals("Sailing", owner.getString("topic"));
		// The edited photo must be on the server under MyPrice/small.
		assertTrue(served("MyPrice/small/" + picture.getName()));
		assertTrue(post("ownergroup.php", "userid", me.getString("Id")).contains("\"new_name\":\"New " + s + "\""));

		// The second edit opens from the same detail without recreating, so its form must show the
		// first edit's values.
		detail.im_edit.performClick(); // again on the same screen: the form holds the first edit
		FragmentActivity again = (FragmentActivity) next(activity);
		assertTrue(((RadioButton) again.findViewById(R.id.radio_public_)).isChecked());
		EditText name2 = (EditText) again.findViewById(R.id.ed_groupname);
		assertEquals("New " + s, name2.getText().toString());
		name2.setText("Newer " + s);
		again.findViewById(R.id.bt_submit).performClick();
		waitFor("the second edit saved", () -> again.isFinishing());
		// The type stays public when only the name changes.
		assertEquals("public", new JSONObject(post("view_owner.php", "group_id", id)).getJSONObject("Details").getString("type"));
		assertTrue(post("ownergroup.php", "userid", me.getString("Id")).contains("\"new_name\":\"Newer " + s + "\""));
	}

	/** J29 for a member: status and owner in the list, join, mute, the chat, the photo, leave, a member's profile. */
	@Test
	public void memberJoinsMutesOpensTheChatAndPhotoAndLeaves() throws Exception {
		String s = unique();
		JSONObject me = storeUser("Joiner " + s);
		JSONObject boss = signup("Boss " + s, "Java");
		String id = group(boss, "Club " + s, "public");
		// the owner's phone subscribed its name (home/Home)
		PushService.subscribe(RuntimeEnvironment.getApplication(), "Boss" + s, MainActivity.class);
		FragmentActivity activity = (FragmentActivity) launch();
		GroupChat screen = openGroups(activity);
		screen.bt_allgroup.performClick();
		waitFor("all groups", () -> groups(screen.groupAll).contains("Club " + s));
		tap(list(screen.groupAll), "Club " + s);
		waitFor("the group detail", () -> frame(activity) instanceof GroupDetal);
		GroupDetal detail = (GroupDetal) frame(activity);
		ListView members = detail.lv_group_members;
		waitFor("the members", () -> rows(members, R.id.tv_groupname).contains("Boss " + s));
		// Row 0 is the owner: admin label shown and the offline flag icon.
		View owner = members.getAdapter().getView(0, null, members);
		assertEquals(View.VISIBLE, owner.findViewById(R.id.tv_groupadmin).getVisibility());
		assertEquals(R.drawable.ic_offline, shadowOf(((ImageView) owner.findViewById(R.id.im_flag)).getDrawable()).getCreatedFromResId());
		// A user not yet in the group sees no delete, edit or chat button.
		assertEquals(View.GONE, detail.im_delete_group.getVisibility());
		assertEquals(View.GONE, detail.im_edit.getVisibility());
		assertEquals(View.GONE, detail.im_chat_groupdetail.getVisibility());

		// Joining adds the user's row, relabels the button, saves subscribe true locally, shows
		// the chat button and tells the owner.
		detail.bt_subscribe.performClick();
		waitFor("joined", () -> rows(members, R.id.tv_groupname).contains("Joiner " + s));
		assertEquals(activity.getString(R.string.unsubscribed), detail.bt_subscribe.getText().toString());
		assertTrue(((SubscribeGroupTable) SubscribeGroupTable.getAllGroupBy(id).get(0)).subscribe);
		assertEquals(View.VISIBLE, detail.im_chat_groupdetail.getVisibility());
		assertEquals("Joiner " + s + " Join Club " + s, pushTo("Boss" + s).getString("message"));

		detail.tv_mute.performClick();
		// Mute relabels the button and stores "unmute" in prefs under the group's name.
		assertEquals("Unmute", detail.tv_mute.getText().toString());
		assertEquals("unmute", detail.appPrefes.getData("Club " + s));

		detail.im_chat_groupdetail.performClick();
		assertEquals(id, shadowOf(activity).getNextStartedActivity().getBundleExtra("bundle").getString("groupid"));

		detail.im_photo.performClick();
		waitFor("the photo", () -> activity.getSupportFragmentManager().findFragmentById(R.id.container_home_) instanceof FullScreenImageGroup);
		// The photo opens full screen with image name group id + ".jpg".
		assertEquals(id + ".jpg", activity.getSupportFragmentManager().findFragmentById(R.id.container_home_).getArguments().getString("imagename"));
		activity.getSupportFragmentManager().popBackStack();
		// Tapping leave needs the detail resumed again after the photo is popped.
		waitFor("the group detail", () -> frame(activity) == detail && detail.isResumed());

		// Leaving reverses each of the join's effects, on the server too.
		detail.bt_subscribe.performClick();
		waitFor("left", () -> !rows(members, R.id.tv_groupname).contains("Joiner " + s));
		assertEquals(activity.getString(R.string.subscribe), detail.bt_subscribe.getText().toString());
		assertFalse(((SubscribeGroupTable) SubscribeGroupTable.getAllGroupBy(id).get(0)).subscribe);
		assertEquals(View.GONE, detail.im_chat_groupdetail.getVisibility());
		assertFalse(post("group_member.php", "groupid", id, "userid", me.getString("Id")).contains("\"Subscribe\":true"));

		// Tapping row 0 opens the owner's profile with the owner's Id.
		members.performItemClick(null, 0, 0);
		waitFor("the owner's profile", () -> frame(activity) instanceof OtherProfile);
		assertEquals(boss.getString("Id"), frame(activity).getArguments().getString("Id"));
	}

	/** J29 for the owner: remove a member (the owner's own state stays), invite a contact, delete the group. */
	@Test
	public void ownerRemovesAMemberInvitesAContactAndDeletesTheGroup() throws Exception {
		String s = unique();
		JSONObject me = storeUser("Chief " + s);
		JSONObject crew = signup("Crew " + s, "Java");
		JSONObject pal = signup("Pal " + s, "Java");
		String id = group(me, "Ship " + s, "private");
		join(id, crew);
		// The number must be set before the provider is registered, since Robolectric creates the
		// provider itself.
		Contacts.number = pal.getString("Phone_Number");
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		String palChannel = "Pal" + s + pal.getString("Id");
		PushService.subscribe(RuntimeEnvironment.getApplication(), palChannel, MainActivity.class);
		FragmentActivity activity = (FragmentActivity) launch();
		GroupDetal detail = ownDetail(activity, openGroups(activity), "Ship " + s);
		ListView members = detail.lv_group_members;
		waitFor("the members", () -> rows(members, R.id.tv_groupname).contains("Crew " + s));
		assertEquals(View.VISIBLE, detail.im_delete_group.getVisibility());
		// The owner's subscribe button is INVISIBLE, and its label is kept to check it is
		// unchanged later.
		assertEquals(View.INVISIBLE, detail.bt_subscribe.getVisibility());
		assertEquals(View.VISIBLE, detail.im_chat_groupdetail.getVisibility());
		String label = detail.bt_subscribe.getText().toString();

		int row = rows(members, R.id.tv_groupname).indexOf("Crew " + s);
		// Calls the long-click listener directly with a null view; row is both position and id.
		members.getOnItemLongClickListener().onItemLongClick(members, null, row, row);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("Do you want to delete Crew " + s + " ?", ((TextView) confirm.findViewById(R.id.textView1)).getText().toString());
		// In this confirm dialog bt_gallery is the confirming button.
		confirm.findViewById(R.id.bt_gallery).performClick();
		waitFor("the member removed", () -> !rows(members, R.id.tv_groupname).contains("Crew " + s));
		assertFalse(post("group_member.php", "groupid", id, "userid", me.getString("Id")).contains("Crew " + s));
		// Removing a member leaves the owner's own label and chat button as they were.
		assertEquals(label, detail.bt_subscribe.getText().toString());
		assertEquals(View.VISIBLE, detail.im_chat_groupdetail.getVisibility());

		detail.im_invite_group.performClick();
		// The invite dialog replaces a progress dialog once contacts are matched with users.
		waitFor("the contacts to invite", () -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog invite = ShadowAlertDialog.getLatestAlertDialog();
		ListView contacts = inviteList(invite.getWindow().getDecorView());
		// Only the contact whose number belongs to a user is offered.
		assertEquals(Arrays.asList("Pal " + s), rows(contacts, R.id.tv_groupname));
		// The arrow marks the contact for the invite sent by the positive button.
		contacts.getAdapter().getView(0, null, contacts).findViewById(R.id.im_right_arrow).performClick();
		invite.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("the invitation", () -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() > 0);
		JSONObject push = pushTo(palChannel);
		// The invite reaches the contact's channel as a "privatechat" push naming the group.
		assertEquals("privatechat", push.getString("chatfrom"));
		assertEquals(id, push.getString("groupid"));

		detail.im_delete_group.performClick();
		// Confirming the delete returns to the chat home.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_gallery).performClick();
		waitFor("the chat home", () -> frame(activity) instanceof ChatList);
		waitFor("the group deleted", () -> {
			try {
				// The server replies "Unknown group" once the group is gone; the checked exception
				// is wrapped, since the lambda cannot throw it.
				return post("view_owner.php", "group_id", id).contains("Unknown group");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	/**
	 * Depth-first search for the first ListView whose adapter is GroupDetailInviteAdapter; a
	 * matching child is searched twice, once to test and once to return, and null means none.
	 */
	private static ListView inviteList(View view) {
		if (view instanceof ListView && ((ListView) view).getAdapter() instanceof GroupDetailInviteAdapter)
			return (ListView) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			if (inviteList(((ViewGroup) view).getChildAt(i)) != null)
				return inviteList(((ViewGroup) view).getChildAt(i));
		return null;
	}

	/** The phone's contacts: Pal's number. */
	public static class Contacts extends ContentProvider {
		/**
		 * Static, because the provider instance is created by Robolectric, not by the test.
		 */
		static String number;

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Ignores the uri and selection and returns one row whatever the query; the projection
			// must have exactly three columns, or MatrixCursor.addRow rejects the row.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { 1, "Pal", number });
			return cursor;
		}

		public boolean onCreate() {
			// True marks the provider as ready; the other operations change nothing.
			return true;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The groups of this test that a page lists. */
	private static List<String> ours(Fragment page, String s) {
		// Keeps the page's order, so assertEquals checks both which groups are listed and in what
		// order.
		List<String> ours = new ArrayList<String>();
		for (String name : groups(page))
			if (name.endsWith(s))
				ours.add(name);
		return ours;
	}

	private static ListView favourites() {
		// Needs the favourites fragment to have been created and its view made, or this throws.
		return (ListView) FavourateChatFragment.favourateChatFragment.getView().findViewById(R.id.lv_recent_chat);
	}
}

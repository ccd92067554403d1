/*
 * Tests the SignleChatTable queries behind Recent and the unread counts, and NotificationTable's
 * Prise World query, directly against saved rows. message builds and saves one chat row, recent
 * renders the Recent query as name@stime strings, and each test asserts what the queries return as
 * rows are saved and marked.
 */
package com.pellario.chatdbopenfire;

import static org.junit.Assert.assertEquals;

import com.pellario.chatdb.NotificationTable;
import com.pellario.chatdb.SingleChatLocalTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules of the Recent list (unread counts, one row per conversation, removal) and of the Prise World list. */
@RunWith(RobolectricTestRunner.class)
public class SignleChatTableTest {

	/**
	 * Counter that keeps _id values unique and, in the last test, gives each notification row its
	 * own stime.
	 */
	private static int n;

	/** A message of me (appuser) with chater; "to" is received (unseen), "from" is sent. */
	static void message(String me, String chater, String chatfrom, String userid, String fromto, long stime) {
		SignleChatTable row = new SignleChatTable();
		row._id = "r" + n++;
		row.appuser = me;
		row.chatername = chater;
		row.chatfrom = chatfrom;
		row.userid = userid;
		row.fromto = fromto;
		row.stime = stime;
		// Only sent rows start seen, so each received row counts as unread until its conversation
		// is marked.
		row.seenfrom = fromto.equals("from");
		row.save();
	}

	static List<String> recent(String me) {
		List<String> names = new ArrayList<String>();
		for (SignleChatTable row : SignleChatTable.getAllRecent(me))
			names.add(row.chatername + "@" + row.stime);
		return names;
	}

	@Test
	public void unreadCountsPerConversationAndInAll() {
		message("me", "ann", "single", "2", "to", 1);
		message("me", "ann", "single", "2", "from", 2);
		message("me", "ann", "single", "2", "to", 3);
		message("me", "bob", "single", "3", "to", 4);
		message("me", "Chess", "group", "7", "to", 5);
		message("other", "ann", "single", "2", "to", 6);
		// Two unread rows from ann for me; the sent row at 2 and other's row at 6 are left out.
		assertEquals(2, SignleChatTable.getCount("ann", "me").size());
		// Across all of me's conversations: ann's two, bob's one and the Chess group's one.
		assertEquals(4, SignleChatTable.getTotalCount("me").size());
		assertEquals(3, SignleChatTable.getPriseworld("me").size());

		// opening a chat marks that conversation seen, for this user only
		SignleChatTable.setUpdate("ann", "me");
		// Groups are marked by group id (userid 7), single chats by chater name.
		SignleChatTable.setUpdateGroup("7", "me");
		assertEquals(0, SignleChatTable.getCount("ann", "me").size());
		// Only bob's message is still unread, and other's conversation with ann is untouched.
		assertEquals(1, SignleChatTable.getTotalCount("me").size());
		assertEquals(1, SignleChatTable.getCount("ann", "other").size());
	}

	@Test
	public void recentHasOneRowPerConversationNewestFirstAndRemovedOnesLeftOut() {
		message("me", "ann", "single", "2", "to", 10);
		message("me", "bob", "single", "3", "from", 20);
		message("me", "ann", "single", "2", "from", 30);
		message("me", "Chess", "group", "7", "to", 25);
		message("other", "cid", "single", "4", "to", 40);
		// Each conversation appears once, at its newest message, newest first: ann's latest is 30,
		// so she leads even though her first row is the oldest.
		assertEquals(Arrays.asList("ann@30", "Chess@25", "bob@20"), recent("me"));

		// Removal from Recent is per user: by chater for a single chat, by group id for a group.
		SignleChatTable.setUpdateRecent("ann", "me");
		SignleChatTable.setUpdateRecentGroup("7", "me");
		assertEquals(Arrays.asList("bob@20"), recent("me"));

		// a new message brings a removed conversation back
		message("me", "ann", "single", "2", "to", 50);
		// Chess stays out, since no new message came for it.
		assertEquals(Arrays.asList("ann@50", "bob@20"), recent("me"));
		assertEquals(Arrays.asList("cid@40"), recent("other"));
	}

	@Test
	public void priseWorldLeavesOutEveryNotificationFromALocalChatsAuthor() {
		for (String name : new String[] { "ann", "bob", "cid" }) {
			NotificationTable row = new NotificationTable();
			row.group_name = name;
			row.chatfrom = "single";
			row.stime = n++;
			row.save();
		}
		for (String name : new String[] { "ann", "bob" }) {
			SingleChatLocalTable local = new SingleChatLocalTable();
			local._id = "l" + n++;
			// Each local chat's author matches one notification's group_name.
			local.group_name = local.nameauthor = name;
			local.save();
		}
		List<NotificationTable> world = NotificationTable.getAllpriseworld();
		// Only cid's notification has no local chat by that author.
		assertEquals(1, world.size());
		assertEquals("cid", world.get(0).group_name);
	}
}

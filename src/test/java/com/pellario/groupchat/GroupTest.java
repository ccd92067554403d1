package com.pellario.groupchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.pellario.R;
import com.pellario.singlechat.FavourateChatFragment;
import com.pellario.singlechatactivity.GroupDetailChat;

import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;

/** J26-J29: the Groups screen, creating, editing and the group detail. */
public class GroupTest extends GroupCase {

	/** J26 and C-group S1-S2: the three tabs, the chat home's groups page, one tap one screen. */
	@Test
	public void groupsScreenListsAllJoinedAndMyGroups() throws Exception {
		String s = unique();
		JSONObject me = storeUser("Tabs " + s);
		JSONObject other = signup("Owner " + s, "Java");
		String all = group(other, "All " + s, "public");
		join(group(other, "Joined " + s, "public"), me);
		group(me, "Mine " + s, "public");
		group(other, "Hidden " + s, "private");
		FragmentActivity activity = (FragmentActivity) launch();

		// the chat home's groups page (the chat home shows its pages after 2 s on a first start)
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor("the chat home's groups", () -> GroupAllHome.groupChat != null && groups(GroupAllHome.groupChat).contains("All " + s));
		tap(list(GroupAllHome.groupChat), "All " + s);
		waitFor("the group detail", () -> frame(activity) instanceof GroupDetal);
		assertEquals(all, frame(activity).getArguments().getString("groupid"));

		GroupChat screen = openGroups(activity);
		waitFor("the three lists", () -> groups(screen.groupAll).contains("All " + s) && groups(screen.group).contains("Joined " + s)
				&& groups(screen.groupMy).contains("Mine " + s));
		assertFalse(groups(screen.groupAll).contains("Joined " + s));
		assertFalse(groups(screen.groupAll).contains("Mine " + s));
		assertFalse(groups(screen.groupAll).contains("Hidden " + s));
		assertTrue(groups(screen.group).contains("Mine " + s));
		assertFalse(groups(screen.group).contains("All " + s));
		assertFalse(groups(screen.groupMy).contains("Joined " + s));

		screen.bt_allgroup.performClick();
		assertEquals(0, screen.pager_chat.getCurrentItem());
		tap(list(screen.groupAll), "All " + s);
		waitFor("the group detail", () -> frame(activity) instanceof GroupDetal);
		assertEquals(all, frame(activity).getArguments().getString("groupid"));
		assertNull(shadowOf(activity).getNextStartedActivity());
		activity.getSupportFragmentManager().popBackStack();
		waitFor("the Groups screen", () -> frame(activity) == screen);

		screen.bt_my_forum_group.performClick();
		tap(list(screen.groupMy), "Mine " + s);
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(GroupDetailChat.class.getName(), chat.getComponent().getClassName());
		assertEquals("Mine " + s, chat.getBundleExtra("bundle").getString("groupname"));
		assertNull(shadowOf(activity).getNextStartedActivity());

		// back on the chat home, a favourite group's row opens its chat once
		((ListView) activity.findViewById(R.id.li_sidemenu)).performItemClick(null, 0, 0);
		waitFor("the favourite groups", () -> FavourateChatFragment.favourateChatFragment != null
				&& rows(favourites(), R.id.tv_groupname).contains("Joined " + s));
		tap(favourites(), "Joined " + s);
		assertEquals("Joined " + s, shadowOf(activity).getNextStartedActivity().getBundleExtra("bundle").getString("groupname"));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	private static ListView favourites() {
		return (ListView) FavourateChatFragment.favourateChatFragment.getView().findViewById(R.id.lv_recent_chat);
	}
}

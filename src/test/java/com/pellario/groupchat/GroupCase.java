package com.pellario.groupchat;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pellario.AppTest;
import com.pellario.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the group tests: groups made on the server as other phones would, and the group screens' rows. */
abstract class GroupCase extends AppTest {

	static String unique() {
		return "n" + Long.toString(System.nanoTime(), 36);
	}

	/** Creates a group on the server as its owner's phone would, and returns its id. */
	static String group(JSONObject owner, String name, String type) throws Exception {
		JSONObject reply = new JSONObject(post("group.php", "GroupName", name, "Category", "Business", "topic", "topic " + name,
				"Skills", "Java", "type", type, "ownerid", owner.getString("Id")));
		return reply.getJSONObject("Details").getString("group_id");
	}

	static void join(String groupid, JSONObject user) throws Exception {
		post("subscribe.php", "groupid", groupid, "memberid", user.getString("Id"));
	}

	static Fragment frame(FragmentActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.frame_home);
	}

	/** Opens the Groups screen from the side menu. */
	static GroupChat openGroups(FragmentActivity activity) {
		ListView menu = (ListView) activity.findViewById(R.id.li_sidemenu);
		menu.performItemClick(null, 1, 1);
		waitFor("the Groups screen", () -> frame(activity) instanceof GroupChat);
		return (GroupChat) frame(activity);
	}

	/** The texts (id text) of a list's rows as the adapter draws them. */
	static List<String> rows(ListView list, int text) {
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = list == null ? null : list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			rows.add(((TextView) adapter.getView(i, null, list).findViewById(text)).getText().toString());
		return rows;
	}

	static ListView list(Fragment page) {
		return page.getView() == null ? null : (ListView) page.getView().findViewById(R.id.lv_group_chat);
	}

	static List<String> groups(Fragment page) {
		return rows(list(page), R.id.tv_groupname);
	}

	/** Taps the row that shows the text. */
	static void tap(ListView list, String text) {
		int row = rows(list, R.id.tv_groupname).indexOf(text);
		assertTrue(text + " not listed", row >= 0);
		View view = list.getAdapter().getView(row, null, list);
		view.performClick();
	}
}

package com.pellario.groupchat;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pellario.AppTest;
import com.pellario.R;
import com.pellario.fragmentutils.GlobalFunctions;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Helpers of the group tests: groups made on the server as other phones would, and the group screens' rows. */
abstract class GroupCase extends AppTest {

	/** As AppTest's, for the group screens' own statics. */
	@Before
	public void forgetEarlierGroupScreens() {
		GroupChat.groupChat = null;
		GroupAllHome.groupAllHome = null;
	}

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

	/** Taps li_photo, then Gallery, and picks a new picture file as the gallery would. */
	static File pickPicture(FragmentActivity screen) throws Exception {
		screen.findViewById(R.id.li_photo).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_gallery).performClick();
		return answerPicker(screen);
	}

	/** Answers the picker that the screen started with a new picture file. */
	static File answerPicker(FragmentActivity screen) throws Exception {
		File file = File.createTempFile("pic", ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		return file;
	}

	/** Whether the JSON server serves the file (e.g. "MyPrice/small/x.jpg"). */
	static boolean served(String path) throws Exception {
		return ((HttpURLConnection) new URL(GlobalFunctions.SERVER_URL + path).openConnection()).getResponseCode() == 200;
	}

	/** The owner's way to the group detail: My groups, the group's chat, its header. */
	static GroupDetal ownDetail(FragmentActivity activity, GroupChat screen, String name) throws Exception {
		screen.bt_my_forum_group.performClick();
		waitFor("my groups", () -> groups(screen.groupMy).contains(name));
		tap(list(screen.groupMy), name);
		Activity chat = next(activity);
		chat.findViewById(R.id.li_top).performClick();
		assertTrue(chat.isFinishing());
		waitFor("the group detail", () -> frame(activity) instanceof GroupDetal);
		return (GroupDetal) frame(activity);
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
		list.getAdapter().getView(row, null, list).performClick();
	}

	/** The last push delivered on this phone to the channel. */
	static JSONObject pushTo(String channel) throws Exception {
		JSONObject push = null;
		for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			if (channel.equals(broadcast.getStringExtra("com.parse.Channel")))
				push = new JSONObject(broadcast.getStringExtra("com.parse.Data"));
		assertNotNull("no push to " + channel, push);
		return push;
	}
}

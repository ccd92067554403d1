/*
 * Shows a combined list: stored GroupFeedTable entries first, then the groups returned by the
 * server. onCreateView sends a request through parse and also fills the list from the response
 * cached in preferences. parseresult draws each id-1 reply and caches it when successful.
 * afterparse records in deletesize how many stored rows lead the list. onitemclick subtracts that
 * count to turn a list position into an index in detail.Details. GroupChatAdapterHome reaches this
 * instance through the static field to report row clicks.
 */
package com.pellario.singlechat;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.gc.materialdesign.views.ButtonFloat;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.pellario.R;
import com.pellario.chatdb.GroupFeedTable;
import com.pellario.fragmentutils.MyPriceAbstract;
import com.pellario.groupchat.AddGroup;
import com.pellario.groupchat.GroupDetal;
import com.pellario.gson.DetailAddGroup;
import com.pellario.gson.DetailArray;

import java.util.List;

public class FeedFavourateChatFragment extends MyPriceAbstract {

	@InjectView(R.id.buttonFloat)
	ButtonFloat buttonFloat;
	@InjectView(R.id.lv_recent_chat)
	ListView lv_recent_chat;
	private DetailArray detail;
	/**
	 * GroupChatAdapterHome reads this on row clicks. onDetach clears it, so those clicks are
	 * dropped once the fragment is detached.
	 */
	public static FeedFavourateChatFragment favourateChatFragment;
	/**
	 * Number of GroupFeedTable rows placed ahead of the server groups in the last adapter built.
	 * It stays zero until afterparse first draws.
	 */
	private int deletesize;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		final View rootView = inflater.inflate(R.layout.recentchat, container,
				false);
		ButterKnife.inject(this, rootView);
		// Runs before the cached list is drawn, so its setAdapter(null) does not clear the offline
		// rows.
		getgroup();
		favourateChatFragment = this;
		setofflineadapter();

		buttonFloat.setVisibility(View.VISIBLE);
		return rootView;
	}

	private void afterparse(boolean success, DetailArray detail) {
		if (success) {
			if (detail.Details != null) {
				if (lv_recent_chat == null) {
					return;
				}
				// Stored rows come first and server groups are appended after them, which is why
				// position minus deletesize indexes Details.
				final List<GroupFeedTable> listgrptable = GroupFeedTable
						.getAll();
				deletesize = listgrptable.size();

				for (int index = 0; index < detail.Details.size(); index++) {
					GroupFeedTable groupFeedTable = new GroupFeedTable();
					// external false lets GroupChatAdapterHome forward clicks on these rows.
					groupFeedTable.external = false;
					groupFeedTable.group_name = detail.Details.get(index).GroupName;
					groupFeedTable.group_image = detail.Details.get(index).GroupImage;
					// Each group's topic becomes the row's message text.
					groupFeedTable.group_message = detail.Details.get(index).topic;

					// Example: 3 stored rows and 2 groups give a 5-row list with deletesize 3.
					listgrptable.add(groupFeedTable);
				}
				GroupChatAdapterHome groupChatAdapter = new GroupChatAdapterHome(
						getActivity(), listgrptable);
				lv_recent_chat.setAdapter(groupChatAdapter);
			}
		}
	}

	@OnClick(R.id.buttonFloat)
	void click(final View view) {
		final Intent intent = new Intent(getActivity(), AddGroup.class);
		startActivity(intent);
	}

	public void groupadded(DetailAddGroup.Details details) {
		toastsuccess(getResources().getString(R.string.group_created));
		final Bundle bundle = new Bundle();
		bundle.putString("groupname", details.group_name);
		bundle.putString("groupid", details.group_id);
		bundle.putString("groupimage", details.group_image);
		bundle.putString("new_groupname", details.group_name);
		final GroupDetal groupDetal = new GroupDetal();
		groupDetal.setArguments(bundle);
		addfragment(groupDetal, true, R.id.frame_home);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		favourateChatFragment = null;
	}

	public void getgroup() {
		if (getActivity() == null || appPrefes == null) {
			return;
		}
		lv_recent_chat.setAdapter(null);

		RequestParams requestParams = new RequestParams();
		// The user id is sent as a request parameter rather than built into the URL. Id 1 routes
		// the reply to case 1 of parseresult.
		requestParams.put("userid", appPrefes.getData("Id"));

		parse(requestParams, 1, "myGroups.php?", false);
	}

	@Override
	public void parseresult(String result, boolean success, int id) {

		switch (id) {

		case 1:
			final Gson gson = new Gson();
			// detail is overwritten whatever success is, and onitemclick indexes into it.
			detail = gson.fromJson(result.toString(), DetailArray.class);
			afterparse(success, detail);
			// Stored raw on a successful id-1 response. setofflineadapter parses it on the next
			// view creation.
			if (success)
				appPrefes.SaveData("myGroups", result);

			break;

		default:
			break;
		}

	}

	@Override
	public void error(String result) {

	}

	private void setofflineadapter() {
		if (!checkprefr()) {
			return;
		}
		final String result = appPrefes.getData("myGroups");
		Gson gson = new Gson();
		// The cached text is saved only on success, so afterparse is told true.
		detail = gson.fromJson(result.toString(), DetailArray.class);

		afterparse(true, detail);
	}

	private boolean checkprefr() {
		if (appPrefes == null) {
			return false;
		}
		// Cache counts as present only when the stored "myGroups" text is nonempty.
		if (appPrefes.getData("myGroups").equals("")) {
			return false;
		} else {
			return true;
		}
	}

	public void onitemclick(int position) {
		// Example: with deletesize 3, a click on row 4 opens detail.Details entry 1.
		int index = position - deletesize;
		System.out.println("position" + index);
		Bundle bundle = new Bundle();
		bundle.putString("groupname", detail.Details.get(index).GroupName);
		bundle.putString("new_groupname", detail.Details.get(index).new_name);
		bundle.putString("groupid", detail.Details.get(index).GroupId);
		bundle.putString("groupimage", detail.Details.get(index).GroupImage);
		GroupDetal fragment = new GroupDetal();
		fragment.setArguments(bundle);
		// Opens the group as a fragment in the home frame, not as a new activity.
		addfragment(fragment, true, R.id.frame_home);
	}
}

/*
 * Shows the user's groups from two sources. onCreateView first sends a network request, then fills
 * the list from the last successful response cached in preferences. parseresult parses an id-1
 * reply with Gson into the shared detail field, draws it through afterparse, and caches it raw for
 * the next view. The floating button opens group creation, and groupadded opens a detail fragment
 * for a newly created group. onitemclick opens the chat screen for the row it is given. A static
 * field holds the fragment instance from view creation until onDetach.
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
import com.pellario.R;
import com.pellario.fragmentutils.MyPriceAbstract;
import com.pellario.groupchat.AddGroup;
import com.pellario.groupchat.GroupChatAdapter;
import com.pellario.groupchat.GroupDetal;
import com.pellario.gson.DetailAddGroup;
import com.pellario.gson.DetailArray;
import com.pellario.singlechatactivity.GroupDetailChat;

public class FavourateChatFragment extends MyPriceAbstract {

	@InjectView(R.id.buttonFloat)
	ButtonFloat buttonFloat;
	@InjectView(R.id.lv_recent_chat)
	ListView lv_recent_chat;
	private DetailArray detail;
	/**
	 * Holds the most recent instance to create its view; onDetach clears it.
	 */
	public static FavourateChatFragment favourateChatFragment;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		final View rootView = inflater.inflate(R.layout.recentchat, container,
				false);
		ButterKnife.inject(this, rootView);
		// getgroup runs first, so its setAdapter(null) clears the list before setofflineadapter
		// fills it from the cache.
		getgroup();
		favourateChatFragment = this;
		setofflineadapter();
		buttonFloat.setVisibility(View.VISIBLE);
		return rootView;
	}

	/**
	 * The detail parameter shadows the field. No adapter is set unless success is true and
	 * Details is non-null. It also returns early once the view injector's reset has nulled
	 * lv_recent_chat.
	 */
	private void afterparse(boolean success, DetailArray detail) {
		if (success) {
			if (detail.Details != null) {
				if (lv_recent_chat == null) {
					return;
				}

				GroupChatAdapter groupChatAdapter = new GroupChatAdapter(
						getActivity(), detail.Details, null);
				lv_recent_chat.setAdapter(groupChatAdapter);

			}
		}
	}

	@OnClick(R.id.buttonFloat)
	void click(final View view) {
		final Intent intent = new Intent(getActivity(), AddGroup.class);
		startActivity(intent);
	}

	/**
	 * Toasts the creation message, then opens GroupDetal in the home frame with the new group's
	 * name, id and image.
	 */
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
		// Clears any earlier rows before the request is sent.
		lv_recent_chat.setAdapter(null);

		// Example: a stored Id of 42 gives "myGroups.php?userid=42". The 1 passed to okhttp is the
		// id that parseresult switches on.
		final String murl = "myGroups.php?userid=" + appPrefes.getData("Id");

		okhttp(murl, 1, true);
	}

	@Override
	public void parseresult(String result, boolean success, int id) {

		switch (id) {

		case 1:
			final Gson gson = new Gson();
			// detail is replaced even when success is false, and onitemclick reads whatever this
			// response parsed to.
			detail = gson.fromJson(result.toString(), DetailArray.class);
			afterparse(success, detail);
			// A successful id-1 response is stored raw. setofflineadapter parses this same text
			// on the next view creation.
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
		// Skipped when there is no prefs object or nothing has been cached yet.
		if (!checkprefr()) {
			return;
		}
		final String result = appPrefes.getData("myGroups");
		final Gson gson = new Gson();
		// Passes true because the cached text is saved only after a successful response.
		detail = gson.fromJson(result.toString(), DetailArray.class);
		afterparse(true, detail);
	}

	private boolean checkprefr() {
		if (appPrefes == null) {
			return false;
		}
		// Returns true only when the cached "myGroups" text is nonempty.
		if (appPrefes.getData("myGroups").equals("")) {
			return false;
		} else {
			return true;
		}
	}

	public void onitemclick(int position) {
		// position indexes detail.Details directly, so it must follow the order the adapter was
		// built from.
		if (detail == null || detail.Details == null) {
			return;
		}
		final Bundle bundle = new Bundle();
		bundle.putString("groupid", detail.Details.get(position).GroupId);
		bundle.putString("groupname", detail.Details.get(position).GroupName);
		bundle.putBoolean("back", true);
		bundle.putString("groupimage", detail.Details.get(position).GroupImage);
		final Intent intent = new Intent(getActivity(), GroupDetailChat.class);
		intent.putExtra("bundle", bundle);
		startActivity(intent);
	}
}

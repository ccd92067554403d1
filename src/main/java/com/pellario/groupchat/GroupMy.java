/*
 * Shows the groups the current user owns. It requests them from the server by user id, saves each
 * successful response, and rebuilds the list from that saved copy when the view is created. Both
 * paths go through afterparse. onItemclick opens the chat screen for the group at a list position
 * in the data parsed last.
 */
package com.pellario.groupchat;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.pellario.R;
import com.pellario.fragmentutils.MyPriceAbstract;
import com.pellario.gson.DetailArray;
import com.pellario.singlechatactivity.GroupDetailChat;

public class GroupMy extends MyPriceAbstract {
	@InjectView(R.id.lv_group_chat)
	ListView lv_group_chat;
	private DetailArray detail;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.group, container, false);
		// The view must be injected before getgroup runs, because getgroup clears lv_group_chat's
		// adapter.
		ButterKnife.inject(this, rootView);
		getgroup(1, "ownergroup.php?", 0);
		setofflineadapter();
		return rootView;
	}

	public void refresh() {
		getgroup(1, "ownergroup.php?", 0);

	}

	private void getgroup(int id, String php, int index) {
		lv_group_chat.setAdapter(null);
		if (appPrefes == null)
			init();
		// With index 0 and a saved Id of "7", the query is "ownergroup.php?index=0&userid=7".
		// parseresult acts only on request id 1, the value passed here.
		String url = "ownergroup.php?index=" + index + "&userid=" + appPrefes.getData("Id");
		okhttp(url, id, true);
	}

	@Override
	public void parseresult(String response, boolean success, int requestid) {
		switch (requestid) {
		case 1:
			detail = new Gson().fromJson(response.toString(), DetailArray.class);
			// A successful response is saved so setofflineadapter can rebuild the list later.
			if (success)
				appPrefes.SaveData("ownergroup", response);
			afterparse(success, detail);

			break;
		default:
			break;
		}
	}

	private void afterparse(boolean success, DetailArray detail) {
		// The adapter is replaced only when the response succeeded, carries a Details list and the
		// view still exists. Otherwise this method changes nothing.
		if (success) {
			if (detail.Details != null) {
				if (lv_group_chat != null) {
					GroupChatAdapter groupChatAdapter = new GroupChatAdapter(getActivity(), detail.Details, null);
					lv_group_chat.setAdapter(groupChatAdapter);
				}
			}
		}
	}

	@Override
	public void error(String response) {

	}

	public void groupchat() {
		toastsuccess(getResources().getString(R.string.group_created));
	}

	static GroupChat groupChat;

	/**
	 * pos indexes the list last parsed into detail.
	 */
	public void onItemclick(int pos) {
		// Does nothing until a response or the saved copy has been parsed into detail.
		if (detail != null)
			if (detail.Details != null) {
				Bundle bundle = new Bundle();
				bundle.putString("groupid", detail.Details.get(pos).GroupId);
				bundle.putString("groupname", detail.Details.get(pos).GroupName);
				bundle.putBoolean("back", true);
				bundle.putString("groupimage", detail.Details.get(pos).GroupImage);
				Intent intent = new Intent(getActivity(), GroupDetailChat.class);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
	}

	private void setofflineadapter() {
		if (checkprefr()) {
			String result = appPrefes.getData("ownergroup");
			detail = new Gson().fromJson(result.toString(), DetailArray.class);
			afterparse(true, detail);
		}
	}

	private boolean checkprefr() {
		// True only when preferences exist and a non-empty response was saved under "ownergroup".
		if (appPrefes == null || appPrefes.getData("ownergroup").equals(""))
			return false;
		return true;
	}

}

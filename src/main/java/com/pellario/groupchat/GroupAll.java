/*
 * Lists groups from notmember.php for the stored user id. The view starts the request, opens a
 * group a push pointed to, then shows the cached "notmember" reply. Replies reach parseresult
 * under tag 1, are cached only on success and become a GroupChatAdapter. onItemclick opens the
 * chosen group as a GroupDetal fragment in frame_home.
 */
package com.pellario.groupchat;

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

/**
 * Lists the groups from notmember.php for the stored user id, and caches the last successful
 * response under "notmember".
 */
public class GroupAll extends MyPriceAbstract {

	@InjectView(R.id.lv_group_chat)
	ListView	lv_group_chat;
	private DetailArray detail;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.group, container, false);
		ButterKnife.inject(this, rootView);
		getgroup(1,"notmember.php?",0);
		goingforpush();
		setofflineadapter();
		return rootView;
	}

	private void getgroup(int id,String php,int index)
	{
		// The adapter is cleared first, so after aftersubscribe the list stays blank until a reply
		// is applied.
		lv_group_chat.setAdapter(null);
		// init runs when appPrefes is null, because the next line calls getData on it.
		if(appPrefes==null)
			init();
		// For index 0 and a stored Id of "7", the URL is "notmember.php?index=0&userid=7".
		String url="notmember.php?"+"index="+index+"&userid="+appPrefes.getData("Id");
		// Tag 1 sends the reply to case 1 of parseresult.
		okhttp(url, 1, true);
	}

	@Override
	public void parseresult(String response, boolean success, int value) {
		switch (value) {
		case 1:
			detail = new Gson().fromJson(response.toString(), DetailArray.class);
			// Only a successful response is cached, so a failed one leaves the last list.
			if(success)
				appPrefes.SaveData("notmember", response);
			afterparse(success,detail);
			break;
		default:
			break;
		}
	}
	private void afterparse(boolean success, DetailArray detail)
	{
		// A failed reply, a null Details or a view already torn down leaves the current adapter in
		// place.
		if(success && detail.Details	!=	null && lv_group_chat	!=	null)
		{
			GroupChatAdapter groupChatAdapter=new GroupChatAdapter(getActivity(), detail.Details,null);
			lv_group_chat.setAdapter(groupChatAdapter);
		}

	}

	@Override
	public void error(String response) {

	}

	public	void aftersubscribe()
	{
		// With detail cleared, onItemclick does nothing until the next reply or cache is parsed.
		detail	=	null;
		getgroup(1,"notmember.php?",0);
	}
	// Opens the group that a push notification pointed to, once
	private void goingforpush() {

		System.out.println("groupchatcomingfrompush"+(appPrefes.getData("groupchatcomingfrompush")));
		// Resetting the flag first means a recreated view does not open the same group again.
		if(appPrefes.getData("groupchatcomingfrompush").equals("true"))
		{
			appPrefes.SaveData("groupchatcomingfrompush","false");
			Bundle fragbundle = new Bundle();
			fragbundle.putString("groupname",appPrefes.getData("groupchatcomingfrompushgroupname"));
			fragbundle.putString("new_groupname",appPrefes.getData("groupchatcomingfrompushnew_groupname"));
			fragbundle.putString("groupid",appPrefes.getData("groupchatcomingfrompushgroupid"));
			fragbundle.putString("groupimage",appPrefes.getData("groupchatcomingfrompushgroupimage"));
			GroupDetal groupDetal = new GroupDetal();
			groupDetal.setArguments(fragbundle);
			addfragment(groupDetal, true, R.id.frame_home);
		}
	}
	public void onItemclick(int position) {
		// This only guards against a list that is not loaded; the position must still be within
		// Details.
		if(detail!=null && detail.Details!=null)
		{
			System.out.println("helllll"+detail.Details.get(position).GroupName);
			Bundle fragbundle = new Bundle();
			fragbundle.putString("groupname", detail.Details.get(position).GroupName);
			fragbundle.putString("groupid",	detail.Details.get(position).GroupId);
			fragbundle.putString("groupimage", detail.Details.get(position).GroupImage);
			fragbundle.putString("new_groupname", detail.Details.get(position).new_name);
			GroupDetal groupDetal = new GroupDetal();
			groupDetal.setArguments(fragbundle);
			addfragment(groupDetal, true, R.id.frame_home);
		}

	}

	// Shows the last saved response until the network one arrives
	private void setofflineadapter() 
	{
		if(checkprefr())
		{
			String	offLineData	=	appPrefes.getData("notmember");
			detail = new Gson().fromJson(offLineData.toString(), DetailArray.class);
			afterparse(true,detail);
		}

	}



	private boolean checkprefr() 
	{
		// An empty stored string counts as no cache.
		return appPrefes != null	&&	!appPrefes.getData("notmember").equals("");
	}

}

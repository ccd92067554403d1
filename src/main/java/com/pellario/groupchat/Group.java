package com.pellario.groupchat;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.pellario.R;
import com.pellario.fragmentutils.GlobalFunctions;
import com.pellario.fragmentutils.MyPriceAbstract;
import com.pellario.gson.DetailArray;
import com.pellario.singlechatactivity.GroupDetailChat;

import java.util.Map;

/**
 * Lists the groups returned by owner_member.php for the stored user id, with the last successful
 * response kept as an offline copy.
 */
public class Group extends MyPriceAbstract implements AdapterView.OnItemClickListener{
	private static final String FIREBASE_URL = GlobalFunctions.FIREBASE_URL;

	@InjectView(R.id.lv_group_chat)
	ListView	lv_group_chat;

	private DetailArray detail;


	protected Map<Map<Map<String, Object>, Object>, Map<Map<String, Object>, Object>> newPost;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View rootView = inflater.inflate(R.layout.group, container, false);
		ButterKnife.inject(this, rootView);
		// getgroup clears the adapter, so setofflineadapter must run after it or the cached list
		// would be wiped.
		getgroup(2,"owner_member.php?",0);
		setofflineadapter();
		find();
		return rootView;
	}
	private void find() {
		lv_group_chat.setOnItemClickListener(this);
		
	}
	private void getgroup(int id,String php,int index)
	{
		lv_group_chat.setAdapter(null);
		// init runs when appPrefes has not been set yet, so the stored "Id" can be read.
		if(appPrefes==null)
			init();
		String url="owner_member.php?"+"index="+index+"&userid="+appPrefes.getData("Id");
		if(getActivity()	!=	null)
			okhttp(url, id, true);
	}

	@Override
	public void parseresult(String response, boolean success, int value)
	{
		switch (value) {
		case 2:
			detail = new Gson().fromJson(response.toString(), DetailArray.class);
			// Only a successful response becomes the offline copy.
			if(success)
				appPrefes.SaveData("owner_member",response);
			afterparse(success,detail);
			break;

		default:
			break;
		}

	}
	private void afterparse(boolean success, DetailArray detail)
	{
		// The list is null after reset, so a late response is dropped.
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
		// Clearing detail keeps positions from an old list from being used until the new response
		// arrives.
		detail	=	null;
		if(getActivity()	!=	null)
			getgroup(2,"owner_member.php?",0);
	}

	
	/**
	 * The position indexes detail.Details, so detail must be loaded and the position must be in
	 * range.
	 */
	public void onItemclick(int position) {
		Bundle bundle=new Bundle();
		bundle.putString("groupid",detail.Details.get(position).GroupId);
		bundle.putString("groupname",detail.Details.get(position).GroupName);
		bundle.putBoolean("back",true);
		bundle.putString("groupimage",detail.Details.get(position).GroupImage);
		Intent	intent=new	Intent(getActivity(),GroupDetailChat.class);
		intent.putExtra("bundle", bundle);
		startActivity(intent);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		
	}
	
	// Shows the last saved response until the network one arrives
	private void setofflineadapter() 
	{
		if(checkprefr())
		{
			String	offLineData	=	appPrefes.getData("owner_member");
			detail = new Gson().fromJson(offLineData.toString(), DetailArray.class);
			afterparse(true,detail);
		}

	}



	private boolean checkprefr() 
	{
		// An empty stored value means nothing has been cached yet.
		return appPrefes != null	&&	!appPrefes.getData("owner_member").equals("");
	}
	
}

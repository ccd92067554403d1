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
 * Lists the groups from "notmember.php". A successful response is cached under the "notmember" key, and
 * on create that cached copy is shown while the fresh request runs.
 */
public class GroupAllHome extends MyPriceAbstract {

	/**
	 * Set in onCreateView and cleared in onDetach, so it is null whenever the fragment is not
	 * attached.
	 */
	static GroupAllHome groupAllHome;
	
	
	
	@InjectView(R.id.lv_group_chat)
	ListView lv_group_chat;

	
	private DetailArray detail;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.group, container, false);		
		ButterKnife.inject(this, v);
		// Must run before goingforpush and setofflineadapter, because getgroup calls init() when
		// appPrefes is still null and both later calls read appPrefes.
		getgroup(1,"notmember.php?",0);
		groupAllHome=this;
		goingforpush();
		// Runs after the request starts, so cached rows appear at once and the network result
		// replaces the adapter when it arrives.
		setofflineadapter();
		return v;
	}
	
	private void getgroup(int id,String php,int index) {
		// Clears the old rows so an item click cannot land on a list that is being reloaded.
		lv_group_chat.setAdapter(null);
		if(appPrefes==null)
			init();
		
		// With index 0 and stored Id "7" this builds "notmember.php?index=0&userid=7".
		String urlforpage="notmember.php?"+"index="+index+"&userid="+appPrefes.getData("Id");

		okhttp(urlforpage, id, true);
	}

	@Override
	public void parseresult(String response,boolean success,int value) {
		
		switch (value) {
		case 1:
			detail = new Gson().fromJson(response.toString(), DetailArray.class);
			// Keeps a successful reply's JSON so setofflineadapter can rebuild the list on the next
			// create.
			if(success)
				appPrefes.SaveData("notmember",response);
			afterparse(success,detail);
			break;

		default:
			break;
		}
		
		
	}

	@Override
	public void error(String response) {
		
	}

	private void afterparse(boolean success,DetailArray detailArray) {
		// Rows are shown only when success is true. lv_group_chat is null after the view injector
		// reset, so a late response is dropped.
		if(success)
		if(detailArray.Details != null && lv_group_chat!=null){
			GroupChatAdapterHome groupChatAdapter=new GroupChatAdapterHome(getActivity(),detailArray.Details);
			lv_group_chat.setAdapter(groupChatAdapter);
			}
		
	}

	@Override
	public void onDetach() {
		super.onDetach();
		groupAllHome=null;
	}

	/**
	 * Drops detail so clicks are ignored until the reload parses.
	 */
	public void aftersubscribe() {
		detail=null;
		getgroup(1,"notmember.php?",0);
	}

	private void goingforpush() {
		System.out.println("groupchatcomingfrompush"+appPrefes.getData("groupchatcomingfrompush"));
		// The push flag is consumed once. It is reset to "false" before opening the detail so a
		// re-created view does not open it again.
		if(appPrefes.getData("groupchatcomingfrompush").equals("true")){
			appPrefes.SaveData("groupchatcomingfrompush","false");
			Bundle bundle = new Bundle();
			bundle.putString("groupname",appPrefes.getData("groupchatcomingfrompushgroupname"));
			bundle.putString("new_groupname",appPrefes.getData("groupchatcomingfrompushnew_groupname"));
			bundle.putString("groupid",appPrefes.getData("groupchatcomingfrompushgroupid") );
			bundle.putString("groupimage", appPrefes.getData("groupchatcomingfrompushgroupimage"));
			GroupDetal detal = new GroupDetal();
			detal.setArguments(bundle);
			addfragment(detal, true, R.id.frame_home);
		}
	}
	public void onItemclick(int position) {
		// The position indexes detail.Details, which is the same list handed to the adapter in
		// afterparse.
		if(detail!=null && detail.Details!=null){
			System.out.println("helllll"+detail.Details.get(position).GroupName);
			Bundle bundle = new Bundle();
			bundle.putString("groupname",detail.Details.get(position).GroupName);
			bundle.putString("groupid",detail.Details.get(position).GroupId);
			bundle.putString("groupimage",detail.Details.get(position).GroupImage);
			bundle.putString("new_groupname",detail.Details.get(position).new_name);
			GroupDetal detal = new GroupDetal();
			detal.setArguments(bundle);
			addfragment(detal, true, R.id.frame_home);
		}
	}

	private void setofflineadapter() {
		if(checkprefr()){
			String offLineData = appPrefes.getData("notmember");
			detail = new Gson().fromJson(offLineData.toString(), DetailArray.class);
			afterparse(true, detail);
		}
	}

	private boolean checkprefr() {
		if(appPrefes!=null)
		return !appPrefes.getData("notmember").equals("");
		return false;
	}
	
}

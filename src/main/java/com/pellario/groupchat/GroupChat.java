/*
 * Hosts a three-page group screen: a ViewPager over the GroupAll, Group and GroupMy fragments,
 * with three tab buttons and three indicator views that checkcolor keeps in step with the chosen
 * page. Tab clicks and page selections both go through checkcolor, and the float button opens
 * AddGroup. The static groupChat instance lets list adapters send row taps to onItemclick, which
 * hands them to the current page's fragment. The refresh methods also call the page fragments
 * directly.
 */
package com.pellario.groupchat;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.pellario.R;
import com.pellario.fragmentutils.MyPriceAbstract;
import com.pellario.gson.DetailAddGroup;

public class GroupChat extends MyPriceAbstract {

	/**
	 * Set in onCreateView and cleared in onDetach. Adapter click handlers read it.
	 */
	static GroupChat groupChat;
	
	int subscriber=2;
	@InjectView(R.id.bt_allgroup)
	Button bt_allgroup;
	 
	@InjectView(R.id.view2)
	View view2;
	@InjectView(R.id.view1)
	View view1;
	@InjectView(R.id.view3)
	View view3;
	
	@InjectView(R.id.pager_chat)
	ViewPager pager_chat;
	
	@InjectView(R.id.bt_joined_forum_group)
	Button bt_joined_forum_group;
	@InjectView(R.id.bt_my_forum_group)
	Button bt_my_forum_group;
	
	/**
	 * The page fragments are created once and reused by getItem. Page 0 is groupAll, 1 is group, 2
	 * is groupMy. The refresh methods below call the instances that the pager shows.
	 */
	GroupAll groupAll = new GroupAll();
	GroupMy groupMy = new GroupMy();
	Group group = new Group();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.groupchat, container, false);	
		ButterKnife.inject(this, v);
		// Set after injection, so an adapter that reaches onItemclick through groupChat finds
		// pager_chat already bound.
		groupChat=this;
		setadapter();
		return v;
	}

	@OnPageChange(R.id.pager_chat)
	void onpagechange(int position){
		checkcolor(position);
	}
	
	private void setadapter() {
		// Fonts are applied to the whole container that holds bt_allgroup, so the other views in
		// it are restyled too.
		ViewGroup root=(ViewGroup) bt_allgroup.getParent();
		changeFonts(root,"HelveticaNeueLTStd-Bd.otf");
	    ScreenSlidePagerAdapter mPagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
	    pager_chat.setAdapter(mPagerAdapter);
	    // Each of the three pages has at most two neighbours, so a limit of 3 keeps every created
	    // page alive, and the forwarding methods below can call them at any time.
	    pager_chat.setOffscreenPageLimit(3);
		// Opens on page 1, the page that bt_joined_forum_group selects.
		pager_chat.setCurrentItem(1);
	}
	
	@OnClick({R.id.bt_allgroup, R.id.bt_joined_forum_group, R.id.bt_my_forum_group, R.id.buttonFloat})
	void studentclick(View v){
		// Each tab case calls checkcolor first. When the page actually changes, setCurrentItem
		// then fires onpagechange, which calls checkcolor again with the same index.
		switch (v.getId()) {
		case R.id.bt_allgroup:
			checkcolor(0);
			pager_chat.setCurrentItem(0, true);
			break;
		case R.id.bt_joined_forum_group:
			checkcolor(1);
			pager_chat.setCurrentItem(1, true);
			break;
		case R.id.bt_my_forum_group:
			checkcolor(2);
			pager_chat.setCurrentItem(2, true);
			break;
		case R.id.buttonFloat:
			startActivity(new Intent(getActivity(), AddGroup.class));
			break;
		default:
			break;
		}
	}

	/**
	 * For tab i, its button gets #00AFF0 and its indicator becomes VISIBLE. The other two buttons
	 * get #3AC1F3 and their indicators become INVISIBLE, which keeps their layout space. Any i
	 * outside 0 to 2 changes nothing.
	 */
	private void checkcolor(int i) {
		switch (i) {
		case 0:
			bt_allgroup.setTextColor(Color.parseColor("#00AFF0"));
				bt_joined_forum_group.setTextColor(Color.parseColor("#3AC1F3"));
				bt_my_forum_group.setTextColor(Color.parseColor("#3AC1F3"));
				view1.setVisibility(View.VISIBLE);
				view2.setVisibility(View.INVISIBLE);
				view3.setVisibility(View.INVISIBLE);
			
			break;
		case 1:
			bt_allgroup.setTextColor(Color.parseColor("#3AC1F3"));
			bt_joined_forum_group.setTextColor(Color.parseColor("#00AFF0"));
			bt_my_forum_group.setTextColor(Color.parseColor("#3AC1F3"));
			view2.setVisibility(View.VISIBLE);
			view1.setVisibility(View.INVISIBLE);
			view3.setVisibility(View.INVISIBLE);
			break;
		case 2:
			bt_allgroup.setTextColor(Color.parseColor("#3AC1F3"));
			bt_joined_forum_group.setTextColor(Color.parseColor("#3AC1F3"));
			bt_my_forum_group.setTextColor(Color.parseColor("#00AFF0"));
			view3.setVisibility(View.VISIBLE);
			view2.setVisibility(View.INVISIBLE);
			view1.setVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}
	}
	
	boolean subscribe;

	private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
	    public ScreenSlidePagerAdapter(FragmentManager fm) {
	        super(fm);
	    }

	    @Override
	    public Fragment getItem(int position) {
	    	// Positions outside 0 to 2 return null, but getCount is 3, so the pager never asks for
	    	// them.
	    	MyPriceAbstract fragobj = null;
	    	switch (position) {
			case 0:
				fragobj=  groupAll;
				break;
			case 1:
				fragobj =  group;
				break;
			case 2:
				fragobj =  groupMy;
				break;
			default:
				break;
			}
			return fragobj;
	    }

	    @Override
	    public Object instantiateItem(ViewGroup container, int position) {
	    	// After a restore the pager gives back the pages it saved, not those of getItem, so
	    	// the fields follow the pages it shows.
	    	Object page = super.instantiateItem(container, position);
	    	if(position==0)
	    		groupAll = (GroupAll) page;
	    	else if(position==1)
	    		group = (Group) page;
	    	else if(position==2)
	    		groupMy = (GroupMy) page;
	    	return page;
	    }

	    @Override
	    public int getCount() {
	        return 3;
	    }
	}
   
	@Override
	public void parseresult(String response,boolean success,int value) {
		
	}

	@Override
	public void error(String response) {
		
	}

	/**
	 * Takes a newly created group: shows a toast, opens GroupDetal with group_name as both the
	 * name and new_groupname, then calls refresh on the GroupMy page.
	 */
	public void groupchat(DetailAddGroup.Details detail) {
		toastsuccess(getResources().getString(R.string.group_created));
		Bundle bundle = new Bundle();
		bundle.putString("groupname",detail.group_name);
		bundle.putString("groupid",detail.group_id);
		bundle.putString("groupimage",detail.group_image);
		bundle.putString("new_groupname",detail.group_name);
		GroupDetal detal = new GroupDetal();
		detal.setArguments(bundle);
		addfragment(detal, true, R.id.frame_home);
		groupMy.refresh();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		groupChat=null;
	}

	public void refreshmygroups() {
		groupMy.refresh();
	}

	public void refreshjoinedgroups() {
		group.aftersubscribe();
	}

	/**
	 * Reloads both the all-groups page and the joined page, since a subscription affects both
	 * lists.
	 */
	public void aftersubscribe() {
		groupAll.aftersubscribe();
		group.aftersubscribe();
	}
	/**
	 * Resolves the position against whichever page is current, so it assumes the tap came from the
	 * list on that page.
	 */
	public void onItemclick(int position) {
		if(pager_chat.getCurrentItem()==0){
			groupAll.onItemclick(position);
		}
		else if(pager_chat.getCurrentItem()==1){
			group.onItemclick(position);
		}
		else if(pager_chat.getCurrentItem()==2){
			groupMy.onItemclick(position);
		}
	}


	
}

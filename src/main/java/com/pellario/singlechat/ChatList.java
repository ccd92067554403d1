/*
 * A fragment with a three-page swipe pager (recent chats, favourites, groups) under three tab
 * labels, each with an underline view. Tapping a label or swiping keeps the pager and the
 * underline in step. A timer refreshes the unread-message badge every two seconds until the view
 * is destroyed. When opened from a notification, it resets the flag and fills the pager after a
 * 2-second delay. A static reference to the live instance is kept between onCreateView and
 * onDetach.
 */
package com.pellario.singlechat;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.pellario.R;
import com.pellario.chatdbopenfire.SignleChatTable;
import com.pellario.fragmentutils.MyPriceAbstract;
import com.pellario.groupchat.GroupAllHome;
import com.pellario.home.Home_;
import com.pellario.singlechatactivity.DetailChat;

public class ChatList extends MyPriceAbstract	{

	@InjectView(R.id.tv_people) TextView tv_people;
	@InjectView(R.id.view1) View view1;
	
	@InjectView(R.id.pager_chat) ViewPager pager_chat;
	private static final int NUM_PAGES = 3;
	@InjectView(R.id.tv_favorites) TextView tv_favorites;
	@InjectView(R.id.view2) View view2;
	@InjectView(R.id.tv_recent) TextView tv_recent;
	@InjectView(R.id.view3) View view3;
	@InjectView(R.id.tv_count) TextView tv_count;
	
	private FavourateChatFragment favourateChatFragment = new FavourateChatFragment();
	private GroupAllHome groupAll = new GroupAllHome();
	/**
	 * Set in onCreateView and cleared in onDetach; null means no instance is attached.
	 */
	public static ChatList chatList = null;
	/**
	 * Kept so onDestroyView can stop the self-restarting refresh.
	 */
	private CountDownTimer recenttimer;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.chatlist, container, false);
		ButterKnife.inject(this,rootView);
		chatList = this;
		// appPrefes must be non-null before the getData calls below, so init is called when it is
		// not yet set.
		if(appPrefes == null)
        	init();
		System.out.println("---------from push-------"+appPrefes.getData("fromnotification"));
		// Any value other than "false" counts as opened from a notification. The flag is reset
		// first, so the next opening fills the pager at once.
		if(appPrefes.getData("fromnotification").equals("false"))
		{
			setadapter();
		}
		else
		{
			appPrefes.SaveData("fromnotification", "false");
			setfrompush();
		}
		if(Home_.home_ != null)
			Home_.home_.im_arrow.setVisibility(View.GONE);
		
		setrecent();
		return rootView;
	}
	
	private void setfrompush()
	{
		// Runs 2000 ms with 1000 ms ticks; the ticks do nothing, and only onFinish matters.
		new CountDownTimer(2000,1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				
			}
			
			@Override
			public void onFinish() {
				setadapter();
			}
		}.start();
	}
	
	// Refreshes the unread count every two seconds by restarting the timer, until the view goes.
	private void setrecent()
	{
		recenttimer = new CountDownTimer(2000,1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				
			}
			
			@Override
			public void onFinish() {
				recent();
				// Restarting the same timer from onFinish makes it repeat every two seconds.
				start();
			}
		}.start();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		recent();
	}

	private void recent()
	{
		// The timer can fire after the fragment detaches or before views exist, so it stops here.
		if(getActivity() == null || tv_count == null)
			return;
		// The badge shows the number of rows returned for the current username. For example, 3
		// rows set the text "3" and show the badge's parent; 0 hides that parent.
		int size = SignleChatTable.getTotalCount(appPrefes.getData("username")).size();
		if(size != 0)
		{
			tv_count.setText(""+size);
			((ViewGroup)tv_count.getParent()).setVisibility(View.VISIBLE);
		}
		else
		{
			((ViewGroup)tv_count.getParent()).setVisibility(View.GONE);
		}
	
	
	
	}
	
	private void setadapter()
	{
		 try {
			ScreenSlidePagerAdapter mPagerAdapter = new ScreenSlidePagerAdapter(
			            getChildFragmentManager());
			// A limit of 3 with only 3 pages keeps every page alive while swiping.
			pager_chat.setOffscreenPageLimit(3);
			pager_chat.setAdapter(mPagerAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// recenttimer is created in onCreateView through setrecent, so it is set by the time the
		// view is destroyed.
		recenttimer.cancel();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		chatList = null;
	}

	@Override
	public void parseresult(String response, boolean success, int id) {
		
	}

	@Override
	public void error(String response) {
		
	}
	
	private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
	    public ScreenSlidePagerAdapter(FragmentManager fm) {
	        super(fm);
	    }

	    @Override
	    public Fragment getItem(int position) {
	       
	    	// The recent page is built anew on each call, while favourites and groups reuse the
	    	// instances held by this fragment. A position outside 0 to 2 returns null.
	    	MyPriceAbstract mpa = null;
	    	switch (position) {
			case 0:
				mpa = new RecentChatFragment();
				break;
			case 1:
				mpa = favourateChatFragment;
				break;
			case 2:
				mpa = groupAll;
				break;
			}
	    	
	    	return mpa;
	    }

	    @Override
	    public int getCount() {
	        return NUM_PAGES;
	    }
	}
	
	
	@OnPageChange(R.id.pager_chat)  
	void onpagechange(int arg)
	{
		System.out.println("arg"+arg);
		// Keeps the underline in step when the user swipes instead of tapping a label.
		checkcolor(arg);
	
	}
	
	@OnClick({R.id.tv_recent,R.id.tv_favorites,R.id.tv_people})
	void studentclick(View v)
	{
		switch (v.getId()) 
		{
		case R.id.tv_recent:
			checkcolor(0);
			// setCurrentItem also fires onPageSelected when the page actually changes, so
			// checkcolor may run twice with the same value.
			pager_chat.setCurrentItem(0,true);
			break;
			
		case  R.id.tv_favorites:
			pager_chat.setCurrentItem(1,true);
			checkcolor(1);
			break;
		
		case R.id.tv_people:
			pager_chat.setCurrentItem(2,true);
			checkcolor(2);
			break;
		}
	}
	
	private void checkcolor(int value)
	{
		// Shows only the underline under the chosen tab; a value outside 0 to 2 leaves all three
		// unchanged.
		switch (value) {
		case 0:
			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.INVISIBLE);
			view3.setVisibility(View.INVISIBLE);
			break;
			
		case 1:
			view2.setVisibility(View.VISIBLE);
			view1.setVisibility(View.INVISIBLE);
			view3.setVisibility(View.INVISIBLE);
			break;
			
		case 2:
			view3.setVisibility(View.VISIBLE);
			view2.setVisibility(View.INVISIBLE);
			view1.setVisibility(View.INVISIBLE);
			break;
		}
	}
	
	
	public void gotochatpage(String userName,String userID,String userimage)
	{
		// DetailChat receives the user's name, id and image inside one Bundle under the extra key
		// "bundle".
		Bundle bundle = new Bundle();
		bundle.putString("username", userName);
		bundle.putString("userid", userID);
		bundle.putString("userimage", userimage);
		Intent intent_chat = new Intent(getActivity(), DetailChat.class);
		intent_chat.putExtra("bundle", bundle);
		startActivity(intent_chat);
	}

	
}

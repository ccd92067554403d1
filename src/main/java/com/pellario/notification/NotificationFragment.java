/*
 * Lists stored notifications from NotificationTable.getAll in a swipe-menu list. onCreateView
 * injects the views, publishes the instance in a static field, builds the adapter and installs the
 * swipe menu. Tapping a row opens the matching chat screen and then deletes that notification.
 * Swiping and pressing the menu button deletes the row directly. Every deletion goes through
 * deleteitem, which reloads everything through setadapter. setadapter also rebuilds the empty view
 * and asks the Home_ fragment to update its icon.
 */
package com.pellario.notification;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.pellario.R;
import com.pellario.chatdb.NotificationTable;
import com.pellario.fragmentutils.MyPriceAbstract;
import com.pellario.home.Home_;
import com.pellario.singlechatactivity.DetailChat;
import com.pellario.singlechatactivity.GroupDetailChat;

import java.util.List;

public class NotificationFragment extends MyPriceAbstract {
	
	
	
	 
	/**
	 * Filled by ButterKnife.inject; every later use assumes inject has already run.
	 */
	@InjectView(R.id.listView)
	SwipeMenuListView lv_recent_chat;
	
	
	/**
	 * Snapshot taken by the last setadapter call; click and swipe positions index into it, so it
	 * must be replaced together with the adapter.
	 */
	private List<NotificationTable> notificationTables;


	/**
	 * Non-null from onCreateView until onDetach, so other code can reach refresh while this
	 * fragment is attached.
	 */
	public static NotificationFragment  notificationFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.notificationlist,
				container, false);
		
		// Must come before setadapter and swipe, which both dereference lv_recent_chat.
		ButterKnife.inject(this, rootView);
		notificationFragment=this;
		
    	setadapter();
        swipe();

		return rootView;


	}
	
	/**
	 * Re-reads the table and rebuilds the adapter; no other state is kept between calls.
	 */
	public  void refresh(){
		setadapter();
	
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		notificationFragment=null;
	}
	
	
	/**
	 * Reloads all rows, swaps in a new adapter, replaces the empty view, and notifies Home_. Every
	 * deletion and refresh lands here.
	 */
	private void setadapter() {
		
				notificationTables = NotificationTable.getAll();
		    	NotificationAdapter notificationAdapter=new NotificationAdapter(getActivity(),notificationTables);
				lv_recent_chat.setAdapter(notificationAdapter);
				// Depends on emptyview having a RelativeLayout root whose first child is a
				// TextView.
				View empty = getActivity().getLayoutInflater().inflate(R.layout.emptyview, null, false);
				TextView title = (TextView) ((RelativeLayout) empty).getChildAt(0);
				title.setText("All caught up!");
				// The last call's empty view goes first, or its label would stay over the list.
				((ViewGroup) lv_recent_chat.getParent()).removeView(lv_recent_chat.getEmptyView());
				((ViewGroup) lv_recent_chat.getParent()).addView(empty,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				// The ListView shows this view and hides itself whenever the adapter has zero
				// rows.
				lv_recent_chat.setEmptyView(empty);
		    	
		    	// Any exception here is swallowed, including a failed cast or a null when
		    	// container_home_ holds no Home_. The reload itself has already finished by this
		    	// point.
		    	try {
		    		Home_ home_=(Home_) getActivity().getSupportFragmentManager().findFragmentById(R.id.container_home_);
		    		home_.iconChage();
		    	} catch (Exception e) {
				}
 	}



	

	@Override
	public void parseresult(String result, boolean status, int requestcode) {

	}

	@Override
	public void error(String requestCode) {

	}
	
	
	
	/**
	 * Called by the injector's item-click listener with the tapped position.
	 */
	@OnItemClick(R.id.listView)
	   void chatclick(int position) {
          singlechat(position);
	    }


	
	/**
	 * "single" rows open DetailChat with the user's name, id and image, group rows GroupDetailChat
	 * with the group's name, id and image.
	 */
	private void singlechat(int position) {
         Bundle d = new Bundle();
		   if (notificationTables.get(position).chatfrom.equals("single")) {
					d.putString("username", notificationTables.get(position).group_name);
					d.putString("userid", notificationTables.get(position).user_id);
					d.putString("userimage", notificationTables.get(position).imagename);
			  
			        Intent i = new Intent(getActivity(), DetailChat.class);
				    i.putExtra("bundle", d);
				    startActivity(i);
				    
			} else {
					d.putString("groupname", notificationTables.get(position).group_name);
					d.putString("groupid",  notificationTables.get(position).groupid);
					d.putString("groupimage",  notificationTables.get(position).imagename);
					// The title sent to the group screen follows the same fallback as the adapter:
					// user_id when present, otherwise group_name.
					if (notificationTables.get(position).user_id==null) {
						d.putString("new_groupname", notificationTables.get(position).group_name);
						
					}else {
						d.putString("new_groupname", notificationTables.get(position).user_id);
					}
					Intent i = new Intent(getActivity(), GroupDetailChat.class);
					i.putExtra("bundle", d);
					startActivity(i);
			}
		   
		   // Runs after startActivity, so opening a notification also removes it and reloads the
		   // list.
		   deleteitem(position);
		   
	}
	
	
	private void swipe() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "open" item
				SwipeMenuItem openItem = new SwipeMenuItem(
						getActivity());
				// set item background
				openItem.setBackground(new ColorDrawable(Color.rgb(
						0xC9, 0xC9, 0xCE)));
				// set item width
				openItem.setWidth(dp2px(90));
				// set item title
				openItem.setTitle("Open");
				// set item title fontsize
				openItem.setTitleSize(18);
				// set item title font color
				openItem.setTitleColor(Color.WHITE);

				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getActivity());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(
						0xF9, 0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};

		// set creator
		lv_recent_chat.setMenuCreator(creator);

		// Each row's menu holds only the delete item, added last in the creator.
		lv_recent_chat
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(int position,
							SwipeMenu menu, int index) {

						// The row is deleted before the switch, whichever menu index was pressed.
						// Returning false lets the library close the menu afterwards.
						deleteitem(position);

						switch (index) {
						case 0:
							// open

							break;
						case 1:
							// delete

						
							break;
						}
						return false;
					}
				});
    }




	/**
	 * Group rows are deleted by groupid plus message, and "single" rows by user_id plus message.
	 * The reload afterwards keeps notificationTables in step with the new adapter.
	 */
	private void deleteitem(int position) {
		
		if (!notificationTables.get(position).chatfrom
				.equals("single")) {
		   
			NotificationTable.deletequery(notificationTables.get(position).groupid,notificationTables.get(position).message);
			} else {
			   
		    NotificationTable.deletequeryuser(notificationTables.get(position).user_id,notificationTables.get(position).message);
			}
		
		setadapter();
	}
	
	
	/**
	 * Converts dp to pixels using the screen density, truncating the result. For example, 90 dp at
	 * density 1.5 gives 135 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                        .getDisplayMetrics());
    }
}

// Stand-in for the swipe-menu ListView library (not served): the items of one row's menu.
package com.baoyz.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

	final Context context;

	final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	public SwipeMenu(Context context) {
		this.context = context;
	}

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}
}

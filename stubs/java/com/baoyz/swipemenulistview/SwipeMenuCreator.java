// Stand-in for the swipe-menu ListView library (not served): fills the menu shown with each row.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}

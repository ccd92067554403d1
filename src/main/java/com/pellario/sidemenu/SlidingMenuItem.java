/*
 * Holds the icon resource id and the label shown for one side-menu entry.
 */
package com.pellario.sidemenu;

public class SlidingMenuItem {

	public class SlidingMenuItemList {
		public String name;

		public Integer image;

		public SlidingMenuItemList(int image, String text) {
			this.name = text;
			this.image = image;
		}
	}
}

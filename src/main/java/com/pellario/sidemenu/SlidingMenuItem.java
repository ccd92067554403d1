package com.pellario.sidemenu;

public class SlidingMenuItem {

	public class SlidingMenuItemList {
		public String name;

		public Integer id;

		public SlidingMenuItemList(int image, String text) {
			this.name = text;
			this.id = image;
		}
	}
}

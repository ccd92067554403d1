// Stand-in for the swipe-menu ListView library (not served): one button of a row's menu.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {

	final Context context;

	Drawable background;

	int width;

	String title;

	int titleSize;

	int titleColor;

	int icon;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	/**
	 * The width in pixels.
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The title size in sp.
	 */
	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public void setIcon(int resId) {
		this.icon = resId;
	}
}

/*
 * Renders each side-menu entry as an icon and a label in a row inflated from sidemenuadapter.
 * getView recycles rows: a new row gets a ViewHolder stored in its tag, and a reused row takes its
 * holder back from the tag, so each row looks up its views by id only once.
 */
package com.pellario.sidemenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellario.R;
import com.pellario.sidemenu.SlidingMenuItem.SlidingMenuItemList;

import java.util.List;

public class SlidingMenuadapter extends
		ArrayAdapter<SlidingMenuItemList> {
	private LayoutInflater mInflater;
	/**
	 * Caches a row's image and text views. create expects the row's root to be a RelativeLayout
	 * containing both ids.
	 */
	private static class ViewHolder {
		public final RelativeLayout rootView;
		public final ImageView imMenuimage;
		public final TextView tvMenutext;

		private ViewHolder(RelativeLayout rootView, ImageView imMenuimage,
		                   TextView tvMenutext) {
			this.rootView = rootView;
			this.imMenuimage = imMenuimage;
			this.tvMenutext = tvMenutext;
		}

		public static ViewHolder create(RelativeLayout rootView) {
			ImageView imMenuimage = (ImageView) rootView
					.findViewById(R.id.im_menuimage);
			TextView tvMenutext = (TextView) rootView
					.findViewById(R.id.tv_menutext);
			return new ViewHolder(rootView, imMenuimage, tvMenutext);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			View view = mInflater.inflate(R.layout.sidemenuadapter,
					parent, false);
			vh = ViewHolder.create((RelativeLayout) view);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		SlidingMenuItemList item = getItem(position);
		vh.tvMenutext.setText(item.name);
		vh.imMenuimage.setImageResource(item.image);
		return vh.rootView;
	}

	public SlidingMenuadapter(Context context,
			List<SlidingMenuItemList> objects) {
		// Resource id 0 is passed because getView inflates its own layout, so the base adapter
		// never inflates rows itself.
		super(context, 0, objects);
		mInflater = LayoutInflater.from(context);
	}

	public SlidingMenuadapter(Context context, SlidingMenuItemList[] objects) {
		super(context, 0, objects);
		mInflater = LayoutInflater.from(context);
	}
}

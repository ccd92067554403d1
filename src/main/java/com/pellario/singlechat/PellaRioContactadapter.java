/*
 * Draws DetailSearch.Details entries as rows in the groupchatadapter layout, showing each person's
 * name and a profile picture loaded through AQuery. A ViewHolder kept as each row's tag caches the
 * child view lookups for recycled rows. Row clicks are not handled here but by the list's
 * item-click listener.
 */
package com.pellario.singlechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.pellario.R;
import com.pellario.fragmentutils.GlobalFunctions;
import com.pellario.gson.DetailSearch;

import java.util.List;

public class PellaRioContactadapter extends ArrayAdapter<DetailSearch.Details> 

{
	private LayoutInflater mInflater;
	/**
	 * Holds the row's child views so each bind avoids new lookups.
	 */
	private static class ViewHolder 
	{
		public final RelativeLayout rootView;
		public final ImageView imGroupPhoto;
		public final ImageView imFlag;
		public final TextView tvGroupname;
		public final TextView textView1;
		
		private ViewHolder(  RelativeLayout rootView,   ImageView imGroupPhoto,   ImageView imFlag,   TextView tvGroupname,   TextView textView1) {
			this.rootView =  rootView;
			this.imGroupPhoto =  imGroupPhoto;
			this.imFlag =  imFlag;
			this.tvGroupname =  tvGroupname;
			this.textView1 =  textView1;
		}
		public static ViewHolder create(RelativeLayout rootView) 
		{
			// For each field, call the appropriate findViewById variant that takes a View root
			ImageView imGroupPhoto = (ImageView)rootView.findViewById(R.id.im_group_photo);
			ImageView imFlag = (ImageView)rootView.findViewById(R.id.im_flag);
			TextView tvGroupname = (TextView)rootView.findViewById(R.id.tv_groupname);
			TextView textView1 = (TextView)rootView.findViewById(R.id.textView1);
			return new ViewHolder(rootView, imGroupPhoto, imFlag, tvGroupname, textView1);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		ViewHolder vh;
		if (convertView == null) 
		{
			View view = mInflater.inflate(R.layout.groupchatadapter, parent, false);
			vh = ViewHolder.create((RelativeLayout)view);
			view.setTag(vh);
		} 
		else 
		{
			// A recycled row carries the holder created when it was first inflated.
			vh = (ViewHolder) convertView.getTag();
		}
		final DetailSearch.Details item = getItem(position);

		vh.tvGroupname.setText(item.name);
		AQuery aq= new AQuery(vh.rootView);
		// Spaces in the picture name become %20, so "my pic.jpg" becomes "my%20pic.jpg". Memory
		// and file caching are on, and R.id.progress in the row shows while the image loads.
		aq.id(vh.imGroupPhoto).progress(R.id.progress).image(GlobalFunctions.SERVER_URL + "MyPrice/small/"+item.Profile_pic.replace(" ", "%20") ,true, true, 100, 100, new BitmapAjaxCallback() 
		{
			// The override puts the arriving bitmap directly on the ImageView.
			@Override
			public void callback(String url, ImageView iv, Bitmap bm,
					AjaxStatus status) {
				iv.setImageBitmap(bm);
			}
		});
		
		return vh.rootView;
	}

	public PellaRioContactadapter(Context context, List<DetailSearch.Details> objects) 
	{ 
		// Resource 0 is unused because getView inflates its own layout.
		super(context, 0, objects); 
		mInflater = LayoutInflater.from(context);
	}

	public PellaRioContactadapter(Context context, DetailSearch.Details[] objects) 
	{ 
		// Array form of the constructor, with the same inflater setup.
		super(context, 0, objects); 
		mInflater = LayoutInflater.from(context); 
	}
}

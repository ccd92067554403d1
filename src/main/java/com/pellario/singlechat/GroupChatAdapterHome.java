/*
 * Draws GroupFeedTable rows for the feed list from the groupchatadapter layout. A ViewHolder
 * stored as each row's tag lets recycled rows skip the child view lookups. Each row shows the
 * group name, its message text and an image loaded through AQuery, while the count badge and flag
 * stay hidden. Clicking a row whose external flag is false sends the row position to the static
 * FeedFavourateChatFragment instance.
 */
package com.pellario.singlechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.pellario.R;
import com.pellario.chatdb.GroupFeedTable;
import com.pellario.fragmentutils.GlobalFunctions;

import java.util.List;

public class GroupChatAdapterHome extends ArrayAdapter<GroupFeedTable> 

{
	private LayoutInflater mInflater;
	/**
	 * Caches a row's child views, looked up once when the row is inflated.
	 */
	private static class ViewHolder 
	{
		public final RelativeLayout rootView;
		public final ImageView imGroupPhoto;
		public final ImageView imFlag;
		public final TextView tvGroupname;
		public final TextView textView1;
		public final TextView tv_count;

		private ViewHolder(  RelativeLayout rootView,   ImageView imGroupPhoto,   ImageView imFlag,   TextView tvGroupname,   TextView textView1,   TextView tv_count) {
			this.rootView =  rootView;
			this.imGroupPhoto =  imGroupPhoto;
			this.imFlag =  imFlag;
			this.tvGroupname =  tvGroupname;
			this.textView1 =  textView1;
			this.tv_count =  tv_count;
		}
		public static ViewHolder create(RelativeLayout rootView) 
		{
			// For each field, call the appropriate findViewById variant that takes a View root
			ImageView imGroupPhoto = (ImageView)rootView.findViewById(R.id.im_group_photo);
			ImageView imFlag = (ImageView)rootView.findViewById(R.id.im_flag);
			TextView tvGroupname = (TextView)rootView.findViewById(R.id.tv_groupname);
			TextView textView1 = (TextView)rootView.findViewById(R.id.textView1);
			TextView tv_count = (TextView)rootView.findViewById(R.id.tv_count);
			return new ViewHolder(rootView, imGroupPhoto, imFlag, tvGroupname, textView1, tv_count);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		ViewHolder vh;
		// Only a new row is inflated and given a holder; a recycled row reuses both.
		if (convertView == null) 
		{
			View view = mInflater.inflate(R.layout.groupchatadapter, parent, false);
			vh = ViewHolder.create((RelativeLayout)view);
			view.setTag(vh);
		} 
		else 
		{
			// A recycled row already carries the holder set when it was first inflated.
			vh = (ViewHolder) convertView.getTag();
		}
		final GroupFeedTable item = getItem(position);
			vh.tvGroupname.setText(item.group_name );

		// Hides the badge's whole parent layout, not just the count text. This runs on every bind,
		// so recycled rows never show it.
		final LinearLayout countlayout = (LinearLayout) vh.tv_count.getParent();
		countlayout.setVisibility(View.GONE);

		vh.textView1.setText(item.group_message);
		// A new listener is attached on each bind and captures this position and item, so a
		// recycled row reports its current data.
		vh.rootView.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				System.out.println("onclick");
				// Rows marked external ignore clicks.
				if(!item.external){
					countlayout.setVisibility(View.GONE);	
					// Null once the fragment has detached; the click is then dropped.
					if (FeedFavourateChatFragment.favourateChatFragment!=null) {
						FeedFavourateChatFragment.favourateChatFragment.onitemclick(position);
					} 
				}

			}
		});
		AQuery aq= new AQuery(vh.rootView);
		// AQuery works on the row's own view, also a new one, where it finds R.id.progress, which
		// shows while loading. Memory and file caching are on.
		aq.id(vh.imGroupPhoto).progress(R.id.progress).image(GlobalFunctions.SERVER_URL + "MyPrice/profilepic/"+item.group_image ,true, true, 100, 100, new BitmapAjaxCallback() 
		{
			// This override puts whatever bitmap arrives straight onto the ImageView.
			@Override
			public void callback(String url, ImageView iv, Bitmap bm,
					AjaxStatus status) {
				iv.setImageBitmap(bm);
			}
		});
		// Hidden on every bind, like the count badge.
		vh.imFlag.setVisibility(View.GONE);
		return vh.rootView;
	}

	public GroupChatAdapterHome(Context context, List<GroupFeedTable> objects) 
	{ 
		// Resource id 0 is never inflated, because getView is overridden and inflates its own
		// layout.
		super(context, 0, objects); 
		mInflater = LayoutInflater.from(context);
	}

	public GroupChatAdapterHome(Context context, GroupFeedTable[] objects) 
	{ 
		// Array form of the constructor, with the same inflater setup.
		super(context, 0, objects); 
		mInflater = LayoutInflater.from(context); 
	}
}

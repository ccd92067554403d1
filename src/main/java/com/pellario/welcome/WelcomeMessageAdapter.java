/*
 * Shows one row per Detail.Members item, with its name, skills text, online-status icon and
 * profile photo. The row views are looked up once in ViewHolder and kept in the view's tag, so
 * recycled rows skip findViewById. Photos load asynchronously through AQuery from the server's
 * profilepic path. A missing picture name, or a failed load, shows the contact placeholder.
 */
package com.pellario.welcome;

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
import com.pellario.gson.Detail;

import java.util.List;

public class WelcomeMessageAdapter extends ArrayAdapter<Detail.Members> {
	private LayoutInflater mInflater;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A null convertView means no recycled row is available, so a new one is inflated and
		// given a holder.
		if (convertView == null) {
			
			
			View view = mInflater.inflate(R.layout.groupchatadapter,
					parent, false);
			// The layout's root must be a RelativeLayout, or this cast fails.
			vh = ViewHolder.create((RelativeLayout) view);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		Detail.Members item = getItem(position);
		
		vh.tvGroupname.setText(item.new_name);
	
		// The admin label in this shared row layout is always hidden here.
		vh.tv_groupadmin.setVisibility(View.GONE);
		
			// A null or empty picture name shows the placeholder.
			if(item.Memberprofilepic==null || item.Memberprofilepic.equals("")){
				vh.imGroupPhoto.setImageResource(R.drawable.ic_contact_picture_holo_light);
				
			}else{
				
				
			
			// A final copy lets the anonymous callback reach this row's holder.
			final ViewHolder holder = vh;
						
			AQuery aq = new AQuery(vh.rootView);
			
			// Spaces in the file name are encoded as %20 so the URL stays valid.
			aq.id(vh.imGroupPhoto).progress(R.id.progress)
					.image(GlobalFunctions.SERVER_URL + "MyPrice/profilepic/"
							+ item.Memberprofilepic.replace(" ", "%20"), true,
							true, 100, 100, new BitmapAjaxCallback() {

						@Override
						public void callback(String url, ImageView iv,
								Bitmap bm, AjaxStatus status) {

							// No bitmap means the load failed, so the row falls back to the
							// placeholder.
							if (bm == null) {
								holder.imGroupPhoto
										.setImageResource(R.drawable.ic_contact_picture_holo_light);
							} else {
								iv.setImageBitmap(bm);
							}
						}
					});
			
			}
			
			
			checkstatus(item.online_status, vh.imFlag);
		
			vh.textView1.setText(item.Memberskills);
		
		return vh.rootView;
	}
	
	/**
	 * Maps 0 to offline, 1 to online and 2 to away. Any other value leaves whatever image the view
	 * already had, which on a recycled row can be the previous member's icon.
	 */
	private void checkstatus(int status,ImageView imageView) {
		
		switch (status) {
		case 0:
			imageView.setImageResource(R.drawable.ic_offline);
			break;
		case 1:
			imageView.setImageResource(R.drawable.ic_online);
			break;
		case 2:
			imageView.setImageResource(R.drawable.ic_away);
			break;
		}
		
		
	}

	public WelcomeMessageAdapter(Context context, List<Detail.Members> objects) {
		// Resource id 0 is passed because getView inflates its own layout and never uses the
		// ArrayAdapter default.
		super(context, 0, objects);
		mInflater = LayoutInflater.from(context);
	}

	public WelcomeMessageAdapter(Context context,	Detail.Members[] objects) {
		super(context, 0, objects);
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Holds direct references to one row's views so that binding never searches the view tree.
	 */
	private static class ViewHolder {
		public final RelativeLayout rootView;
		public final ImageView imGroupPhoto,imFlag;
		public final TextView tvGroupname, tv_groupadmin,textView1,tv_datetime;

		private ViewHolder(RelativeLayout rootView,
				ImageView im_group_photo, 
				ImageView imFlag,
				TextView tv_groupname,
				TextView textView1,TextView tv_datetime,
				TextView tv_groupadmin) {
			this.rootView = rootView;
			this.imGroupPhoto = im_group_photo;
			this.imFlag = imFlag;
			this.tvGroupname = tv_groupname;
			this.tv_datetime=tv_datetime;
			this.textView1 = textView1;
			this.tv_groupadmin = tv_groupadmin;
		}

		public static ViewHolder create(RelativeLayout rootView) {
			
			ImageView im_group_photo = (ImageView) rootView
					.findViewById(R.id.im_group_photo);
			ImageView imFlag = (ImageView) rootView.findViewById(R.id.im_flag);
			TextView tv_groupname = (TextView) rootView
					.findViewById(R.id.tv_groupname);
			TextView textView1 = (TextView) rootView
					.findViewById(R.id.textView1);
			TextView tv_datetime=(TextView) rootView
					.findViewById(R.id.tv_datetime);
			TextView tv_groupadmin = (TextView) rootView
					.findViewById(R.id.tv_groupadmin);
			return new ViewHolder(rootView, im_group_photo, imFlag,tv_groupname, textView1,tv_datetime, tv_groupadmin);
		}
	}
}

/*
 * Turns NotificationTable rows into list rows for a ListView. getView inflates the row layout only
 * when no recycled view is given and stores its child views in a ViewHolder tag for reuse. It
 * fills the title and message, starts an asynchronous AQuery image load, and then rewrites the
 * title and message. The rewrite depends on the row's chatfrom value and on whether the message
 * names an image file.
 */
package com.pellario.notification;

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
import com.pellario.chatdb.NotificationTable;
import com.pellario.fragmentutils.GlobalFunctions;

import java.util.List;

public class NotificationAdapter extends ArrayAdapter<NotificationTable> {
	private LayoutInflater mInflater;
	private Context mcontext;

	/**
	 * Keeps the four child views, so findViewById runs once per inflated row and not on every
	 * bind.
	 */
	private static class ViewHolder {
		public final RelativeLayout rootView;
		public final ImageView imGroupPhoto;
		public final ImageView imFlag;
		public final TextView tvGroupname;
		public final TextView textView1;
		private ViewHolder(RelativeLayout rootView, ImageView imGroupPhoto,
				ImageView imFlag, TextView tvGroupname,TextView textView1) {
			this.rootView = rootView;
			this.imGroupPhoto = imGroupPhoto;
			this.imFlag = imFlag;
			this.tvGroupname = tvGroupname;
			this.textView1 = textView1;
		}

		public static ViewHolder create(RelativeLayout rootView) {
			ImageView imGroupPhoto = (ImageView) rootView
					.findViewById(R.id.im_group_photo);
			ImageView imFlag = (ImageView) rootView.findViewById(R.id.im_flag);
			TextView tvGroupname = (TextView) rootView
					.findViewById(R.id.tv_groupname);
			TextView textView1 = (TextView) rootView
					.findViewById(R.id.textView1);
			return new ViewHolder(rootView, imGroupPhoto, imFlag, tvGroupname,
					textView1);
		}
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A null convertView means there is no recycled row to reuse. The layout is inflated with
		// attachToRoot false because the ListView attaches the returned view itself.
		if (convertView == null) {
			View view = mInflater.inflate(R.layout.groupchatadapter, parent,
					false);
			vh = ViewHolder.create((RelativeLayout) view);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final NotificationTable item = getItem(position);
		  // These two texts are provisional; both are overwritten further down depending on
		  // chatfrom and the message content.
		  vh.tvGroupname.setText(item.group_name);
		  vh.textView1.setText(item.message);
		
		AQuery aq = new AQuery(vh.rootView);
		// Builds the URL from SERVER_URL plus "MyPrice/upload/" plus the image name. It shows the
		// R.id.progress view while loading and puts the result on imGroupPhoto through the
		// callback.
		aq.id(vh.imGroupPhoto)
				.progress(R.id.progress)
				.image(GlobalFunctions.SERVER_URL + "MyPrice/upload/" + item.imagename,
	  
				true, true, 100, 100, new BitmapAjaxCallback() {
							@Override
							public void callback(String url, ImageView iv,
									Bitmap bm, AjaxStatus status) {
								iv.setImageBitmap(bm);
							}
							
						
						});
		
		// "single" rows show groupid as the title with the flag visible. Other rows show user_id
		// when it is present, and otherwise keep group_name from above. Visibility is set in both
		// branches because a recycled holder keeps its last state.
		if (item.chatfrom.equals("single")) {
			vh.tvGroupname.setText(item.groupid);
			vh.imFlag.setVisibility(View.VISIBLE);
		

		} else {
			if (item.user_id != null) {
				vh.tvGroupname.setText(item.user_id);	
			}
			vh.imFlag.setVisibility(View.GONE);
		}
		
		// The match is case-sensitive, for example: "a.png" and "a.JPG" become "Image", but
		// "a.PNG" is shown as its raw text.
		if (item.message.contains(".jpg")||item.message.contains(".JPG")||item.message.contains(".png")) {
			vh.textView1.setText("Image");
		}else {
			vh.textView1.setText(item.message);
		}

		return vh.rootView;
	}

	/**
	 * Resource id 0 is passed because getView inflates its own layout rather than using
	 * ArrayAdapter's default.
	 */
	public NotificationAdapter(Context context, List<NotificationTable> objects) {
		super(context, 0,objects);
		mcontext = context;
		mInflater = LayoutInflater.from(context);
	}

	public NotificationAdapter(Context context, NotificationTable[] objects) {
		super(context, 0, objects);
		mInflater = LayoutInflater.from(context);
	}
}

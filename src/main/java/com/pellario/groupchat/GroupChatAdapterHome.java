/*
 * Binds each group to a row that shows its name, its topic and a photo fetched by group id, with a
 * placeholder when the fetch fails. getView reuses a ViewHolder stored as the row's tag, so child
 * views are looked up once per inflated row. Taps pass only the list position, so the receiver
 * must resolve that position against its own data.
 */
package com.pellario.groupchat;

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
import com.pellario.fragmentutils.GlobalFunctions;
import com.pellario.gson.DetailArray;

import java.util.List;

/**
 * Lists the groups in a home list. The count badge and the flag icon are always hidden, and a tap
 * is handed on to GroupAllHome.groupAllHome.
 */
public class GroupChatAdapterHome extends ArrayAdapter<DetailArray.Details> {

	/**
	 * Resource id 0 is passed because getView inflates its own layout, and ArrayAdapter uses that
	 * resource only in the getView this class overrides.
	 */
	public GroupChatAdapterHome(Context context, List<DetailArray.Details> objects) {
		super(context, 0, objects);
		mInflater = LayoutInflater.from(context);
	}

	public GroupChatAdapterHome(Context context, DetailArray.Details[] objects) {
		super(context, 0, objects);
		mInflater = LayoutInflater.from(context);
	}

	private LayoutInflater mInflater;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;
		// A null convertView means a fresh row: it is inflated and its child views are cached as
		// the tag. A recycled row reads that tag back instead.
		if (convertView == null) {
			View view = mInflater.inflate(R.layout.groupchatadapter, parent, false);
			vh = ViewHolder.create((RelativeLayout) view);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		DetailArray.Details details = getItem(position);
		// GroupName is set first and replaced only by a non-empty new_name. With new_name null or
		// "" the row keeps GroupName.
		vh.tvGroupname.setText(details.GroupName);
		if (details.new_name != null)
		vh.tvGroupname.setText(details.new_name.equals("") ? details.GroupName : details.new_name);
		((LinearLayout) vh.tv_count.getParent()).setVisibility(View.GONE);
		vh.textView1.setText(details.topic);
		vh.rootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("onclick");
				((LinearLayout) vh.tv_count.getParent()).setVisibility(View.GONE);
				// The click is passed on only while the static groupAllHome is set; otherwise the tap
				// does nothing.
				if (GroupAllHome.groupAllHome != null)
					GroupAllHome.groupAllHome.onItemclick(position);
			}
		});
		AQuery aq = new AQuery(vh.rootView);
		// The URL comes from the group id: id 42 gives SERVER_URL + "app/profilepic/42.jpg".
		// Memory and file caching are both enabled.
		aq.id(vh.imGroupPhoto).progress(R.id.progress).image(GlobalFunctions.SERVER_URL + "app/profilepic/" + details.GroupId + ".jpg", true, true, 100, 100,
				new BitmapAjaxCallback() {
					@Override
					public void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
						// Any status other than HTTP 200 shows the placeholder, so every request
						// ends with some image set on the row.
						if (status.getCode() == 200)
							iv.setImageBitmap(bm);
						else
							iv.setImageResource(R.drawable.ic_contact_picture_holo_light);
					}
				});
		vh.imFlag.setVisibility(View.GONE);
		return vh.rootView;
	}

	private static class ViewHolder {
		public final RelativeLayout rootView;
		public final ImageView imGroupPhoto;
		public final ImageView imFlag;
		public final TextView tvGroupname;
		public final TextView textView1, tv_count;

		private ViewHolder(RelativeLayout rootView, ImageView imGroupPhoto, ImageView imFlag, TextView tvGroupname, TextView textView1, TextView tvcount) {
			this.rootView = rootView;
			this.imGroupPhoto = imGroupPhoto;
			this.imFlag = imFlag;
			this.tvGroupname = tvGroupname;
			this.textView1 = textView1;
			this.tv_count = tvcount;
		}

		/**
		 * Looks up the row's child views by id once. The cast in getView requires the layout's
		 * root to be a RelativeLayout.
		 */
		public static ViewHolder create(RelativeLayout rootView) {
			ImageView imGroupPhoto = (ImageView) rootView.findViewById(R.id.im_group_photo);
			ImageView imFlag = (ImageView) rootView.findViewById(R.id.im_flag);
			TextView tvGroupname = (TextView) rootView.findViewById(R.id.tv_groupname);
			TextView textView1 = (TextView) rootView.findViewById(R.id.textView1);
			TextView tv_count = (TextView) rootView.findViewById(R.id.tv_count);
			return new ViewHolder(rootView, imGroupPhoto, imFlag, tvGroupname, textView1, tv_count);
		}
	}
}

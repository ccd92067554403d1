/*
 * Lists search results as rows with a name, skills text, profile picture and checkbox, and records
 * which rows are checked in a boolean array indexed by list position. The array is sized once in
 * the constructor from the initial item count. getView restores each checkbox from the array and
 * writes the user's changes back into it. setChecked marks or clears every row at once and
 * triggers a rebind, so the visible checkboxes follow the array.
 */
package com.pellario.groupchat;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.pellario.R;
import com.pellario.fragmentutils.GlobalFunctions;
import com.pellario.gson.DetailSearch;

import java.util.List;

public class GroupDetailInviteAdapter extends ArrayAdapter<DetailSearch.Details> {

	public GroupDetailInviteAdapter(Context context, List<DetailSearch.Details> objects) {
		super(context, 0, objects);
		mInflater = LayoutInflater.from(context);
		mChecked = new boolean[objects.size()];
	}
	/**
	 * Overwrites every entry. notifyDataSetChanged then makes the list call getView again, so
	 * on-screen checkboxes pick up the new state.
	 */
	void setChecked(boolean checked){
		for(int i =0;i<mChecked.length;i++)
		{
			mChecked[i] = checked;
			
		}
		notifyDataSetChanged();
	}
	public GroupDetailInviteAdapter(Context context, DetailSearch.Details[] objects) {
		super(context, 0, objects);
		mInflater = LayoutInflater.from(context);
		mChecked = new boolean[objects.length];
	}

	private LayoutInflater mInflater;
	/**
	 * Holds one entry per item as counted at construction, and all entries start false.
	 */
	boolean mChecked[];

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;
		if (convertView == null) {
			View view = mInflater.inflate(R.layout.groupinviteadapter, parent, false);
			vh = ViewHolder.create((RelativeLayout) view);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		DetailSearch.Details details = getItem(position);
		vh.tvGroupname.setText(details.name);
		vh.textView1.setText(details.skills);
		// The tag is updated before setChecked because a recycled checkbox still carries its
		// previous listener, which reads the position from the tag. With the new position already
		// tagged, that listener only rewrites the value just read from mChecked. With the old tag,
		// it would copy that value into the old row's slot.
		vh.imRightArrow.setTag(position);
		vh.imRightArrow.setChecked(mChecked[position]);
		vh.imRightArrow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The position comes from the tag, not from the enclosing parameter, so whichever
				// listener is attached writes to the row the checkbox currently shows.
				mChecked[((Integer)buttonView.getTag())] = isChecked;
			}
		});
		// An empty Profile_pic skips the network request and shows the placeholder directly.
		if (details.Profile_pic.equals("")) {
			vh.imGroupPhoto.setImageResource(R.drawable.ic_contact_picture_holo_light);
		} else {
			AQuery aq = new AQuery(vh.rootView);
			// Spaces in the file name are encoded for the URL, so "my pic.jpg" becomes
			// "my%20pic.jpg".
			aq.id(vh.imGroupPhoto).progress(R.id.progress).image(GlobalFunctions.SERVER_URL + "app/profilepic/" + details.Profile_pic.replace(" ", "%20"), true, true, 100, 100,
					new BitmapAjaxCallback() {
						@Override
						public void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
							// A null bitmap, as when the download fails, falls back to the
							// placeholder.
							if (bm == null)
								vh.imGroupPhoto.setImageResource(R.drawable.ic_contact_picture_holo_light);
							else
								iv.setImageBitmap(bm);
						}
					});
		}
		return vh.rootView;
	}

	private static class ViewHolder {
		public final RelativeLayout rootView;
		public final ProgressBar progress;
		public final ImageView imGroupPhoto;
		public final ImageView imFlag;
		public final TextView tvGroupname;
		public final TextView textView1;
		public final TextView tvDatetime;
		public final TextView tvGroupadmin;
		public final TextView tvCount;
		public final RatingBar rtUserrate;
		public CheckBox imRightArrow;
		public final View view1;

		private ViewHolder(RelativeLayout rootView, ProgressBar progress, ImageView imGroupPhoto, ImageView imFlag, TextView tvGroupname, TextView textView1, TextView tvDatetime,
				TextView tvGroupadmin, TextView tvCount, RatingBar rtUserrate, CheckBox imRightArrow, View view1) {
			this.rootView = rootView;
			this.progress = progress;
			this.imGroupPhoto = imGroupPhoto;
			this.imFlag = imFlag;
			this.tvGroupname = tvGroupname;
			this.textView1 = textView1;
			this.tvDatetime = tvDatetime;
			this.tvGroupadmin = tvGroupadmin;
			this.tvCount = tvCount;
			this.rtUserrate = rtUserrate;
			this.imRightArrow = imRightArrow;
			this.view1 = view1;
		}

		/**
		 * Resolves each child view of the inflated row by id once, so recycled rows skip these
		 * lookups.
		 */
		public static ViewHolder create(RelativeLayout rootView) {
			ProgressBar progress = (ProgressBar) rootView.findViewById(R.id.progress);
			ImageView imGroupPhoto = (ImageView) rootView.findViewById(R.id.im_group_photo);
			ImageView imFlag = (ImageView) rootView.findViewById(R.id.im_flag);
			TextView tvGroupname = (TextView) rootView.findViewById(R.id.tv_groupname);
			TextView textView1 = (TextView) rootView.findViewById(R.id.textView1);
			TextView tvDatetime = (TextView) rootView.findViewById(R.id.tv_datetime);
			TextView tvGroupadmin = (TextView) rootView.findViewById(R.id.tv_groupadmin);
			TextView tvCount = (TextView) rootView.findViewById(R.id.tv_count);
			RatingBar rtUserrate = (RatingBar) rootView.findViewById(R.id.rt_userrate);
			CheckBox imRightArrow = (CheckBox) rootView.findViewById(R.id.im_right_arrow);
			View view1 = rootView.findViewById(R.id.view1);
			return new ViewHolder(rootView, progress, imGroupPhoto, imFlag, tvGroupname, textView1, tvDatetime, tvGroupadmin, tvCount, rtUserrate, imRightArrow, view1);
		}
	}
}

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
import com.pellario.chatdb.NotificationTable;
import com.pellario.chatdb.NotificationTableCount;
import com.pellario.fragmentutils.GlobalFunctions;

import java.util.List;

/**
 * Shows NotificationTable rows using the same groupchatadapter layout as RecentChatAdapter.
 */
public class RecentHeaderAdapter extends ArrayAdapter<NotificationTable> {
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			View view = mInflater.inflate(R.layout.groupchatadapter, parent,
					false);
			holder = ViewHolder.create((RelativeLayout) view);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The item, its imagename, message and chatfrom must be non-null, since they are
		// dereferenced without checks.
		NotificationTable not = getItem(position);
		holder.tvGroupname.setText(not.group_name);

		holder.textView1.setText(not.message);

		// An empty imagename shows the placeholder. Otherwise the photo is loaded, and the
		// callback sets the returned bitmap whatever the status.
		if (!not.imagename.equals("")) {
			AQuery aq = new AQuery(holder.rootView);
			aq.id(holder.imGroupPhoto).progress(R.id.progress)
					.image(GlobalFunctions.SERVER_URL + "MyPrice/small/" + not.imagename, true, true, 100, 100, new BitmapAjaxCallback() {
						public void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
							iv.setImageBitmap(bm);

						}
					});
		} else {
			holder.imGroupPhoto
					.setImageResource(R.drawable.ic_contact_picture_holo_light);
		}
		// The badge is hidden first and shown only when getAllbyUserid returns entries for
		// group_name. This resets recycled rows.
		List<NotificationTableCount> notcount = NotificationTableCount
				.getAllbyUserid(not.group_name);
		((ViewGroup) holder.tv_count.getParent()).setVisibility(View.GONE);
		if (notcount.size() != 0) {
			holder.tv_count.setText(notcount.size() + "");
			((ViewGroup) holder.tv_count.getParent())
					.setVisibility(View.VISIBLE);
		}
		// Non-single rows show user_id when it is non-empty, else group_name. Single rows show
		// groupid.
		if (!not.chatfrom.equals("single")) {
			if (not.user_id != null && !not.user_id.equals("")) {
				holder.tvGroupname.setText(not.user_id);
			}
			holder.imFlag.setVisibility(View.GONE);
		} else {
			holder.tvGroupname.setText(not.groupid);
			holder.imFlag.setVisibility(View.VISIBLE);
		}
		// This overrides the earlier text: a message such as "photo.png" shows "Image".
		if (not.message.contains(".jpg") || not.message.contains(".JPG")
				|| not.message.contains(".png")) {
			holder.textView1.setText("Image");
		} else {
			holder.textView1.setText(not.message);
		}
		return holder.rootView;
	}

	private static class ViewHolder {
		public final RelativeLayout rootView;
		public final ImageView imGroupPhoto;
		public final ImageView imFlag;
		public final TextView tvGroupname;
		public final TextView textView1;
		public final TextView tv_count;

		private ViewHolder(RelativeLayout rootView, ImageView imGroupPhoto,
				ImageView imFlag, TextView tvGroupname, TextView textView1,
				TextView tv_count) {
			this.rootView = rootView;
			this.imGroupPhoto = imGroupPhoto;
			this.imFlag = imFlag;
			this.tv_count = tv_count;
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
			TextView tv_count = (TextView) rootView
					.findViewById(R.id.tv_count);
			return new ViewHolder(rootView, imGroupPhoto, imFlag, tvGroupname,
					textView1, tv_count);
		}
	}

	private LayoutInflater mInflater;
	private Context mcontext;

	public RecentHeaderAdapter(Context context, List<NotificationTable> objects) {
		super(context, 0, objects);
		mcontext = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * This constructor leaves mcontext null.
	 */
	public RecentHeaderAdapter(Context context, NotificationTable[] notifi) {
		super(context, 0, notifi);

		mInflater = LayoutInflater.from(context);
	}
}

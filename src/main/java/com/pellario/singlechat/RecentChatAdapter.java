package com.pellario.singlechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.google.android.gms.ads.AdView;
import com.pellario.MainActivity;
import com.pellario.R;
import com.pellario.chatdbopenfire.SignleChatTable;
import com.pellario.fragmentutils.GlobalFunctions;
import com.pellario.utils.GetCurrentDate;

import java.util.List;

/**
 * Adapter that shows the recent chats
 */
public class RecentChatAdapter extends ArrayAdapter<SignleChatTable> {
	/**
	 * Binds one recent-chat row. A recycled row reuses the ViewHolder stored as its tag; otherwise
	 * groupchatadapter is inflated and a new holder is attached.
	 */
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
		// A position equal to getCount() has no item, so the row is returned without binding.
		if (getCount() == position) {
			return holder.rootView;
		} else {
			final SignleChatTable item = getItem(position);
			// A null item returns the row as it is, with no fields rebound.
			if (item == null) {
				return holder.rootView;
			}
			holder.tvGroupname.setText(item.chatername);
			holder.rootView.setVisibility(View.VISIBLE);
			MainActivity ma=(MainActivity)getContext();
			// The badge shows how many entries SignleChatTable.getCount returns for this chatter
			// and the stored username. Its parent container is hidden when that count is 0.
			int count=SignleChatTable.getCount(item.chatername, ma.appPrefes.getData("username")).size();
			holder.tv_count.setText(""+SignleChatTable.getCount(item.chatername, ma.appPrefes.getData("username")).size());
			((ViewGroup)holder.tv_count.getParent()).setVisibility(count==0 ?View.GONE:View.VISIBLE);
			holder.tv_datetime.setText(GetCurrentDate.minusdate(item.stime));
			
			AQuery aq = new AQuery(holder.rootView);
			
			String imgname="";
			// Group chats load the photo named after userid and hide the flag. Other chats use
			// chatername and show the flag. For example, chatername "anna" requests "anna.jpg".
			if(item.chatfrom.equals("group")){
				imgname=item.userid+".jpg";
				holder.imFlag.setVisibility(View.GONE);
			}else {
				imgname=item.chatername+".jpg";
				holder.imFlag.setVisibility(View.VISIBLE);
			}
			// Memory and file caching are both on. A 404 shows the placeholder contact picture;
			// any other status sets whatever bitmap came back.
			aq.id(holder.imGroupPhoto).progress(R.id.progress)
					.image(GlobalFunctions.SERVER_URL + "MyPrice/small/"+imgname, true, true, 100, 100, new BitmapAjaxCallback() {
						public void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
							if(status.getCode()!=404){
								iv.setImageBitmap(bm);
							}else{
								iv.setImageResource(R.drawable.ic_contact_picture_holo_light);
							}
						}

					});

			return holder.rootView;

		}
	}

	/**
	 * Maps 0, 1 and 2 to the offline, online and away icons. Any other value leaves the image
	 * unchanged.
	 */
	private void checkstatus(int flag, ImageView im) {
		switch (flag) {
		case 0:
			im.setImageResource(R.drawable.ic_offline);
			break;
		case 1:
			im.setImageResource(R.drawable.ic_online);
			break;
		case 2:
			im.setImageResource(R.drawable.ic_away);
			break;
		}
	}

	/**
	 * Caches the row's child views so findViewById runs once per inflated row.
	 */
	private static class ViewHolder {
		public final RelativeLayout rootView;
		public final ImageView imGroupPhoto;
		public final TextView tvGroupname;
		public final TextView tv_datetime;
		public final TextView textView1;
		public final ImageView imFlag;
		public final RatingBar rt_userrate;
		public final TextView tv_count;

		private ViewHolder(RelativeLayout rootView, ImageView imGroupPhoto,
				ImageView imFlag, TextView tvGroupname, TextView textView1,
				TextView tv_datetime, TextView tv_count, RatingBar rt_userrate, AdView adView1) {
			this.rootView = rootView;
			this.imGroupPhoto = imGroupPhoto;
			this.imFlag = imFlag;
			this.textView1 = textView1;
			this.tv_datetime = tv_datetime;
			this.tv_count = tv_count;
			this.tvGroupname = tvGroupname;
			this.rt_userrate = rt_userrate;
		}

		public static ViewHolder create(RelativeLayout rootView) {
			ImageView imGroupPhoto = (ImageView) rootView
					.findViewById(R.id.im_group_photo);
			ImageView imFlag = (ImageView) rootView.findViewById(R.id.im_flag);
			TextView tvGroupname = (TextView) rootView
					.findViewById(R.id.tv_groupname);
			TextView textView1 = (TextView) rootView
					.findViewById(R.id.textView1);
			TextView tv_datetime = (TextView) rootView
					.findViewById(R.id.tv_datetime);
			TextView tv_count = (TextView) rootView
					.findViewById(R.id.tv_count);
			RatingBar rt_userrate = (RatingBar) rootView
					.findViewById(R.id.rt_userrate);
			AdView adView1 = (AdView) rootView.findViewById(R.id.adView1);
			return new ViewHolder(rootView, imGroupPhoto, imFlag, tvGroupname,
					textView1, tv_datetime, tv_count, rt_userrate, adView1);
		}
	}

	private LayoutInflater mInflater;

	/**
	 * Resource id 0 is passed because getView inflates its own layout.
	 */
	public RecentChatAdapter(Context context, List<SignleChatTable> objects) {
		super(context, 0, objects);

		mInflater = LayoutInflater.from(context);
	}

	public RecentChatAdapter(Context context, SignleChatTable[] objects) {
		super(context, 0, objects);

		mInflater = LayoutInflater.from(context);
	}
}

/*
 * Builds rows from DetailArray.Details entries using their member fields. Each row shows new_name,
 * subscribe_date, Membercategory, an online-status icon and the Memberprofilepic picture. An admin
 * label is shown when the entry's memberid equals the stored "OwnerId". Rows are recycled through
 * a ViewHolder tag. The picture is fetched from the server by file name, and the placeholder is
 * used when there is no name or no bitmap comes back.
 */
package com.pellario.groupchat;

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
import com.pellario.fragmentutils.AppPrefes;
import com.pellario.fragmentutils.GlobalFunctions;
import com.pellario.gson.DetailArray;

import java.util.List;

public class GroupChatAdapterDetail extends ArrayAdapter<DetailArray.Details> {

	private Context mcontext;
	/**
	 * Caches a row's child views, including the date and admin label, so a recycled row skips
	 * findViewById.
	 */
	private static class ViewHolder {
		  public final RelativeLayout rootView;
		  public final ImageView imGroupPhoto;
		  public final ImageView imFlag;
		  public final TextView tvGroupname;
		  public final TextView textView1;
		  public final TextView tv_datetime;
		  public final TextView tv_groupadmin;
		  private ViewHolder(
				    RelativeLayout rootView,
					  ImageView imGroupPhoto, ImageView imFlag, TextView tvGroupname, TextView textView1,
					  TextView tv_datetime,
					  TextView tv_groupadmin) {
				    this.rootView = rootView;
				    this.imGroupPhoto = imGroupPhoto;
				    this.imFlag = imFlag;
				    this.tvGroupname = tvGroupname;
				    this.textView1 = textView1;
				    this.tv_datetime = tv_datetime;
				    this.tv_groupadmin = tv_groupadmin;
				  }

				  /**
				   * Looks up the six children by id; rootView must be the root RelativeLayout of a
				   * groupchatadapter row.
				   */
				  public static ViewHolder create(RelativeLayout rootView) {
					  ImageView imGroupPhoto = (ImageView) rootView.findViewById(R.id.im_group_photo);
				    ImageView imFlag = (ImageView) rootView.findViewById(R.id.im_flag);
				    TextView tvGroupname = (TextView) rootView.findViewById(R.id.tv_groupname);
				    TextView textView1 = (TextView) rootView.findViewById(R.id.textView1);
				    TextView tv_datetime = (TextView) rootView.findViewById(R.id.tv_datetime);
				    TextView tv_groupadmin = (TextView) rootView.findViewById(R.id.tv_groupadmin);
				    return new ViewHolder(rootView,imGroupPhoto, imFlag, tvGroupname, textView1,tv_datetime,tv_groupadmin);
				  }
			  
	}
	  private LayoutInflater mInflater;
	  /**
	   * getView reads "OwnerId" from this.
	   */
	  private AppPrefes appPrefes;
	  @Override
	  public View getView(final int position, View convertView, final ViewGroup parent) {
	    final ViewHolder holder;
	    // A non-null convertView was inflated here before, so its tag holds a ViewHolder.
	    if(convertView == null) {
	      final View view = mInflater.inflate(R.layout.groupchatadapter, parent, false);
	      holder = ViewHolder.create((RelativeLayout) view);
	      view.setTag(holder);
	    } else {
	      holder = (ViewHolder) convertView.getTag();
	    }
	    DetailArray.Details item = getItem(position);
	    holder.tvGroupname.setText(item.new_name);
	    holder.tv_datetime.setText(item.subscribe_date);
	    // Reset to GONE on every bind before the check, so a row recycled from an OwnerId entry
	    // does not stay labelled.
	    holder.tv_groupadmin.setVisibility(View.GONE);
	    // appPrefes must be non-null here. The list constructor takes it from the caller, and the
	    // array constructor builds it from the "myprice" preferences.
	    if(appPrefes.getData("OwnerId").equals(item.memberid)){
	    	holder.tv_groupadmin.setVisibility(View.VISIBLE);
	    }
	    if(item.Memberprofilepic==null || item.Memberprofilepic.equals("")){
	    		// A missing or empty picture name gets the placeholder without a network request.
	    		holder.imGroupPhoto.setImageResource(R.drawable.ic_contact_picture_holo_light);
	    }
	    else{
	    	   AQuery aq = new AQuery(holder.rootView);
	    	   	aq = aq.id(holder.imGroupPhoto).progress(R.id.progress);   	   	
	    	   	// Spaces in the file name are encoded for the URL, so "my pic.jpg" becomes
	    	   	// "my%20pic.jpg". Both cache flags are true, so a fetched picture is reused.
	    	   	aq.image(GlobalFunctions.SERVER_URL + "MyPrice/profilepic/"+item.Memberprofilepic.replace(" ", "%20"), true, true, 100, 100, new BitmapAjaxCallback() {
				
				@Override
				public void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
					// When no bitmap comes back, the row shows the same placeholder as a missing
					// file name.
					if(bm==null)
						holder.imGroupPhoto.setImageResource(R.drawable.ic_contact_picture_holo_light);
					else
						iv.setImageBitmap(bm);
				}
					
				});	
	    }
	    // Sets the status icon from online_status; the category text then fills textView1.
	    checkstatus(item.online_status,holder.imFlag);
	    holder.textView1.setText(item.Membercategory);
	    return holder.rootView;
	  }
	  /**
	   * 0 shows the offline icon, 1 online and 2 away. Any other value leaves imFlag as it was,
	   * which on a recycled row is the icon of the entry shown before.
	   */
	  private void checkstatus(int status,ImageView imFlag) {
		switch (status) {
		case 0:
			imFlag.setImageResource(R.drawable.ic_offline);
			break;
		case 1:
			imFlag.setImageResource(R.drawable.ic_online);
			break;
		case 2:
			imFlag.setImageResource(R.drawable.ic_away);
			break;
		default:
			break;
		}
	}
	  
  /**
   * Resource id 0 is never used because getView inflates its own layout. The caller's AppPrefes
   * supplies "OwnerId".
   */
  public GroupChatAdapterDetail(Context context,List<DetailArray.Details> objects,AppPrefes appPrefes) {
	    super(context, 0, objects);
	    mcontext=context;
		this.appPrefes=appPrefes;
		mInflater = LayoutInflater.from(context);
    }

  /**
   * Without a caller's AppPrefes, one is opened on the "myprice" preferences so getView can still
   * read "OwnerId".
   */
  public GroupChatAdapterDetail(Context context, DetailArray.Details[] objects) {
	    super(context, 0, objects);
	    this.appPrefes=new AppPrefes(context, "myprice");
	    mInflater = LayoutInflater.from(context);
    }
}

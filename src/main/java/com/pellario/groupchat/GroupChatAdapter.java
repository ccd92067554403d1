/*
 * Builds rows for group lists from DetailArray.Details. getView reuses a recycled row through its
 * ViewHolder tag and shows new_name if it is set and non-empty, otherwise GroupName. It also sets
 * the topic, hides the count area and the flag, and loads the group picture from the server by
 * GroupId. Each bind attaches a fresh tap listener that forwards by list id.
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
import com.pellario.singlechat.FavourateChatFragment;

import java.util.List;
import java.util.Map;

/**
 * Row adapter for group lists. A tap is forwarded to the screen whose list holds the row: GroupChat
 * (its pages' lv_group_chat) or FavourateChatFragment (lv_recent_chat), each only while its static
 * instance is non-null.
 */
public class GroupChatAdapter extends ArrayAdapter<DetailArray.Details> {



	private Map<Map<Map<String, Object>, Object>, Map<Map<String, Object>, Object>> newPost;



	private Context mcontext;
	/**
	 * Caches a row's child views so a recycled row skips findViewById; getView stores it as the
	 * row view's tag.
	 */
	private static class ViewHolder {
		  public final RelativeLayout rootView;
		  public final ImageView imGroupPhoto;
		  public final ImageView imFlag;
		  public final TextView tvGroupname;
		  public final TextView textView1;
		  public final TextView tv_count;
		  private ViewHolder(
				    RelativeLayout rootView,
					  ImageView imGroupPhoto, ImageView imFlag, TextView tvGroupname, TextView textView1,
					  TextView tv_count) {
				    this.rootView = rootView;
				    this.imGroupPhoto = imGroupPhoto;
				    this.imFlag = imFlag;
				    this.tvGroupname = tvGroupname;
				    this.textView1 = textView1;
				    this.tv_count=tv_count;
				  }

				  /**
				   * Looks up the five children by id; rootView must be the root RelativeLayout of
				   * a groupchatadapter row.
				   */
				  public static ViewHolder create(RelativeLayout rootView) {
					  ImageView imGroupPhoto = (ImageView) rootView.findViewById(R.id.im_group_photo);
				    ImageView imFlag = (ImageView) rootView.findViewById(R.id.im_flag);
				    TextView tvGroupname = (TextView) rootView.findViewById(R.id.tv_groupname);
				    TextView textView1 = (TextView) rootView.findViewById(R.id.textView1);
				    TextView tv_count = (TextView) rootView.findViewById(R.id.tv_count);
				    return new ViewHolder(rootView,imGroupPhoto, imFlag, tvGroupname, textView1,tv_count);
				  }
			  
	}
	  private LayoutInflater mInflater;

	  @Override
	  public View getView(final int position, View convertView, final ViewGroup parent) {
	    final ViewHolder holder;

	    // A non-null convertView is a row this adapter inflated earlier, so its tag is a
	    // ViewHolder. A new row is inflated with attachToRoot false so the list adds it itself.
	    if(convertView == null) {
	      final View view = mInflater.inflate(R.layout.groupchatadapter, parent, false);
	      holder = ViewHolder.create((RelativeLayout) view);
	      view.setTag(holder);
	    } else {
	      holder = (ViewHolder) convertView.getTag();
	    }
	    DetailArray.Details item = getItem(position);
	    holder.tvGroupname.setText(item.GroupName);
	    // Example: new_name "" shows GroupName, and new_name "Team" shows Team. A null new_name
	    // keeps the GroupName set on the line above.
	    if(item.new_name!=null){
	    	holder.tvGroupname.setText(item.new_name.equals("")?item.GroupName:item.new_name);
	    }
	    LinearLayout countLayout=(LinearLayout) holder.tv_count.getParent();
	    // Hidden on every bind and on every tap, so a recycled row never keeps a count area shown.
	    countLayout.setVisibility(View.GONE);
	    holder.textView1.setText(item.topic);
	    // A new listener is set on each bind, so a recycled row forwards its current position and
	    // not the one it was first built for.
	    holder.rootView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				System.out.println("onclick");
			    LinearLayout countLayout=(LinearLayout) holder.tv_count.getParent();
			    countLayout.setVisibility(View.GONE);
				// parent is the ListView holding the row, and its id picks the receiving screen. A
				// list with any other id forwards nothing.
				if(GroupChat.groupChat!=null && parent.getId()==R.id.lv_group_chat)
					GroupChat.groupChat.onItemclick(position);
				if(FavourateChatFragment.favourateChatFragment!=null && parent.getId()==R.id.lv_recent_chat)
					FavourateChatFragment.favourateChatFragment.onitemclick(position);
			}
		});
	    AQuery aq = new AQuery(holder.rootView);
	    aq = aq.id(holder.imGroupPhoto).progress(R.id.progress);
	    // The URL is SERVER_URL plus the profilepic path, GroupId and ".jpg". Both cache flags are
	    // true, so a picture fetched once is reused from AQuery's caches.
	    aq.image(GlobalFunctions.SERVER_URL + "MyPrice/profilepic/"+item.GroupId +".jpg", true, true, 100, 100, new BitmapAjaxCallback() {
	    		
			@Override
			public void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
				iv.setImageBitmap(bm);
			}
				
			});	
	    holder.imFlag.setVisibility(View.GONE);
	    return holder.rootView;
	  }

	  /**
	   * Resource id 0 is never used because getView inflates groupchatadapter itself. This form
	   * also keeps the context and the newPost map.
	   */
	  public GroupChatAdapter(Context context,List<DetailArray.Details> objects,Map<Map<Map<String, Object>, Object>, Map<Map<String, Object>, Object>> newPost) {
		    super(context, 0, objects);
		    mcontext=context;
			mInflater = LayoutInflater.from(context);
			this.newPost=newPost;
	    }

	  /**
	   * Array form leaves mcontext and newPost null, and getView reads neither.
	   */
	  public GroupChatAdapter(Context context, DetailArray.Details[] objects) {
		    super(context, 0, objects);
		    mInflater = LayoutInflater.from(context);
	    }
}

package com.pellario.search;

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
import com.pellario.R;
import com.pellario.fragmentutils.GlobalFunctions;
import com.pellario.gson.DetailArraySearch.Details;

import java.util.List;

/**
 * The Class SearchUseradapter.
 */
public class SearchUseradapter extends ArrayAdapter<Details> {

	/** The mcontext. */
	private Context mcontext;
	
	/** The m inflater. */
	private LayoutInflater mInflater;

	/**
	 * Instantiates a new search useradapter.
	 *
	 * @param context the context
	 * @param objects the objects
	 */
	public SearchUseradapter(Context context, List<Details> objects)
	{
		super(context, 0, objects);
		mcontext=context;
		mInflater = LayoutInflater.from(context);
	}
	public SearchUseradapter(Context context, Details[] objects) 
	{
	    super(context, 0, objects);
	    mInflater = LayoutInflater.from(context);
	  }

	  /**
  	 * Gets the view.
  	 *
  	 * @param position the position
  	 * @param convertView the convert view
  	 * @param parent the parent
  	 * @return the view
  	 */
  	/* *********************************************************************************
	  * Function Name			: getView
	  * Function Description	: This Method  is used populate data into rows
	  ***********************************************************************************/
	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) 
	  {
		  ViewHolder holder = null;

		  if (convertView == null) 
		  {
			  View view = mInflater.inflate(R.layout.searchuseradapter, parent,false);
			  // The root of the row layout must be a RelativeLayout.
			  holder = ViewHolder.create((RelativeLayout)view);
			  view.setTag(holder);
		  } 
		  else
		  {
			  // A recycled row keeps its ViewHolder in its tag, set when the row was first
			  // inflated.
			  holder = (ViewHolder) convertView.getTag();
		  }
		  final Details item = getItem(position);
		  // An empty new_name falls back to name. The click handler passes on the same pair.
		  holder.tvGroupname.setText(item.new_name.equals("")?item.name:item.new_name);
		  // With no picture name, the placeholder is shown and no network load is made.
		  if (item.Profile_pic.equals("")) 
		  {
			  holder.imGroupPhoto.setImageResource(R.drawable.ic_contact_picture_holo_light);
		  }
		  else {
			  AQuery aq=new AQuery(holder.rootView);
			  // Captured as final so the callback can use it.
			  final ViewHolder rowHolder = holder;
			  // Spaces in the file name become %20 to form the URL. Other characters are left as
			  // they are.
			  aq.id(holder.imGroupPhoto).progress(R.id.progress).image(GlobalFunctions.SERVER_URL + "MyPrice/profilepic/"+item.Profile_pic.replace(" ", "%20"), true, true, 100, 100,new BitmapAjaxCallback() 
				{
					@Override
					public void callback(String url, ImageView iv,
							Bitmap bm, AjaxStatus status)
					{
						try {
							// A null bitmap from the load shows the placeholder instead.
							if (bm==null) {
								rowHolder.imGroupPhoto.setImageResource(R.drawable.ic_contact_picture_holo_light);
							}
							else {
								iv.setImageBitmap(bm);
							}
						} catch (Exception e) 
						{
							rowHolder.imGroupPhoto.setImageResource(R.drawable.ic_contact_picture_holo_light);
						}
					}
				});
		  }
		  holder.rt_userrate.setRating(item.rating);
		  // Ratings apply to users only, so group rows hide the bar.
		  holder.rt_userrate.setVisibility(item.type.equals("group")?View.GONE:View.VISIBLE);
		  // The flag is hidden on every row.
		  holder.imFlag.setVisibility(View.GONE);
		  // textView1 shows the topic.
		  holder.textView1.setText(item.topic);
		  return holder.rootView;
	  }
	  
  	/**
  	 * The Class ViewHolder.
  	 */
  	private static class ViewHolder 
	  {
  		
  		/** The root view. */
  		public final RelativeLayout rootView;
  		
  		/** The im group photo. */
  		public final ImageView imGroupPhoto;
  		
  		/** The im flag. */
  		public final ImageView imFlag;
  		
  		/** The tv groupname. */
  		public final TextView tvGroupname;
  		
  		/** The text view1. */
  		public final TextView textView1;
  		
  		/** The rt_userrate. */
  		public final RatingBar rt_userrate;

	    /**
    	 * Instantiates a new view holder.
    	 *
    	 * @param rootView the root view
    	 * @param imGroupPhoto the im group photo
    	 * @param imFlag the im flag
    	 * @param tvGroupname the tv groupname
    	 * @param textView1 the text view1
    	 * @param rt_userrate the rt_userrate
    	 */
    	private ViewHolder(RelativeLayout rootView, ImageView imGroupPhoto,
	        ImageView imFlag, TextView tvGroupname, TextView textView1,RatingBar rt_userrate) 
	    {
	      this.rootView = rootView;
	      this.imGroupPhoto = imGroupPhoto;
	      this.imFlag = imFlag;
	      this.tvGroupname= tvGroupname;
	      this.textView1 = textView1;
	      this.rt_userrate=rt_userrate;
	    }

    	/**
    	 * Creates the.
    	 *
    	 * @param rootView the root view
    	 * @return the view holder
    	 */
    	public static ViewHolder create(RelativeLayout rootView) 
	    {
	      ImageView imGroupPhoto = (ImageView) rootView.findViewById(R.id.im_group_photo);
	      ImageView imFlag = (ImageView) rootView.findViewById(R.id.im_flag);
	      TextView tvGroupname = (TextView) rootView.findViewById(R.id.tv_groupname);
	      TextView textView1 = (TextView) rootView.findViewById(R.id.textView1);
	      RatingBar rt_userrate=(RatingBar)rootView.findViewById(R.id.rt_userrate);
	      return new ViewHolder(rootView, imGroupPhoto, imFlag, tvGroupname, textView1,rt_userrate);
	    }
	  }
}

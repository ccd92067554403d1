/*
 * Shows a profile's groups as list rows, each with a group photo loaded by URL and a display name.
 * getView reuses a recycled row when it gets one and reads that row's view references from its
 * tag. Otherwise it inflates the groupchatadapter layout and stores a new holder on the row. The
 * photo URL is built from the server base and the group's id, and the flag icon is hidden in every
 * row.
 */
package com.pellario.myprofile;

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
import com.pellario.gson.DetailArrayProfile;

import java.util.List;

public class MemberGroupAdapter extends ArrayAdapter<DetailArrayProfile.GroupDetails>{

    private LayoutInflater mInflater;
    private Context mcontext;


    // Holds the views for each item
    // Makes their references easy
    private static class ViewHolder {
        public final RelativeLayout rootView;
        public final ImageView imGroupPhoto;
        public final ImageView imFlag;
        public final TextView tvGroupname;
        public final TextView textView1;
        private ViewHolder(RelativeLayout rootView, ImageView imGroupPhoto,
                           ImageView imFlag, TextView tvGroupname, TextView textView1) {
            this.rootView = rootView;
            this.imGroupPhoto = imGroupPhoto;
            this.imFlag = imFlag;
            this.tvGroupname = tvGroupname;
            this.textView1 = textView1;
        }
        /**
         * Finds the four child views once per inflated row. getView keeps the holder as the row's
         * tag, so recycled rows skip these lookups.
         */
        public static ViewHolder create(RelativeLayout rootView) {
            ImageView imGroupPhoto = (ImageView) rootView.findViewById(R.id.im_group_photo);
            ImageView imFlag = (ImageView) rootView.findViewById(R.id.im_flag);
            TextView tvGroupname = (TextView) rootView.findViewById(R.id.tv_groupname);
            TextView textView1 = (TextView) rootView.findViewById(R.id.textView1);
            return new ViewHolder(rootView, imGroupPhoto, imFlag,
                    tvGroupname, textView1);
        }
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A null convertView means there is no row to recycle. Any non-null one was made by this
        // branch, so its tag is a ViewHolder.
        if (convertView == null) {
            View view = mInflater.inflate(R.layout.groupchatadapter, parent, false);
            vh = ViewHolder.create((RelativeLayout) view);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        DetailArrayProfile.GroupDetails item = getItem(position);
        // A new AQuery is bound to the row on every call. The image is asked for with memory and
        // file caching on, and the view with id progress is shown while it loads. For groupid 42
        // the URL is SERVER_URL followed by "MyPrice/upload/42.jpg".
        AQuery aq = new AQuery(vh.rootView);
        aq.id(vh.imGroupPhoto).progress(R.id.progress).image(GlobalFunctions.SERVER_URL + "MyPrice/upload/"+item.groupid+".jpg", true, true , 100, 100, new BitmapAjaxCallback(){
                    @Override
                    public void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status){
                        // The callback puts the received bitmap on the ImageView that AQuery hands
                        // back.
                        iv.setImageBitmap(bm);
                    }
                }
        );
        // new_name is shown unless it is the empty string, in which case groupname is shown.
        vh.tvGroupname.setText(item.new_name.equals("")?item.groupname:item.new_name);
        vh.imFlag.setVisibility(View.GONE);
        return vh.rootView;
    }

    public  MemberGroupAdapter(Context context, List<DetailArrayProfile.GroupDetails> objects) {
        // Resource id 0 is passed because getView inflates its own layout and never asks the base
        // class for a row view.
        super(context, 0, objects);
        mcontext = context;
        mInflater = LayoutInflater.from(context);
    }

    public  MemberGroupAdapter(Context context, DetailArrayProfile.GroupDetails[] objects) {
        super(context, 0, objects);
        mInflater = LayoutInflater.from(context);

    }

}

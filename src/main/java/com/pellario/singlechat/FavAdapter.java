/*
 * Fills a list with user profiles, each row showing a name and a profile picture. Rows are
 * inflated from the group chat row layout and reused through a ViewHolder kept in the row's tag. A
 * non-empty picture name is loaded from the server's profile picture folder through AQuery with a
 * progress view. Otherwise the row shows a default contact image.
 */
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
import com.pellario.fragmentutils.GlobalFunctions;
import com.pellario.gson.DetailArrayProfile;

import java.util.List;

public class FavAdapter extends ArrayAdapter<DetailArrayProfile.Details>
{

    public FavAdapter(Context context, List<DetailArrayProfile.Details> objects) {
        // Resource id 0 is passed because getView inflates its own layout instead of the adapter's
        // default.
        super(context, 0,objects);
        mInflater = LayoutInflater.from(context);
        this.mcontext = context;
        
    
    }

    /**
     * This constructor leaves mcontext unset.
     */
    public FavAdapter(Context context, DetailArrayProfile.Details[] objects) {
        super(context, 0,objects);
        mInflater = LayoutInflater.from(context);
        
    
    }

    

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        RelativeLayout itemView;
        final ViewHolder viewHolder;
        // A new row builds its holder once; a recycled row reads its holder back from the tag.
        if (convertView == null)
        {
            final View root = mInflater.inflate(R.layout.groupchatadapter, parent, false);
            viewHolder = ViewHolder.create((RelativeLayout) root);

            root.setTag(viewHolder);
            itemView = (RelativeLayout) root;
        }
        else
        {
            itemView = (RelativeLayout) convertView;
            viewHolder = (ViewHolder) itemView.getTag();
        }
        DetailArrayProfile.Details item = getItem(position);
        viewHolder.tvGroupname.setText(item.name);
        // Only spaces are encoded: "my pic.jpg" becomes SERVER_URL +
        // "MyPrice/profilepic/my%20pic.jpg".
        if(item.profilepic != null && !item.profilepic.equals("")) {
            AQuery aq = new AQuery(itemView);
            aq.id(viewHolder.imGroupPhoto).progress(R.id.progress).image(GlobalFunctions.SERVER_URL + "MyPrice/profilepic/" + item.profilepic.replace(" ", "%20"), true, true, 100, 100, new BitmapAjaxCallback() {
                @Override
                public void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
                    // A null bitmap leaves the image view as it was, so a failed load does not
                    // clear it.
                    if (bm != null)
                        iv.setImageBitmap(bm);
                }
            });
        }
        else
            viewHolder.imGroupPhoto.setImageResource(R.drawable.ic_contact_picture_holo_light);
        return itemView;
    }

    private static class ViewHolder
    {

        public final RelativeLayout rootView;
        public final ImageView imGroupPhoto;
        public final ImageView imFlag;
        public final TextView tvGroupname;
        public final TextView textView1;

        private ViewHolder(RelativeLayout rootView, ImageView imGroupPhoto,
                ImageView imFlag, TextView tvGroupname, TextView textView1)
        {
            this.rootView = rootView;
            this.imGroupPhoto = imGroupPhoto;
            this.imFlag = imFlag;
            this.tvGroupname = tvGroupname;
            this.textView1 = textView1;
        }

        /**
         * Finds the four child views once per inflated row, so getView does not search again on
         * reuse.
         */
        public static ViewHolder create(RelativeLayout rootView)
        {
            ImageView imGroupPhoto = (ImageView) rootView.findViewById(R.id.im_group_photo);
            ImageView imFlag = (ImageView) rootView.findViewById(R.id.im_flag);
            TextView tvGroupname = (TextView) rootView.findViewById(R.id.tv_groupname);
            TextView textView1 = (TextView) rootView.findViewById(R.id.textView1);
            return new ViewHolder(rootView, imGroupPhoto, imFlag, tvGroupname, textView1);
        }
    }

    /**
     * Set only by the List constructor.
     */
    private Context mcontext;
    private LayoutInflater mInflater;
}

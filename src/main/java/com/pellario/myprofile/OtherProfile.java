/*
 * Loads another user's profile from the server and draws it: name, mood, location, skills, rating,
 * online state, country flag, a blurred and a round picture, favourite and VIP toggles, and the
 * user's groups. onCreateView binds the views and sends the profile request. It then draws at once
 * from any JSON cached in preferences under "view_profile" plus the Id. The profile reply
 * overwrites that cache and redraws. The parsed profile in detail and the flags ifav and ivip are
 * shared by the click handlers, and most of these do nothing or show a toast until a profile has
 * been parsed.
 */
package com.pellario.myprofile;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.pellario.R;
import com.pellario.fragmentutils.GlobalFunctions;
import com.pellario.fragmentutils.MyCameraImage;
import com.pellario.fragmentutils.MyPriceAbstract;
import com.pellario.groupchat.GroupDetal;
import com.pellario.gson.DetailArrayProfile;
import com.pellario.imagefullscreen.FullScreenImageGroup;
import com.pellario.singlechatactivity.DetailChat;
import com.pellario.utils.BlurBitmap;
import com.pellario.utils.MySingleton;
import com.pellario.utils.GetCurrentDate;

/**
 * Shows another user's profile, chosen by the "Id" argument. parseresult tells replies apart by
 * request code: 1 is the profile, 2 subscribe, 3 rating, 4 the rating refresh, 5 VIP and 6
 * favourite. Code 5 has no case there.
 */
public class OtherProfile extends MyPriceAbstract implements  AdapterView.OnItemClickListener {
    @InjectView(R.id.im_favorate) ImageView im_favorate;

    @InjectView(R.id.im_profile_) ImageView im_profile_;
    @InjectView(R.id.im_profile) ImageView im_profile;
    @InjectView(R.id.tv_category) TextView tv_category;
    @InjectView(R.id.im_vip) ImageView im_vip;
    @InjectView(R.id.lv_group) ListView lv_group;
    @InjectView(R.id.tv_group_noname) TextView tv_group_noname;
    @InjectView(R.id.tv_location) TextView tv_location;
    @InjectView(R.id.tv_username) TextView tv_username;
    @InjectView(R.id.rt_userrate) RatingBar rating_user;
    @InjectView(R.id.tv_skills) TextView tv_skills;
    @InjectView(R.id.tv_mood_other) TextView tv_mood;
    @InjectView(R.id.im_country) ImageView im_country;
    @InjectView(R.id.im_online_status) ImageView im_online_status;

    private DetailArrayProfile detail;

    /**
     * Favourite state from the last profile: 0 is off, any other value is on. It stays null until
     * a profile is drawn, and the toggle ignores clicks while it is null.
     */
    private Integer ifav;

    /**
     * VIP state, kept the same way as ifav.
     */
    private Integer ivip;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView= inflater.inflate(R.layout.otherprofile, container, false);
        ButterKnife.inject(this, rootView);
        // find needs lv_group, so it must run after inject. setofflineadapter comes last and fills
        // the views from cache where a cached copy exists.
        find();
        getprofile();
        setofflineadapter();
        return rootView;
    }

    private void find() {
        lv_group.setOnItemClickListener(this);
    }
    @OnClick(R.id.im_profile_)
    void fullimage(){
        // The image name comes from the first Details entry, so nothing opens before a profile has
        // been parsed.
        if (detail == null)return;
        if (detail.Details == null)return;
        FullScreenImageGroup fullScreenImageGroup = new FullScreenImageGroup();
        Bundle bundle = new Bundle();
        bundle.putString("imagename", detail.Details.get(0).profilepic);
        bundle.putBoolean("fromprofile", true);
        fullScreenImageGroup.setArguments(bundle);
        addfragment(fullScreenImageGroup, true, R.id.container_home_);
    }


    private void getprofile() {
        // getprofile is the first method to read appPrefes, so it calls init while the field is
        // still null.
        if (appPrefes == null)init();
        RequestParams params = new RequestParams();
        String userid = getArguments().getString("Id");
        params.put("id",userid);
        // id is the profile being viewed and user_id is the viewer, which lets the server report
        // this viewer's favourite and VIP flags.
        params.put("user_id", appPrefes.getData("Id"));
        parse(params, 1,"view_profile.php?", true);
    }
    private void getprofile(int phpid) {
        RequestParams params = new RequestParams();
        String userid = getArguments().getString("Id");
        params.put("id",userid);
        params.put("user_id", appPrefes.getData("Id"));
        // The request is the same as the first load, but code 4 makes parseresult refresh only the
        // rating bar.
        parse(params, 4,"view_profile.php?", true);
    }
    @OnClick({R.id.bt_subscribe,R.id.im_vip,R.id.bt_rate_me, R.id.im_chat,R.id.im_favorate})
    @Optional
    void studentclick(View v){
        int vips;
        // favs starts at 0 and becomes 1 only when ifav is 0. For example, ifav 1 sends "0" and
        // ifav 0 sends "1".
        int favs=0;
        RequestParams params = new RequestParams();
        String userid = getArguments().getString("Id");
        switch (v.getId()){
            case R.id.im_chat:
                singlechat();
                break;
           case R.id.bt_subscribe:
               String groupid = getArguments().getString("groupid");
               params.put("groupid", groupid);
               params.put("memberid", appPrefes.getData("Id"));
               parse(params, 2, "subscribe.php?", true);
                break;
            case R.id.im_favorate:
                // Returns before any profile has been drawn, because there is no state to flip
                // yet.
                if (ifav == null)return;
                if (ifav==0){
                    favs=1;
                }
                System.out.println("userid"+userid);
                System.out.println("favs"+favs);
                params.put("user_id",appPrefes.getData("Id"));
                params.put("friend_id",userid);
                params.put("favourite_status",""+favs);
                parse(params , 6, "make_favourite.php?", true);
                // The icon is chosen from the old ifav before it is replaced, so it shows the new
                // state. With ifav 1 the unselected icon appears and ifav becomes 0. This happens
                // without waiting for the reply.
                im_favorate.setImageResource(ifav==1?R.drawable.ic_fav_unselect:R.drawable.ic_fav_select);
                ifav=favs;
                break;
            case R.id.im_vip:
                if (ivip == null)return;
                // Flips 0 to 1 and any other value to 0. The request sends the value under the key
                // favourite_status, as the favourite toggle does.
                if (ivip==0){
                    vips=1;
                }else{
                    vips=0;
                }
                params.put("user_id",appPrefes.getData("Id"));
                params.put("friend_id",userid);
                params.put("favourite_status",""+vips);
                parse(params , 5, "make_vip.php?", true);
                im_vip.setImageResource(ivip==1?R.drawable.ic_vip_unselect:R.drawable.ic_vip_select);
                ivip=vips;
                break;
            case R.id.bt_rate_me:
                rateme();
                break;
        }
    }
    @Override
    public void parseresult(String response, boolean success, int value) {
        switch (value) {
            case 1:
                detail = new Gson().fromJson(response.toString(), DetailArrayProfile.class);
                String userid = getArguments().getString("Id");
                // The raw reply is saved under "view_profile" plus the Id, which is the key
                // setofflineadapter and checkprefr read on the next open.
                appPrefes.SaveData("view_profile"+userid,response);
                afterparse(success, detail);
                break;
            case 2:
                toastsuccess(getResources().getString(R.string.subscribed));
                // A successful subscribe also closes this profile by popping the top back stack
                // entry.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case 3:
                toastsuccess(getResources().getString(R.string.usrr_rated));
                // After a rating, the rating is reloaded with code 4.
                getprofile(4);
                break;
            case 6:
                // ifav was already set to the new value at click time, so 1 here means the user
                // was just added.
                toastsuccess(ifav==1?"Added to favourites":"Removed from favourites");
                break;
            case 4:
                detail = new Gson().fromJson(response.toString(), DetailArrayProfile.class);
                // An empty rating clears the bar to 0. Otherwise the text is parsed as a float, so
                // "3.5" shows three and a half stars.
                String rate = detail.Details.get(0).rating;
                rating_user.setRating(0);
                if (!rate.equals(""))rating_user.setRating(Float.parseFloat(rate));
        }
    }
    private void afterparse(boolean success, final DetailArrayProfile detailArray){
        // An unsuccessful reply draws nothing, and the views keep whatever was drawn before.
        if (success) {
            // The adapter gets the same GroupDetails list that onItemClick indexes, so row
            // positions match list entries.
            if (detailArray.GroupDetails != null) {
                MemberGroupAdapter adapter = new MemberGroupAdapter(getActivity(), detailArray.GroupDetails);
                lv_group.setAdapter(adapter);
                GetCurrentDate.setListViewHeightBasedOnChildren(lv_group);
            } else {
                tv_group_noname.setText("No group added");
                lv_group.setVisibility(View.GONE);
            }
            if (detailArray.Details != null) {
                tv_mood.setText("Quote/Mood: "+detailArray.Details.get(0).About_us);
                geticon(detailArray.Details.get(0).Country_code,im_country);
                checkstatus(detailArray.Details.get(0).online_status);
                String rate = detail.Details.get(0).rating;
                rating_user.setRating(0);
                if (!rate.equals(""))rating_user.setRating(Float.parseFloat(rate));
                System.out.println("profile"+detailArray.Details.get(0).profilepic);
                if(detailArray.Details.get(0).profilepic.equals("")){
                    // An empty picture name falls back to the placeholder image: a blurred copy
                    // with radius 20 for the background, and a 100 by 100 circle for the round
                    // avatar.
                    Bitmap bm = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.ic_contact_picture_holo_light);
                    im_profile.setImageBitmap(new BlurBitmap().fastblur(bm, 20));
                    bm = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.ic_contact_picture_holo_light);
                    im_profile_.setImageBitmap(MyCameraImage.getCircleBitmap(bm, 100, 100));
                }else{
                    // Spaces in the file name are encoded as %20 so the URL is valid. The picture
                    // comes from "small/" and is decoded to at most 400 by 400.
                    ImageRequest request = new ImageRequest(GlobalFunctions.SERVER_URL + "MyPrice/small/"+detailArray.Details.get(0).profilepic.replace(" ","%20"),
                            new Response.Listener<Bitmap>() {
                                @Override
                                public void onResponse(Bitmap response) {
                                    System.out.println("okkkk done");
                                    im_profile.setImageBitmap(new BlurBitmap().fastblur(
                                            response, 20));
                                    im_profile_.setImageBitmap(ImageUtils.getCircularBitmapImage(response));
                                }
                            }, 400, 400,
                            null,
                            new Response.ErrorListener() {
                                public void onErrorResponse(VolleyError error) {
                                    // This callback can run after the fragment is detached. A
                                    // failure here, such as getActivity() returning null, is only
                                    // printed.
                                    try{
                                        Bitmap bm = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.ic_contact_picture_holo_light);
                                        im_profile.setImageBitmap(new BlurBitmap().fastblur(bm, 20));
                                        bm = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.ic_contact_picture_holo_light);
                                        im_profile_.setImageBitmap(MyCameraImage.getCircleBitmap(bm, 100, 100));
                                    }catch (Exception e){e.printStackTrace();}
                                }
                            });
                    MySingleton.getInstance(getActivity()).addToRequestQueue(request);
                }
                tv_username.setText(detailArray.Details.get(0).new_name);
                tv_location.setText(detailArray.Details.get(0).country);
                // A location that is just "," is shown as blank.
                if (tv_location.getText().toString().equals(",")){tv_location.setText("");}
                tv_category.setText(detailArray.Details.get(0).usercategory);
                tv_skills.setText(detailArray.Details.get(0).skills);
                // These values enable the two toggles in studentclick. A value of 0 shows the
                // unselected icon and anything else shows the selected one.
                ifav = detailArray.Details.get(0).FavouriteStatus;
                ivip = detailArray.Details.get(0).VIP_Status;
                im_favorate.setImageResource(ifav==0?R.drawable.ic_fav_unselect:R.drawable.ic_fav_select);
                im_vip.setImageResource(ivip==0?R.drawable.ic_vip_unselect:R.drawable.ic_vip_select);
            }
        }
    }
    @Override
    public void error(String response) {}
    private void geticon(String locale , ImageView im_flag) {
        // The country code is trimmed and lower-cased to name a drawable, so " IN " looks up
        // drawable/in. When no bitmap decodes, the flag is left as it was.
        String pngName = locale.trim().toLowerCase();
        System.out.println("pngName"+pngName);
        int drawable = getActivity().getResources().getIdentifier("drawable/" + pngName, null, getActivity().getPackageName());
        Bitmap  bitmap = BitmapFactory.decodeResource(getActivity().getResources(), drawable);
        if (bitmap != null) {
            im_flag.setImageBitmap(MyCameraImage.getCircleBitmap(bitmap, 100, 100));
        }
    }
    private void checkstatus(int status){
        // 0 is offline, 1 online and 2 away. Any other value leaves the icon unchanged.
        switch (status){
            case 0:
                im_online_status.setImageResource(R.drawable.ic_offline);
                break;
            case 1:
                im_online_status.setImageResource(R.drawable.ic_online);
                break;
            case 2:
                im_online_status.setImageResource(R.drawable.ic_away);
                break;
        }
    }
    private void singlechat(){
        // Chat needs the user's id and names from the parsed profile, so it only shows a toast
        // until a profile has loaded.
        if (detail == null){
            toast("getting user detail....");
            return;}
        if (detail.Details == null){
            toast("getting user detail....");
            return;}
        Bundle b = new Bundle();
        b.putString("username", detail.Details.get(0).name);
        b.putString("usernamenew", detail.Details.get(0).new_name);
        b.putString("userid", detail.Details.get(0).id);
        b.putString("userimage", detail.Details.get(0).profilepic);
        // The user data travels as one Bundle stored under the extra key "bundle".
        Intent i = new Intent(getActivity(), DetailChat.class);
        i.putExtra("bundle", b);
        startActivity(i);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passing a null name with POP_BACK_STACK_INCLUSIVE pops the entire back stack before the
        // group screen is added.
        popback();
        Bundle bundle = new Bundle();
        bundle.putString("groupname",detail.GroupDetails.get(position).groupname);
        bundle.putString("groupid",detail.GroupDetails.get(position).groupid);
        bundle.putString("new_groupname",detail.GroupDetails.get(position).new_name);
        bundle.putString("groupimage",detail.GroupDetails.get(position).groupimage);
        GroupDetal groupDetal = new GroupDetal();
        groupDetal.setArguments(bundle);
        addfragment(groupDetal,true,R.id.frame_home);
    }
    private void rateme(){
        if (detail == null)return;
        final Dialog dialog = new Dialog(getActivity());
        dialog.setTitle("Rate "+detail.Details.get(0).name);
        dialog.setContentView(R.layout.rateme);
        Button bt_rateme = (Button) dialog.findViewById(R.id.bt_rate_me);
        // This local RatingBar belongs to the dialog and hides the field of the same name. The
        // profile's bar is updated only when the code 4 reply arrives.
        final RatingBar rating_user = (RatingBar) dialog.findViewById(R.id.rating_user);
        bt_rateme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding 0.5 before truncating rounds to the nearest whole star: 3.5 sends 4 and
                // 2.4 sends 2.
                int rating = (int) (rating_user.getRating() + 0.5);
                rateuser("" + rating);
                System.out.println("rating_user"+rating);
                dialog.dismiss();
            }
        });
         dialog.show();
    }
    private void rateuser(String rate) {
        RequestParams params = new RequestParams();
        String userid = getArguments().getString("Id");
        // rate_user is the profile being rated and user_id is the viewer giving the rating. The
        // reply arrives under code 3.
        params.put("rate_user",userid);
        params.put("rate",rate);
        params.put("user_id",appPrefes.getData("Id"));
        parse(params,3,"rate_user.php?",true);
    }
    private void setofflineadapter(){
        String userid = getArguments().getString("Id");
        // With a cached reply, the profile is drawn as if it were a successful reply, before the
        // server answers.
        if (checkprefr()){
            String view_profile = appPrefes.getData("view_profile" + userid);
            detail = new Gson().fromJson(view_profile.toString(), DetailArrayProfile.class);
            afterparse(true, detail);
        }
    }
   private boolean checkprefr(){
       String userid = getArguments().getString("Id");
       // The check is true only when preferences exist and hold a non-empty string for this Id.
       return (appPrefes != null && !appPrefes.getData("view_profile" + userid).equals(""));
   }
    private void popback(){
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}

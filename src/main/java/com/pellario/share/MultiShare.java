/*
 * A fragment that pages through image previews built from a list of paths, with cancel and send
 * buttons. onCreateView inflates the layout and injects the views. It registers itself as the
 * pager's page listener, decodes the path list from stored JSON, then binds the adapter. The
 * adapter creates one PhotoPreview per path. Selecting a page pauses the video of every preview
 * currently attached to the pager.
 */
package com.pellario.share;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.pellario.R;
import com.pellario.ShareClass;
import com.pellario.fragmentutils.MyPriceFragment;

import java.util.ArrayList;

public class MultiShare extends MyPriceFragment implements ViewPager.OnPageChangeListener {


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.sendmultiimage, container, false);
        // Injection must come before the next line; until it runs, mViewPager is null.
        ButterKnife.inject(this, rootView);
        mViewPager.setOnPageChangeListener(this);
        // Paths of the images to share, stored as JSON in the preferences
        parslis = new Gson().fromJson(appPrefes.getData("parselist"), ShareClass.ParseLis.class).list;


        // The adapter is attached only after parslis is assigned, so the first getCount call sees
        // the loaded list.
        bindData();
        return rootView;
    }

    protected boolean isUp;
    protected int current;
    /**
     * Collects each PhotoPreview the adapter instantiates.
     */
    ArrayList<PhotoPreview> alphotoPreview = new ArrayList<PhotoPreview>();

    protected void bindData() {

        mViewPager.setAdapter(mPagerAdapter);

    }

    @InjectView(R.id.bt_cancel)
    Button bt_cancel;
    @InjectView(R.id.bt_send)
    Button bt_send;
    @OnClick(R.id.bt_cancel)
    void cancel() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @OnClick(R.id.bt_send)
    void send() {
        Bundle bundle = new Bundle();
        getActivity().getSupportFragmentManager().popBackStack();
        // Assumes the arguments hold a non-null "grouporuser" value. Any value other than "group"
        // does nothing beyond the back-stack pop above.
        if (getArguments().getString("grouporuser").equals("group")) {
            bundle.putString("groupname", getArguments().getString("groupname"));
            bundle.putString("groupid", getArguments().getString("groupid"));
            bundle.putString("groupimage", getArguments().getString("groupimage"));
            bundle.putString("new_groupname", getArguments().getString("new_groupname"));
            toast("Group Chat coming soon");
        }
    }


    @InjectView(R.id.pager)
    ViewPager mViewPager;
    private ArrayList<String> parslis;
    private PagerAdapter mPagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            // Returns 0 while parslis is null, so the pager shows no pages until the list is set.
            return parslis == null ? 0 : parslis.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Each page is a fresh PhotoPreview and is also returned as the page key, which is why
            // isViewFromObject compares by identity.
            PhotoPreview photoPreview = new PhotoPreview(getActivity());
            container.addView(photoPreview);
            photoPreview.loadImage(parslis.get(position));
            alphotoPreview.add(photoPreview);
            return photoPreview;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            container.removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View v, Object o) {
            return (v == o);
        }

    };

    public void onPageScrollStateChanged(int arg0) {

    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    // Pauses every preview's video when another page is selected
    public void onPageSelected(int position) {
        // The cast holds because instantiateItem only ever adds PhotoPreview views. The loop
        // includes the newly selected page, so its video is paused as well.
        for (int i = 0; i < mViewPager.getChildCount(); i++) {
            PhotoPreview p = (PhotoPreview) mViewPager.getChildAt(i);
            p.videoView.pause();
        }
        current = position;
    }


}

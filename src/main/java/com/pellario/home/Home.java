/*
 * Fragment that holds the side drawer and the main content. onCreateView inflates home and binds
 * mDrawerLayout through ButterKnife. It then subscribes to push on a channel built from the
 * username and may open the welcome screen. Finally it loads SlidingMenu into navigation_drawer
 * and Home_ into container_home_. The static home field exposes the live instance from
 * onCreateView until onDetach, so code elsewhere can toggle the drawer and push profile, forward
 * or group-detail fragments.
 */
package com.pellario.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pellario.R;
import com.pellario.fragmentutils.MyPriceAbstract;
import com.pellario.groupchat.GroupDetal;
import com.pellario.myprofile.OtherProfile;
import com.pellario.sidemenu.SlidingMenu;
import com.pellario.singlechat.RecentChatFragment;
import com.pellario.singlechatactivity.DetailChat;
import com.pellario.welcome.WelcomeMessage;
import com.parse.PushService;

public class Home extends MyPriceAbstract implements DrawerLayout.DrawerListener {


    /**
     * Null before the first onCreateView and after onDetach, so callers must check it before use.
     */
    public static Home home;

    public Home() {
    }

    @InjectView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    @Override
    public void parseresult(String response, boolean status, int service) {


    }

    @Override
    public void error(String response) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home, container, false);
        // Must run before findid, which calls setDrawerListener on the injected mDrawerLayout.
        ButterKnife.inject(this, view);
        add(view);
        findid();
        home = this;

        return view;
    }


    /**
     * Does nothing when appPrefes is null. The DetailChat class passed to PushService.subscribe is
     * the activity Parse opens for notifications on this channel.
     */
    private void add(View view) {
        if(appPrefes!=null)
        {

            // Trims the name, then deletes | ? * < " : > + [ ] / ' and every space. For example, "
            // a b:c " becomes "abc".
            String channel = appPrefes.getData("username").trim().replaceAll("[|?*<\":>+\\[\\]/']", "").replaceAll(" ", "");
            PushService.subscribe(getActivity(), channel, DetailChat.class);

               // The welcome screen opens only when ftimeoftheapp is not "ddd" and welcomenote is
               // "true". welcomenote is emptied before the screen starts, so it appears once until
               // that flag is set to "true" again.
               if(!appPrefes.getData("ftimeoftheapp").equals("ddd"))
               {
                   if(appPrefes.getData("welcomenote").equals("true"))
                   {
                       appPrefes.SaveData("welcomenote","");
                       startActivity(new Intent(getActivity(), WelcomeMessage.class));
                   }
               }



        }



    }



    @Override
    public void onDetach() {
        super.onDetach();
        home = null;
    }

    public void advisible() {

    }

    public void adhide() {

    }


    private void findid() {
        mDrawerLayout.setDrawerListener(this);
        nextchildfragment(new SlidingMenu(), false, R.id.navigation_drawer);
        nextfragment(new Home_(), false, R.id.container_home_);

    }

    /**
     * Toggles the drawer at Gravity.END, closing it if open and opening it otherwise. Nothing
     * happens while mDrawerLayout is null, that is, before injection or after reset.
     */
    public void changedrawer(boolean open) {
        if (mDrawerLayout != null)
            if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
                mDrawerLayout.closeDrawer(Gravity.END);

            } else {
                mDrawerLayout.openDrawer(Gravity.END);
            }
    }

    /**
     * Closes the END drawer only if it is open, and returns true only in that case. Returns false
     * when there is no drawer.
     */
    public boolean changedrawerpgmt(boolean open) {
        boolean isopen = false;
        if (mDrawerLayout != null)
            if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
                mDrawerLayout.closeDrawer(Gravity.END);
                isopen = true;
            }

        return isopen;
    }


    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {
        System.out.println("opened");
        hidekey();
    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls mDrawerLayout, so changedrawer and changedrawerpgmt do nothing until the view is
        // recreated.
        ButterKnife.reset(this);
    }


    /**
     * Opens OtherProfile in container_home_, passing the id under the key "Id".
     */
    public void gotoprofile(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("Id", id);
        OtherProfile profile = new OtherProfile();
        profile.setArguments(bundle);

        addfragment(profile, true, R.id.container_home_);
    }

    public void forward(String message, String type, String backmsg) {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry. The chat list is therefore
        // added onto an empty back stack as its only entry, "forward".
        manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        bundle.putString("type", type);
        bundle.putString("backmsg", backmsg);
        RecentChatFragment recent = new RecentChatFragment();
        recent.setArguments(bundle);
        manager.beginTransaction()
                .add(R.id.container_home_, recent).addToBackStack("forward")
                .commit();

    }



    /**
     * groupname is passed under both groupname and new_groupname. The fragment goes into
     * frame_home, not container_home_.
     */
    public void gotodroupdetail(String id,String imagepath,String groupname) {
        Bundle bundle = new Bundle();
        bundle.putString("groupname", groupname);
        bundle.putString("groupid", id);

        bundle.putString("groupimage",imagepath);
        bundle.putString("new_groupname", groupname);

        GroupDetal groupDetal = new GroupDetal();
        groupDetal.setArguments(bundle);

        addfragment(groupDetal, true, R.id.frame_home);

    }

}

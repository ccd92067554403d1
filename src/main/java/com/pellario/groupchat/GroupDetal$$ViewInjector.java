/*
 * Binds the GroupDetal screen's views from an inflated layout and wires its click handlers. inject
 * looks up each required view by id, casts it into the matching field on the target and attaches
 * listeners to seven of them. reset nulls every field that inject set. inject has to run before
 * the target reads any of these fields. GroupDetal.onCreateView reaches it through
 * ButterKnife.inject right after inflating R.layout.groupdetail.
 */
package com.pellario.groupchat;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pellario.R;

public class GroupDetal$$ViewInjector {
    /**
     * Each findRequiredView call carries a description string that ButterKnife puts into the error
     * it throws when the id is missing from source. A layout without any one of these fourteen ids
     * therefore fails here, not later on a null field.
     */
    public static void inject(ButterKnife.Finder finder, final GroupDetal target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_custom_notification, "field 'tv_custom_notification'");
        target.tv_custom_notification = (TextView) view;
        view = finder.findRequiredView(source, R.id.bt_subscribe, "field 'bt_subscribe' and method 'studentclick'");
        target.bt_subscribe = (Button) view;
        // Five listeners pass the clicked view to studentclick, which switches on the view id. One
        // handler therefore serves bt_subscribe, im_edit, im_delete_group, tv_mute and
        // im_invite_group.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.studentclick(p0);
                    }
                });
        // This view has no listener, so the lookup and the cast are done in one step.
        target.im_private_public = (ImageView) finder.findRequiredView(source, R.id.im_private_public, "field 'im_private_public'");
        view = finder.findRequiredView(source, R.id.im_photo, "field 'im_photo' and method 'fullimage'");
        target.im_photo = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        // The photo and chat listeners call handlers that take no view, because
                        // each serves only one view.
                        target.fullimage();
                    }
                });
        target.lv_group_members = (ListView) finder.findRequiredView(source, R.id.lv_group_members, "field 'lv_group_members'");
        view = finder.findRequiredView(source, R.id.im_edit, "field 'im_edit' and method 'studentclick'");
        target.im_edit = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.studentclick(p0);
                    }
                });
        target.tv_topic = (TextView) finder.findRequiredView(source, R.id.tv_topic, "field 'tv_topic'");
        view = finder.findRequiredView(source, R.id.im_delete_group, "field 'im_delete_group' and method 'studentclick'");
        target.im_delete_group = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.studentclick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_mute, "field 'tv_mute' and method 'studentclick'");
        target.tv_mute = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.studentclick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.im_invite_group, "field 'im_invite_group' and method 'studentclick'");
        target.im_invite_group = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.studentclick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.im_chat_groupdetail, "field 'im_chat_groupdetail' and method 'grouopchat'");
        target.im_chat_groupdetail = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.grouopchat();
                    }
                });
        target.ed_groupname = (TextView) finder.findRequiredView(source, R.id.ed_groupname, "field 'ed_groupname'");
        // These two labels go through the shared view variable like the clickable views but get no
        // listener.
        view = finder.findRequiredView(source, R.id.tv_chat_groupdetail, "field 'tv_chat_groupdetail'");
        target.tv_chat_groupdetail = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_invite_group, "field 'tv_invite_group'");
        target.tv_invite_group = (TextView) view;
    }

    /**
     * Clears all fourteen fields that inject set, so the target no longer holds views once its
     * layout is gone. Listeners attached in inject are not removed here.
     */
    public static void reset(GroupDetal target) {
        target.tv_custom_notification = null;
        target.bt_subscribe = null;
        target.im_private_public = null;
        target.im_photo = null;
        target.lv_group_members = null;
        target.im_edit = null;
        target.tv_topic = null;
        target.im_delete_group = null;
        target.tv_mute = null;
        target.im_invite_group = null;
        target.im_chat_groupdetail = null;
        target.ed_groupname = null;
        target.tv_chat_groupdetail = null;
        target.tv_invite_group = null;

    }
}

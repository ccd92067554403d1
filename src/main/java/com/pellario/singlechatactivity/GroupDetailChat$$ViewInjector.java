package com.pellario.singlechatactivity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pellario.R;
import com.rockerhieu.emojicon.EmojiconEditText;

public class GroupDetailChat$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final GroupDetailChat target, Object source) {
        // View findRequiredView(source, id, who)
        View view = finder.findRequiredView(source, R.id.lv_chat, "field 'lv_chat'");

        // Field reference assignment
        target.lv_chat = (ListView) view;

        // View findRequiredView(source, id, who)
        view = finder.findRequiredView(source, R.id.im_emoji, "field 'im_emoji' and method 'emoji'");

        // Field reference assignment
        target.im_emoji = (ImageView) view;

        // Listener assignment
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.emoji(v);
            }
        });

        // View findRequiredView(source, id, who)
        view = finder.findRequiredView(source, R.id.emojicons, "field 'emojicons'");

        // Field reference assignment
        target.emojicons = (FrameLayout) view;

        // View findRequiredView(source, id, who)
        view = finder.findRequiredView(source, R.id.im_photo, "field 'im_photo'");

        // Field reference assignment
        target.im_photo = (ImageView) view;

        // View findRequiredView(source, id, who)
        view = finder.findRequiredView(source, R.id.testli, "field 'testli'");

        // Field reference assignment
        target.testli = (LinearLayout) view;

        // View findRequiredView(source, id, who)
        view = finder.findRequiredView(source, R.id.sendButton, "field 'sendButton'");

        // Field reference assignment
        target.sendButton = (ImageButton) view;

        // View findRequiredView(source, id, who)
        view = finder.findRequiredView(source, R.id.li_unsubscribe, "field 'li_unsubscribe'");

        // Field reference assignment
        target.li_unsubscribe = (LinearLayout) view;

        // View findRequiredView(source, id, who)
        view = finder.findRequiredView(source, R.id.messageInput, "field 'inputText'");

        // Field reference assignment
        target.inputText = (EmojiconEditText) view;

        // View findRequiredView(source, id, who)
        view = finder.findRequiredView(source, R.id.tv_groupname, "field 'tv_groupname'");

        // Field reference assignment
        target.tv_groupname = (TextView) view;

        // View findRequiredView(source, id, who)
        view = finder.findRequiredView(source, R.id.im_add_image, "method 'picimg'");

        // Listener assignment
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.picimg();
            }
        });

        // View findRequiredView(source, id, who)
        view = finder.findRequiredView(source, R.id.li_photo, "method 'back'");

        // Listener assignment
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.back();
            }
        });

        // View findRequiredView(source, id, who)
        view = finder.findRequiredView(source, R.id.im_calc, "method 'calc'");

        // Listener assignment
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.calc();
            }
        });

        // View findRequiredView(source, id, who)
        view = finder.findRequiredView(source, R.id.li_top, "method 'groupdetail'");

        // Listener assignment
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.groupdetail();
            }
        });
    }

    public static void reset(GroupDetailChat target) {
        // Field reset to default value
        target.lv_chat = null;
        target.im_emoji = null;
        target.emojicons = null;
        target.im_photo = null;
        target.testli = null;
        target.sendButton = null;
        target.li_unsubscribe = null;
        target.inputText = null;
        target.tv_groupname = null;
    }
}

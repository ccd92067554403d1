/*
 * Binds the chat screen's views to a DetailChat instance. inject looks up each required view by
 * resource id in source through the finder, casts it into the matching field, and attaches click
 * listeners that forward to the target's handler methods. reset sets the view fields back to null.
 * The text given with each lookup names the field or method the view serves, for the finder to
 * report if that view is absent.
 */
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

public class DetailChat$$ViewInjector {
  /**
   * The one local view is reused for every lookup. The anonymous listeners capture target, which
   * is why it is final, so clicks reach the activity that was injected.
   */
  public static void inject(ButterKnife.Finder finder, final DetailChat target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.im_photo, "field 'im_photo'");
    target.im_photo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.emojicons, "field 'emojicons'");
    target.emojicons = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.messageInput, "field 'inputText'");
    target.inputText = (EmojiconEditText) view;
    view = finder.findRequiredView(source, R.id.sendButton, "field 'sendButton'");
    target.sendButton = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.testli, "field 'testli'");
    target.testli = (LinearLayout) view;
    // im_emoji is both stored in a field and given a listener. emoji is the only handler here that
    // receives the clicked view.
    view = finder.findRequiredView(source, R.id.im_emoji, "field 'im_emoji' and method 'emoji'");
    target.im_emoji = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.emoji(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.im_typing, "field 'im_typing'");
    target.im_typing = (ImageView) view;
    view = finder.findRequiredView(source, R.id.lv_chat, "field 'lv_chat'");
    target.lv_chat = (ListView) view;
    view = finder.findRequiredView(source, R.id.tv_groupname, "field 'tv_groupname'");
    target.tv_groupname = (TextView) view;
    // The last four views are not kept in fields; each only gets a click listener that calls a
    // no-argument handler.
    view = finder.findRequiredView(source, R.id.im_calc, "method 'calc'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.calc();
        }
      });
    view = finder.findRequiredView(source, R.id.im_add_image, "method 'picimg'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.picimg();
        }
      });
    view = finder.findRequiredView(source, R.id.li_top, "method 'groupdetail'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.groupdetail();
        }
      });
    view = finder.findRequiredView(source, R.id.li_photo, "method 'back'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.back();
        }
      });
  }

  /**
   * Clears the nine fields that inject assigned. Listeners already set on the views stay in place.
   */
  public static void reset(DetailChat target) {
    target.im_photo = null;
    target.emojicons = null;
    target.inputText = null;
    target.sendButton = null;
    target.testli = null;
    target.im_emoji = null;
    target.im_typing = null;
    target.lv_chat = null;
    target.tv_groupname = null;
  }
}

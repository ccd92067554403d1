package com.pellario.singlechat;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gc.materialdesign.views.ButtonFloatGray;
import com.pellario.R;

/**
 * Binds views and listeners for RecentChatFragment. findRequiredView fails if an id is missing,
 * and the description string names the field or method that required it.
 */
public class RecentChatFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RecentChatFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rel_forwardtitle, "field 'rel_forwardtitle'");
    target.rel_forwardtitle = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.lv_recent_chat, "field 'lv_recent_chat', method 'chatclick', and method 'chatlongclick'");
    target.lv_recent_chat = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.chatclick(p0, p1, p2, p3);
        }
      });
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override public boolean onItemLongClick(
        AdapterView<?> p0,
        View p1,
        int p2,
        long p3
      ) {
        return target.chatlongclick(p2);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_count_recent, "field 'tv_count'");
    target.tv_count = (TextView) view;
    view = finder.findRequiredView(source, R.id.buttonFloat_recent, "field 'buttonFloat' and method 'click'");
    target.buttonFloat = (ButtonFloatGray) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.im_welcome, "field 'im_welcome' and method 'welcome'");
    target.im_welcome = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.welcome();
        }
      });
  }

  /**
   * Clears every bound view. The null tv_count left here is what the repeating timer in
   * RecentChatFragment checks.
   */
  public static void reset(RecentChatFragment target) {
    target.rel_forwardtitle = null;
    target.lv_recent_chat = null;
    target.tv_count = null;
    target.buttonFloat = null;
    target.im_welcome = null;
  }
}

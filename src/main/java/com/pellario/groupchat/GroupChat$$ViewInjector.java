/*
 * Connects a GroupChat to its layout. inject finds each required view in source and stores the tab
 * buttons, the three indicator views and the pager on the target. Clicks on the three tab buttons
 * and on buttonFloat all go to studentclick, and page selections go to onpagechange. reset nulls
 * the seven stored fields and leaves the listeners on the views in place.
 */
package com.pellario.groupchat;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.pellario.R;

public class GroupChat$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.pellario.groupchat.GroupChat target, Object source) {
    View view;
    // The description string names the field and method that depend on this id, and
    // findRequiredView uses it to report a missing view.
    view = finder.findRequiredView(source, R.id.bt_allgroup, "field 'bt_allgroup' and method 'studentclick'");
    target.bt_allgroup = (Button) view;
    // Each listener keeps the final target it was given, so its taps still reach that GroupChat
    // after reset has cleared the fields.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.studentclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.view2, "field 'view2'");
    target.view2 = view;
    view = finder.findRequiredView(source, R.id.view1, "field 'view1'");
    target.view1 = view;
    view = finder.findRequiredView(source, R.id.view3, "field 'view3'");
    target.view3 = view;
    view = finder.findRequiredView(source, R.id.pager_chat, "field 'pager_chat' and method 'onpagechange'");
    target.pager_chat = (ViewPager) view;
    ((ViewPager) view).setOnPageChangeListener(
      new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(
          int p0
        ) {
        }
        @Override
        public void onPageScrolled(
          int p0,
          float p1,
          int p2
        ) {
        }
        @Override
        public void onPageSelected(
          int p0
        ) {
          target.onpagechange(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bt_joined_forum_group, "field 'bt_joined_forum_group' and method 'studentclick'");
    target.bt_joined_forum_group = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.studentclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bt_my_forum_group, "field 'bt_my_forum_group' and method 'studentclick'");
    target.bt_my_forum_group = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.studentclick(p0);
        }
      });
    // buttonFloat is never stored on the target and only gets a click listener, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.buttonFloat, "method 'studentclick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.studentclick(p0);
        }
      });
  }

  /**
   * Nulls only the view fields; the pager listener and click listeners set in inject are not
   * removed here.
   */
  public static void reset(com.pellario.groupchat.GroupChat target) {
    target.bt_allgroup = null;
    target.view2 = null;
    target.view1 = null;
    target.view3 = null;
    target.pager_chat = null;
    target.bt_joined_forum_group = null;
    target.bt_my_forum_group = null;
  }
}

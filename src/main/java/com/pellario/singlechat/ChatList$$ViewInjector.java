/*
 * Binds ChatList's eight required views and wires its event handlers. The three tab labels all
 * route clicks to studentclick. The pager routes page selection to onpagechange. reset undoes the
 * field assignments when the view is torn down.
 */
package com.pellario.singlechat;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pellario.R;

public class ChatList$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.pellario.singlechat.ChatList target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout; the text names the field and
    // method for that failure message.
    view = finder.findRequiredView(source, R.id.tv_people, "field 'tv_people' and method 'studentclick'");
    target.tv_people = (TextView) view;
    // The listener captures the final target, so each click calls studentclick on this same
    // fragment with the clicked view.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.studentclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.view1, "field 'view1'");
    target.view1 = view;
    view = finder.findRequiredView(source, R.id.pager_chat, "field 'pager_chat' and method 'onpagechange'");
    target.pager_chat = (ViewPager) view;
    ((ViewPager) view).setOnPageChangeListener(
      new ViewPager.OnPageChangeListener() {
        // Scroll progress and scroll-state changes are ignored; only onPageSelected is forwarded.
        @Override public void onPageScrolled(
          int p0, 
          float p1, 
          int p2
        ) {
          
        }
        @Override public void onPageSelected(
          int p0
        ) {
          target.onpagechange(p0);
        }
        @Override public void onPageScrollStateChanged(
          int p0
        ) {
          
        }
      });
    view = finder.findRequiredView(source, R.id.tv_favorites, "field 'tv_favorites' and method 'studentclick'");
    target.tv_favorites = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.studentclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.view2, "field 'view2'");
    target.view2 = view;
    view = finder.findRequiredView(source, R.id.tv_recent, "field 'tv_recent' and method 'studentclick'");
    target.tv_recent = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.studentclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.view3, "field 'view3'");
    target.view3 = view;
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tv_count'");
    target.tv_count = (TextView) view;
  }

  /**
   * Clears all eight view fields set by inject, so the fragment drops its references to the
   * destroyed view hierarchy.
   */
  public static void reset(com.pellario.singlechat.ChatList target) {
    target.tv_people = null;
    target.view1 = null;
    target.pager_chat = null;
    target.tv_favorites = null;
    target.view2 = null;
    target.tv_recent = null;
    target.view3 = null;
    target.tv_count = null;
  }
}

/*
 * Binds Home_'s search box, search icon, arrow, header text and menu icon during
 * ButterKnife.inject. It wires the box's editor action to editeraction, and clicks on the three
 * icons to serchicon, chatpage and openmenu. reset nulls the five fields but leaves the listeners
 * attached to the views. Each lookup uses findRequiredView, so a layout missing any of these ids
 * fails at inject time.
 */
package com.pellario.home;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pellario.R;

public class Home_$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final Home_ target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ed_search, "field 'ed_search' and method 'editeraction'");
    // A layout whose ed_search is not an AutoCompleteTextView fails at this cast.
    target.ed_search = (AutoCompleteTextView) view;
    ((TextView) view).setOnEditorActionListener(
      new TextView.OnEditorActionListener() {
        // The returned value tells the TextView whether the action was handled. editeraction
        // passes on search's result, which is true.
        @Override public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
          return target.editeraction();
        }
      });
    view = finder.findRequiredView(source, R.id.im_searchicon, "field 'im_searchicon' and method 'serchicon'");
    target.im_searchicon = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.serchicon();
        }
      });
    view = finder.findRequiredView(source, R.id.im_arrow, "field 'im_arrow' and method 'chatpage'");
    target.im_arrow = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.chatpage();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_header, "field 'tv_header'");
    target.tv_header = (TextView) view;
    view = finder.findRequiredView(source, R.id.im_menu, "field 'im_menu' and method 'openmenu'");
    target.im_menu = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.openmenu();
        }
      });
  }

  public static void reset(Home_ target) {
    target.ed_search = null;
    target.im_searchicon = null;
    target.im_arrow = null;
    target.tv_header = null;
    target.im_menu = null;
  }
}

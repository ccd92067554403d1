/*
 * Binds Home's drawer_layout view to mDrawerLayout during ButterKnife.inject and nulls it during
 * ButterKnife.reset. If the layout lacks that id, findRequiredView throws.
 */
package com.pellario.home;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.pellario.R;

public class Home$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final Home target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = (DrawerLayout) view;
  }

  public static void reset(Home target) {
    target.mDrawerLayout = null;
  }
}

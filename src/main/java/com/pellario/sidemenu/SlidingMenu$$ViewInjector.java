/*
 * Assigns the li_sidemenu list view to SlidingMenu.liSidemenu on inject and clears it on reset,
 * and findRequiredView fails, naming the field, when the id is missing.
 */
package com.pellario.sidemenu;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.pellario.R;

public class SlidingMenu$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SlidingMenu target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.li_sidemenu, "field 'liSidemenu'");
    target.liSidemenu = (ListView) view;
  }

  public static void reset(SlidingMenu target) {
    target.liSidemenu = null;
  }
}

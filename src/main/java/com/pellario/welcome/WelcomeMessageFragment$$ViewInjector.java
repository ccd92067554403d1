/*
 * Binds li_welcome_users on a WelcomeMessageFragment from the given source and sends each item
 * click's position to the fragment's onitemclick. reset clears the field.
 */
package com.pellario.welcome;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.pellario.R;

public class WelcomeMessageFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WelcomeMessageFragment target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the list is not in the layout.
    view = finder.findRequiredView(source, R.id.li_welcome_users, "field 'li_welcome_users' and method 'onitemclick'");
    target.li_welcome_users = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the clicked position is passed on; the view and row id are dropped.
          target.onitemclick(p2);
        }
      });
  }

  public static void reset(WelcomeMessageFragment target) {
    target.li_welcome_users = null;
  }
}

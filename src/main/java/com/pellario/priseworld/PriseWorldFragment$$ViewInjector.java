/*
 * Binds PriseWorldFragment's list field to R.id.listView and forwards each item click's position
 * to chatclick; reset clears the field again.
 */
package com.pellario.priseworld;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.pellario.R;

public class PriseWorldFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PriseWorldFragment target, Object source) {
    View view;
    // findRequiredView uses the description string in its error when the view is absent, so the
    // view lookup and field assignment fail together.
    view = finder.findRequiredView(source, R.id.listView, "field 'lv_recent_chat' and method 'chatclick'");
    target.lv_recent_chat = (SwipeMenuListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the position is forwarded; the clicked view and row id are dropped.
          target.chatclick(p2);
        }
      });
  }

  public static void reset(PriseWorldFragment target) {
    target.lv_recent_chat = null;
  }
}

/*
 * Binds the MultiShare fragment's views after its layout is inflated. It finds the cancel button,
 * the send button and the pager by id in source, and stores them on the target's fields. It wires
 * the two buttons' clicks to target.cancel() and target.send(). reset sets those same fields back
 * to null.
 */
package com.pellario.share;

import butterknife.ButterKnife;

public class MultiShare$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final  com.pellario.share.MultiShare target, Object source) {
    android.view.View view;
    // The description string names the field and the method being bound to this id.
    view = finder.findRequiredView(source, com.pellario.R.id.bt_cancel, "field 'bt_cancel' and method 'cancel'");
    target.bt_cancel = (android.widget.Button) (view);
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
           android.view.View p0
        ) {
          target.cancel();
        }
      });
    view = finder.findRequiredView(source, com.pellario.R.id.bt_send, "field 'bt_send' and method 'send'");
    target.bt_send = (android.widget.Button) (view);
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
           android.view.View p0
        ) {
          target.send();
        }
      });
    // The pager gets no listener here; the fragment attaches its own page-change listener after
    // injection.
    target.mViewPager = (android.support.v4.view.ViewPager) finder.findRequiredView(source, com.pellario.R.id.pager, "field 'mViewPager'");
  }

  public static void reset(com.pellario.share.MultiShare target) {
    target.bt_cancel = null;
    target.bt_send = null;
    target.mViewPager = null;
  }
}

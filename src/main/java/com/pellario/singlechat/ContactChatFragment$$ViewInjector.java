/*
 * Binds the required frame_contacts view into ContactChatFragment and clears it again on reset.
 */
package com.pellario.singlechat;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.pellario.R;

public class ContactChatFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, com.pellario.singlechat.ContactChatFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.frame_contacts, "field 'frame_contacts'");
    target.frame_contacts = (FrameLayout) view;
  }

  /**
   * Drops the fragment's reference to the destroyed frame.
   */
  public static void reset(com.pellario.singlechat.ContactChatFragment target) {
    target.frame_contacts = null;
  }
}

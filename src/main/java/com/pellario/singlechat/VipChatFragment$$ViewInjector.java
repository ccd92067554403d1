package com.pellario.singlechat;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.pellario.R;

public class VipChatFragment$$ViewInjector {
  /**
   * Each id must exist in the inflated layout, or findRequiredView fails. Only the three buttons
   * get click listeners here. List item clicks are set up in getvip.
   */
  public static void inject(ButterKnife.Finder finder, final com.pellario.singlechat.VipChatFragment target, Object source) {
    View view;
    // The bt_contact, bt_pellario_contact and bt_vip clicks call contact(), myprisecontact() and
    // vip(). Each one switches which of the list and the two frames is visible.
    view = finder.findRequiredView(source, R.id.bt_contact, "field 'bt_contact' and method 'contact'");
    target.bt_contact = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.contact();
        }
      });
    view = finder.findRequiredView(source, R.id.bt_pellario_contact, "field 'bt_pellario_contact' and method 'myprisecontact'");
    target.bt_pellario_contact = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.myprisecontact();
        }
      });
    view = finder.findRequiredView(source, R.id.bt_vip, "field 'bt_vip' and method 'vip'");
    target.bt_vip = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.vip();
        }
      });
    view = finder.findRequiredView(source, R.id.lv_recent_chat_contact, "field 'lv_recent_chat'");
    target.lv_recent_chat = (ListView) view;
    view = finder.findRequiredView(source, R.id.frame_myprisecontacts, "field 'frame_myprisecontacts'");
    target.frame_myprisecontacts = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.frame_contacts, "field 'frame_contacts'");
    target.frame_contacts = (FrameLayout) view;
  }

  /**
   * Clears all view references. The click listeners set in inject still point at the fragment.
   */
  public static void reset(com.pellario.singlechat.VipChatFragment target) {
    target.bt_contact = null;
    target.bt_pellario_contact = null;
    target.bt_vip = null;
    target.lv_recent_chat = null;
    target.frame_myprisecontacts = null;
    target.frame_contacts = null;
  }
}

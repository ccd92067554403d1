/*
 * Binds GroupAllHome's list: inject finds the required lv_group_chat view in source and stores it
 * on the target, and reset sets that field back to null.
 */
package com.pellario.groupchat;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.pellario.R;

public class GroupAllHome$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.pellario.groupchat.GroupAllHome target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_group_chat, "field 'lv_group_chat'");
    target.lv_group_chat = (ListView) view;
  }

  public static void reset(com.pellario.groupchat.GroupAllHome target) {
    target.lv_group_chat = null;
  }
}

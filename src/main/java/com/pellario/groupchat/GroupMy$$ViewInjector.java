/*
 * Finds the ListView with id lv_group_chat in a source and stores it in GroupMy's field, failing
 * through findRequiredView when it is absent. reset clears that field again.
 */
package com.pellario.groupchat;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.pellario.R;

public class GroupMy$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, com.pellario.groupchat.GroupMy target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_group_chat, "field 'lv_group_chat'");
    target.lv_group_chat = (ListView) view;
  }

  public static void reset(com.pellario.groupchat.GroupMy target) {
    target.lv_group_chat = null;
  }
}

/*
 * Binds the lv_group_chat list of a Group fragment. It fails at once if the layout lacks that id,
 * and reset nulls the field again.
 */
package com.pellario.groupchat;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.pellario.R;

public class Group$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.pellario.groupchat.Group target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_group_chat, "field 'lv_group_chat'");
    target.lv_group_chat = (ListView) view;
  }

  public static void reset(com.pellario.groupchat.Group target) {
    target.lv_group_chat = null;
  }
}

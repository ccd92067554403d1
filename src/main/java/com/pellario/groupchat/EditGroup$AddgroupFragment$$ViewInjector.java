/*
 * Binds the EditGroup form's views to the fields of an AddgroupFragment and routes its two click
 * targets to the fragment's methods. reset nulls the four view fields again so the fragment keeps
 * no views.
 */
package com.pellario.groupchat;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.pellario.R;

public class EditGroup$AddgroupFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.pellario.groupchat.EditGroup.AddgroupFragment target, Object source) {
    View view;
    // Each lookup uses findRequiredView, so a layout without one of these ids fails here instead
    // of leaving a field null; the quoted text names the field or method in that failure.
    view = finder.findRequiredView(source, R.id.ed_groupname, "field 'ed_groupname'");
    target.ed_groupname = (EditText) view;
    view = finder.findRequiredView(source, R.id.radio_private_, "field 'radio_private_'");
    target.radio_private_ = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.im_photo, "field 'im_photo'");
    target.im_photo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_topic, "field 'tv_topic'");
    target.tv_topic = (AutoCompleteTextView) view;
    // The submit button and the photo row only get listeners and have no field, so reset has
    // nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.bt_submit, "method 'add_group'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View view) {
          target.add_group();
        }
      });
    view = finder.findRequiredView(source, R.id.li_photo, "method 'takeiamge'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View view) {
          target.takeiamge();
        }
      });
  }

  public static void reset(com.pellario.groupchat.EditGroup.AddgroupFragment target) {
    target.ed_groupname = null;
    target.radio_private_ = null;
    target.im_photo = null;
    target.tv_topic = null;
  }
}

/*
 * Binds the AddgroupFragment form to its layout. inject looks up each view by id in source through
 * the finder, casts it to the field's type and stores it on the fragment. It also wires click
 * listeners so tv_category calls popupcategory, li_photo calls takeiamge and bt_submit calls
 * add_group. reset clears the view fields again, while the click listeners stay on the views.
 */
package com.pellario.groupchat;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pellario.R;

public class AddGroup$AddgroupFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AddGroup.AddgroupFragment target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, using the quoted text to name the
    // field or method that needed it.
    view = finder.findRequiredView(source, R.id.radio_private_, "field 'radio_private_'");
    target.radio_private_ = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.tv_skills, "field 'tv_skills_expertise'");
    target.tv_skills_expertise = (MultiAutoCompleteTextView) view;
    view = finder.findRequiredView(source, R.id.tv_category, "field 'tv_category' and method 'popupcategory'");
    target.tv_category = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.popupcategory();
        }
      });
    view = finder.findRequiredView(source, R.id.im_photo, "field 'im_photo'");
    target.im_photo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ed_groupname, "field 'ed_groupname'");
    target.ed_groupname = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_topic, "field 'tv_topic'");
    target.tv_topic = (AutoCompleteTextView) view;
    // li_photo and bt_submit are only used for clicks, so no field keeps them.
    view = finder.findRequiredView(source, R.id.li_photo, "method 'takeiamge'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.takeiamge();
        }
      });
    view = finder.findRequiredView(source, R.id.bt_submit, "method 'add_group'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.add_group();
        }
      });
  }

  /**
   * Only fields are cleared; the listeners set in inject remain attached to the views.
   */
  public static void reset(AddGroup.AddgroupFragment target) {
    target.radio_private_ = null;
    target.tv_skills_expertise = null;
    target.tv_category = null;
    target.im_photo = null;
    target.ed_groupname = null;
    target.tv_topic = null;
  }
}

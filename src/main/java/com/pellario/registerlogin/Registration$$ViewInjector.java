/*
 * Binds the Registration screen's views into the target's fields and wires five of them to the
 * target's click methods. Each step asks the finder for a required view by id from source, casts
 * it to the field's widget type, and, where a method is bound, sets a click listener that calls
 * that method. The text passed with each lookup names the field and method being bound, for the
 * finder to report. inject must run before the target reads any field; reset later drops the ten
 * field references.
 */
package com.pellario.registerlogin;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pellario.R;

public class Registration$$ViewInjector {
  /**
   * target is final so the anonymous listeners can call it; each listener keeps target reachable
   * for as long as its view holds the listener.
   */
  public static void inject(ButterKnife.Finder finder, final com.pellario.registerlogin.Registration target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ed_about_us, "field 'ed_about_us'");
    target.ed_about_us = (EditText) view;
    view = finder.findRequiredView(source, R.id.ed_password, "field 'ed_password'");
    target.ed_password = (EditText) view;
    view = finder.findRequiredView(source, R.id.ed_phone_number, "field 'ed_phone_number'");
    target.ed_phone_number = (EditText) view;
    view = finder.findRequiredView(source, R.id.ed_confirm_password, "field 'ed_confirm_password'");
    target.ed_confirm_password = (EditText) view;
    view = finder.findRequiredView(source, R.id.ed_name, "field 'ed_name'");
    target.ed_name = (EditText) view;
    // This view is both stored in a field and given a listener, so one lookup serves both
    // bindings.
    view = finder.findRequiredView(source, R.id.im_photo, "field 'im_photo' and method 'takeiamge'");
    target.im_photo = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
           View p0
        ) {
          target.takeiamge();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_skills_expertise, "field 'tv_skills_expertise' and method 'popupskills'");
    target.tv_skills_expertise = (MultiAutoCompleteTextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
           View p0
        ) {
          target.popupskills();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_country, "field 'tv_country'");
    target.tv_country = (AutoCompleteTextView) view;
    view = finder.findRequiredView(source, R.id.ed_loginid, "field 'ed_loginid'");
    target.ed_loginid = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_category, "field 'tv_category' and method 'popupcategory'");
    target.tv_category = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
           View p0
        ) {
          target.popupcategory();
        }
      });
    // The two register buttons are bound only for clicks; Registration keeps no fields for them,
    // so reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.im_register_second, "method 'registersecond'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
           View p0
        ) {
          target.registersecond();
        }
      });
    view = finder.findRequiredView(source, R.id.im_register, "method 'register'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
           View p0
        ) {
          target.register();
        }
      });
  }

  /**
   * Only the field references are nulled; the click listeners set by inject stay on the views.
   */
  public static void reset(com.pellario.registerlogin.Registration target) {
    target.ed_about_us = null;
    target.ed_password = null;
    target.ed_phone_number = null;
    target.ed_confirm_password = null;
    target.ed_name = null;
    target.im_photo = null;
    target.tv_skills_expertise = null;
    target.tv_country = null;
    target.ed_loginid = null;
    target.tv_category = null;
  }
}

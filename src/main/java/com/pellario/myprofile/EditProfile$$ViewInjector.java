/*
 * Binds EditProfile's form fields to views in its layout and routes clicks to its handlers: the
 * skills field to popupskills, the category field to popupcategory, the photo to takeiamge and the
 * update button to register. Each findRequiredView call gets a description of the binding to use
 * in its error. reset nulls every field that inject sets.
 */
package com.pellario.myprofile;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pellario.R;

public class EditProfile$$ViewInjector
{
  /**
   * target is final because the anonymous click listeners below capture it.
   */
  public static void inject(ButterKnife.Finder finder, final EditProfile target, Object source)
  {
    View view1 = finder.findRequiredView(source, R.id.ed_city, "field 'ed_city'");
    target.ed_city = ((EditText)view1);
    view1 = finder.findRequiredView(source, R.id.tv_skills_expertise, "field 'tv_skills_expertise' and method 'popupskills'");
    target.tv_skills_expertise = ((MultiAutoCompleteTextView)view1);
    view1.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        target.popupskills();
      }
    });
    view1 = finder.findRequiredView(source, R.id.tv_category, "field 'tv_category' and method 'popupcategory'");
    target.tv_category = ((TextView)view1);
    view1.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        target.popupcategory();
      }
    });
    View view2 = finder.findRequiredView(source, R.id.ed_state, "field 'ed_state'");
    target.ed_state = ((EditText)view2);
    view2 = finder.findRequiredView(source, R.id.im_photo, "field 'im_photo' and method 'takeiamge'");
    target.im_photo = ((ImageView)view2);
    view2.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        target.takeiamge();
      }
    });
    view2 = finder.findRequiredView(source, R.id.ed_name, "field 'ed_name'");
    target.ed_name = ((EditText)view2);
    view2 = finder.findRequiredView(source, R.id.tv_country, "field 'tv_country'");
    target.tv_country = ((AutoCompleteTextView)view2);
    view2 = finder.findRequiredView(source, R.id.ed_about_us, "field 'ed_about_us'");
    target.ed_about_us = ((EditText)view2);
    view2 = finder.findRequiredView(source, R.id.ed_phone_number, "field 'ed_phone_number'");
    target.ed_phone_number = ((EditText)view2);
    view2 = finder.findRequiredView(source, R.id.ed_password, "field 'ed_password'");
    target.ed_password = ((EditText)view2);
    // The update button is looked up only to attach its listener; no field holds it, so reset has
    // nothing to clear for it.
    view2 = finder.findRequiredView(source, R.id.bt_update, "method 'register'");
    view2.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        target.register();
      }
    });
  }

  public static void reset(EditProfile target)
  {
    target.ed_city = null;
    target.tv_skills_expertise = null;
    target.tv_category = null;
    target.ed_state = null;
    target.im_photo = null;
    target.ed_name = null;
    target.tv_country = null;
    target.ed_about_us = null;
    target.ed_phone_number = null;
    target.ed_password = null;
  }
}

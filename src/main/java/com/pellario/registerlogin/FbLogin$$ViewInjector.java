/*
 * Binds FbLogin's views and click handlers from an inflated layout. inject finds each view by id
 * in source and stores it in a field of target. For four of these views it also attaches a
 * listener that calls a method on target. reset clears the four field references again.
 */
package com.pellario.registerlogin;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pellario.R;

public class FbLogin$$ViewInjector {
  /**
   * Each lookup passes a description of what the view is bound to. findRequiredView fails when an
   * id is missing, so source must contain all four ids.
   */
  public static void inject(final ButterKnife.Finder finder, final FbLogin target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ed_about_us, "field 'ed_about_us'");
    target.ed_about_us = (EditText) view;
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
    // The register button needs only a click handler, so no field keeps its view.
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
  }

  /**
   * Only the field references are cleared. The listeners set in inject stay on the views and still
   * hold target.
   */
  public static void reset(FbLogin target) {
    target.ed_about_us = null;
    target.im_photo = null;
    target.tv_skills_expertise = null;
    target.tv_category = null;
  }
}

/*
 * Binds the profile screen's views to the fields of a Profile and wires their clicks to its
 * methods. inject looks up each view id in source through the finder, casts it to the field's
 * widget type and stores it, then attaches click listeners that forward to Profile. The three
 * online-status radios and the two optional buttons all share studentclick, which branches on the
 * view's id. reset clears every field inject set, so the two optional buttons, which get listeners
 * but no field, are not touched there.
 */
package com.pellario.myprofile;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pellario.R;

public class Profile$$ViewInjector {
  /**
   * Must run after the layout has been inflated into source. Each required lookup fails with
   * ButterKnife's error when the id is absent from the layout. On success every required field of
   * target is non-null.
   */
  public static void inject(ButterKnife.Finder finder, final com.pellario.myprofile.Profile target, Object source) {
    View view;
    // The quoted description names the field (and method, where one is bound), so a missing view
    // is reported by what needed it.
    view = finder.findRequiredView(source, R.id.rt_userrate, "field 'rating_user'");
    target.rating_user = (RatingBar) view;
    view = finder.findRequiredView(source, R.id.rd_private, "field 'rd_private' and method 'privatecheck'");
    target.rd_private = (RadioButton) view;
    // The listener captures target, so clicks keep calling into this Profile even after reset has
    // nulled its fields.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.privatecheck();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_category, "field 'tv_category'");
    target.tv_category = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tv_username'");
    target.tv_username = (TextView) view;
    view = finder.findRequiredView(source, R.id.radio_online, "field 'radio_online'");
    target.radio_online = (RadioButton) view;
    // The clicked view is passed on so studentclick can tell online, away and offline apart by id;
    // all three share one handler.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.studentclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.im_profile, "field 'im_profile'");
    target.im_profile = (ImageView) view;
    view = finder.findRequiredView(source, R.id.radio_away, "field 'radio_away'");
    target.radio_away = (RadioButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.studentclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_mood, "field 'tv_mood'");
    target.tv_mood = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_email, "field 'tv_email'");
    target.tv_email = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_skills, "field 'tv_skills'");
    target.tv_skills = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tv_location'");
    target.tv_location = (TextView) view;
    view = finder.findRequiredView(source, R.id.rd_public, "field 'rd_public' and method 'publiccheck'");
    target.rd_public = (RadioButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.publiccheck();
        }
      });
    view = finder.findRequiredView(source, R.id.lv_group, "field 'lv_group'");
    target.lv_group = (ListView) view;
    view = finder.findRequiredView(source, R.id.radio_offline, "field 'radio_offline'");
    target.radio_offline = (RadioButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.studentclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.im_profile_, "field 'im_profile_' and method 'fullimage'");
    target.im_profile_ = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.fullimage();
        }
      });
    view = finder.findRequiredView(source, R.id.im_country, "field 'im_country'");
    target.im_country = (ImageView) view;
    // Optional lookups return null instead of failing, so the listener is attached only when the
    // layout contains the button; no field is stored for it.
    view = finder.findOptionalView(source, R.id.bt_subscribe);
    if (view != null) {
      view.setOnClickListener(
        new android.view.View.OnClickListener() {
          @Override
          public void onClick(View p0) {
            target.studentclick(p0);
          }
        });
    }
    view = finder.findOptionalView(source, R.id.im_edit);
    if (view != null) {
      view.setOnClickListener(
        new android.view.View.OnClickListener() {
          @Override
          public void onClick(View p0) {
            target.studentclick(p0);
          }
        });
    }
  }

  /**
   * Nulls only the view fields, so target stops holding views from a destroyed layout; listeners
   * already set on those views stay in place.
   */
  public static void reset(com.pellario.myprofile.Profile target) {
    target.rating_user = null;
    target.rd_private = null;
    target.tv_phone = null;
    target.tv_category = null;
    target.tv_username = null;
    target.radio_online = null;
    target.im_profile = null;
    target.radio_away = null;
    target.tv_mood = null;
    target.tv_email = null;
    target.tv_skills = null;
    target.tv_location = null;
    target.rd_public = null;
    target.lv_group = null;
    target.radio_offline = null;
    target.im_profile_ = null;
    target.im_country = null;
  }
}

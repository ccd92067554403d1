/*
 * Binds the views of an inflated profile layout to the matching OtherProfile fields and routes
 * their clicks. inject looks up each id through the Finder, casts the view to the field's type and
 * stores it, using the quoted text to describe the view if it is missing. Clicks on im_favorate,
 * im_vip and the optional bt_subscribe, im_chat and bt_rate_me all go to studentclick, which tells
 * them apart by view id. Clicks on im_profile_ go to fullimage. reset clears the same fourteen
 * fields that inject fills.
 */
package com.pellario.myprofile;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pellario.R;

public class OtherProfile$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OtherProfile target, Object source) {
    View view;
    // findRequiredView fails with the description text when the id is not in the layout, so every
    // id bound this way must exist there.
    view = finder.findRequiredView(source, R.id.im_favorate, "field 'im_favorate'");
    target.im_favorate = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.studentclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.im_profile_, "field 'im_profile_' and method 'fullimage'");
    target.im_profile_ = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.fullimage();
        }
      });
    // Views with no click handler are cast straight into their field, without going through the
    // shared view variable.
    target.im_profile = (ImageView) finder.findRequiredView(source, R.id.im_profile, "field 'im_profile'");
    view = finder.findRequiredView(source, R.id.tv_category, "field 'tv_category'");
    target.tv_category = (TextView) view;
    view = finder.findRequiredView(source, R.id.im_vip, "field 'im_vip'");
    target.im_vip = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.studentclick(p0);
        }
      });
    target.lv_group = (ListView) finder.findRequiredView(source, R.id.lv_group, "field 'lv_group'");
    view = finder.findRequiredView(source, R.id.tv_group_noname, "field 'tv_group_noname'");
    target.tv_group_noname = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tv_location'");
    target.tv_location = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tv_username'");
    target.tv_username = (TextView) view;
    // Here the field name and the id differ: rt_userrate fills rating_user, and further down
    // tv_mood_other fills tv_mood.
    view = finder.findRequiredView(source, R.id.rt_userrate, "field 'rating_user'");
    target.rating_user = (RatingBar) view;
    view = finder.findRequiredView(source, R.id.tv_skills, "field 'tv_skills'");
    target.tv_skills = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_mood_other, "field 'tv_mood'");
    target.tv_mood = (TextView) view;
    view = finder.findRequiredView(source, R.id.im_country, "field 'im_country'");
    target.im_country = (ImageView) view;
    view = finder.findRequiredView(source, R.id.im_online_status, "field 'im_online_status'");
    target.im_online_status = (ImageView) view;
    // These three ids may be absent from the layout. findOptionalView then returns null and no
    // listener is attached. None of them has a field, so reset has nothing of theirs to clear.
    view = finder.findOptionalView(source, R.id.bt_subscribe);
    if (view != null) {
      view.setOnClickListener(
        new android.view.View.OnClickListener() {
          @Override
          public void onClick(
            android.view.View p0
          ) {
            target.studentclick(p0);
          }
        });
    }
    view = finder.findOptionalView(source, R.id.im_chat);
    if (view != null) {
      view.setOnClickListener(
        new android.view.View.OnClickListener() {
          @Override
          public void onClick(
            android.view.View p0
          ) {
            target.studentclick(p0);
          }
        });
    }
    view = finder.findOptionalView(source, R.id.bt_rate_me);
    if (view != null) {
      view.setOnClickListener(
        new android.view.View.OnClickListener() {
          @Override
          public void onClick(
            android.view.View p0
          ) {
            target.studentclick(p0);
          }
        });
    }
  }

  /**
   * Only the field references are nulled. Click listeners attached by inject stay on the views.
   */
  public static void reset(OtherProfile target) {
    target.im_favorate = null;
    target.im_profile_ = null;
    target.im_profile = null;
    target.tv_category = null;
    target.im_vip = null;
    target.lv_group = null;
    target.tv_group_noname = null;
    target.tv_location = null;
    target.tv_username = null;
    target.rating_user = null;
    target.tv_skills = null;
    target.tv_mood = null;
    target.im_country = null;
    target.im_online_status = null;
  }
}

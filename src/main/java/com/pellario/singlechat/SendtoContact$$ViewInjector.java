/*
 * Binds SendtoContact's six views from its inflated layout to the fragment's fields by resource
 * id, and sends the clicks of bt_send and bt_cancel to the fragment's send() and cancel().
 * SendtoContact.onCreateView triggers inject through ButterKnife.inject on the freshly inflated
 * root view, so the ids must exist in R.layout.sendtocontact. reset sets all six fields back to
 * null.
 */
package com.pellario.singlechat;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.pellario.R;

public class SendtoContact$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.pellario.singlechat.SendtoContact target, Object source) {
    View view;
    // findRequiredView fails when an id is missing from the layout, and each cast throws if the
    // view found there has a different type.
    view = finder.findRequiredView(source, R.id.videoView1, "field 'videoView'");
    target.videoView = (VideoView) view;
    view = finder.findRequiredView(source, R.id.im_vdeo, "field 'im_vdeo'");
    target.im_vdeo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.bt_send, "field 'bt_send' and method 'send'");
    target.bt_send = (Button) view;
    // The anonymous listener captures the final target, so each click always goes to the fragment
    // instance that was injected.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.send();
        }
      });
    view = finder.findRequiredView(source, R.id.im_right_play, "field 'im_right_play'");
    target.im_right_play = (ImageView) view;
    view = finder.findRequiredView(source, R.id.im_cam_gal, "field 'im_cam_gal'");
    target.im_cam_gal = (ImageView) view;
    view = finder.findRequiredView(source, R.id.bt_cancel, "field 'bt_cancel' and method 'cancel'");
    target.bt_cancel = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.cancel();
        }
      });
  }

  /**
   * Only the field references are cleared here; the click listeners set in inject stay on their
   * views.
   */
  public static void reset(com.pellario.singlechat.SendtoContact target) {
    target.videoView = null;
    target.im_vdeo = null;
    target.bt_send = null;
    target.im_right_play = null;
    target.im_cam_gal = null;
    target.bt_cancel = null;
  }
}

/*
 * Copies the view with id pager from the inflated source into the fragment's mViewPager, and reset
 * sets it back to null; inject must run before the pager is used.
 */
package com.pellario.imagefullscreen;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.pellario.R;

public class BasePhotoPreviewActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, BasePhotoPreviewActivity target, Object source)
  {
    View view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = ((ViewPager)view);
  }

  public static void reset(BasePhotoPreviewActivity target)
  {
    target.mViewPager = null;
  }
}

/*
 * Copies the view with id pager from the source into the fragment's viewPager, and reset sets it
 * back to null.
 */
package com.pellario.imagefullscreen;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.pellario.R;

public class FullScreenImage$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, FullScreenImage target, Object source)
  {
    View view = finder.findRequiredView(source, R.id.pager, "field 'viewPager'");
    target.viewPager = ((ViewPager)view);
  }

  public static void reset(FullScreenImage target)
  {
    target.viewPager = null;
  }
}

/*
 * Copies the view with id lifullscreen from the source into the fragment's lifullscreen field, and
 * reset sets it back to null.
 */
package com.pellario.imagefullscreen;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.pellario.R;

public class FullScreenImageGroup$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, FullScreenImageGroup target, Object source)
  {
    View view = finder.findRequiredView(source, R.id.lifullscreen, "field 'lifullscreen'");
    target.lifullscreen = ((LinearLayout)view);
  }

  public static void reset(FullScreenImageGroup target)
  {
    target.lifullscreen = null;
  }
}

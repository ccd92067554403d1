// Stand-in for the Google Mobile Ads banner view (not served; no ad service is rebuilt): an empty view that
// takes no space.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		this(context, null);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(GONE);
	}
}

/*
 * Shows one server-hosted image full screen. It adds a new PhotoPreview to the lifullscreen
 * layout, then loads the file named by the imagename argument from the MyPrice/upload/ path under
 * GlobalFunctions.SERVER_URL.
 */
package com.pellario.imagefullscreen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pellario.R;
import com.pellario.fragmentutils.GlobalFunctions;
import com.pellario.fragmentutils.MyPriceFragment;

public class FullScreenImageGroup extends MyPriceFragment {

	@InjectView(R.id.lifullscreen)
	LinearLayout lifullscreen;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fullscreen, container, false);
		ButterKnife.inject(this, rootView);
		final String imagename = getArguments().getString("imagename");
		PhotoPreview photoPreview = new PhotoPreview(getActivity());
		lifullscreen.addView(photoPreview);
		photoPreview.loadImageserver(GlobalFunctions.SERVER_URL + "MyPrice/upload/" + imagename);
		return rootView;

	}
}

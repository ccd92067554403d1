/*
 * Hosts the image gallery fragment full screen. It passes the "fullimage" bundle from the
 * launching intent to the fragment as its arguments and adds the fragment to frame_full.
 */
package com.pellario.imagefullscreen;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.pellario.R;

public class FullImageActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.fullimageactivity);

		Bundle bundle=getIntent().getBundleExtra("fullimage");
		BasePhotoPreviewActivity fullScreenImage=new BasePhotoPreviewActivity();
		fullScreenImage.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().add(R.id.frame_full, fullScreenImage).commit();

	}
}

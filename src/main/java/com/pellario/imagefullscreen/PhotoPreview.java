package com.pellario.imagefullscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * One full-screen picture, fitted to the view, with a spinner while it loads. It fills its
 * parent (a pager page or the full-screen layout).
 */
public class PhotoPreview extends FrameLayout {

	protected ImageView imageView;
	protected ProgressBar progressBar;

	public PhotoPreview(Context context) {
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		progressBar = new ProgressBar(context);
		progressBar.setVisibility(View.GONE);
		addView(progressBar, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER));
	}

	/**
	 * Shows the picture file at this absolute path.
	 */
	public void loadImage(String path) {
		display("file://" + path);
	}

	/**
	 * Shows the picture at this http URL.
	 */
	public void loadImageserver(String url) {
		display(url);
	}

	/**
	 * Through the image loader the base activities set up (its loading and failed pictures); it
	 * is set up here with defaults when no base activity has run.
	 */
	private void display(String uri) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(getContext().getApplicationContext()));
		}
		imageLoader.displayImage(uri, imageView, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				System.out.println("image failed " + imageUri);
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				progressBar.setVisibility(View.GONE);
			}
		});
	}
}

package com.pellario.share;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.pellario.R;

/**
 * A page of the share preview: a picture, or for a path containing ".mp4" (as SendtoContact
 * decides) the video's first frame with a play button; a tap plays the video in videoView.
 */
public class PhotoPreview extends com.pellario.imagefullscreen.PhotoPreview {

	VideoView videoView;
	private ImageView playView;

	public PhotoPreview(Context context) {
		super(context);
		videoView = new VideoView(context);
		videoView.setVisibility(View.GONE);
		addView(videoView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				Gravity.CENTER));
		playView = new ImageView(context);
		playView.setImageResource(R.drawable.ic_play);
		playView.setVisibility(View.GONE);
		addView(playView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER));
	}

	@Override
	public void loadImage(final String path) {
		if (!path.contains(".mp4")) {
			super.loadImage(path);
			return;
		}
		imageView.setImageBitmap(ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND));
		playView.setVisibility(View.VISIBLE);
		videoView.setMediaController(new MediaController(getContext()));
		playView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playView.setVisibility(View.GONE);
				imageView.setVisibility(View.GONE);
				videoView.setVisibility(View.VISIBLE);
				videoView.setVideoPath(path);
				videoView.start();
			}
		});
		// When the video ends the frame and the play button come back.
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				videoView.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
				playView.setVisibility(View.VISIBLE);
			}
		});
	}
}

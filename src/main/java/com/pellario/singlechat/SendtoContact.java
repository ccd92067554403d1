/*
 * Previews a file whose path arrives in the "share_uri" argument before it is sent to a chat. If
 * the path names an mp4, the fragment shows the video's thumbnail with a play icon that swaps in a
 * VideoView until playback ends; otherwise it loads the file as an image into im_cam_gal. Send
 * pops this fragment and either opens DetailChat with the recipient and share details or, for a
 * group, only shows a toast. Cancel just pops this fragment. The arguments must carry share_uri,
 * message, grouporuser and the group* keys.
 */
package com.pellario.singlechat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.pellario.R;
import com.pellario.fragmentutils.MyPriceAbstract;
import com.pellario.singlechatactivity.DetailChat;
import com.squareup.picasso.Picasso;

import java.io.File;

public class SendtoContact extends MyPriceAbstract {

	@InjectView(R.id.videoView1)
	VideoView videoView;

	@InjectView(R.id.im_vdeo)
	ImageView im_vdeo;

	@InjectView(R.id.bt_send)
	Button bt_send;
	
	@InjectView(R.id.im_right_play)
	ImageView im_right_play;

	@InjectView(R.id.im_cam_gal)
	ImageView im_cam_gal;

	@InjectView(R.id.bt_cancel)
	Button bt_cancel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.sendtocontact, container,
				false);
		ButterKnife.inject(this, rootView);
		// The test is a case-sensitive substring match, so "/x/clip.mp4" takes the video branch,
		// as does "/x/a.mp4.jpg", while "/x/clip.MP4" goes to the image branch.
		if (getArguments().getString("share_uri").contains(".mp4")) {
			MediaController mc = new MediaController(getActivity());
			videoView.setMediaController(mc);
			im_right_play.setVisibility(View.VISIBLE);
			im_vdeo.setVisibility(View.VISIBLE);
			// Tapping play reveals the VideoView over the thumbnail and hides the icon; the
			// completion listener below reverses this, so the pair can repeat.
			im_right_play.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					videoView.setVisibility(View.VISIBLE);
					videoView.start();
					im_right_play.setVisibility(View.GONE);
				}
			});
			videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					videoView.setVisibility(View.GONE);
					im_right_play.setVisibility(View.VISIBLE);
				}
			});
			Bitmap thumb = ThumbnailUtils.createVideoThumbnail(
					getArguments().getString("share_uri"), MediaStore.Images.Thumbnails.MINI_KIND);
			im_vdeo.setImageBitmap(thumb);
			// The path is set now but the VideoView stays GONE, so nothing plays until the play
			// icon is tapped.
			videoView.setVideoPath(getArguments().getString("share_uri"));
			videoView.setVisibility(View.GONE);
		} else {
			videoView.setVisibility(View.GONE);
			im_right_play.setVisibility(View.GONE);
			im_vdeo.setVisibility(View.GONE);
			Picasso.with(getActivity())
					.load(new File(getArguments().getString("share_uri")))
					.into(im_cam_gal);
		}

		return rootView;
	}

	@OnClick(R.id.bt_cancel)
	void cancel() {
		// Pops the top back-stack entry and starts no screen.
		getActivity().getSupportFragmentManager().popBackStack();
	}

	@OnClick(R.id.bt_send)
	void send() {
		Bundle bundle = new Bundle();
		// popBackStack is asynchronous and does not clear this fragment's arguments, so the reads
		// below still see them.
		getActivity().getSupportFragmentManager().popBackStack();

		bundle.putString("message", getArguments().getString("message"));
		bundle.putString("share_uri", getArguments().getString("share_uri"));
		// grouporuser must be present; any value other than "group" is handled as a single user.
		if (getArguments().getString("grouporuser").equals("group")) {
			bundle.putString("groupname",
					getArguments().getString("groupname"));
			bundle.putString("groupid", getArguments().getString("groupid"));
			bundle.putString("groupimage",
					getArguments().getString("groupimage"));
			bundle.putString("new_groupname",
					getArguments().getString("new_groupname"));
			// In the group case the bundle is filled but no screen is started; only the toast
			// appears.
			toast("Group Chat coming soon");
		} else {
			// For a single user the name, id and image come from the group* argument keys and are
			// renamed to username, userid and userimage, the same keys VipChatFragment.onItemClick
			// sends to DetailChat.
			bundle.putString("username",
					getArguments().getString("groupname"));
			bundle.putString("userid", getArguments().getString("groupid"));
			bundle.putString("userimage",
					getArguments().getString("groupimage"));
			Intent i = new Intent(getActivity(), DetailChat.class);
			i.putExtra("bundle", bundle);
			startActivity(i);
		}
	}

	/**
	 * This class sends no requests through okhttp, so the result and error callbacks have nothing
	 * to handle.
	 */
	@Override
	public void parseresult(String result, boolean success, int id) {

	}

	@Override
	public void error(String error) {

	}
}

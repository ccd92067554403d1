package com.pellario.singlechatactivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.pellario.fragmentutils.AppPrefes;
import com.pellario.fragmentutils.GlobalFunctions;

/**
 * Base of the two chat screens: preferences, the keyboard, and picking an image, video or audio
 * file to send, which arrives in imagepic. onCreate sets no content, as the screens request
 * their window feature after it.
 */
public abstract class ChatMain extends FragmentActivity {

	private static final int PICK_IMAGE = 21;
	private static final int PICK_VIDEO = 22;
	private static final int PICK_AUDIO = 23;

	public AppPrefes appPrefes;

	/**
	 * A picked file: its absolute path, always from a picker (gallery true), a picture of it
	 * (the image, a video frame, or null for audio), and type "image", "video" or "audio".
	 */
	public abstract void imagepic(String picpath, boolean gallery, Bitmap bitmap, String type);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appPrefes = new AppPrefes(this, "myprice");
	}

	public void hidekey() {
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Shows the keyboard for the focused input once the current click is handled.
	 */
	public void openkey() {
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				View view = getCurrentFocus();
				if (view != null) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
				}
			}
		});
	}

	/**
	 * Asks image, video or audio, then opens a picker for that kind of file.
	 */
	public void picimageaud() {
		hidekey();
		new AlertDialog.Builder(this)
				.setTitle("Send")
				.setItems(new String[] { "Image", "Video", "Audio" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
						intent.addCategory(Intent.CATEGORY_OPENABLE);
						if (which == 0) {
							intent.setType("image/*");
							startActivityForResult(intent, PICK_IMAGE);
						} else if (which == 1) {
							intent.setType("video/*");
							startActivityForResult(intent, PICK_VIDEO);
						} else {
							intent.setType("audio/*");
							startActivityForResult(intent, PICK_AUDIO);
						}
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		final String type;
		final String extension;
		if (requestCode == PICK_IMAGE) {
			type = "image";
			extension = ".jpg";
		} else if (requestCode == PICK_VIDEO) {
			type = "video";
			extension = ".mp4";
		} else if (requestCode == PICK_AUDIO) {
			type = "audio";
			extension = ".mp3";
		} else {
			return;
		}
		if (resultCode != RESULT_OK || data == null || data.getData() == null)
			return;

		// A content Uri may have to be copied to a file first, so this runs off the main thread.
		final Uri uri = data.getData();
		new AsyncTask<Void, Void, String>() {
			Bitmap bitmap;

			@Override
			protected String doInBackground(Void... params) {
				String path = GlobalFunctions.getpath(ChatMain.this, uri, extension);
				if (path != null) {
					if (type.equals("image")) {
						bitmap = GlobalFunctions.decodebitmap(path);
					} else if (type.equals("video")) {
						bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
					}
				}
				return path;
			}

			@Override
			protected void onPostExecute(String path) {
				System.out.println("picked " + type + " " + path);
				if (path == null) {
					Toast.makeText(ChatMain.this, "The file could not be read", Toast.LENGTH_SHORT).show();
					return;
				}
				imagepic(path, true, bitmap, type);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}

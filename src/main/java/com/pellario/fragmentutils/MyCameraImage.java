package com.pellario.fragmentutils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pellario.R;

import java.io.File;

/**
 * Base of the form screens that take a picture (sign-up, profile and group editing): the
 * camera/gallery chooser, form checks, and the POST to the JSON server.
 */
public abstract class MyCameraImage extends MyPriceFragment {

	private static final int CAMERA = 1;
	private static final int GALLERY = 2;

	private String camerapath;

	/**
	 * The picked picture: its absolute file path, whether it came from the gallery (false: the
	 * camera), and the decoded picture.
	 */
	public abstract void imagepic(String picpath, boolean gallery, Bitmap bitmap);

	public abstract void parseresult(String response, boolean status, int value);

	public abstract void error(String response, int value);

	@Override
	void answer(String response, boolean success, int value) {
		if (success) {
			parseresult(response, GlobalFunctions.getstatus(response), value);
		} else {
			error(response, value);
		}
	}

	/**
	 * True when every field holds text other than spaces. Otherwise the first empty field gets
	 * the focus, its hint is named in an alert, and false is returned.
	 */
	public boolean checkvalidate(TextView... fields) {
		for (TextView field : fields) {
			if (field.getText().toString().trim().equals("")) {
				CharSequence hint = field.getHint();
				if (hint != null && hint.length() > 0) {
					toast("Please enter " + hint);
				} else {
					toast("Please fill in all fields");
				}
				field.requestFocus();
				return false;
			}
		}
		return true;
	}

	public boolean checkpassword(EditText password, EditText confirm) {
		if (password.getText().toString().equals(confirm.getText().toString())) {
			return true;
		}
		toast("Passwords do not match");
		return false;
	}

	public boolean isValidEmail(EditText email) {
		return Patterns.EMAIL_ADDRESS.matcher(email.getText().toString()).matches();
	}

	public void clearfocus(EditText... fields) {
		for (EditText field : fields) {
			field.clearFocus();
		}
		hidekey();
	}

	/**
	 * Sets the app font on every TextView (buttons and edit texts included) under root.
	 */
	public void changeFonts(ViewGroup root) {
		changeFonts(root, "HelveticaNeueLTStd-Bd.otf");
	}

	/**
	 * Asks camera or gallery on the camgal dialog and starts that app; the result reaches
	 * imagepic. mode is 0 for a profile picture and 1 for a group picture, both picked alike.
	 */
	public void picimage(int mode) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.camgal);

		Button bt_camera = (Button) dialog.findViewById(R.id.bt_camera);
		TextView textView1 = (TextView) dialog.findViewById(R.id.textView1);
		Button bt_gallery = (Button) dialog.findViewById(R.id.bt_gallery);
		textView1.setText("Choose a picture from");
		bt_camera.setText("Camera");
		bt_gallery.setText("Gallery");

		bt_camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				camera();
			}
		});

		bt_gallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				gallery();
			}
		});

		dialog.show();
	}

	/**
	 * The camera writes the photo to PellaRio/pellario<time>.jpg on the external storage.
	 */
	private void camera() {
		File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/PellaRio/");
		dir.mkdirs();
		File file = new File(dir, "pellario" + System.currentTimeMillis() + ".jpg");
		camerapath = file.getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		startActivityForResult(intent, CAMERA);
	}

	private void gallery() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, GALLERY);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK)
			return;
		String path = null;
		boolean gallery = false;
		if (requestCode == CAMERA) {
			path = camerapath;
		} else if (requestCode == GALLERY) {
			if (data == null)
				return;
			gallery = true;
			path = GlobalFunctions.getpath(getActivity(), data.getData(), ".jpg");
		} else {
			return;
		}
		System.out.println("picture path " + path);
		Bitmap bitmap = path != null ? GlobalFunctions.decodebitmap(path) : null;
		if (bitmap == null) {
			toast("The picture could not be read");
			return;
		}
		imagepic(path, gallery, bitmap);
	}

	/**
	 * A width x height picture of src, scaled to cover it and cut to the largest centred circle;
	 * transparent outside. Null for a null src.
	 */
	public static Bitmap getCircleBitmap(Bitmap src, int width, int height) {
		if (src == null)
			return null;
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		// the part of src with the output's proportions, centred
		int srcw = src.getWidth();
		int srch = src.getHeight();
		Rect from;
		if ((long) srcw * height > (long) srch * width) {
			int w = (int) ((long) srch * width / height);
			from = new Rect((srcw - w) / 2, 0, (srcw - w) / 2 + w, srch);
		} else {
			int h = (int) ((long) srcw * height / width);
			from = new Rect(0, (srch - h) / 2, srcw, (srch - h) / 2 + h);
		}
		canvas.drawBitmap(src, from, new Rect(0, 0, width, height), paint);
		return output;
	}
}

package com.pellario.myprofile;

import android.graphics.Bitmap;

import com.pellario.fragmentutils.MyCameraImage;

/**
 * Picture helpers of the profile screens.
 */
public class ImageUtils {

	/**
	 * The largest centred circle of bitmap, on a square of its shorter side.
	 */
	public static Bitmap getCircularBitmapImage(Bitmap bitmap) {
		if (bitmap == null)
			return null;
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		return MyCameraImage.getCircleBitmap(bitmap, size, size);
	}
}

/*
 * Draws the view's picture as a circle whose diameter is the content area's shorter side, centred
 * in that area. onDraw gets a bitmap for the drawable and builds a shader whose matrix scales the
 * bitmap to cover the circle and moves its centre onto the circle's centre. It then fills the
 * circle with that shader. Bitmap drawables are used directly. Any other drawable is drawn into a
 * new bitmap once and kept in lastDrawable and lastBitmap until a different drawable comes.
 */
package com.pellario.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws its picture cut to the largest circle inside its padding, scaled to cover
 * the circle and centred.
 */
public class CircleImageView extends ImageView {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final Matrix matrix = new Matrix();
	private Drawable lastDrawable;
	private Bitmap lastBitmap;

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (drawable == null || width <= 0 || height <= 0)
			return;
		Bitmap bitmap = getbitmap(drawable, width, height);
		if (bitmap == null)
			return;

		float diameter = Math.min(width, height);
		// The larger ratio is taken, so the bitmap covers the circle on both axes and the overflow
		// is cut off. Content 100 by 80 and a bitmap 200 by 100 give diameter 80 and scale
		// max(0.4, 0.8) = 0.8, a 160 by 80 picture.
		float scale = Math.max(diameter / bitmap.getWidth(), diameter / bitmap.getHeight());
		float cx = getPaddingLeft() + width / 2f;
		float cy = getPaddingTop() + height / 2f;
		matrix.setScale(scale, scale);
		// With no padding, that example puts the scaled picture's top left at (50 - 80, 40 - 40) =
		// (-30, 0), so its centre lands on (50, 40).
		matrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		canvas.drawCircle(cx, cy, diameter / 2f, paint);
	}

	/**
	 * The drawable as a bitmap; other drawables than bitmaps are drawn once into one of their own
	 * size (or the view's when they have none).
	 */
	private Bitmap getbitmap(Drawable drawable, int width, int height) {
		if (drawable instanceof BitmapDrawable)
			return ((BitmapDrawable) drawable).getBitmap();
		if (drawable == lastDrawable && lastBitmap != null)
			return lastBitmap;
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		lastDrawable = drawable;
		lastBitmap = bitmap;
		return bitmap;
	}
}

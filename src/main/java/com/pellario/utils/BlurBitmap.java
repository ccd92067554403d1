package com.pellario.utils;

import android.graphics.Bitmap;

/**
 * Blurs a picture for the profile headers.
 */
public class BlurBitmap {

	public BlurBitmap() {
	}

	/**
	 * A blurred copy of src: three passes of a box blur of the given radius across and down,
	 * which comes close to a gaussian blur. src itself is left as it is; null gives null.
	 */
	public Bitmap fastblur(Bitmap src, int radius) {
		if (src == null)
			return null;
		Bitmap bitmap = src.copy(Bitmap.Config.ARGB_8888, true);
		if (radius < 1 || bitmap == null)
			return bitmap;

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		int[] temp = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		for (int pass = 0; pass < 3; pass++) {
			boxblur(pix, temp, w, h, radius, 1, w);
			boxblur(temp, pix, h, w, radius, w, 1);
		}
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * One box blur along lines of length len: lines count lines, step is the distance between
	 * two neighbours of a line and linestep the distance between two lines. Pixels past the ends
	 * count as the end pixel.
	 */
	private static void boxblur(int[] in, int[] out, int len, int lines, int radius, int step, int linestep) {
		int div = radius * 2 + 1;
		// rounded, so repeated passes do not darken the picture
		int half = div / 2;
		for (int line = 0; line < lines; line++) {
			int start = line * linestep;
			int a = 0, r = 0, g = 0, b = 0;
			for (int i = -radius; i <= radius; i++) {
				int p = in[start + clamp(i, len) * step];
				a += p >>> 24;
				r += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			for (int i = 0; i < len; i++) {
				out[start + i * step] = (((a + half) / div) << 24) | (((r + half) / div) << 16)
						| (((g + half) / div) << 8) | ((b + half) / div);
				int leaving = in[start + clamp(i - radius, len) * step];
				int entering = in[start + clamp(i + radius + 1, len) * step];
				a += (entering >>> 24) - (leaving >>> 24);
				r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
				g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
				b += (entering & 0xff) - (leaving & 0xff);
			}
		}
	}

	private static int clamp(int i, int len) {
		return i < 0 ? 0 : (i >= len ? len - 1 : i);
	}
}

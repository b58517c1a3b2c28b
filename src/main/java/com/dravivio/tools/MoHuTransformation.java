package com.dravivio.tools;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * 模糊效果 (Picasso Transformation) for header backgrounds: the picture is scaled down to an
 * eighth and box-blurred, and the small blurred picture is returned (the view scales it up).
 */
public class MoHuTransformation implements Transformation {
	/** 缩小倍数 */
	private static final int SCALE = 8;
	/** 模糊半径 (px of the scaled picture) */
	private static final int RADIUS = 4;

	/** context: the screen that shows the picture (the blur needs nothing from it). */
	public MoHuTransformation(Context context) {
	}

	@Override
	public Bitmap transform(Bitmap source) {
		int w = Math.max(1, source.getWidth() / SCALE);
		int h = Math.max(1, source.getHeight() / SCALE);
		Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
		Bitmap result = small.isMutable() && small != source ? small : small.copy(Bitmap.Config.ARGB_8888, true);
		if (small != result && small != source) {
			small.recycle();
		}
		int[] pixels = new int[w * h];
		result.getPixels(pixels, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		// 两遍方框模糊: rows, then columns, twice
		for (int pass = 0; pass < 2; pass++) {
			boxBlur(pixels, tmp, w, h, 1, w);
			boxBlur(tmp, pixels, h, w, w, 1);
		}
		result.setPixels(pixels, 0, w, 0, 0, w, h);
		if (result != source) {
			source.recycle();
		}
		return result;
	}

	/**
	 * One box-blur pass along lines: there are `lines` lines of `len` pixels; step is the distance
	 * between neighbours on a line and lineStep between the starts of lines.
	 */
	private static void boxBlur(int[] in, int[] out, int len, int lines, int step, int lineStep) {
		for (int line = 0; line < lines; line++) {
			int start = line * lineStep;
			for (int i = 0; i < len; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int k = Math.max(0, i - RADIUS); k <= Math.min(len - 1, i + RADIUS); k++) {
					int p = in[start + k * step];
					a += p >>> 24;
					r += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
					n++;
				}
				out[start + i * step] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
			}
		}
	}

	@Override
	public String key() {
		return "mohu(" + SCALE + "," + RADIUS + ")";
	}
}

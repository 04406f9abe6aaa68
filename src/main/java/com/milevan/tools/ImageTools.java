/*
 * Crops a bitmap to its centred square; a bitmap that is already square is returned as the same
 * object.
 */
package com.milevan.tools;

import android.graphics.Bitmap;

/**
 * 图片处理
 */
public class ImageTools {

	/** 从中间截取正方形 */
	public static Bitmap clip2square(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		if (w == h) {
			return bitmap;
		}
		int size = Math.min(w, h);
		// For example, 300x200 gives size 200, x offset 50 and y offset 0.
		return Bitmap.createBitmap(bitmap, (w - size) / 2, (h - size) / 2, size, size);
	}
}

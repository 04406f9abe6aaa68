/*
 * Encodes a bitmap as PNG bytes and recycles it afterwards when asked.
 */
package com.milevan.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享工具
 */
public class WebChatUtil {

	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality of 100 is ignored.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		// The bitmap is recycled only after compress has read it; the caller cannot draw it after
		// that.
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}
}

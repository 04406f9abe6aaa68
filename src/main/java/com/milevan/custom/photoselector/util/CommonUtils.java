/*
 * Static helpers for the photo selector: screen width, starting an activity for a result, and
 * turning a media Uri into a local file path.
 */
package com.milevan.custom.photoselector.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

public class CommonUtils {

	/** 屏幕宽度（像素） */
	public static int getWidthPixels(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public static void launchActivityForResult(Activity activity, Intent intent, int requestCode) {
		activity.startActivityForResult(intent, requestCode);
	}

	/** 媒体库Uri对应的本地文件路径，查不到为null */
	public static String query(Context context, Uri uri) {
		// Only the DATA column is requested and only the first row's value is used; the cursor is
		// closed whether a row was found or not.
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		String path = null;
		if (cursor.moveToFirst()) {
			path = cursor.getString(0);
		}
		cursor.close();
		return path;
	}
}

/*
 * Returns the images folder under the cache directory of UserHolder's instance, creating it when
 * absent.
 */
package com.milevan.util;

import java.io.File;

import com.milevan.UserHolder;

/**
 * 文件路径
 */
public class FileUtils {

	/**
	 * 图片缓存目录
	 */
	public static String getCachePath() {
		File dir = new File(UserHolder.getInstance().getCacheDir(), "images");
		// mkdirs returns false when the folder already exists, which changes nothing here.
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}

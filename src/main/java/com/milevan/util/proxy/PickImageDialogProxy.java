/*
 * Turns an activity result into a file path and returns null unless the result code is -1. Request
 * code 9999 reads the data column for the uri in the intent, 9998 renames the file at the
 * inherited path, and 980 returns the "bitmap" string extra.
 */
package com.milevan.util.proxy;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.milevan.tools.ELog;
import com.milevan.widget.dialog.PickImageDialog;

import java.io.File;

/**
 * 选择图片Dialog, 代理类 目前实现拍图功能
 */
public class PickImageDialogProxy extends PickImageDialog {
	public PickImageDialogProxy(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	public PickImageDialogProxy(Context context, int theme) {
		super(context, theme);
	}
	
	public PickImageDialogProxy(Context context) {
		super(context);
	}
	
	/**
	 * 对选择的图片进行处理，拍照得到的文件重命名为jpg
	 * @return 返回绝对路径
	 */
	@Override
	public String onActivityResult(int requestCode, int resultCode, Intent data) {
		String fpath = null;
		// 仅处理 RESULT_OK
		if (resultCode == -1) {
			if (requestCode == 9998
					|| requestCode == 9999) {
				fpath = null;
				try {
					if (requestCode == 9999) {
						Uri uri = data.getData();
						ELog.i(uri.toString());
						Cursor cursor = activity.getContentResolver().query(uri,
								null, null, null, null);
						// The finally block closes the cursor even when the column lookup throws.
						try {
							cursor.moveToFirst();
							// Reads the data column of the first row returned for the picked uri.
							fpath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
						} finally {
							cursor.close();
						}
					} else {
						fpath = path;
						File file = new File(fpath);
						if (file.exists()) {
							// For example, /sdcard/img is renamed to /sdcard/img.jpg and that new
							// name is returned.
							file.renameTo(new File(fpath + ".jpg"));
							fpath += ".jpg";
						} else {
							// A missing file yields null rather than the unrenamed path.
							fpath = null;
						}
					}
				} catch (Exception e) {
					// Any exception leaves fpath at whatever it held when thrown, so the caller
					// may get null.
					ELog.e("Exception:" + e.getMessage());
					e.printStackTrace();
				}
				ELog.i(fpath);
			} else if (requestCode == 980) {
				try {
					fpath = data.getStringExtra("bitmap");
					ELog.i(fpath);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (requestCode == 9998) {
				ELog.i("Data:" + data);
			}
		}
		return fpath;
	}
	
}

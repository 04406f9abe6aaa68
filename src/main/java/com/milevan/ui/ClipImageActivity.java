/*
 * Loads the image named by the "path" extra, downsampled so its longer side is at most 1024
 * pixels, and shows it. Publish cuts the centred square out of that bitmap and writes it as a JPEG
 * at quality 90 into the cache directory under a time-stamped name. It then returns the file's
 * absolute path in the "path" extra with RESULT_OK. Back finishes without setting a result.
 */
package com.milevan.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.milevan.R;
import com.milevan.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪头像：取图片中间的正方形（即方框里显示的部分），存成文件后以 "path" 返回
 */
public class ClipImageActivity extends Activity implements View.OnClickListener {

	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clip_image);
		Button btn_header_back = (Button) findViewById(R.id.btn_header_back);
		Button btn_header_title = (Button) findViewById(R.id.btn_header_title);
		Button btn_header_publish = (Button) findViewById(R.id.btn_header_publish);
		btn_header_title.setText("裁剪头像");
		btn_header_publish.setText("完成");
		btn_header_back.setOnClickListener(this);
		btn_header_publish.setOnClickListener(this);

		String path = getIntent().getStringExtra("path").replace("file://", "");
		// 先读尺寸，大图按 2 的倍数缩小到边长不超过 1024
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first decode only fills outWidth and outHeight, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// The sample size doubles until the longer side fits: for 3000 pixels, 3000/2 = 1500 is
		// still over 1024 and 3000/4 = 750 fits, so the value is 4.
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1024) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(path, options);
		// decodeFile returns null when the file is missing or cannot be decoded.
		if (bitmap == null) {
			ToastUtil.showToast(this, "图片读取失败");
			finish();
			return;
		}
		((ImageView) findViewById(R.id.clip_zoomimageview)).setImageBitmap(bitmap);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_back:
			finish();
			break;
		case R.id.btn_header_publish:
			int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
			Bitmap clip = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
					(bitmap.getHeight() - size) / 2, size, size);
			File file = new File(getCacheDir(), "clip_" + System.currentTimeMillis() + ".jpg");
			try {
				FileOutputStream out = new FileOutputStream(file);
				// Compression runs on the cropped copy, so the shown bitmap is left as it is.
				clip.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
			} catch (IOException e) {
				ToastUtil.showToast(this, "保存图片失败");
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("path", file.getAbsolutePath());
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}
}

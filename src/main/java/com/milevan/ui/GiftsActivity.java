/*
 * Shows one gift read from the serializable "gift" extra: its icon, loaded through Universal Image
 * Loader, and its title and attrs text. A close control finishes the activity. The extra must be
 * present, since its getters are called directly.
 */
package com.milevan.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milevan.R;
import com.milevan.bean.Gifts;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 赠品详情：图片、名称和说明
 */
public class GiftsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gifts);
		Gifts gift = (Gifts) getIntent().getSerializableExtra("gift");
		ImageLoader.getInstance().displayImage(gift.getIcon(), (ImageView) findViewById(R.id.gifts_image));
		((TextView) findViewById(R.id.tv_gifts_tile)).setText(gift.getTitle());
		((TextView) findViewById(R.id.tv_gifts_attrs)).setText(gift.getAttrs());
		findViewById(R.id.gifts_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}

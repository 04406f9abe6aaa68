/*
 * A red version of the labelled seek bar. It differs from the other bars in how onDraw places the
 * label: the label's end point is worked out from the thumb's left edge and the text width only,
 * and the thumb width is not used. The constructor scales the text size, sets the red color and
 * thumb bitmap, and divides the thumb offset by ten. setWords updates the label and triggers a
 * redraw.
 */
package com.milevan.custom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.milevan.R;

public class RedSeekBar extends SeekBar {

	String words = "0";
	// 动态参数
	int TEXT_SIZE = 25;
	
	Drawable thumb;
	Paint paint = new Paint();
	Resources res;
	Bitmap bmp;
	
	
	public RedSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.RIGHT);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(mDisplayMetrics);
		int screenWidth = mDisplayMetrics.widthPixels;
		// Only the height is used; 25 * 1280 / 1280 gives 25 pixels on a 1280-pixel-high screen.
		int screenHeight = mDisplayMetrics.heightPixels;
		// text size scaled to screen height, relative to a 1280px screen
		int textsize = TEXT_SIZE * screenHeight / 1280;
		paint.setTextSize(textsize);
		
		int color = getResources().getColor(R.color.seek_reb);
		paint.setColor(color);
		res = context.getResources();
		bmp = BitmapFactory.decodeResource(res, R.drawable.bg_seekbar_red);
		
		thumb = new BitmapDrawable(bmp);
		setThumb(thumb);
		setThumbOffset(thumb.getIntrinsicWidth());
	}

	@Override
	public void setThumb(Drawable thumb) {
		super.setThumb(thumb);
	}

	@Override
	public void setThumbOffset(int thumbOffset) {
		// Like the other bars, the offset becomes a tenth of its value, rounded down.
		super.setThumbOffset(thumbOffset/10);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		Rect rect = thumb.getBounds();
		float fontwidth = paint.measureText(words);
		// Labels 10 pixels wide or less are quadrupled, so a width of 6 becomes 24.
		if (fontwidth <= 10) {
			fontwidth = fontwidth * 4;
		}
		// x is the left edge plus 1.5 times the text width. With left edge 100 and width 40, x =
		// 160, so the right-aligned text covers 120 to 160.
		canvas.drawText(words, rect.left + fontwidth + (fontwidth / 2),
				thumb.getIntrinsicHeight() / 2 + rect.top + paint.getTextSize()  / 2,
				paint);
		canvas.restore();
	}

	public void setWords(String words) {
		this.words = words;
		invalidate();
		
	}

}

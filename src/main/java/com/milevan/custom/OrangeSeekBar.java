/*
 * An orange version of the labelled seek bar. It uses the orange thumb bitmap and text color, and
 * it places the label the same way as the green bar. The constructor scales the text, loads the
 * thumb and installs it. onDraw paints the label after the bar, and setWords changes the label and
 * calls invalidate.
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

public class OrangeSeekBar extends SeekBar {

	/**
	 * The text painted beside the thumb; it defaults to "0".
	 */
	String words = "0";
	// 动态参数
	int TEXT_SIZE = 25;
	
	Drawable thumb;
	Paint paint = new Paint();
	Resources res;
	Bitmap bmp;
	
	
	public OrangeSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.RIGHT);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(mDisplayMetrics);
		int screenWidth = mDisplayMetrics.widthPixels;
		int screenHeight = mDisplayMetrics.heightPixels;
		// text size scaled to screen height, relative to a 1280px screen
		int textsize = TEXT_SIZE * screenHeight / 1280;
		// For example, a 2560-pixel-high screen gives 25 * 2560 / 1280 = 50 pixels.
		paint.setTextSize(textsize);
		
		int color = getResources().getColor(R.color.seek_orange);
		paint.setColor(color);
		res = context.getResources();
		bmp = BitmapFactory.decodeResource(res, R.drawable.bg_seekbar_orange);
		
		// The thumb is held in a field because onDraw later needs its bounds.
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
		// The offset is divided by 10 with integer division, so a thumb 45 pixels wide gives an
		// offset of 4.
		super.setThumbOffset(thumbOffset/10);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		Rect rect = thumb.getBounds();
		float fontwidth = paint.measureText(words);
		// Widths of 10 pixels or less are quadrupled, which moves very short labels further right.
		if (fontwidth <= 10) {
			fontwidth = fontwidth * 4;
		}
		// Right-aligned text ends at x. With thumb width 60, left edge 100 and text width 40, x =
		// 170 and the text covers 130 to 170.
		canvas.drawText(words, thumb.getIntrinsicWidth() / 2 + rect.left + fontwidth,
				thumb.getIntrinsicHeight() / 2 + rect.top + paint.getTextSize()  / 2,
				paint);
		canvas.restore();
	}

	public void setWords(String words) {
		this.words = words;
		// invalidate schedules onDraw, so the new label appears on the next frame.
		invalidate();
		
	}

}

/*
 * A SeekBar that uses a green bitmap as its thumb and draws a green text label beside it. The
 * constructor sets the text size from the screen height, loads the thumb image and installs it. On
 * each redraw, onDraw draws the bar first and then the current label, placed from the thumb's
 * bounds. setWords replaces the label and asks for a redraw.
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

public class GreenSeekBar extends SeekBar {

	/**
	 * The label drawn by onDraw; it is "0" until setWords is called.
	 */
	String words = "0";
	// 动态参数
	int TEXT_SIZE = 25;
	
	Drawable thumb;
	Paint paint = new Paint();
	Resources res;
	Bitmap bmp;
	
	
	public GreenSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.RIGHT);
		// This size is replaced by the screen-scaled size set a few lines further on.
		paint.setTextSize(5);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(mDisplayMetrics);
		int screenWidth = mDisplayMetrics.widthPixels;
		int screenHeight = mDisplayMetrics.heightPixels;
		// text size scaled to screen height, relative to a 1280px screen
		int textsize = TEXT_SIZE * screenHeight / 1280;
		// Integer arithmetic: on a 1920-pixel-high screen 25 * 1920 / 1280 gives 37, and on a
		// 1280-pixel screen it gives exactly 25.
		paint.setTextSize(textsize);
		int color = getResources().getColor(R.color.seek_green);
		paint.setColor(color);
		res = context.getResources();
		bmp = BitmapFactory.decodeResource(res, R.drawable.bg_seekbar_green);
		
		// Kept in a field so that onDraw can read the thumb's bounds and intrinsic size.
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
		// Every offset is cut to a tenth by integer division, including the thumb width passed in
		// by the constructor; a 60-pixel thumb gives an offset of 6.
		super.setThumbOffset(thumbOffset/10);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		Rect rect = thumb.getBounds();
		float fontwidth = paint.measureText(words);
		// Labels 10 pixels wide or less have their width multiplied by four, which pushes them
		// further right; a width of 8 becomes 32.
		if (fontwidth <= 10) {
			fontwidth = fontwidth * 4;
		}
		// With right alignment, x is where the text ends. For example, thumb width 60, left edge
		// 100 and text width 40 give x = 30 + 100 + 40 = 170, so the text covers 130 to 170. y
		// adds half the text size to the thumb's middle so that the text sits roughly centered on
		// it.
		canvas.drawText(words, thumb.getIntrinsicWidth() / 2 + rect.left + fontwidth,
				thumb.getIntrinsicHeight() / 2 + rect.top + paint.getTextSize()  / 2,
				paint);
		
		canvas.restore();
	}

	public void setWords(String words) {
		this.words = words;
		invalidate();
		
	}

}

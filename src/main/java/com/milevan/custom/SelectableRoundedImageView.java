/*
 * Clips the normal ImageView drawing to a rounded rectangle, with each corner's radius taken from
 * its own attribute, or to an oval. It then strokes the same path as a border on top.
 */
package com.milevan.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.milevan.R;

/**
 * 四角可分别设圆角（或椭圆）的图片，可带边框
 */
public class SelectableRoundedImageView extends ImageView {

	private float[] mRadii = new float[8];
	private boolean mOval;
	private float mBorderWidth;
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();
	private final RectF mRect = new RectF();

	public SelectableRoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SelectableRoundedImageView);
		float leftTop = a.getDimension(R.styleable.SelectableRoundedImageView_sriv_left_top_corner_radius, 0);
		float rightTop = a.getDimension(R.styleable.SelectableRoundedImageView_sriv_right_top_corner_radius, 0);
		float rightBottom = a.getDimension(R.styleable.SelectableRoundedImageView_sriv_right_bottom_corner_radius, 0);
		float leftBottom = a.getDimension(R.styleable.SelectableRoundedImageView_sriv_left_bottom_corner_radius, 0);
		// Path.addRoundRect takes x and y radius pairs clockwise from the top-left corner, so each
		// corner's value is written twice to give circular corners.
		mRadii = new float[] { leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom, leftBottom };
		mBorderWidth = a.getDimension(R.styleable.SelectableRoundedImageView_sriv_border_width, 0);
		mBorderPaint.setColor(a.getColor(R.styleable.SelectableRoundedImageView_sriv_border_color, Color.BLACK));
		mOval = a.getBoolean(R.styleable.SelectableRoundedImageView_sriv_oval, false);
		a.recycle();
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(mBorderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float half = mBorderWidth / 2;
		// Insetting by half the stroke keeps the whole border inside the view. For example, width
		// 100 with a 4px border gives a rect from 2 to 98, and the stroke then covers 0 to 4 and
		// 96 to 100.
		mRect.set(half, half, getWidth() - half, getHeight() - half);
		mPath.reset();
		if (mOval) {
			mPath.addOval(mRect, Path.Direction.CW);
		} else {
			mPath.addRoundRect(mRect, mRadii, Path.Direction.CW);
		}
		// save and restore limit the clip to the image, so the border drawn after it is not
		// clipped.
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
		if (mBorderWidth > 0) {
			canvas.drawPath(mPath, mBorderPaint);
		}
	}
}

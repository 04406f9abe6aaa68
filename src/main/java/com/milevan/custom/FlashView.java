/*
 * Shows a banner of network images in a ViewPager with a row of dots along the bottom, advancing
 * one page every FLASH_DELAY milliseconds and wrapping back to the first. setImageUris rebuilds
 * the pages and dots and restarts the timer. Page changes recolor the dots, and clicks report the
 * tapped page's index to the listener if one is set. The timer runs on a main-thread Handler; it
 * starts when images are set or the view is attached and stops on detach.
 */
package com.milevan.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播：按地址列表加载网络图片，定时翻页，点击回调当前页的位置
 */
public class FlashView extends FrameLayout {

	private static final long FLASH_DELAY = 4000;

	private ViewPager viewPager;
	private LinearLayout dotLayout;
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private FlashViewListener mFlashViewListener;
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * The task reposts itself after each step, so one post keeps the rotation going until
	 * removeCallbacks. The modulo wraps the last page back to 0.
	 */
	private Runnable flashTask = new Runnable() {
		@Override
		public void run() {
			viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageViews.size());
			handler.postDelayed(this, FLASH_DELAY);
		}
	};

	public FlashView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		dotLayout = new LinearLayout(context);
		LayoutParams dotParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		dotParams.bottomMargin = dip(8);
		addView(dotLayout, dotParams);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
	}

	public void setImageUris(List<String> imageUris) {
		imageViews.clear();
		dotLayout.removeAllViews();
		for (int i = 0; i < imageUris.size(); i++) {
			// Copied into a final local so each page's click listener reports its own index.
			final int position = i;
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mFlashViewListener != null) {
						mFlashViewListener.onClick(position);
					}
				}
			});
			ImageLoader.getInstance().displayImage(imageUris.get(i), imageView);
			imageViews.add(imageView);

			View dot = new View(getContext());
			// Each dot is a 6dp square with 3dp margins on both sides; showDot gives it an oval
			// background.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip(6), dip(6));
			params.leftMargin = params.rightMargin = dip(3);
			dotLayout.addView(dot, params);
		}
		viewPager.setAdapter(new FlashPagerAdapter());
		// The dots were just recreated with no background, so the first one is marked here.
		showDot(0);
		startFlash();
	}

	private void startFlash() {
		handler.removeCallbacks(flashTask);
		// Removing first keeps a single pending task when this runs from both setImageUris and
		// onAttachedToWindow. With zero or one image nothing is posted, which also keeps the
		// modulo in flashTask from dividing by zero.
		if (imageViews.size() > 1) {
			handler.postDelayed(flashTask, FLASH_DELAY);
		}
	}

	public void setOnPageClickListener(FlashViewListener listener) {
		mFlashViewListener = listener;
	}

	private void showDot(int position) {
		for (int i = 0; i < dotLayout.getChildCount(); i++) {
			GradientDrawable shape = new GradientDrawable();
			shape.setShape(GradientDrawable.OVAL);
			// The selected dot is opaque white and the rest are white at alpha 0x88.
			shape.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
			dotLayout.getChildAt(i).setBackgroundDrawable(shape);
		}
	}

	private int dip(int dp) {
		// Rounds to the nearest pixel, so 6dp at density 1.75 is (int)(10.5 + 0.5) = 11.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startFlash();
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(flashTask);
		super.onDetachedFromWindow();
	}

	private class FlashPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The pages are the prebuilt ImageViews themselves, so each view also serves as its
			// page key and isViewFromObject compares by identity.
			View view = imageViews.get(position);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	public interface FlashViewListener {
		void onClick(int position);
	}
}

/*
 * Draws adapter items as a vertical wheel, the current item centred between two grey lines. Views
 * are built into an unattached LinearLayout and painted one by one, shifted by scrollingOffset.
 * Drags call doScroll directly, while flings and snapping step a Scroller through animationTask;
 * doScroll turns whole item heights of offset into a new currentItem, and justify animates what is
 * left back to zero.
 */
package com.milevan.custom.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.milevan.adapter.selecttime.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动或快速滑动转到某一项，停下时对齐到中间那一项
 */
public class WheelView extends View {

	private static final int SCROLL_DURATION = 400;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private boolean isCyclic = false;
	/**
	 * Height of the centred item, set by buildItems; while it is 0, doScroll ignores movement.
	 */
	private int itemHeight = 0;
	/** 当前项相对中间位置的偏移（像素，向下为正） */
	private int scrollingOffset = 0;
	/**
	 * Set on the first scroll or fling and cleared when justify finds the wheel aligned, so each
	 * listener gets one start and one finish per gesture.
	 */
	private boolean isScrollingPerformed = false;

	/**
	 * Never added as a child view; it is measured, laid out and drawn by hand.
	 */
	private LinearLayout itemsLayout;
	private Scroller scroller;
	private int lastScrollY;
	private GestureDetector gestureDetector;
	private Handler animationHandler = new Handler(Looper.getMainLooper());
	private Paint linePaint = new Paint();

	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			requestLayout();
			invalidate();
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
		linePaint.setColor(Color.LTGRAY);
		linePaint.setStrokeWidth(2);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Out-of-range indexes are dropped unless the wheel is cyclic, where they wrap: with 10 items,
	 * -1 becomes 9 and 12 becomes 2. A new item zeroes scrollingOffset and notifies changing
	 * listeners; an unchanged index does neither.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			index = (index % count + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			scrollingOffset = 0;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	/**
	 * 按当前项重建可见的几项（上下各多一项，供滚动时露出），逐项按项高排在中间项上下
	 */
	private void buildItems(int width) {
		itemsLayout.removeAllViews();
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// With 5 visible items half is 3, so seven views are built, current minus 3 to current
		// plus 3, and child 3 is always the current item.
		int half = visibleItems / 2 + 1;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			View view = null;
			// Past the ends of a non-cyclic wheel an empty item keeps the child count, and so the
			// centre index, fixed.
			if (isCyclic || (i >= 0 && i < count)) {
				view = viewAdapter.getItem((i % count + count) % count, null, itemsLayout);
			} else {
				view = viewAdapter.getEmptyItem(null, itemsLayout);
			}
			if (view == null) {
				view = new View(getContext());
			}
			itemsLayout.addView(view, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
		itemHeight = itemsLayout.getChildAt(half).getMeasuredHeight();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		buildItems(widthMode == MeasureSpec.UNSPECIFIED ? 0 : widthSize);
		int width = widthMode == MeasureSpec.EXACTLY ? widthSize : itemsLayout.getMeasuredWidth();
		if (widthMode == MeasureSpec.AT_MOST) {
			width = Math.min(width, widthSize);
		}
		int height = resolveSize(itemHeight * visibleItems, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getItemsCount() == 0) {
			return;
		}
		// Rebuilt on every frame, since doScroll may have moved currentItem.
		buildItems(getWidth());
		int half = visibleItems / 2 + 1;
		// With height 200 and itemHeight 40, top is 80: child 3 is drawn at 80 and child 0 at -40,
		// just above the view, ready to slide in as the wheel moves down.
		int top = (getHeight() - itemHeight) / 2;
		canvas.save();
		canvas.clipRect(0, 0, getWidth(), getHeight());
		for (int k = 0; k < itemsLayout.getChildCount(); k++) {
			canvas.save();
			canvas.translate(0, top + (k - half) * itemHeight + scrollingOffset);
			itemsLayout.getChildAt(k).draw(canvas);
			canvas.restore();
		}
		canvas.restore();
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// A plain drag ends in justify here; a fling returns true and is justified when its
		// animation stops.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			// Touching the wheel halts any fling or snap in progress.
			scroller.forceFinished(true);
			animationHandler.removeCallbacks(animationTask);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			startScrolling();
			// distanceY is previous minus current Y, so it is negated to make a downward drag add
			// to the offset.
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			startScrolling();
			lastScrollY = 0;
			scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFF, 0x7FFFFFF);
			animationHandler.post(animationTask);
			return true;
		}
	};

	private Runnable animationTask = new Runnable() {
		@Override
		public void run() {
			boolean more = scroller.computeScrollOffset();
			int currY = scroller.getCurrY();
			doScroll(currY - lastScrollY);
			lastScrollY = currY;
			// Runs about every 16 ms until the Scroller finishes, then snaps; the snap's own
			// animation also ends here, in justify.
			if (more && !scroller.isFinished()) {
				animationHandler.postDelayed(this, 16);
			} else {
				justify();
			}
		}
	};

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	/**
	 * 对齐到最近的一项；已对齐则结束滚动
	 */
	private void justify() {
		int offset = scrollingOffset;
		// Picks the nearer item: with itemHeight 40, an offset of 25 becomes -15, and scrolling 15
		// more brings the item above to the centre; an offset of 10 is simply scrolled back by 10.
		if (Math.abs(offset) > itemHeight / 2) {
			offset += offset > 0 ? -itemHeight : itemHeight;
		}
		// Within 1 px counts as aligned: the offset is zeroed and scroll listeners hear the
		// gesture finished.
		if (Math.abs(offset) > 1) {
			lastScrollY = 0;
			scroller.startScroll(0, 0, 0, -offset, SCROLL_DURATION);
			animationHandler.post(animationTask);
		} else {
			scrollingOffset = 0;
			invalidate();
			if (isScrollingPerformed) {
				isScrollingPerformed = false;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			}
		}
	}

	private void doScroll(int delta) {
		if (itemHeight == 0) {
			return;
		}
		scrollingOffset += delta;
		int count = getItemsCount();
		// Whole item heights of offset move the current item: with itemHeight 40, current 5 and
		// offset 95, shift is 2, the item becomes 3 and 15 px remain. Division truncates toward
		// zero, so -95 gives item 7 and -15 px.
		int shift = scrollingOffset / itemHeight;
		int pos = currentItem - shift;
		if (isCyclic) {
			pos = (pos % count + count) % count;
		} else if (pos < 0) {
			shift = currentItem;
			pos = 0;
		} else if (pos >= count) {
			shift = currentItem - count + 1;
			pos = count - 1;
		}
		int offset = scrollingOffset - shift * itemHeight;
		// 两端最多拉出半项，松手后回弹
		if (!isCyclic && pos == 0) {
			offset = Math.min(offset, itemHeight / 2);
		}
		if (!isCyclic && pos == count - 1) {
			offset = Math.max(offset, -itemHeight / 2);
		}
		// setCurrentItem zeroes scrollingOffset, so the remainder must be stored after it.
		setCurrentItem(pos);
		scrollingOffset = offset;
		invalidate();
	}
}

/*
 * Draws one dot per adapter page across the middle of the view and fills the current page's dot.
 * It registers itself as a page change listener on the pager and redraws in onPageSelected. Every
 * pager callback is forwarded to an optional outer listener. setViewPager must come before
 * setCurrentItem, which moves the pager itself.
 */
package widget.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点页码指示：每页一个圆点，当前页用填充色
 */
public class CirclePageIndicator extends View implements PageIndicator {
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;
	/**
	 * 3 dp in pixels.
	 */
	private float radius;
	private final Paint pageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 3 * context.getResources().getDisplayMetrics().density;
		// Other pages are white at half alpha (0x80); the current page is solid white unless
		// setFillColor changes it.
		pageFill.setColor(0x80FFFFFF);
		fill.setColor(Color.WHITE);
	}

	public void setFillColor(int color) {
		fill.setColor(color);
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view) {
		viewPager = view;
		// Adds itself next to any other listeners on the pager instead of replacing them.
		viewPager.addOnPageChangeListener(this);
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		viewPager.setCurrentItem(item);
		// Set here as well because ViewPager does not call onPageSelected when the item is already
		// current.
		currentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Two radii plus vertical padding, plus 1 px. resolveSize keeps to an exact or at-most
		// height from the parent.
		int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom() + 1;
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until a pager with an adapter is attached.
		if (viewPager == null || viewPager.getAdapter() == null) {
			return;
		}
		int count = viewPager.getAdapter().getCount();
		// Centres are 3 radii apart, leaving one radius of space between dots.
		float gap = radius * 3;
		// Centres the row: a width of 300, radius 6 and 5 pages give gap 18, a span of 72 and a
		// first centre at 114.
		float left = (getWidth() - gap * (count - 1)) / 2f;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * gap, cy, radius, i == currentPage ? fill : pageFill);
		}
	}
}

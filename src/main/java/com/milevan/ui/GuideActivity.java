/*
 * Shows four inflated guide pages in a ViewPager with one indicator dot per page and highlights
 * the dot of the selected page. The pages list is the adapter's data and also decides which page
 * gets the close button, so its order fixes which layout comes last. Tapping that control clears
 * the first-open flag in UserHolder, starts MainActivity and finishes this screen.
 */
package com.milevan.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milevan.R;
import com.milevan.UserHolder;

import java.util.ArrayList;

/**
 * 第一次启动时的引导页，最后一页进入主界面，之后不再显示
 */
public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener {

	private ViewPager guidePages;
	private ArrayList<View> pages = new ArrayList<View>();
	private View[] dots;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);

		LayoutInflater inflater = getLayoutInflater();
		pages.add(inflater.inflate(R.layout.viewpager_page1_1, null));
		pages.add(inflater.inflate(R.layout.viewpager_page1_2, null));
		pages.add(inflater.inflate(R.layout.viewpager_page1_3, null));
		pages.add(inflater.inflate(R.layout.viewpager_page2, null));
		// The dots are indexed by page position, so there must be one dot per page in the same
		// order.
		dots = new View[] { findViewById(R.id.v_dot0), findViewById(R.id.v_dot1),
				findViewById(R.id.v_dot2), findViewById(R.id.v_dot3) };

		guidePages = (ViewPager) findViewById(R.id.guidePages);
		guidePages.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page view is its own key, so an identity check is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Views stay in the pages list after removal and are added back when the pager
				// needs them again.
				container.removeView((View) object);
			}
		});
		guidePages.setOnPageChangeListener(this);
		// The listener only fires on a change, so the first dot is highlighted by hand.
		onPageSelected(0);

		// 最后一页的“立即体验”
		pages.get(pages.size() - 1).findViewById(R.id.iv_close_guide)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UserHolder.getInstance().setIsFristOpen(false);
						startActivity(new Intent(GuideActivity.this, MainActivity.class));
						finish();
					}
				});
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < dots.length; i++) {
			dots[i].setBackgroundResource(i == position ? R.drawable.dot_focused : R.drawable.dot_normal);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}

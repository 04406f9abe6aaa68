package com.milevan.activity.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The home banner: one picture a page, turning every few seconds while playing. Its data is the
 * "scroll" array of huodong/act/getIndex, each element {"pic": url}.
 */
public class IndexViewPager extends ViewPager {
	private static final long PLAY_INTERVAL = 4000;

	private final List<String> pics = new ArrayList<String>();
	private final PagerAdapter adapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return pics.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(getContext());
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(pics.get(position), iv);
			container.addView(iv);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	};
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			setCurrentItem((getCurrentItem() + 1) % pics.size());
			postDelayed(this, PLAY_INTERVAL);
		}
	};

	public IndexViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAdapter(adapter);
	}

	/** Half as high as the screen is wide. */
	public void setPagerViewLayoutParams() {
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.height = getResources().getDisplayMetrics().widthPixels / 2;
		setLayoutParams(lp);
	}

	/**
	 * tag 1: from the network, 2: from the cache; either replaces the pictures, unless the array
	 * does not parse.
	 */
	public void onSuccess(JSONArray scroll, int tag) throws JSONException {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < scroll.length(); i++) {
			list.add(scroll.getJSONObject(i).getString("pic"));
		}
		pics.clear();
		pics.addAll(list);
		adapter.notifyDataSetChanged();
	}

	public boolean isEmpty() {
		return pics.isEmpty();
	}

	/** More than one picture, so there is something to turn to. */
	public boolean isMoreData() {
		return pics.size() > 1;
	}

	public void notifyDataSetChanged() {
		adapter.notifyDataSetChanged();
	}

	public void startPlay() {
		removeCallbacks(next);
		postDelayed(next, PLAY_INTERVAL);
	}

	public void stopPlay() {
		removeCallbacks(next);
	}
}

package com.milevan.activity.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.milevan.activity.detail.NewHeaderAdapter;
import com.milevan.widget.file.ImageData;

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

	private final NewHeaderAdapter adapter = new NewHeaderAdapter();
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			setCurrentItem((getCurrentItem() + 1) % adapter.datas.size());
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
		List<ImageData> list = new ArrayList<ImageData>();
		for (int i = 0; i < scroll.length(); i++) {
			list.add(new ImageData(scroll.getJSONObject(i).getString("pic")));
		}
		adapter.datas.clear();
		adapter.datas.addAll(list);
		adapter.notifyDataSetChanged();
	}

	public boolean isEmpty() {
		return adapter.datas.isEmpty();
	}

	/** More than one picture, so there is something to turn to. */
	public boolean isMoreData() {
		return adapter.datas.size() > 1;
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

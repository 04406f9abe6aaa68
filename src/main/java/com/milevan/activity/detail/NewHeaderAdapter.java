/*
 * Feeds a ViewPager one stretched picture page per entry of the public datas list, loading each
 * URL with the shared ImageLoader. Callers fill datas directly.
 */
package com.milevan.activity.detail;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.milevan.widget.file.ImageData;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture pages at the top of a detail screen, one per entry of datas.
 */
public class NewHeaderAdapter extends PagerAdapter {
    public List<ImageData> datas = new ArrayList<ImageData>();

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so an identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView iv = new ImageView(container.getContext());
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage(datas.get(position).getUrl(), iv);
        container.addView(iv);
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** Pages are rebuilt when datas changes. */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing page as stale, so after notifyDataSetChanged all
        // pages are destroyed and rebuilt from datas.
        return POSITION_NONE;
    }
}

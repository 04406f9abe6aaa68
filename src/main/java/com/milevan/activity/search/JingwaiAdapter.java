/*
 * Feeds a list view with overseas-tour search rows from a list of OverSeaBean.Resources. A line id
 * of -1 marks a section header row, -2 a "see more" footer row, and any other id a normal item
 * with image, title, subtitle and prices. getItemViewType maps these three cases to types 0, 1 and
 * 2, so getView only gets back a recycled view that was inflated for the same case. getView fills
 * a ViewHolder with just the views that layout has, and setData hides them all through clear
 * before showing and filling the ones the row needs. Prices come from the first entry of each
 * item's price list.
 */
package com.milevan.activity.search;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.milevan.R;
import com.milevan.activity.jingwai.OverSeaBean;

import java.util.ArrayList;
import java.util.List;

public class JingwaiAdapter extends BaseAdapter {

    private SpannableStringBuilder builder = new SpannableStringBuilder();
    private List<OverSeaBean.Resources> data = new ArrayList<OverSeaBean.Resources>();
    /**
     * Holder of the row built or reused in the latest getView call; each row's own holder sits in
     * its view's tag.
     */
    private ViewHolder vh;
    private Context context;
    private LayoutInflater inflater;
    private ImageLoader imgloader;

    public JingwaiAdapter(Context cx) {
        context = cx;
        inflater = LayoutInflater.from(context);
        imgloader = ImageLoader.getInstance();
    }

    /**
     * Keeps the list by reference and does not refresh the view. Each normal row item needs a
     * price list with at least one entry, because setData reads entry 0.
     */
    public void setdata(List<OverSeaBean.Resources> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is the id, so an id follows the slot, not the item.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Line id -1 gives type 0, -2 gives type 1 and anything else type 2. This must match
        // getView and setData, or a recycled header view could reach the item branch, whose image
        // and price fields would then be null.
        return data.get(position).getLineId() == -1 ? 0 : data.get(position).getLineId() == -2 ? 1 : 2;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Only a fresh view is inflated by case. A recycled one is taken to be of the same case
        // because of getItemViewType.
        if (convertView == null) {
            if (data.get(i).getLineId() == -1) {
                convertView = inflater.inflate(R.layout.newsearch_head, null);
                vh = new ViewHolder(convertView);
                vh.head = (TextView) convertView.findViewById(R.id.tv_head);
            } else if (data.get(i).getLineId() == -2) {
                convertView = inflater.inflate(R.layout.newsearch_foot, null);
                vh = new ViewHolder(convertView);
                vh.foot = (TextView) convertView.findViewById(R.id.tv_foot);
            } else {
                convertView = inflater.inflate(R.layout.overseasplace_item, null);
                vh = new ViewHolder(convertView);
                vh.iv = (ImageView) convertView.findViewById(R.id.iv);
                vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name1);
                vh.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                vh.nowprice = (TextView) convertView.findViewById(R.id.nowprice);
                vh.oldprice = (TextView) convertView.findViewById(R.id.oldprice);
            }
            // The tag carries the holder so the else branch can reuse it without new lookups.
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        setData(vh, data.get(i));
        return convertView;
    }

    private void setData(ViewHolder vh, OverSeaBean.Resources resources) {
        // clear runs first so parts shown for an earlier row do not stay visible on this one.
        clear(vh);
        if (resources.getLineId() == -1) {
            vh.head.setVisibility(View.VISIBLE);
            vh.head.setText("相关境外旅游");
        } else if (resources.getLineId() == -2) {
            vh.foot.setVisibility(View.VISIBLE);
            vh.foot.setText("查看更多相关境外旅游");
        } else {
            vh.tv_name.setVisibility(View.VISIBLE);
            vh.iv.setVisibility(View.VISIBLE);
            vh.tv_content.setVisibility(View.VISIBLE);
            vh.nowprice.setVisibility(View.VISIBLE);
            vh.oldprice.setVisibility(View.VISIBLE);
            imgloader.displayImage(resources.getImg(), vh.iv);
            vh.tv_name.setText(resources.getTitle());
            vh.tv_content.setText(resources.getSubTitle());
            // Only the first price entry is shown. A price of 0 shows the free label at 18sp,
            // while a value such as 2999 shows "¥2999起" at 16sp.
            int money = resources.getPriceList().get(0).getTcPrice();
            if (money != 0) {
                vh.nowprice.setTextSize(16);
                vh.nowprice.setText("¥" + money + "起");
            } else {
                vh.nowprice.setTextSize(18);
                vh.nowprice.setText("免费");
            }
            // setFlags replaces the paint's flag set, so anti-aliasing goes in with
            // strike-through. The old price also reads price entry 0.
            vh.oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 中划线
            // 设置中划线并加清晰
            vh.oldprice.setText("原价" + resources.getPriceList().get(0).getAdvicePirce());
        }

    }

    /**
     * Also hides tv_name, which only the item layout has.
     */
    private void clear(ViewHolder h) {
        if (h.iv != null)
            h.iv.setVisibility(View.GONE);
        if (h.tv_content != null)
            h.tv_content.setVisibility(View.GONE);
        if (h.nowprice != null)
            h.nowprice.setVisibility(View.GONE);
        if (h.oldprice != null)
            h.oldprice.setVisibility(View.GONE);
        if (h.head != null)
            h.head.setVisibility(View.GONE);
        if (h.foot != null)
            h.foot.setVisibility(View.GONE);
        if (h.tv_name != null)
            h.tv_name.setVisibility(View.GONE);
    }

    /**
     * Only the fields for the row's own layout get assigned; the others stay null.
     */
    class ViewHolder {
        private ImageView iv;
        private TextView tv_name;
        private TextView tv_content;
        private TextView nowprice, oldprice;
        private TextView head, foot;
        private LinearLayout headerContainer;

        public ViewHolder(View view) {
        }
    }
}

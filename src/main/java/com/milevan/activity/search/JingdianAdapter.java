/*
 * Feeds a list view with scenic-spot search rows from a list of Famousbean. A scenery id of "-1"
 * marks a section header row, "-2" a "see more" footer row, and any other id a normal item with
 * image, name and prices. getItemViewType maps these three cases to types 0, 1 and 2, so getView
 * only gets back a recycled view that was inflated for the same case. getView fills a ViewHolder
 * with just the views that layout has, then setData hides every held view through clear and shows
 * and fills only the ones the row needs.
 */
package com.milevan.activity.search;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.milevan.R;
import com.milevan.activity.jingdian.Famousbean;

import java.util.ArrayList;
import java.util.List;

public class JingdianAdapter extends BaseAdapter {
	/**
	 * Holder of the row built or reused in the latest getView call; each row's own holder lives in
	 * its view's tag.
	 */
	private ViewHolder vh;
	private List<Famousbean> data = new ArrayList<Famousbean>();
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imgloader;
	private SpannableStringBuilder builder = new SpannableStringBuilder();

	public JingdianAdapter(Context cx) {
		context = cx;
		inflater = LayoutInflater.from(context);
		imgloader = ImageLoader.getInstance();
	}

	/**
	 * Keeps the given list itself, not a copy, and does not refresh the list view. Every bean
	 * needs a non-null scenery id, because the adapter calls equals on it.
	 */
	public void setdata(List<Famousbean> data) {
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
		// The position doubles as the id, so an id follows the slot, not the bean.
		return i;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// Must agree with the branches in getView and setData: "-1" gives 0, "-2" gives 1,
		// anything else 2. This keeps a header view from being reused for an item row.
		return data.get(position).getSceneryId().equals("-1") ? 0 : data.get(position).getSceneryId().equals("-2") ? 1 : 2;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			if (data.get(i).getSceneryId().equals("-1")) {
				convertView = inflater.inflate(R.layout.newsearch_head, null);
				vh = new ViewHolder(convertView);
				vh.head = (TextView) convertView.findViewById(R.id.tv_head);
			} else if (data.get(i).getSceneryId().equals("-2")) {
				convertView = inflater.inflate(R.layout.newsearch_foot, null);
				vh = new ViewHolder(convertView);
				vh.foot = (TextView) convertView.findViewById(R.id.tv_foot);
			} else {
				convertView = inflater.inflate(R.layout.famousplace_item, null);
				vh = new ViewHolder(convertView);
				vh.iv = (ImageView) convertView.findViewById(R.id.iv);
				vh.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				vh.nowprice = (TextView) convertView.findViewById(R.id.nowprice);
				vh.oldprice = (TextView) convertView.findViewById(R.id.oldprice);
			}
			// The tag is how a recycled view gets its holder back in the else branch.
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		setData(vh, data.get(i));
		return convertView;
	}

	private void setData(ViewHolder view, Famousbean famousbean) {
		// Only the fields the row's layout filled are non-null, and clear skips the null ones.
		clear(view);
		if (famousbean.getSceneryId().equals("-1")) {
			view.head.setVisibility(View.VISIBLE);
			view.head.setText("相关景点场所");
		} else if (famousbean.getSceneryId().equals("-2")) {
			view.foot.setVisibility(View.VISIBLE);
			view.foot.setText("查看更多相关景点场所");
		} else {
			view.iv.setVisibility(View.VISIBLE);
			view.tv_content.setVisibility(View.VISIBLE);
			view.nowprice.setVisibility(View.VISIBLE);
			view.oldprice.setVisibility(View.VISIBLE);
			imgloader.displayImage(famousbean.getImgPath(), view.iv);
			view.tv_content.setText(famousbean.getSceneryName());
			view.nowprice.setText("￥" + famousbean.getAmountAdv() + "起");
			String money = famousbean.getAmountAdv();
			// An empty or null advised amount shows the free label in larger text. A value such as
			// "128" shows "¥128起" at 16sp.
			if (!TextUtils.isEmpty(money)) {
				view.nowprice.setTextSize(16);
				view.nowprice.setText("¥" + money + "起");
			} else {
				view.nowprice.setTextSize(20);
				view.nowprice.setText("免费");
			}
			// setFlags replaces the paint's whole flag set, so anti-aliasing is passed together
			// with strike-through.
			view.oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 中划线
			// 设置中划线并加清晰
			view.oldprice.setText("原价" + famousbean.getAmount());
		}
	}

	/**
	 * Hides every held view that exists, so a recycled row starts blank before setData shows its
	 * own parts.
	 */
	private void clear(ViewHolder h) {
		if (h.iv != null)
			h.iv.setVisibility(View.GONE);
		if (h.tv_content != null) {
			h.tv_content.setVisibility(View.GONE);
		}
		if (h.nowprice != null) {
			h.nowprice.setVisibility(View.GONE);
		}
		if (h.oldprice != null) {
			h.oldprice.setVisibility(View.GONE);
		}
		if (h.head != null) {
			h.head.setVisibility(View.GONE);
		}
		if (h.foot != null) {
			h.foot.setVisibility(View.GONE);
		}
	}

	/**
	 * Only the fields for the row's own layout get assigned, and the rest stay null.
	 */
	class ViewHolder {
		private ImageView iv;
		private TextView tv_content;
		private TextView nowprice, oldprice;
		private TextView head, foot;

		public ViewHolder(View view) {
		}
	}
}

/*
 * Turns a list of activity messages into list rows of three kinds: a header, a footer, or an
 * activity row showing picture, name, address, price and distance. The activity id picks the kind:
 * -1 is the header, -2 the footer, anything else an activity. getView inflates a layout and holder
 * for a new row, or takes the holder from a recycled view's tag. makeData then hides every view
 * through clear and shows and fills only the ones that row kind needs. The vh field carries the
 * current holder from getView into makeData.
 */
package com.milevan.activity.search;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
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
import com.milevan.activity.message.BaseActivityMessage;
import com.milevan.android.App;

import java.util.ArrayList;
import java.util.List;

public class QinziAdapter extends BaseAdapter {
	/**
	 * Starts empty, so getCount is 0 until setData is called.
	 */
	private List<BaseActivityMessage> messages = new ArrayList<BaseActivityMessage>();
	private SpannableStringBuilder builder = new SpannableStringBuilder();
	private LayoutInflater inflater;
	private Context context;
	private ImageLoader imgloader;

	public QinziAdapter(Context cx) {
		context = cx;
		inflater = LayoutInflater.from(context);
		imgloader = ImageLoader.getInstance();
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list show up in the adapter.
	 */
	public void setData(List<BaseActivityMessage> messages) {
		this.messages = messages;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType returns (0 to 2), so the list recycles each
		// layout only into rows of the same kind.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// For example, id -1 gives 0, id -2 gives 1, and id 42 gives 2.
		return messages.get(position).getActivityId() == -1 ? 0 : (messages.get(position).getActivityId() == -2 ? 1 : 2);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int i) {
		return messages.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * Reassigned on every getView call, and read again by makeData through clear.
	 */
	private ViewHolder vh;

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		if (view == null) {

			if (messages.get(i).getActivityId() == -1) {
				view = inflater.inflate(R.layout.newsearch_head, null);
				vh = new ViewHolder(view);
				vh.head = (TextView) view.findViewById(R.id.tv_head);
				vh.head.setVisibility(View.GONE);
			} else if (messages.get(i).getActivityId() == -2) {
				view = inflater.inflate(R.layout.newsearch_foot, null);
				vh = new ViewHolder(view);
				vh.foot = (TextView) view.findViewById(R.id.tv_foot);
			} else {

				view = inflater.inflate(R.layout.near_huodong_item, null);
				vh = new ViewHolder(view);
				vh.photo = (ImageView) view.findViewById(R.id.photo);
				vh.name = (TextView) view.findViewById(R.id.name);
				vh.address = (TextView) view.findViewById(R.id.address);
				vh.money = (TextView) view.findViewById(R.id.money);
				vh.distence = (TextView) view.findViewById(R.id.distence);
			}
			// Storing the holder in the tag lets a recycled view skip the findViewById lookups.
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();

		}
		makeData(vh, messages.get(i));
		return view;
	}

	/**
	 * Only the fields for the inflated layout are set and the rest stay null, which is why clear
	 * checks each one.
	 */
	class ViewHolder {
		private ImageView photo;
		private TextView name;
		private TextView address;
		private TextView money;
		private TextView distence;
		private TextView type;
		private TextView head;
		private TextView foot;

		public ViewHolder(View rootView) {
		}
	}

	/**
	 * setCompoundDrawablesRelativeWithIntrinsicBounds needs API 17.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void makeData(ViewHolder view, BaseActivityMessage baseActivityMessage) {
		// Hiding everything first means a recycled row shows only the views its kind sets visible
		// below.
		clear(vh);
		if (baseActivityMessage.getActivityId() == -1) {
			view.head.setVisibility(View.VISIBLE);
			view.head.setText("相关亲子活动");
		} else if (baseActivityMessage.getActivityId() == -2) {
			view.foot.setVisibility(View.VISIBLE);
			view.foot.setText("查看更多亲子活动");
		} else {

			view.photo.setVisibility(View.VISIBLE);
			imgloader.displayImage(baseActivityMessage.getPicUrl(), view.photo, App.OPTIONS_ROUND_PIC);
			view.name.setVisibility(View.VISIBLE);
			view.name.setText(baseActivityMessage.getName());
			view.address.setVisibility(View.VISIBLE);
			view.address.setCompoundDrawablesRelativeWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.user_huodong_location), null, null, null);
			view.address.setText(baseActivityMessage.getAddress());
			view.money.setVisibility(View.VISIBLE);
			// A non-empty money string takes precedence over the number. For example, "25" shows
			// ¥25 at size 18, and "0" shows 免费 at size 20. If the string is empty, money 0 also
			// shows 免费.
			if (TextUtils.isEmpty(baseActivityMessage.getMoneyStr())) {
				if (baseActivityMessage.getMoney() > 0) {
					view.money.setTextSize(18);
					view.money.setText("¥" + baseActivityMessage.getMoney());
				} else {
					view.money.setTextSize(20);
					view.money.setText("免费");
				}
			} else {
				if (!"0".equals(baseActivityMessage.getMoneyStr())) {
					view.money.setTextSize(18);
					view.money.setText("¥" + baseActivityMessage.getMoneyStr());
				} else {
					view.money.setTextSize(20);
					view.money.setText("免费");
				}
			}
			view.distence.setVisibility(View.VISIBLE);
			// A distance of zero or less hides the distance view.
			if (baseActivityMessage.getDistance() > 0) {
				view.distence.setVisibility(View.VISIBLE);
				// The distance is divided by 1000 before "km" is added, so 1500 becomes 1.5 before
				// RATE_FORMAT formats it.
				view.distence.setText(App.RATE_FORMAT.format(baseActivityMessage.getDistance() / 1000.0) + "km");
			} else {
				view.distence.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Hides every view that the holder's layout provides.
	 */
	private void clear(ViewHolder vh) {
		if(vh.head != null){
			vh.head.setVisibility(View.GONE);
		}
		if(vh.foot != null){
			vh.foot.setVisibility(View.GONE);
		}
		if(vh.photo != null){
			vh.photo.setVisibility(View.GONE);
		}
		if(vh.name != null){
			vh.name.setVisibility(View.GONE);
		}
		if(vh.address != null){
			vh.address.setVisibility(View.GONE);
		}
		if(vh.money != null){
			vh.money.setVisibility(View.GONE);
		}
		if(vh.distence != null){
			vh.distence.setVisibility(View.GONE);
		}
	}
}

/*
 * Shows the list of activities the current user has started. onCreate builds the title bar and
 * list and then asks MyStartActivityHttpController for the data, showing a progress dialog
 * meanwhile. The controller answers through the activity's handler, and handleMessage parses the
 * reply with Gson into a MyStartActivityBean that it hands to MyStartAdapter. The adapter draws
 * one row per result: the name, the start date, the joiner count, up to four joiner avatars and a
 * cover image. Tapping a row opens a web page for that row's id.
 */
package com.milevan.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.milevan.IntentUtil;
import com.milevan.R;
import com.milevan.android.BaseActivity;
import com.milevan.tools.ELog;
import com.milevan.widget.NewTitleBar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyStartActivity extends BaseActivity {
	private ListView listView;
	private RelativeLayout left;
	private MyStartActivityHttpController controller;
	private NewTitleBar newTitleBar;
	private RelativeLayout btnLeft;
	private MyStartAdapter adapter;
	/**
	 * Shared display settings for every image load in the list; getView rebuilds them on each call
	 * before using them.
	 */
	private DisplayImageOptions options;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mystartactivity);
		init();
	}

	/**
	 * initUI must run before initData so the adapter exists before any reply reaches
	 * handleMessage, which calls adapter.setData.
	 */
	private void init() {
		initUI();
		initData();
	}

	private void initUI() {
		newTitleBar = (NewTitleBar) findViewById(R.id.titlebar);
		newTitleBar.getTitle().setText("我发起的活动");
		btnLeft = newTitleBar.getLeftButton();
		// The title bar's usual left button is hidden and its second left button is shown in its
		// place as the back control.
		left = newTitleBar.getLeftTwoButton();
		btnLeft.setVisibility(View.GONE);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.listview);
		adapter = new MyStartAdapter(this);
		listView.setAdapter(adapter);
	}

	private void initData() {
		// The dialog stays up until handleMessage receives the controller's message.
		showProgressDialog();
		controller = new MyStartActivityHttpController(this, handler);
		controller.myactivitylist();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Success and failure both arrive under this code; a failure text is not a JSON object, so
		// parsing it throws and the toast is shown instead.
		case MyStartActivityHttpController.MYACITIVTY:
			dismissProgressDialog();
			try {
				MyStartActivityBean bean = new Gson().fromJson(msg.obj
						.toString(), MyStartActivityBean.class);
				// Gson returns null for a JSON null body, so an empty bean is used and getCount
				// then reports zero rows.
				adapter.setData(bean == null ? new MyStartActivityBean() : bean);
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "获取我发起的活动失败", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
		return false;
	}

	class MyStartAdapter extends BaseAdapter {
		/**
		 * Starts as an empty bean, so the list shows no rows before the reply arrives.
		 */
		private MyStartActivityBean data = new MyStartActivityBean();
		private LayoutInflater inflater;

		public MyStartAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void setData(MyStartActivityBean data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			// A null result list counts as no rows; getItem and getView read the list directly and
			// rely on being called only for positions below this count.
			return data.getResult() == null ? 0 : data.getResult().size();
		}

		@Override
		public Object getItem(int position) {
			return data.getResult().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			TextView startTime;
			TextView num;
			TextView content;
			ImageView iv;
			ImageView img1;
			ImageView img2;
			ImageView img3;
			ImageView img4;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The same placeholder drawable covers loading, an empty URI and a failed load, and
			// the displayer rounds corners with radius 10.
			options = new DisplayImageOptions.Builder().cacheOnDisc(true)
					.cacheInMemory(true).showStubImage(R.drawable.big_bg)
					.showImageOnLoading(R.drawable.big_bg)
					.showImageForEmptyUri(R.drawable.big_bg)
					.showImageOnFail(R.drawable.big_bg)
					.displayer(new RoundedBitmapDisplayer(10)).build();
			ViewHolder vh = new ViewHolder();
			// A new row is inflated once and its views are stored in the holder as its tag; a
			// recycled row reuses that tag, so the fresh holder is discarded.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.launch_activity_item,
						null);
				vh.content = (TextView) convertView.findViewById(R.id.tv_name);
				vh.num = (TextView) convertView.findViewById(R.id.num);
				vh.startTime = (TextView) convertView.findViewById(R.id.tv_time);
				vh.iv = (ImageView) convertView.findViewById(R.id.iv);
				vh.img1 = (ImageView) convertView.findViewById(R.id.img1);
				vh.img2 = (ImageView) convertView.findViewById(R.id.img2);
				vh.img3 = (ImageView) convertView.findViewById(R.id.img3);
				vh.img4 = (ImageView) convertView.findViewById(R.id.img4);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// The name is written when it is non-empty, otherwise the text is cleared.
			if (!TextUtils
					.isEmpty(data.getResult().get(position).getTourName())) {
				vh.content.setText(data.getResult().get(position).getTourName());
			} else {
				vh.content.setText("");
			}
			// The start date arrives as a string of seconds and is parsed before coverTime turns
			// it into a date.
			long l = Long.parseLong(data.getResult().get(position).getStartDate());
			vh.startTime.setText(coverTime(l));
			data.getResult().get(position).getPlace();
			final String teamId = data.getResult().get(position).getId();
			final List<MyStartActivityBean.Joinuser> joiner = data
					.getResult().get(position).getJoinUser();
			// The count shows every joiner even though at most four avatars are drawn.
			final int nums = joiner.size();
			vh.num.setText(nums + "");
			ImageView[] slots = { vh.img1, vh.img2, vh.img3, vh.img4 };
			// On a recycled row, slots past the joiner count are cleared and their pending loads
			// cancelled, so an avatar from an earlier row cannot appear; with two joiners, img3
			// and img4 are cleared.
			for (int i = joiner.size(); i < slots.length; i++) {
				ImageLoader.getInstance().cancelDisplayTask(slots[i]);
				slots[i].setImageDrawable(null);
			}
			// Each case fills the first slots in order, one slot per joiner.
			if (joiner.size() == 1) {
				String headUrl = joiner.get(0).getHeadImgUrl();
				ImageLoader.getInstance().displayImage(headUrl, vh.img1,
						options);
			}
			if (joiner.size() == 2) {
				String headUrl = joiner.get(0).getHeadImgUrl();
				ImageLoader.getInstance().displayImage(headUrl, vh.img1,
						options);
				String headUrl1 = joiner.get(1).getHeadImgUrl();
				ImageLoader.getInstance().displayImage(headUrl1, vh.img2,
						options);
			}
			if (joiner.size() == 3) {
				String headUrl = joiner.get(0).getHeadImgUrl();
				ImageLoader.getInstance().displayImage(headUrl, vh.img1,
						options);
				String headUrl1 = joiner.get(1).getHeadImgUrl();
				ImageLoader.getInstance().displayImage(headUrl1, vh.img2,
						options);
				String headUrl2 = joiner.get(2).getHeadImgUrl();
				ImageLoader.getInstance().displayImage(headUrl2, vh.img3,
						options);
			}
			// With more than four joiners only the first four avatars are shown.
			if (joiner.size() >= 4) {
				String headUrl = joiner.get(0).getHeadImgUrl();
				ImageLoader.getInstance().displayImage(headUrl, vh.img1,
						options);
				String headUrl1 = joiner.get(1).getHeadImgUrl();
				ImageLoader.getInstance().displayImage(headUrl1, vh.img2,
						options);
				String headUrl2 = joiner.get(2).getHeadImgUrl();
				ImageLoader.getInstance().displayImage(headUrl2, vh.img3,
						options);
				String headUrl3 = joiner.get(3).getHeadImgUrl();
				ImageLoader.getInstance().displayImage(headUrl3, vh.img4,
						options);
			}
			String imgs = data.getResult().get(position).getTcTourImg();
			// With no cover URL the pending load is cancelled before the default drawable is set,
			// so a late image from the row's previous use cannot overwrite it.
			if (imgs != null) {
				ImageLoader.getInstance().displayImage(imgs, vh.iv, options);
			} else {
				ImageLoader.getInstance().cancelDisplayTask(vh.iv);
				vh.iv.setImageResource(R.drawable.big_bg);
			}
			// teamId is captured per bind, so each tap opens the page for the row now shown rather
			// than the row the view first held.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					IntentUtil
							.gotoNewWebViewActivity(
									MyStartActivity.this,
									"http://m.travel-app.example/appointment/share_inapp?id="
											+ teamId);

				}
			});
			return convertView;
		}

	}

	// Formats a Unix timestamp in seconds as yyyy-MM-dd.
	@SuppressLint("SimpleDateFormat")
	private String coverTime(long t) {
		// Seconds become milliseconds for Date; 1,000 seconds becomes 1,000,000 ms, formatted in
		// the device's default time zone.
		t = t * 1000;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String sd = sdf.format(new Date((long) t));
		return sd;
	}
	@Override
	protected void applicationDidEnterForeground() {
		ELog.i("Add :MyStartActivity");
	}

	@Override
	protected void applicationDidEnterBackground() {
		ELog.i("Remove :MyStartActivity");
	}
}

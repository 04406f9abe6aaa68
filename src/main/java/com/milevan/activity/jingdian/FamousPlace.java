/*
 * Shows the paged list of scenic places. onCreate builds the list view and asks
 * FamousHttpController for page 1, and the replies come back to handleMessage under
 * HANDLER_FAMOUS. A non-empty page goes to the adapter and is counted in page. An empty page shows
 * the empty container when nothing has loaded yet and adds a no-more footer. Pull-to-refresh
 * clears everything and starts again at page 1, load-more asks for the next page, and a row click
 * opens that place's detail.
 */
package com.milevan.activity.jingdian;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.milevan.IntentUtil;
import com.milevan.R;
import com.milevan.android.BaseActivity;
import com.milevan.tools.ELog;
import com.milevan.widget.NewTitleBar;
import com.milevan.widget.refushlist.AbOnListViewListener;
import com.milevan.widget.refushlist.AbPullListView;

public class FamousPlace extends BaseActivity implements OnItemClickListener {
	private RelativeLayout btnLeft, left;
	private FrameLayout frameLayout;
	private TextView footView;
	private FamousHttpController controller;
	private NewTitleBar titleBar;
	/**
	 * Counts the non-empty pages handled since the last refresh, and load-more asks for page + 1.
	 * Example: after two pages the next request is page 3.
	 */
	private int page = 0;
	private AbPullListView lstView;
	private FamousAdapter adapter;
	/**
	 * Holds the pages received since the last refresh, for looking up the clicked row; the adapter
	 * is filled separately.
	 */
	private FamousBeanList famousbean = new FamousBeanList();
	private ProgressBar empty;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.famousplace);
		init();
	}

	private void init() {
		initUI();
		initData();
	}

	private void initUI() {
		titleBar = (NewTitleBar) findViewById(R.id.titlebar);
		btnLeft = titleBar.getLeftButton();
		left = titleBar.getLeftTwoButton();
		btnLeft.setVisibility(View.GONE);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleBar.getTitle().setText("景点场所");

		adapter = new FamousAdapter(this);
		frameLayout = (FrameLayout) findViewById(R.id.emptyview_container);
		lstView = (AbPullListView) findViewById(R.id.refreshablelistview); // 实例化ListView对象
		lstView.setBackgroundColor(getResources().getColor(R.color.white));
		empty = (ProgressBar) findViewById(R.id.progress);
		// The progress bar is the list's empty view, and handleMessage hides it once a reply
		// parses.
		lstView.setEmptyView(empty);
		lstView.setDivider(null);
		lstView.setAdapter(adapter);
		lstView.setSelector(android.R.color.transparent);
		lstView.setOnItemClickListener(this);
		lstView.setAbOnListViewListener(listviewListener);
	}
	private AbOnListViewListener listviewListener = new AbOnListViewListener() {
		@Override
		public void onRefresh() {
			// An earlier empty page turned load-more off and added the footer, so both are undone
			// here before reloading.
			lstView.setPullLoadEnable(true);
			if (footView != null) {
				lstView.removeFooterView(footView);
			}
			adapter.clear();
			famousbean.getResult().clear();
			// page goes back to 0 so that an empty first page shows the empty container again.
			page = 0;
			controller.famouslist(1, true);
		}

		@Override
		public void onLoadMore() {
			int page2;
			// With no rows yet, the request starts at page 1 whatever page holds.
			if (adapter.isEmpty()) {
				page2 = 1;
			} else {
				page2 = page + 1;
			}

			controller.famouslist(page2, false);
		}
	};
	private void initData() {
		// Built with this activity's handler so that the controller's replies reach handleMessage.
		controller = new FamousHttpController(this, handler);
		controller.famouslist(1, false);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only HANDLER_FAMOUS is handled, and other codes fall through to return false.
		switch (msg.what) {
		case FamousHttpController.HANDLER_FAMOUS:
			try {
				Gson gson = new Gson();
				// An error message in msg.obj fails to parse and ends in the catch, which ends the
				// refresh and load-more states.
				FamousBeanList famouslist = gson.fromJson(
						msg.obj.toString(), FamousBeanList.class);
				famousbean.addAll(famouslist);
				empty.setVisibility(View.GONE);
				// Example: a first page of 10 rows makes page 1. A next reply with 0 rows leaves
				// page at 1, so the empty container stays hidden, the footer is added and
				// load-more is switched off.
				if (famouslist.getResult().size() != 0) {
					adapter.setdata(famouslist.getResult());
					adapter.notifyDataSetChanged();
					frameLayout.setVisibility(View.GONE);
					page++;
					lstView.stopRefresh();
					lstView.stopLoadMore();
				} else {
					if (page == 0) {
						frameLayout.setVisibility(View.VISIBLE);
					}
					lstView.setPullLoadEnable(false);
					LayoutInflater inflater2 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					footView = (TextView) inflater2.inflate(
							R.layout.list_footview, null);
					footView.setText(getResources().getString(
							R.string.no_have_more_activity));
					footView.setBackgroundColor(getResources().getColor(R.color.white));
					lstView.addFooterView(footView);
					lstView.stopRefresh();
					lstView.stopLoadMore();
				}
			} catch (Exception e) {
				e.printStackTrace();
				lstView.stopRefresh();
				lstView.stopLoadMore();
			}

			break;

		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
			// Row position is one more than the index in famousbean. sceneryId must be numeric or
			// Integer.valueOf throws. The pull header and the "no more" footer are skipped.
			if (position - 1 < 0 || position - 1 >= famousbean.getResult().size()) {
				return;
			}
			IntentUtil.gotoFamousDetail(this, Integer.valueOf(famousbean
				.getResult().get(position - 1).getSceneryId()),
				famousbean.getResult().get(position - 1).getSceneryName(),
				famousbean.getResult().get(position - 1)
						.getAmount());
	}

	@Override
	protected void applicationDidEnterForeground() {
		// Both lifecycle hooks only write a log line.
		ELog.i("Add :FamousPlace");
	}

	@Override
	protected void applicationDidEnterBackground() {
		ELog.i("Remove :FamousPlace");
	}
}

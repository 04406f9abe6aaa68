/*
 * Activity showing a paged, pull-to-refresh list of show entries. initUI builds the list and its
 * PlayAdapter, then initData creates a PlayHttpController bound to handler and asks for page 1 of
 * NUMBERS rows without forcing, so a cached copy may be posted before the network reply. Each
 * reply reaches handleMessage as a PLAYLIST message whose arg1 is the requested page, and rows
 * accumulate in resourceses, which the adapter shares. Refresh forces page 1, load-more asks for
 * the page after the last non-empty one, and tapping a row opens a detail web page keyed by that
 * entry's sceneryId.
 */
package com.milevan.activity.play;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milevan.IntentUtil;
import com.milevan.R;
import com.milevan.activity.jingdian.FamousBeanList;
import com.milevan.activity.jingdian.Famousbean;
import com.milevan.android.BaseActivity;
import com.milevan.tools.ELog;
import com.milevan.widget.NewTitleBar;
import com.milevan.widget.refushlist.AbOnListViewListener;
import com.milevan.widget.refushlist.AbPullListView;

import java.util.ArrayList;
import java.util.List;

public class PlayActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	public static final int NUMBERS = 12;
	private NewTitleBar titleBar;
	private RelativeLayout btnLeft;
	private RelativeLayout left;
	private ProgressBar empty;
	private AbPullListView listView;
	private PlayAdapter adapter;
	private List<Famousbean> resourceses = new ArrayList<Famousbean>();
	private PlayHttpController controller;
	/**
	 * Last page number whose reply held at least one entry; load-more asks for the page after it.
	 */
	private int page = 1;
	/**
	 * Footer added when a page comes back empty; kept so onRefresh can remove it.
	 */
	private TextView footView;
	private FrameLayout frameLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playlayout);
		init();
	}
	
	private void init(){
		initUI();
		initData();
	}
	
	@Override
	protected void applicationDidEnterForeground() {
		ELog.i("Add :PlayActivity");
	}
	
	@Override
	protected void applicationDidEnterBackground() {
		ELog.i("Remove :PlayActivity");
	}

	private void initUI() {
		titleBar = (NewTitleBar) findViewById(R.id.titlebar);
		btnLeft = titleBar.getLeftButton();
		left = titleBar.getLeftTwoButton();
		btnLeft.setVisibility(View.GONE);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleBar.getTitle().setText("演出展览");
		frameLayout = (FrameLayout) findViewById(R.id.emptyview_container);
		empty = (ProgressBar) findViewById(R.id.progress);
		
		listView = (AbPullListView) findViewById(R.id.refreshablelistview);
		listView.setBackgroundColor(getResources().getColor(R.color.white));
		listView.setDivider(null);
		adapter = new PlayAdapter(this);
		listView.setAdapter(adapter);
		listView.setSelector(android.R.color.transparent);
		listView.setOnItemClickListener(this);
		listView.setAbOnListViewListener(listviewListener);
	}
	private void initData(){
		controller = new PlayHttpController(this, handler);
		controller.playlist(NUMBERS, page, false);
	}
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case PlayHttpController.PLAYLIST:
			empty.setVisibility(View.GONE);
			if (msg.obj instanceof FamousBeanList) {
				FamousBeanList list = (FamousBeanList) msg.obj;
				// A page-1 reply, whether from the first load or a refresh, drops the old rows, so
				// a cached page 1 followed by the network page 1 is replaced rather than doubled.
				if (msg.arg1 == 1) {
					resourceses.clear();
				}
				if (list.getResult() != null) {
					resourceses.addAll(list.getResult());
					adapter.setdata(resourceses);
					if (!list.getResult().isEmpty()) {
						// Example: if page 2 returns 12 entries, page becomes 2; if page 3 then
						// returns none, page stays 2.
						page = msg.arg1;
					}
					adapter.notifyDataSetChanged();
					// An empty page ends paging: load-more is turned off and a "no more" footer is
					// shown until the next refresh.
					if (list.getResult().size() == 0) {
						listView.setPullLoadEnable(false);		
						footView = (TextView) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_footview, null);
						footView.setText(getResources().getString(R.string.no_have_more_activity));
						footView.setBackgroundColor(getResources().getColor(R.color.white));
						listView.addFooterView(footView);
					}
					listView.stopRefresh();
					listView.stopLoadMore();
				}
				else {
					frameLayout.setVisibility(View.VISIBLE);
					listView.stopRefresh();
					listView.stopLoadMore();
				}
			}else {
				frameLayout.setVisibility(View.VISIBLE);
				listView.stopRefresh();
				listView.stopLoadMore();
			}
			
			break;
		default:
			break;
		}
		
		return false;
	}
	private AbOnListViewListener listviewListener = new AbOnListViewListener() {
		@Override
		public void onRefresh() {
			listView.setPullLoadEnable(true);
			if (footView != null) {
				listView.removeFooterView(footView);				
			}
			controller.playlist(NUMBERS, 1, true);
		}

		@Override
		public void onLoadMore() {
			// With no rows yet, the request restarts at page 1; otherwise page 3, for example,
			// leads to a request for page 4.
			int f = adapter.isEmpty()  ? 1 : (page + 1);
			controller.playlist(NUMBERS, f, false);
		}
	};
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// position 0 is the pull-to-refresh header
		int index = i - 1;
		// A tap on the footer gives an index equal to the list size and is ignored.
		if (index < 0 || index >= resourceses.size()) {
			return;
		}
		IntentUtil.gotoWebView(this,"http://www.228.com.cn/customer/unionLoginToProductNew?lianmengid=LIANMENG_ID_PLACEHOLDER&id="
				+ resourceses.get(index).getSceneryId(), "详情",
				true, "");
	}
	
}

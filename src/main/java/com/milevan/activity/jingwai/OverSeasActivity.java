/*
 * Shows a paged list of overseas trips fetched through OverSeasHttpController, which reports back
 * through the activity's handler into handleMessage. The first page is requested on creation.
 * Pull-down refresh asks for page 1 again, and pull-up asks for the page after the last one that
 * returned data. Each reply is appended to resourceses, which the adapter shares by reference, or
 * replaces it when the reply is for page 1. An empty reply ends paging with a footer, and tapping
 * a row opens the detail screen for that trip.
 */
package com.milevan.activity.jingwai;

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
import com.milevan.android.BaseActivity;
import com.milevan.tools.ELog;
import com.milevan.widget.NewTitleBar;
import com.milevan.widget.refushlist.AbOnListViewListener;
import com.milevan.widget.refushlist.AbPullListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 境外游类Activity
 */
public class OverSeasActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	public static final int NUMBERS = 12;//境外默认一页显示12条数据
	
	private NewTitleBar titleBar;//标题栏
	private RelativeLayout btnLeft;//标题栏左按钮
	private RelativeLayout left;//标题栏左按钮
	private AbPullListView listView;//listview
	private FrameLayout frameLayout;
	private OverSeasAdapter adapter;//listview对应的适配器
	/**
	 * Last page that returned data; replies that come back empty leave it unchanged, so a later
	 * load-more asks for the same next page again.
	 */
	private int page = 1; //页数
	private OverSeasHttpController controller;
	private ProgressBar empty;   //网络加载loading页面
	private List<OverSeaBean.Resources> resourceses = new ArrayList<OverSeaBean.Resources>();//存储整体数据
	private TextView footView;
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.overseasplace);
		init();
	}
	
	/**
	 * 初始化所有数据
	 */
	private void init(){
		initUI();
		initData();
	}
	
	/**
	 * 初始化界面
	 */
	private void initUI(){
		titleBar = (NewTitleBar)findViewById(R.id.titlebar);
		titleBar.getTitle().setText("境外游");
		btnLeft=titleBar.getLeftButton();
		left = titleBar.getLeftTwoButton();
		btnLeft.setVisibility(View.GONE);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		frameLayout = (FrameLayout)findViewById(R.id.emptyview_container);  
		empty = (ProgressBar)findViewById(R.id.progress);
		
		listView = (AbPullListView) findViewById(R.id.refreshablelistview);
		listView.setBackgroundColor(getResources().getColor(R.color.white));
		adapter = new OverSeasAdapter(this);
		listView.setAdapter(adapter);
		listView.setSelector(android.R.color.transparent);
		listView.setOnItemClickListener(this);
		listView.setAbOnListViewListener(listviewListener);
	}
	
	/**
	 * 下拉刷新，上拉加载更多
	 */
	private AbOnListViewListener listviewListener = new AbOnListViewListener() {
		public void onRefresh() {
			// Re-enables loading more and drops the "no more" footer, since a refresh may make
			// later pages available again.
			listView.setPullLoadEnable(true);
			if(footView != null){
				listView.removeFooterView(footView);
			}
			controller.famouslist(NUMBERS, 1, true);
		}
		
		public void onLoadMore() {
			int pageIndex = 1;
			// An empty adapter means nothing has loaded yet, so loading starts from page 1 instead
			// of page 2.
			if(!adapter.isEmpty()){//已有数据时加载下一页
				pageIndex = page+1;
			}
			controller.famouslist(12, pageIndex, false);
		}
	};
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		controller = new OverSeasHttpController(this, handler);
		controller.famouslist(NUMBERS, page, false);
	}



	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what){
			case OverSeasHttpController.HANDLER_OVERSEASLIST:
				empty.setVisibility(View.GONE);
				if (msg.obj instanceof OverSeaBean) {
					OverSeaBean overSeaBean = (OverSeaBean) msg.obj;
					// arg1 carries the page the reply is for; page 1 replaces the list, any other
					// page is appended to it.
					if(msg.arg1 == 1){
						resourceses.clear();
					}
					resourceses.addAll(overSeaBean.getResult().getResources());
					// Hands over the same list object, so the clear and addAll calls on
					// resourceses are exactly what the adapter shows after notifyDataSetChanged.
					adapter.setdata(resourceses);
					if (!(overSeaBean.getResult().getResources().isEmpty())) {
						page = msg.arg1;
					}
					adapter.notifyDataSetChanged();
					// An empty page is taken as the end of the data: load-more is switched off and
					// a footer says there is nothing further.
					if (overSeaBean.getResult().getResources().size() == 0) {
						listView.setPullLoadEnable(false);//不在显示加载更多
						LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
						footView = (TextView) inflater.inflate(R.layout.list_footview, null);
						footView.setText(getResources().getString(R.string.no_have_more_activity));
						footView.setBackgroundColor(getResources().getColor(R.color.white));
						listView.addFooterView(footView);//添加已经显示全部数据
					}
					listView.stopRefresh();
					listView.stopLoadMore();
				} else {
					// A reply without an OverSeaBean shows the empty-view container instead of
					// changing the list.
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

	@Override public void onItemClick(AdapterView<?> adapterView, View view,int position, long id) {
		// 跳过列表头部和底部视图
		if (position - 1 < 0 || position - 1 >= resourceses.size()) {
			return;
		}
		// Row positions are offset by one for the list header, so position 3 maps to resourceses
		// index 2; the price passed on is the first price entry's advice price as text.
		IntentUtil.gotoOverSeasDetailSendImage(this, resourceses.get(position-1).getLineId(),resourceses.get(position-1).getImg(), resourceses.get(position-1).getPriceList().get(0).getAdvicePirce()+"");
	}
	
	@Override protected void applicationDidEnterForeground() {
		ELog.i("Add :"+ "OverSeasActivity");
	}
	@Override protected void applicationDidEnterBackground() {
		ELog.i("Remove :"+ "OverSeasActivity");
	}
}

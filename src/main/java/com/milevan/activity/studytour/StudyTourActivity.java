/*
 * Shows study tours in two tabs, domestic (type 2, shown first) and abroad (type 1), which share
 * one pull-to-refresh list and one adapter. Each tab keeps its own item list, last loaded page,
 * start id and saved scroll position, and the adapter is pointed at whichever tab is current.
 * Requests go through StudyTourHttpController, whose replies arrive in handleMessage; there
 * bean.type picks the list to fill and message.arg1 acts as the page number. Tabs switch through
 * onClick and changeState, and the abroad list is fetched only the first time its tab is opened.
 */
package com.milevan.activity.studytour;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
 * 游学CLass
 */
public class StudyTourActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	public static final int STUDY_TYPE_ABROAD = 1;	// 出境
	public static final int STUDY_TYPE_HOME = 2;	// 国内
	/**
	 * Passed as the second argument of every list request in this class.
	 */
	private static final int NUMBER = 10;

	private FrameLayout frameLayout;
	private ProgressBar progressBar;
	private AbPullListView listView;

	/**
	 * The last page that returned items, per tab. They advance only on non-empty replies, so a
	 * load-more after an empty page asks for the same next page again.
	 */
	private int page = 1, pageHome = 1;	// 分页
	/**
	 * Start ids from the latest reply of each tab, sent back with load-more requests; refresh and
	 * the first load send 0.
	 */
	private int startId, startIdHome;
	private StudyTourAdapter adapter;
	private StudyTourHttpController controller;
	private TextView footView;
	private NewTitleBar titleBar;
	private RelativeLayout btnLeft;
	private RelativeLayout left;
	private LinearLayout ll_item1;
	private LinearLayout ll_item2;
	private TextView tv_item1;
	private TextView tv_item2;
	private View line_item1;
	private View line_item2;
	/**
	 * Kept separate so that switching tabs swaps the adapter's data without refetching.
	 */
	private List<StudyTourBean.Studydata> resources = new ArrayList<StudyTourBean.Studydata>();
	private List<StudyTourBean.Studydata> resourcesHome = new ArrayList<StudyTourBean.Studydata>();
	private int curStudyType = STUDY_TYPE_HOME;		// 当前类型: STUDY_TYPE_ABROAD 或 STUDY_TYPE_HOME

	// 下拉刷新上拉加载的类
	private AbOnListViewListener listviewListener = new AbOnListViewListener() {

		@Override
		public void onRefresh() {
			// A refresh undoes the end-of-list state: load-more is re-enabled and the "no more"
			// footer is removed.
			listView.setPullLoadEnable(true);
			if(footView!= null){
				listView.removeFooterView(footView);
			}	
		// Both branches of the condition give 1, so a refresh always asks for page 1 with start id
		// 0; a reply whose arg1 is 1 makes handleMessage clear that tab's list.
		controller.getStudyTourList((curStudyType==STUDY_TYPE_ABROAD)?1:1,
			NUMBER, 0, curStudyType, true);
		}

		@Override
		public void onLoadMore() {
			if (curStudyType == STUDY_TYPE_ABROAD) {
				int nextPage = 1;	// 出境
				// An empty adapter means nothing is loaded for the tab, so loading restarts at
				// page 1; otherwise, with page 3 loaded, it asks for page 4.
				if (!adapter.isEmpty()) {
					nextPage = page + 1;
				}
				controller.getStudyTourList(nextPage, NUMBER, startId, curStudyType, false);
			} else {
				int nextPage = 1;	// 国内
				if (!adapter.isEmpty()) {
					nextPage = pageHome + 1;
				}
				controller.getStudyTourList(nextPage, NUMBER, startIdHome, curStudyType, false);
			}
		}
	};
	/**
	 * The first visible row is saved when leaving each tab and restored on returning.
	 */
	private int currentSelectItemId = 0;
	private int currentSelectItemIdHome = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.studytour_layout);// 加载布局
		init();// 初始化
	}

	private void init() {
		initUI();// 初始化UI
		initData();// 初始化数据
	}

	/**
	 * 初始化UI
	 */
	private void initUI() {
		titleBar = (NewTitleBar) findViewById(R.id.titlebar);
		titleBar.getTitle().setText("夏令营");// 修改titlebar

		ll_item1 = (LinearLayout) findViewById(R.id.ll_item1);
		ll_item1.setOnClickListener(this);
		ll_item2 = (LinearLayout) findViewById(R.id.ll_item2);
		ll_item2.setOnClickListener(this);
		tv_item1 = (TextView) findViewById(R.id.tv_item1);
		line_item1 = findViewById(R.id.item1_line);
		tv_item2 = (TextView) findViewById(R.id.tv_item2);
		line_item2 = findViewById(R.id.item2_line);

		btnLeft = titleBar.getLeftButton(); // 修改titlebar
		left = titleBar.getLeftTwoButton(); // 修改titlebar
		btnLeft.setVisibility(View.GONE);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		frameLayout = (FrameLayout) findViewById(R.id.emptyview_container);// 加载FrameLayout
		progressBar = (ProgressBar) findViewById(R.id.progress);// 加载进度条
		listView = (AbPullListView) findViewById(R.id.refreshablelistview);// 加载listview
		listView.setBackgroundColor(getResources().getColor(R.color.white));
		adapter = new StudyTourAdapter(this);// 初始化adapter适配器
		listView.setAdapter(adapter);// 加载adapter适配器
		listView.setSelector(android.R.color.transparent);
		listView.setOnItemClickListener(this);// 加载item监听
		listView.setAbOnListViewListener(listviewListener);
		listView.setDivider(null);
	}

	/**
	 * 访问网络获取数据
	 */
	private void initData() {
		controller = new StudyTourHttpController(handler, this);
		startId = 0;
		startIdHome = 0;
		// Only the domestic tab is loaded at start, as page 1 with start id 0.
		controller.getStudyTourList(page, NUMBER, 0, curStudyType, false);
	}

	/**
	 * 数据加载完成后的ui效果实现
	 */
	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {
		case StudyTourHttpController.HANDLER_STUDYTOURLIST:
			progressBar.setVisibility(View.GONE);
			// Any other object in the message counts as a failure: the empty view is shown and
			// both list spinners stop.
			if (message.obj instanceof StudyTourBean) {
				StudyTourBean bean = (StudyTourBean) message.obj;
				int type = bean.type;
				// A code other than 1 only adds a toast; the bean's data and start id are still
				// applied below.
				if (bean.getCode() == 1) {

				} else {
					Toast.makeText(getApplicationContext(), "获取游学数据失败",
							Toast.LENGTH_SHORT).show();
				}
				// bean.type, not the current tab, picks the list. A reply for a tab the user has
				// left still fills that tab's list but does not replace what the adapter shows.
				if (type == STUDY_TYPE_ABROAD) {
					// An arg1 of 1 marks a first page or a refresh, which replaces the list
					// instead of appending to it.
					if (message.arg1 == 1) {
						resources.clear();
					}
					startId = bean.getStartId();
					resources.addAll(bean.getData());
					if (curStudyType == STUDY_TYPE_ABROAD) {
						adapter.setData(resources);
					}
					if (!bean.getData().isEmpty()) {
						page = message.arg1;
					}
					adapter.notifyDataSetChanged();
				} else {
					if (message.arg1 == 1) {
						resourcesHome.clear();
					}
					startIdHome = bean.getStartId();
					resourcesHome.addAll(bean.getData());
					if (curStudyType == STUDY_TYPE_HOME) {
						adapter.setData(resourcesHome);
					}
					if (!bean.getData().isEmpty()) {
						pageHome = message.arg1;
					}
					adapter.notifyDataSetChanged();
				}
				// 当前页没有数据时，显示没有更多活动
				if (bean.getData().size() == 0 && type == curStudyType) {
					// Only the tab on screen gets the end-of-list footer; an empty reply for the
					// other tab leaves the list view unchanged.
					listView.setPullLoadEnable(false);
					LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
					footView = (TextView) inflater.inflate(
							R.layout.list_footview, null);
					footView.setText(getResources().getString(
							R.string.no_have_more_activity));
					footView.setBackgroundColor(getResources().getColor(
							R.color.white));
					listView.addFooterView(footView);
				}
				listView.stopRefresh();
				listView.stopLoadMore();

			} else {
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

	/**
	 * type改变数据也随着改变
	 * 
	 * @param i
	 */
	private void changeState(int i) {
		// Moving to a different tab clears the footer and re-enables load-more; tapping the
		// current tab keeps them.
		if ((i == 0 ? STUDY_TYPE_HOME : STUDY_TYPE_ABROAD) != curStudyType) {
			listView.setPullLoadEnable(true);
			if (footView != null) {
				listView.removeFooterView(footView);
			}
		}
		switch (i) {
		case 0:
			tv_item1.setTextColor(getResources().getColor(R.color.over_blue));
			line_item1.setBackgroundColor(getResources()
					.getColor(R.color.over_blue));
			tv_item2.setTextColor(getResources().getColor(R.color.over_hui));
			line_item2.setBackgroundColor(getResources().getColor(
					R.color.over_qianhui));
			// Saves the abroad scroll position only when actually leaving that tab, so a repeat
			// tap on the domestic tab keeps the saved value.
			if (curStudyType != STUDY_TYPE_HOME) {
				currentSelectItemId = listView.getFirstVisiblePosition();
			}
			adapter.setData(resourcesHome);
			adapter.notifyDataSetChanged();
			curStudyType = STUDY_TYPE_HOME;
			// The saved position is restored only while it still fits the tab's list.
			if(currentSelectItemIdHome <= resourcesHome.size()){
				listView.setSelection(currentSelectItemIdHome);
			}
			break;
		case 1:
			tv_item1.setTextColor(getResources().getColor(R.color.over_hui));
			line_item1.setBackgroundColor(getResources().getColor(
					R.color.over_qianhui));
			tv_item2.setTextColor(getResources().getColor(R.color.over_blue));
			line_item2.setBackgroundColor(getResources()
					.getColor(R.color.over_blue));
			if (curStudyType != STUDY_TYPE_ABROAD) {
				currentSelectItemIdHome = listView.getFirstVisiblePosition();
			}
			curStudyType = STUDY_TYPE_ABROAD;
			// The first visit to the abroad tab fetches page 1, and later visits reuse resources.
			// Fetched items reach the adapter through handleMessage because curStudyType is
			// already set to abroad.
			if (page == 1 && resources.isEmpty()) {
				controller.getStudyTourList(page, NUMBER, startId,
						curStudyType, false);
			} else {
				adapter.setData(resources);
				adapter.notifyDataSetChanged();
			}
			if(currentSelectItemId <= resources.size()){
				listView.setSelection(currentSelectItemId);
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 跳过列表头部和底部视图
		if (position - 1 < 0 || position - 1 >= (STUDY_TYPE_HOME == curStudyType ? resourcesHome : resources).size()) {
			return;
		}
		// Position 0 is the list header, so row 1 maps to item 0 of the current tab's list.
		if (STUDY_TYPE_HOME == curStudyType) {
			IntentUtil.gotoStudyTourHomeDetail(getApplicationContext(),
					resourcesHome.get(position - 1).getAid());
		} else {
			IntentUtil.gotoStudyTourDetail(getApplicationContext(),
					resources.get(position - 1).getAid());
		}
	}

	/**
	 * 切换到前台
	 */
	@Override
	protected void applicationDidEnterForeground() {
		ELog.i("Add :StudyTourActivity");

	}

	/**
	 * 切换到后台
	 */
	@Override
	protected void applicationDidEnterBackground() {
		ELog.i("Remove :StudyTourActivity");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// ll_item1 maps to index 0 (domestic, type 2) and ll_item2 to index 1 (abroad, type 1).
		case R.id.ll_item1:// 国内游学
			changeState(0);
			break;
		case R.id.ll_item2:// 出境游学
			changeState(1);
			break;
		}

	}

}

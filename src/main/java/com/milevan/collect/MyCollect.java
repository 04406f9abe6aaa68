/*
 * Shows the collected items for the uid stored in App.PREFS in a pull list and opens the matching
 * detail screen when an item is tapped. onCreate builds the views and the HTTP controller, and
 * every onResume asks the controller for the list again, so each return to the screen fetches it
 * anew. Replies arrive in handleMessage under the controller's callback code. The JSON is parsed
 * into the bean field, which feeds the adapter and which onItemClick later reads by position. A
 * progress bar serves as the list's empty view until a reply hides it.
 */
package com.milevan.collect;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.milevan.IntentUtil;
import com.milevan.R;
import com.milevan.android.BaseActivity;
import com.milevan.tools.ELog;
import com.milevan.widget.refushlist.AbPullListView;

public class MyCollect extends BaseActivity implements AdapterView.OnItemClickListener {

	private RelativeLayout left;
	private AbPullListView listView;
	private ProgressBar empty;
	
	private MyCollectBean bean;
	private MyCollectAdapter adapter;
	private MyCollectHttpController controller;
	private FrameLayout frameLayout;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycollect);
		init();
	}
	private void init() {
		initUI();
		initData();
	}
	private void initUI() {
		left = (RelativeLayout) findViewById(R.id.left);
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		frameLayout = (FrameLayout) findViewById(R.id.emptyview_container);
		adapter = new MyCollectAdapter(this);
		listView = (AbPullListView) findViewById(R.id.refreshablelistview);
		listView.setBackgroundColor(getResources().getColor(R.color.white));
		empty = (ProgressBar) findViewById(R.id.progress);
		// While the adapter has no rows the spinner shows in the list's place and acts as a
		// loading indicator.
		listView.setEmptyView(empty);
		listView.setAdapter(adapter);
		listView.setSelector(android.R.color.transparent);
		listView.setOnItemClickListener(this);
		// Both pull gestures are off, so onResume is the only place the list is reloaded.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
	}
	private void initData() {
		// The controller is created in onCreate, so it already exists when onResume first calls
		// famouslist.
		controller = new MyCollectHttpController(this,handler);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		controller.famouslist();
	}
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MyCollectHttpController.HANDLER_CALLBACK:
			// Failure replies also carry text here; text that is not MyCollectBean JSON throws and
			// a failure toast is shown.
			if(msg.obj != null){
				try {
					bean = new Gson().fromJson(msg.obj.toString(), MyCollectBean.class);
					// A non-empty result hides both the spinner and the empty-view container
					// before showing the items.
					if(bean.getResult().size()>0){
						empty.setVisibility(View.GONE);
						frameLayout.setVisibility(View.GONE);
						adapter.setData(bean.getResult());
						adapter.notifyDataSetChanged();
					}
					else{
						// The adapter still receives the empty list; the empty-view container is
						// then shown along with a toast.
						adapter.setData(bean.getResult());
						adapter.notifyDataSetChanged();
						empty.setVisibility(View.GONE);
						frameLayout.setVisibility(View.VISIBLE);
						Toast.makeText(this, "您暂时没有收藏内容", Toast.LENGTH_SHORT).show();
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					// Only the spinner is hidden here, so the empty-view container keeps whatever
					// visibility it had.
					empty.setVisibility(View.GONE);
					Toast.makeText(this, "获取收藏列表失败", Toast.LENGTH_SHORT).show();
				}
			}
			break;

		default:
			break;
		}
		return false;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position counts the list header, hence position-1
		try {
		// getTourType is a numeric string; values 0 to 4 each open a different detail screen and
		// any other value does nothing. Any exception from parsing or indexing is swallowed below,
		// so such a tap has no effect.
		switch (Integer.valueOf(bean.getResult().get(position-1).getTourType())) {
		case 0:	//活动
			// Each case parses tcTourId as an int. Case 1 also passes the title and case 2 also
			// passes the image URL.
			IntentUtil.gotoHuodongDetail(MyCollect.this, Integer.valueOf(bean.getResult().get(position-1).getTcTourId()));
			break;
		case 1:	//名校
			IntentUtil.gotoFamousDetail(MyCollect.this, Integer.valueOf(bean.getResult().get(position-1).getTcTourId()),bean.getResult().get(position-1).getTcTourTitle(),"");
			break;
		case 2:	//海外
			IntentUtil.gotoOverSeasDetailSendImage(MyCollect.this, Integer.valueOf(bean.getResult().get(position-1).getTcTourId()), bean.getResult().get(position-1).getTcTourImg(), "");
			break;
		case 3:	//游学不同班期
			IntentUtil.gotoStudyTourDetail(MyCollect.this, Integer.valueOf(bean.getResult().get(position-1).getTcTourId()));
			break;
		case 4:	//游学相同班期
			IntentUtil.gotoStudyTourHomeDetail(MyCollect.this, Integer.valueOf(bean.getResult().get(position-1).getTcTourId()));
			break;

		default:
			break;
		}
		} catch (Exception e) {
		}
	}
	@Override
	protected void applicationDidEnterForeground() {
		// These foreground and background hooks only log the screen name.
		ELog.i("Add :MyCollect");
		
	}
	@Override
	protected void applicationDidEnterBackground() {
		ELog.i("Remove :MyCollect");
		
	}
}

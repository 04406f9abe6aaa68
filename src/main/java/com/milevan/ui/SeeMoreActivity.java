/*
 * Shows the comments on one object, from object_id and cat_id in the intent, in a list that can be
 * pulled down or up, and lets a logged-in user add a comment. evaluateHttp fetches one page: page
 * 1 replaces the list and later pages are appended while "hasMore" is true. The comment button
 * sends a guest to LoginActivity and a logged-in user to MyEvaluateActivity for a result. A
 * RESULT_OK from that screen reloads page 1. If the intent carries iscomment=true, the comment
 * screen opens at once while the list still loads behind it.
 */
package com.milevan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.milevan.R;
import com.milevan.UserHolder;
import com.milevan.adapter.EvaluateAdapter;
import com.milevan.bean.MyEvaluate;
import com.milevan.ui.base.BaseActivity;
import com.milevan.util.HttpUtil;
import com.milevan.util.LogUtil;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多评价界面
 * 
 */
public class SeeMoreActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = LogUtil
			.makeLogTag(SearchResultActivity.class);
	/**
	 * Both launches of MyEvaluateActivity use this one request code, so onActivityResult treats
	 * them the same.
	 */
	private static final Integer SEEMOREREQUEST = 1569;
	private Button btn_header_back;// 返回键
	private Button btn_header_title;// 标题
	private Button btn_header_publish;// 右上角按钮
	private Button wo_yao_pin_jia;// 我要评价按钮

	private PullToRefreshListView listView_more;// 下拉刷新，上拉加载ListView
	private EvaluateAdapter adapter;// Adapter
	/**
	 * Starts true, so a pull-up before the first response still asks for page 2.
	 */
	private Boolean hasMore = true;// 是否还有更多数据
	private Integer page = 1;// 请求第几页
	private Integer limit = 10;// 每页多少条
	private ArrayList<MyEvaluate> listData;
	private Integer object_id;// 评价对象ID
	private Integer cat_id;// 列表类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_see_more);

		initHead();
		initView();
		initListener();
		loadData();
	}
	
	/**
	 * 请求服务器数据
	 */
	public void evaluateHttp() {
		
		// 参数
		RequestParams params = new RequestParams();
		params.put("object_id", object_id); // 评价对象ID
		params.put("cat_id", cat_id);
		params.put("page", page);
		// The page size sent is the literal 50.
		params.put("limit", 50);

		// 请求服务器
		HttpUtil.get("http://api.app.example/comment/list", params,
				new JsonHttpResponseHandler() {
					// 成功回调
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							// getInt and getString throw JSONException for a missing key; the
							// catch logs it and the finally block ends the refresh.
							Integer code = response.getInt("code");// 回调码
							String msg = response.getString("msg");
							if (code.intValue() == 0) {
								JSONObject data = response
										.getJSONObject("data");
								hasMore = data.getBoolean("hasMore");
								JSONArray list = data.getJSONArray("results");
								
								// 更新listView
								Gson gson = new Gson();
								if (listData == null) {
									listData = new ArrayList<MyEvaluate>();
								}
								// Page 1 replaces the list and later pages append to it; listData
								// is created on the first successful response.
								if (page == 1) {
									listData.clear();
								}

								ArrayList<MyEvaluate> listDataTemp = gson
										.fromJson(
												list.toString(),
												new TypeToken<ArrayList<MyEvaluate>>() {
												}.getType());

								listData.addAll(listDataTemp);

								// The adapter is built once over the same listData object, so
								// later pages only need notifyDataSetChanged.
								if (adapter == null) {
									adapter = new EvaluateAdapter(SeeMoreActivity.this, listData);
									listView_more.setAdapter(adapter);
								} else {
									adapter.notifyDataSetChanged();
								}
							} 
							else{
								// An error code shows the server message; page keeps the value the
								// pull-up gave it.
								Toast.makeText(getApplicationContext(), msg,Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							// Ends the pull spinner after success and after a JSON error alike.
							listView_more.onRefreshComplete();
						}
					}

					// 失败回调
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// Undoes the pull-up increment, so the next pull-up asks for the same page
						// again; page never drops below 1.
						if (page > 1) {
							page = page - 1;
						}
						listView_more.onRefreshComplete();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						if (page > 1) {
							page = page - 1;
						}
						listView_more.onRefreshComplete();
					}
				});
	}

	/*
	 * 初始化头部
	 */
	@Override
	public void initHead() {
		btn_header_back = (Button) findViewById(R.id.btn_header_back);
		btn_header_title = (Button) findViewById(R.id.btn_header_title);
		btn_header_publish = (Button) findViewById(R.id.btn_header_publish);

		btn_header_title.setText("更多评价");
		btn_header_publish.setVisibility(View.INVISIBLE);
	}

	/*
	 * 初始化视图
	 */
	@Override
	public void initView() {
		listView_more = (PullToRefreshListView) findViewById(R.id.listView_more);
		wo_yao_pin_jia = (Button) findViewById(R.id.wo_yao_pin_jia);
	}

	/*
	 * 初始化控件监听
	 */
	@Override
	public void initListener() {
		btn_header_back.setOnClickListener(this);
		wo_yao_pin_jia.setOnClickListener(this);

		// BOTH turns on pull-down refresh and pull-up load-more together.
		listView_more.setMode(PullToRefreshBase.Mode.BOTH);
		listView_more
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					// 下拉刷新开启
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Resetting to 1 makes evaluateHttp clear the list instead of appending.
						page = 1;
						evaluateHttp();
					}

					// 上拉加载更多
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Only while the last response said "hasMore" is a next page requested;
						// otherwise the refresh ends at once with a last-page toast.
						if (hasMore) {
							page = page + 1;
							evaluateHttp();
						} else {
							Toast.makeText(SeeMoreActivity.this, "已经是最后一页", Toast.LENGTH_SHORT).show();
							listView_more.onRefreshComplete();
							adapter.notifyDataSetChanged();
						}
					}
				});
	}

	/*
	 * 加载数据
	 */
	@Override
	public void loadData() {
		object_id = getIntent().getIntExtra("object_id", 0);
		// getIntExtra gives 0 for a missing extra, and that 0 is sent as-is in the request.
		cat_id = getIntent().getIntExtra("cat_id", 0);
		Boolean iscomment = getIntent().getBooleanExtra("iscomment", false);
		// The comment screen is opened right away; evaluateHttp still runs below, so the list is
		// ready when the user comes back.
		if (iscomment) {
			Intent intent = new Intent(this, MyEvaluateActivity.class);
			intent.putExtra("object_id", object_id);
			intent.putExtra("cat_id", cat_id);
			startActivityForResult(intent, SEEMOREREQUEST);
		}
		evaluateHttp();
	}

	/*
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wo_yao_pin_jia:// 我要评价按钮点击事件
			// Guests are sent to login without a request code, so coming back from login does not
			// reload the list.
			if (!UserHolder.getInstance().isLogined()) {// 未登录转向登录界面
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			} else {// 已经登录 转向评价界面
				Intent intent = new Intent(this, MyEvaluateActivity.class);
				intent.putExtra("object_id", object_id);
				intent.putExtra("cat_id", cat_id);
				startActivityForResult(intent, SEEMOREREQUEST);
			}
			break;
		case R.id.btn_header_back:// 返回按钮点击事件
			onBackPressed();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK for this request code reloads from page 1, so a new comment shows up; a
		// cancelled comment screen leaves the list unchanged.
		if(requestCode == SEEMOREREQUEST){
			if(resultCode == RESULT_OK){
				page = 1;
				evaluateHttp();
			}
		}
	}
}

/*
 * Shows paged search results for the keyword and category passed in the launching intent, in a
 * list that can be pulled down or up. Pulling down reloads page 1; pulling up asks for the next
 * page while the server reports more. search sends q, cat_id, page and limit. On success it
 * replaces the list for page 1 and appends it for later pages; on an error code or a failed
 * request it steps page back by one. An empty-state layout is shown or hidden from the response's
 * "prompt" flag and from an empty first page. Tapping a result opens one of two detail screens,
 * chosen by the item's category.
 */
package com.milevan.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.milevan.R;
import com.milevan.adapter.ProductAdapter;
import com.milevan.bean.Homepage;
import com.milevan.ui.base.BaseActivity;
import com.milevan.util.HttpUtil;
import com.milevan.util.LogUtil;
import com.milevan.util.ToastUtil;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = LogUtil.makeLogTag(SearchResultActivity.class);
	private Button btn_header_back;// 返回键
	private Button btn_header_title;// 标题
	private Button btn_header_publish;// 右上角按钮

	private PullToRefreshListView lv_search_result;// 下拉刷新，上拉加载ListView
	private ProductAdapter adapter;
	private ArrayList<Homepage> listData;
	/**
	 * Starts true, so a pull-up before any response arrives still asks for page 2.
	 */
	private Boolean hasMore = true;// 是否还有更多数据
	private String q = "";// 关键字
	private Integer cat_id;// 类型ID
	/**
	 * Page numbers start at 1; the pull-up handler raises page before calling search, and the
	 * failure paths lower it again.
	 */
	private Integer page = 1;
	private Integer limit = 10;
	private LinearLayout ll_no;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);

		// initHead must run before initListener, because initListener uses btn_header_back, which
		// initHead assigns.
		initHead();
		initView();
		initListener();
		loadData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_back:
			onBackPressed();
			break;
		}
	}

	@Override
	public void initHead() {
		btn_header_back = (Button) findViewById(R.id.btn_header_back);
		btn_header_title = (Button) findViewById(R.id.btn_header_title);
		btn_header_publish = (Button) findViewById(R.id.btn_header_publish);

		btn_header_title.setText("搜索结果");
		// INVISIBLE rather than GONE keeps the button's space, so the title stays where it is.
		btn_header_publish.setVisibility(View.INVISIBLE);
	}

	@Override
	public void initView() {
		lv_search_result = (PullToRefreshListView) findViewById(R.id.lv_search_result);
		ll_no = (LinearLayout) findViewById(R.id.ll_no);
		
	}

	@Override
	public void initListener() {
		btn_header_back.setOnClickListener(this);
		// BOTH turns on pull-down refresh and pull-up load-more together.
		lv_search_result.setMode(PullToRefreshBase.Mode.BOTH);
		lv_search_result
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					// 下拉刷新
					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						// Resetting to 1 makes search clear listData instead of appending to it.
						page = 1;
						search();
					}

					// 上拉加载更多
					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						if (hasMore) {
							page = page + 1;
							search();
						} else {
							// With no more pages, no request is made; the refresh is ended after
							// 250 ms and the last-page toast is shown.
							lv_search_result.postDelayed(new Runnable() {
								@Override
								public void run() {
									lv_search_result.onRefreshComplete();
									ToastUtil.showToast(SearchResultActivity.this, "已经是最后一页");
								}
							}, 250);
						}
					}
				});
		lv_search_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions are offset by one from listData; a tap on position 1 reads
				// listData index 0.
				Homepage homepage = listData.get(position - 1);
				// Category 3 (nearby) opens NearbyDetailsActivity and every other category opens
				// DetailsActivity; both receive the item's id and cat_id.
				switch (homepage.getCat_id()) {
				case 3:// 附近
					Intent intent = new Intent(SearchResultActivity.this,
							NearbyDetailsActivity.class);
					intent.putExtra("id", homepage.getId());
					intent.putExtra("cat_id", homepage.getCat_id());
					startActivity(intent);
					break;

				default:
					Intent defauIntent = new Intent(SearchResultActivity.this,
							DetailsActivity.class);
					defauIntent.putExtra("id", homepage.getId());
					defauIntent.putExtra("cat_id", homepage.getCat_id());
					startActivity(defauIntent);
					break;
				}
			}
		});
	}

	@Override
	public void loadData() {
		Bundle bundle = getIntent().getExtras();
		q = bundle.getString("q");
		// getInt returns 0 when "cat_id" is missing, and that 0 is sent as the category.
		cat_id = bundle.getInt("cat_id");
		search();
	}

	public void search() {
		// Each call shows a new progress dialog in the inherited pDialog field; the finally block
		// or a failure handler dismisses it.
		pDialog = ProgressDialog.show(this, null, "加载中...");
		RequestParams params = new RequestParams();
		params.put("q", q);
		params.put("cat_id", cat_id);
		params.put("page", page);
		params.put("limit", limit);

		HttpUtil.get("http://api.app.example/AppHome/search", params,
				new JsonHttpResponseHandler() {
					// 成功回调
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						try {
							// getInt and getString throw JSONException for a missing key; the
							// catch below logs it and the finally block still ends the refresh.
							Integer code = response.getInt("code");
							String msg = response.getString("msg");
							if (code.intValue() == 0) {
								JSONObject data = response.getJSONObject("data");
								hasMore = data.getBoolean("hasMore");
								JSONArray list = data.getJSONArray("results");
								
								// optBoolean gives false when "prompt" is missing, so the
								// empty-state layout is shown; true hides it.
								boolean isnull = data.optBoolean("prompt");
								if(isnull == false){
									ll_no.setVisibility(View.VISIBLE);
								}else{
									ll_no.setVisibility(View.GONE);
								}
								// An empty first page forces the empty-state layout visible; with
								// prompt true and results "[]" on page 1, the layout is first
								// hidden and then shown.
								if(list.toString().equals("[]") && page == 1){
									ll_no.setVisibility(View.VISIBLE);
								}
								Gson gson = new Gson();
								if (listData == null) {
									listData = new ArrayList<Homepage>();
								}
								// Page 1 replaces the list and later pages append to it; listData
								// is created on the first response.
								if (page == 1) {
									listData.clear();
								}
								ArrayList<Homepage> listDataTemp = gson.fromJson(
										list.toString(),
										new TypeToken<ArrayList<Homepage>>() {
										}.getType());

								listData.addAll(listDataTemp);

								// The adapter is built once over the same listData object, so
								// later changes only need notifyDataSetChanged.
								if (adapter == null) {
									adapter = new ProductAdapter(
											SearchResultActivity.this, listData);
									lv_search_result.setAdapter(adapter);
								} else {
									adapter.notifyDataSetChanged();
								}
							} 
							else{
								// Undoes the increment from the pull-up; a failed page 3 puts page
								// back to 2, so the next pull-up asks for page 3 again.
								if (page > 1) page = page - 1;
								Toast.makeText(getApplicationContext(), msg,Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							// Runs after success, an error code or a JSON error alike, so the
							// spinner and the dialog never stay up after a response.
							lv_search_result.onRefreshComplete();
							pDialog.dismiss();
						}
					}

					// 失败回调
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// Failures with a string body and with a JSON object body both roll back
						// page and close the dialog the same way.
						if (page > 1) page = page - 1;
						lv_search_result.onRefreshComplete();
						pDialog.dismiss();
						Toast.makeText(getApplicationContext(), "服务器请求失败!",Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						if (page > 1) page = page - 1;
						lv_search_result.onRefreshComplete();
						pDialog.dismiss();
						Toast.makeText(getApplicationContext(), "服务器请求失败!",Toast.LENGTH_SHORT).show();
					}
				});
	}
}

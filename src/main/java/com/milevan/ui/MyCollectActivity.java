/*
 * Shows the logged-in user's collected items in a pull-to-refresh list, loaded page by page from
 * the user/likes endpoint and filtered by the cat_id chosen in rg_sx. The first load, a radio
 * change, pull down, pull up and a return from login all go through CollectHttp. CollectHttp reads
 * the shared page, cat_id and limit fields and merges each response into listData, the same list
 * the adapter holds. Callers set page first: 1 replaces the list, while page + 1 appends the next
 * page. Tapping a row opens a detail screen for a result, and a 222 result triggers a separate
 * reload in onActivityResult.
 */
package com.milevan.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.milevan.R;
import com.milevan.UserHolder;
import com.milevan.adapter.ProductAdapter;
import com.milevan.bean.Homepage;
import com.milevan.bean.User;
import com.milevan.ui.base.BaseActivity;
import com.milevan.util.HttpUtil;
import com.milevan.util.LogUtil;
import com.milevan.util.ToastUtil;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectActivity extends BaseActivity {
	private final static String TAG = LogUtil
			.makeLogTag(SearchResultActivity.class);
	/**
	 * Set from each successful response's data.hasMore; while it is false, pull-up shows a
	 * last-page toast and sends no request.
	 */
	private Boolean hasMore = true;
	private PullToRefreshListView list_collect;
	private ProductAdapter adapter;
	private ArrayList<Homepage> listData;
	private User user;
	private RadioGroup rg_sx;
	/**
	 * Category filter sent with every request: 0 after rb_lv is checked, 3 after rb_hd.
	 */
	private Integer cat_id = 0;
	/**
	 * Page number sent to the server. Page 1 makes the response replace listData, and higher pages
	 * append to it; failed loads step it back by one.
	 */
	private Integer page = 1;
	/**
	 * Page size sent as limit on every request.
	 */
	private Integer limit = 10;
	private ImageView fanhui_collect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collect);
		user = UserHolder.getInstance().getLoginUser();
		// Views must be looked up before initListener attaches listeners to them, and loadData
		// runs last.
		initView();
		initListener();
		loadData();

	}

	@Override
	public void initHead() {
	}

	@Override
	public void initView() {
		fanhui_collect = (ImageView) findViewById(R.id.fanhui_collect);
		list_collect = (PullToRefreshListView) findViewById(R.id.list_collect);
		rg_sx = (RadioGroup) findViewById(R.id.rg_sx);
	}

	@Override
	public void initListener() {
		rg_sx.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than these two leaves cat_id unchanged, but page 1 is still
				// reloaded.
				switch (checkedId) {
				case R.id.rb_lv:
					cat_id = 0;
					break;
				case R.id.rb_hd:
					cat_id = 3;
					break;
				}
				// Switching category restarts at page 1 so the previous category's rows are
				// cleared, not appended to.
				page = 1;
				CollectHttp();
			}
		});
		fanhui_collect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});
		// BOTH enables the pull-down gesture (reload page 1) and the pull-up gesture (next page).
		list_collect.setMode(PullToRefreshBase.Mode.BOTH);
		list_collect.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				page = 1;
				CollectHttp();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (hasMore) {
					// page is advanced before the request; if it fails, CollectHttp's failure
					// handlers step it back, e.g. 2 returns to 1, so the next pull-up asks for
					// page 2 again.
					page++;
					CollectHttp();
				} else {
					// No request is made on this branch, so a posted runnable ends the refresh
					// indicator 250 ms later rather than inside this callback.
					list_collect.postDelayed(new Runnable() {
						@Override
						public void run() {
							list_collect.onRefreshComplete();
							ToastUtil.showToast(MyCollectActivity.this,
									"已经是最后一页");
						}
					}, 250);
				}
			}
		});

		list_collect.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The positions the list reports are one higher than listData indexes, so position
				// 1 maps to listData index 0.
				Homepage homepage = listData.get(position - 1);
				// Items with cat_id 3 open NearbyDetailsActivity and all others open
				// DetailsActivity; both get id and cat_id extras and request code 111, which
				// onActivityResult checks.
				if (homepage.getCat_id() == 3) {
					Intent intent = new Intent(MyCollectActivity.this,
							NearbyDetailsActivity.class);
					intent.putExtra("id", homepage.getId());
					intent.putExtra("cat_id", homepage.getCat_id());
					startActivityForResult(intent, 111);
				} else {
					Intent intent = new Intent(MyCollectActivity.this,
							DetailsActivity.class);
					intent.putExtra("id", homepage.getId());
					intent.putExtra("cat_id", homepage.getCat_id());
					startActivityForResult(intent, 111);
				}

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The detail screen returns 222 to ask for a reload. This request uses the current cat_id
		// and limit from page 1, shows no progress dialog, and on a non-zero code only shows the
		// server message.
		if (requestCode == 111 && resultCode == 222) {
			// 需要在后台请求数据,重新加载该页面
			page = 1;
			RequestParams params = new RequestParams();
			params.put("cat_id", cat_id);
			params.put("page", page);
			params.put("limit", limit);
			HttpUtil.get("http://api.app.example/user/likes", params,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {

							try {
								Integer code = response.getInt("code");
								String msg = response.getString("msg");
								if (code == 0) {
									JSONObject data = response
											.getJSONObject("data");
									hasMore = data.getBoolean("hasMore");
									JSONArray list = data.getJSONArray("results");
									Gson gson = new Gson();
									if (listData == null) {
										listData = new ArrayList<Homepage>();
									}
									if (page == 1) {
										listData.clear();
									}

									ArrayList<Homepage> listDataTemp = gson
											.fromJson(
													list.toString(),
													new TypeToken<ArrayList<Homepage>>() {
													}.getType());
									listData.addAll(listDataTemp);
									if (adapter == null) {
										adapter = new ProductAdapter(
												MyCollectActivity.this, listData);
										list_collect.setAdapter(adapter);
									} else {
										adapter.notifyDataSetChanged();
									}
								} else {
									ToastUtil.showToast(MyCollectActivity.this,
											msg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							} finally {
								list_collect.onRefreshComplete();
							}

						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							list_collect.onRefreshComplete();
							Toast.makeText(MyCollectActivity.this
									.getApplicationContext(), "服务器请求失败!",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							list_collect.onRefreshComplete();
							Toast.makeText(MyCollectActivity.this
									.getApplicationContext(), "服务器请求失败!",
									Toast.LENGTH_SHORT).show();
						}
					});
		}

		// CollectHttp opens the login screen with request code 15 when a load returns a non-zero
		// code. A cancelled result carrying data reloads page 1, while one without data leaves the
		// list as it is.
		if (requestCode == 15 && resultCode == RESULT_CANCELED) {
			if (data != null) {
				page = 1;
				CollectHttp();
			}
		}
	}

	@Override
	public void loadData() {
		CollectHttp();
	}

	/**
	 * Loads page number page for cat_id, with limit rows per page, into listData. If no user is
	 * logged in, it only shows a toast and sends no request.
	 */
	private void CollectHttp() {

		User loginUser = UserHolder.getInstance().getLoginUser();
		if (loginUser == null) {
			ToastUtil.showToast(MyCollectActivity.this, "请先登录");
		} else {
			// pDialog is inherited from BaseActivity; it is dismissed in the finally block on
			// success and in both failure overloads.
			pDialog = ProgressDialog
					.show(MyCollectActivity.this, null, "加载中...");
			RequestParams params = new RequestParams();
			params.put("cat_id", cat_id);
			params.put("page", page);
			params.put("limit", limit);
			HttpUtil.get("http://api.app.example/user/likes", params,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							// 拿到的json的解析
							try {
								Integer code = response.getInt("code");
								// getString throws JSONException when msg is missing, so such a
								// response skips the list update and goes to the catch below.
								response.getString("msg");
								if (code == 0) {
									JSONObject data = response
											.getJSONObject("data");
									hasMore = data.getBoolean("hasMore");
									JSONArray list = data.getJSONArray("results");
									Gson gson = new Gson();
									if (listData == null) {
										listData = new ArrayList<Homepage>();
									}
									// Page 1 replaces the list and later pages append; e.g. with
									// limit 10, listData holds up to 20 rows after pages 1 and 2.
									if (page == 1) {
										listData.clear();
									}
									ArrayList<Homepage> listDataTemp = gson
											.fromJson(
													list.toString(),
													new TypeToken<ArrayList<Homepage>>() {
													}.getType());
									listData.addAll(listDataTemp);
									// The adapter is built once around listData itself, so after
									// that, changing listData and calling notifyDataSetChanged is
									// enough to redraw the rows.
									if (adapter == null) {
										adapter = new ProductAdapter(
												MyCollectActivity.this, listData);
										list_collect.setAdapter(adapter);
									} else {
										adapter.notifyDataSetChanged();
									}
								} else {
									// A non-zero code is handled as a lost login: the page advance
									// is undone, the stored user is logged out, and LoginActivity
									// opens with request code 15, which onActivityResult handles.
									if (page > 1) {
										page--;
									}
									UserHolder.getInstance().loginOut();
									Intent intent = new Intent(
											MyCollectActivity.this,
											LoginActivity.class);
									startActivityForResult(intent, 15);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							} finally {
								// finally runs after success, after a non-zero code and after a
								// JSONException, so on each of these paths the refresh indicator
								// and the progress dialog are ended.
								list_collect.onRefreshComplete();
								pDialog.dismiss();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							// Undoes the pull-up advance so page again names the last loaded page,
							// e.g. 3 becomes 2; page 1 is never lowered.
							if (page > 1) {
								page--;
							}
							list_collect.onRefreshComplete();
							pDialog.dismiss();
							Toast.makeText(MyCollectActivity.this
									.getApplicationContext(), "服务器请求失败!",
									Toast.LENGTH_SHORT).show();

						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							// Same rollback, for the overload that receives a JSON error body.
							if (page > 1) {
								page--;
							}
							list_collect.onRefreshComplete();
							pDialog.dismiss();
							Toast.makeText(MyCollectActivity.this
									.getApplicationContext(), "服务器请求失败!",
									Toast.LENGTH_SHORT).show();

						}
					});
		}
	}

}

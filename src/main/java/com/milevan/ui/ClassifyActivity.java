/*
 * Shows a paged, pull-to-refresh product list for one category id taken from the launching Intent,
 * with a sort popup, a focus toggle and a filter popup that narrow the server query. After the
 * views are found and the listeners wired, loadData starts two requests. screenHttp fetches the
 * filter options and builds the grid adapters, and ClassifyHttp fetches one page of results into
 * the shared list. The fields sort, age, city, destination, calendar and page hold the current
 * query; UI actions change them, reset page to 1 when the query changes, and call ClassifyHttp
 * again. A Baidu location client and reverse geocoder, started from the filter popup, turn a
 * position into the city text that is shown there and passed to category-3 detail screens.
 */
package com.milevan.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.milevan.R;
import com.milevan.adapter.FiltrateAdapter;
import com.milevan.adapter.ProductAdapter;
import com.milevan.bean.CatState;
import com.milevan.bean.Homepage;
import com.milevan.custom.calendar.TimeUtils;
import com.milevan.ui.base.BaseActivity;
import com.milevan.util.HttpUtil;
import com.milevan.util.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassifyActivity extends BaseActivity implements OnClickListener, BDLocationListener, OnGetGeoCoderResultListener {

	private RelativeLayout rl_px, rl_focus, rl_sx;
	private RadioButton rb_px, rb_focus, rb_sx;
	private Button btn_header_back, btn_header_publish, btn_header_title;
	private ImageButton ib_back_top;
	private PullToRefreshListView listView_Classify;

	private PopupWindow pop;
	private TextView tv_location;

	private int cat_id;// 当前类目id
	/**
	 * Display labels for the age grid, appended by screenHttp from the server's integers; tv_enter
	 * parses the chosen label back into age.
	 */
	private ArrayList<String> ageStrs = new ArrayList<String>();
	private ArrayList<String> citys = new ArrayList<String>(); // 城市
	private ArrayList<String> destinations = new ArrayList<String>(); // 目的地
	private ArrayList<String> calendars = new ArrayList<String>(); // 日历

	/**
	 * Null or 0 both mean no age filter, because ClassifyHttp leaves out the parameter in either
	 * case.
	 */
	private Integer age;// 筛选 年岁
	private String city;// 出发城市
	private String destination; // 目的地
	private String calendar;// 出发日期
	/**
	 * Page number sent to the server, starting at 1. A page-1 response replaces the list, and
	 * later pages append to it.
	 */
	private Integer page = 1;// 当前页
	private Integer limit = 10;// 每页数量
	/**
	 * Refreshed by every successful response. When it is false, pulling up shows a last-page toast
	 * instead of sending a request.
	 */
	private Boolean hasMore = true;// 是否请求下一页
	private ArrayList<Homepage> list;// 集合数据
	private ProductAdapter adapter;// adapter
	private FiltrateAdapter ageAdapter;
	private FiltrateAdapter cityAdapter;
	private FiltrateAdapter destinationAdapter; // 目的地
	private FiltrateAdapter calendarsAdapter;
	/**
	 * Sent as given when not empty; the values set here are total, like, price_asc, price_desc and
	 * date, and an empty string means no sort parameter.
	 */
	private String sort = "total";// 排序

	/**
	 * Summary labels inside the filter popup, assigned again each time showFiltratePopWindow
	 * inflates it and read by textChange.
	 */
	private TextView tv_age_value, tv_address_value,tv_target_value, tv_time_value,tv_city_value;

	LocationClient mLocClient;    //  百度定位
	GeoCoder mSearch = null; // 搜索模块，地理编码和逆地理编码

	private Double latitude;
	private Double longitude;
	private LatLng startLnt;// 起点位置经纬度
	/**
	 * The Intent extra replaces this default in onCreate and may be null. Location callbacks later
	 * overwrite it, and it is shown in the filter popup and forwarded to category-3 details.
	 */
	String cityStr = "尚未定位";//城市


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: cat_id must be read before initHead uses it for the title, and views must
		// be found before initListener and loadData touch them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classify);

		cat_id = getIntent().getIntExtra("cat_id", 0); // 获取传递类目id
		cityStr = getIntent().getStringExtra("cityStr");

		initHead();
		initView();
		initListener();
		loadData();
		backTop();
	}

	/**
	 * 回到顶部
	 */
	private void backTop() {
		// Toggles the back-to-top button at a threshold of two screen heights of estimated offset.
		// The visibility checks make each animation run only when the state actually changes, not
		// on every scroll event.
		listView_Classify.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				int firstVisiblePosition = view.getFirstVisiblePosition();
				View c = view.getChildAt(0);
				int y = 0;
				if (c != null) {
					// This estimates the scroll offset from the first visible row, assuming every
					// row has the same height. With first visible position 5, a row height of 200
					// and a top of -50, y = 50 + 5*200 = 1050.
					y = -c.getTop() + firstVisiblePosition * c.getHeight();
				}
				if (y >= screenHeight * 2) {
					if (ib_back_top.getVisibility() == View.GONE) {
						ib_back_top.startAnimation(alphaAnimationOut);
						ib_back_top.setVisibility(View.VISIBLE);
					}
				} else if (y < screenHeight * 2 && ib_back_top.getVisibility() == View.VISIBLE) {
					ib_back_top.startAnimation(alphaAnimationIn);
					ib_back_top.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void initView() {
		rl_px = (RelativeLayout) findViewById(R.id.rl_px);
		rl_focus = (RelativeLayout) findViewById(R.id.rl_focus);
		rl_sx = (RelativeLayout) findViewById(R.id.rl_sx);
		rb_px = (RadioButton) findViewById(R.id.rb_px);
		rb_focus = (RadioButton) findViewById(R.id.rb_focus);
		rb_sx = (RadioButton) findViewById(R.id.rb_sx);
		ib_back_top = (ImageButton) findViewById(R.id.ib_back_top);
		listView_Classify = (PullToRefreshListView) findViewById(
				R.id.listView_Classify); // listView
	}


	/**
	 * 初始化定位
	 */
	private void initLocaiton() {
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Requests a location every 600000 ms (ten minutes) in bd09ll coordinates; the client is
		// only configured here and starts when the relocate label in the filter popup is tapped.
		option.setScanSpan(600000);
		mLocClient.setLocOption(option);
	}

	/**
	 * 初始化逆地址解析功能
	 */
	private void initMapSearch() {
		// Reverse-geocoding results come back to onGetReverseGeoCodeResult on this activity.
		mSearch = GeoCoder.newInstance();// 初始化逆地址解析功能
		mSearch.setOnGetGeoCodeResultListener(this);// 初始化逆地址监听
	}

	@Override
	public void onClick(View v) {
		// Each option's wrapper layout and its radio button share one case, so a tap anywhere on
		// the option acts the same.
		switch (v.getId()) {
		case R.id.rl_px:
		case R.id.rb_px: // 排序
			// Sorting and the focus toggle exclude each other in the bar, so opening the sort
			// popup unchecks focus.
			rb_focus.setChecked(false);
			showSort();
			break;
		case R.id.rl_focus:
		case R.id.rb_focus: // 综合排序
			// Focus toggles sort between like and empty, resets to page 1, puts the sort label
			// back to its default text, and reloads with a dialog.
			page = 1;
			rb_px.setChecked(false);
			rb_sx.setChecked(false);
			rb_px.setText("综合排序 ");
			if (!TextUtils.isEmpty(sort) && sort.equals("like")) {
				// 取消综合排序
				sort = "";
				rb_focus.setChecked(false);
			} else {
				// 默认综合排序
				sort = "like";
				rb_focus.setChecked(true);
			}
			ClassifyHttp(true);
			break;
		case R.id.rl_sx: // 筛选
		case R.id.rb_sx:
			rb_sx.setChecked(true);
			showFiltratePopWindow();
			break;
		case R.id.ib_back_top:
			// Jumps the inner ListView back to its first row.
			listView_Classify.getRefreshableView().setSelection(0);
			break;
		case R.id.btn_header_back: // 返回
			onBackPressed();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes an open popup first and finishes the activity only when no popup is showing.
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		} else {
			finish();
		}
	}

	/**
	 * 获取筛选信息
	 */
	private void screenHttp() {
		// Loads the filter options once for the current category. The adapters built here are what
		// the filter popup shows, so until this succeeds the popup grids have no adapter and their
		// expand toggles do nothing.
		RequestParams params = new RequestParams();
		HttpUtil.get("http://api.catalog.example/category/getfilterattr?cat_id=" + cat_id, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							// 获取外层屬性
							Integer code = response.getInt("code");
							String msg = response.getString("msg");
							// A code other than 0 is a server-side error, and its msg is shown as
							// a toast.
							if (code == 0) {
								JSONObject data = response.getJSONObject("data");
								JSONArray ageJson = data.getJSONArray("age");
								JSONArray cityJson = data.getJSONArray("city");
								JSONArray calendarJson = data.getJSONArray("calendar");
								Gson gson = new Gson();

								// age转换
								ArrayList<Integer> ages = gson.fromJson(ageJson.toString(),
										new TypeToken<ArrayList<Integer>>() {
										}.getType());
								// 年龄转换为显示文本，最后一项为“以上”
								for (int i = 0; i < ages.size(); i++) {
									// Only the last index, where the size equals i + 1, gets the
									// suffix. For ages [3, 6, 12] this yields 3岁, 6岁 and 12岁以上,
									// which tv_enter later turns back into 3, 6 and 12.
									if (ages.size() == i + 1) {
										ageStrs.add(ages.get(i) + "岁以上");
									} else {
										ageStrs.add(ages.get(i) + "岁");
									}
								}
								citys = gson.fromJson(cityJson.toString(),
										new TypeToken<ArrayList<String>>() {
										}.getType());
								calendars = gson.fromJson(calendarJson.toString(),
										new TypeToken<ArrayList<String>>() {
										}.getType());

								// 去除小于当前月的年月
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
								// Iterator.remove lets entries be dropped during the loop without
								// a ConcurrentModificationException. Both sides are parsed with
								// the same year-month pattern, so an earlier month compares
								// negative and is removed, while the current month compares as 0
								// and stays. Null entries and strings that fail to parse are kept.
								for (Iterator<String> it = calendars.iterator(); it.hasNext();) {
									String cla = it.next();
									if (cla != null) {
										try {
											Date paramDate = sdf.parse(cla); // 循环数据转换为Date类型
											Date nowDate = sdf.parse(
													TimeUtils.getCurrentYear() + "年" + TimeUtils.getCurrentMonth() + "月");
											int num = paramDate.compareTo(nowDate);// 放入的数据格式化Date比较
											if (num < 0) {
												//反之移除小于当前年月的数据
												it.remove();
											}
										} catch (ParseException e) {
											e.printStackTrace();
										}
									}
								}

								// 设置Adapter去加载
								ageAdapter = new FiltrateAdapter(ClassifyActivity.this, ageStrs);
								cityAdapter = new FiltrateAdapter(ClassifyActivity.this, citys);
								 calendarsAdapter = new FiltrateAdapter(
								 ClassifyActivity.this, calendars);
								 	
								
								// 判断当类目为其他时
								if (cat_id != 3) {
									JSONArray destination = data.getJSONArray("destination");
									// 转换类型
									destinations = gson.fromJson(destination.toString(),
											new TypeToken<ArrayList<String>>() {
											}.getType());
									destinationAdapter = new FiltrateAdapter(ClassifyActivity.this, destinations);
								}
							} else {
								Toast.makeText(ClassifyActivity.this, msg, Toast.LENGTH_SHORT)
								.show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// Failures are ignored, which leaves the filter adapters null.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
					}
				});
	}

	/**
	 * 请求数据
	 * 
	 * @param showDialog
	 */
	public void ClassifyHttp(final Boolean showDialog) {
		// showDialog is true for user-driven reloads and false for pull-up paging, which relies on
		// the list's own refresh indicator.
		if (showDialog) {
			// 显示进度条
			pDialog = ProgressDialog.show(this, null, "加载中...");
		}
		// Builds the query from the shared filter fields. Each optional filter is sent only when
		// set, so empty strings and a null or 0 age mean no filter.
		RequestParams params = new RequestParams();
		params.put("cat_id", cat_id);
		params.put("limit", limit);
		params.put("page", page);
		if (!TextUtils.isEmpty(sort)) {
			params.put("sort", sort);
		}
		if (age != null && age != 0) {
			params.put("age", age);
		}
		if (!TextUtils.isEmpty(city)) {
			params.put("city", city);
		}
		if (!TextUtils.isEmpty(destination)) {
			params.put("destination", destination);
		}
		if (!TextUtils.isEmpty(calendar)) {
			params.put("calendar", calendar);
		}
		HttpUtil.get("http://api.catalog.example/category/filter", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					Integer code = response.getInt("code");
					String msg = response.getString("msg");
					if (code == 0) {
						JSONObject data = response.getJSONObject("data");
						hasMore = data.getBoolean("hasMore"); // 后台是否还有更多数据
						JSONArray results = data.getJSONArray("results");
						// The list is created once and then reused; page 1 clears it and later
						// pages append to it.
						if (list == null) {
							list = new ArrayList<Homepage>();
						}
						Gson gson = new Gson();
						ArrayList<Homepage> listTemp = gson.fromJson(results.toString(),
								new TypeToken<ArrayList<Homepage>>() {
						}.getType());
						if (page == 1) {
							list.clear();
						}
						list.addAll(listTemp); // 添加集合
						// The adapter is created on the first success and afterwards is only told
						// that the data changed.
						if (adapter == null) {
							adapter = new ProductAdapter(ClassifyActivity.this, list);
							listView_Classify.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
					} else {
						Toast.makeText(ClassifyActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// The finally block ends the pull animation and closes the dialog whether
					// parsing succeeded or threw.
					listView_Classify.onRefreshComplete();
					if (showDialog) {
						pDialog.dismiss();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				Toast.makeText(ClassifyActivity.this, "服务器请求失败!", Toast.LENGTH_SHORT).show();
				// Pull-up raises page before sending the request, so a failed page is rolled back.
				// A failure on page 3 leaves page at 2, and the next pull asks for page 3 again;
				// page 1 is never lowered.
				if (page > 1) {
					page = page - 1;
				}
				listView_Classify.onRefreshComplete();
				if (showDialog) {
					pDialog.dismiss();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				// Same rollback and cleanup as the JSON failure path, for a response body that was
				// not JSON.
				Toast.makeText(ClassifyActivity.this, "服务器请求失败!", Toast.LENGTH_SHORT).show();
				if (page > 1) {
					page = page - 1;
				}
				listView_Classify.onRefreshComplete();
				if (showDialog) {
					pDialog.dismiss();
				}
			}
		});
	}

	@Override
	public void initHead() {
		btn_header_back = (Button) findViewById(R.id.btn_header_back);
		btn_header_title = (Button) findViewById(R.id.btn_header_title);
		btn_header_publish = (Button) findViewById(R.id.btn_header_publish);
		// The title is looked up from cat_id, so onCreate must read the Intent before calling
		// this.
		btn_header_title.setText(CatState.getStateById(cat_id).getName());
		btn_header_publish.setVisibility(View.INVISIBLE);
	}

	@Override
	public void initListener() {
		btn_header_back.setOnClickListener(this); // 返回
		rl_px.setOnClickListener(this);
		rl_focus.setOnClickListener(this);
		rl_sx.setOnClickListener(this);
		rb_px.setOnClickListener(this);
		rb_focus.setOnClickListener(this);
		rb_sx.setOnClickListener(this);
		ib_back_top.setOnClickListener(this);
		// BOTH enables pull-down refresh and pull-up loading on the same list.
		listView_Classify.setMode(Mode.BOTH); // 刷新加载更多
		listView_Classify.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Pull-down always restarts at page 1 and shows a dialog.
				page = 1;
				ClassifyHttp(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				if (hasMore) {
					page = page + 1;
					ClassifyHttp(false);
				} else {
					// With no more pages, no request is sent; the pull is completed after 250 ms
					// and a last-page toast is shown.
					listView_Classify.postDelayed(new Runnable() {
						@Override
						public void run() {
							listView_Classify.onRefreshComplete();
							ToastUtil.showToast(ClassifyActivity.this, "已经是最后一页");
						}
					}, 250);
				}
			}
		});
		listView_Classify.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Category 3 opens a different detail screen and also passes the start city and,
				// when set, the start coordinates.
				switch (cat_id) {
				case 3:
					// 参加当地活动
					Intent intent = new Intent(ClassifyActivity.this, NearbyDetailsActivity.class);
					// Click positions are offset by one, so the first data row at position 1 reads
					// list index 0.
					intent.putExtra("id", list.get(position - 1).getId());
					intent.putExtra("cat_id", list.get(position - 1).getCat_id());
					intent.putExtra("startLocation", cityStr);
					if(startLnt != null){
						intent.putExtra("startLnt_lat", startLnt.latitude);
						intent.putExtra("startLnt_lon", startLnt.longitude );
					}
					startActivity(intent);
					break;
				default:
					//其他类目
					intent = new Intent(ClassifyActivity.this, DetailsActivity.class);
					intent.putExtra("id", list.get(position - 1).getId());
					intent.putExtra("cat_id", list.get(position - 1).getCat_id());
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void loadData() {
		// Missing extras default to 0.0, so startLnt is always created here, possibly at 0,0.
		latitude = getIntent().getDoubleExtra("startLnt_lat", 0.0 );
		longitude = getIntent().getDoubleExtra("startLnt_lon", 0.0);
		startLnt = new LatLng(latitude, longitude);
		// Both requests run at the same time and may finish in either order; the filter popup uses
		// whatever adapters exist when it is opened.
		screenHttp();// 筛选信息
		ClassifyHttp(true);// 请求数据列表
		// The geocoder is created before the location client, so mSearch exists whenever
		// onReceiveLocation calls it.
		initMapSearch();
		initLocaiton();
	}

	/**
	 * 排序筛选
	 */
	private void showSort() {
		// Builds a new sort popup on each call and stores it in pop, the field the filter popup
		// also uses, so back handling closes whichever popup was opened last.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.view_classify_pop_order_state, null);

		RadioGroup rg_px = (RadioGroup) view.findViewById(R.id.rg_px);

		pop = new PopupWindow(view, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pop.setBackgroundDrawable(new PaintDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		// Empty, like and total all preselect the overall option and set sort to total, so opening
		// this popup after the focus toggle replaces like with total for later requests. check
		// runs before the change listener is attached, so preselecting triggers no reload.
		if (TextUtils.isEmpty(sort) || sort.equals("like") || sort.equals("total")) {
			rg_px.check(R.id.rb_zh);
			sort = "total";
		} else if (sort.equals("price_asc")) {
			rg_px.check(R.id.rb_dg);
		} else if (sort.equals("price_desc")) {
			rg_px.check(R.id.rb_gd);
		} else if (sort.equals("date")) {
			rg_px.check(R.id.rb_jjcf);
		}

		RadioButton rb_zh = (RadioButton) rg_px.findViewById(R.id.rb_zh);
		RadioButton rb_dg = (RadioButton) rg_px.findViewById(R.id.rb_dg);
		RadioButton rb_gd = (RadioButton) rg_px.findViewById(R.id.rb_gd);
		RadioButton rb_jjcf = (RadioButton) rg_px.findViewById(R.id.rb_jjcf);
		// Tapping the option that is already checked fires no checked-change event, so these click
		// listeners still close the popup in that case.
		rb_zh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
			}
		});
		rb_dg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
			}
		});
		rb_gd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
			}
		});
		rb_jjcf.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
			}
		});
		// A new choice updates sort and the bar label, closes the popup, and reloads from page 1
		// with a dialog.
		rg_px.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_zh:
					sort = "total";
					rb_px.setText("综合排序 ");
					break;
				case R.id.rb_dg:
					sort = "price_asc";
					rb_px.setText("价格从低到高 ");
					break;
				case R.id.rb_gd:
					sort = "price_desc";
					rb_px.setText("价格从高到低 ");
					break;
				case R.id.rb_jjcf:
					sort = "date";
					rb_px.setText("即将出发 ");
					break;
				}
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
				page = 1;
				ClassifyHttp(true);
			}
		});
		// Anchored below the ll_tj bar.
		pop.showAsDropDown(findViewById(R.id.ll_tj));
	}

	/**
	 * 显示筛选
	 */
	private void showFiltratePopWindow() {
		// Inflates a new full-screen filter popup on every call. Selections persist between
		// openings because they are kept in the shared adapters, not in this view.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.pop_filtrate, null);
		RelativeLayout rl_address, rl_city;
		RelativeLayout rl_target;
		rl_address = (RelativeLayout) view.findViewById(R.id.rl_address);
		rl_city = (RelativeLayout) view.findViewById(R.id.rl_city);
		
		rl_target = (RelativeLayout) view.findViewById(R.id.rl_target);
		CheckBox rb_open_age, rb_open_address, rb_open_target, rb_open_time,rb_open_city;
		rb_open_age = (CheckBox) view.findViewById(R.id.rb_open_age);
		rb_open_address = (CheckBox) view.findViewById(R.id.rb_open_address);
		rb_open_target = (CheckBox) view.findViewById(R.id.rb_open_target);
		rb_open_time = (CheckBox) view.findViewById(R.id.rb_open_time);
		rb_open_city =  (CheckBox) view.findViewById(R.id.rb_open_city);
		tv_age_value = (TextView) view.findViewById(R.id.tv_age_value);
		tv_address_value = (TextView) view.findViewById(R.id.tv_address_value);
		tv_target_value = (TextView) view.findViewById(R.id.tv_target_value);
		tv_time_value = (TextView) view.findViewById(R.id.tv_time_value);
		tv_city_value = (TextView)view.findViewById(R.id.tv_city_value);

		tv_location = (TextView) view.findViewById(R.id.tv_location);
		TextView tv_relocation = (TextView) view.findViewById(R.id.tv_relocation);
		// Shows the current city text; tapping relocate starts the location client, and its
		// callbacks update tv_location while this popup is open.
		tv_location.setText(cityStr);
		tv_relocation.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mLocClient.start();// 开始定位
			}
		});
		TextView tv_reset = (TextView) view.findViewById(R.id.tv_reset);
		TextView tv_enter = (TextView) view.findViewById(R.id.tv_enter);
		final GridView gv_age = (GridView) view.findViewById(R.id.gv_age);
		final GridView gv_address = (GridView) view.findViewById(R.id.gv_address);
		final GridView gv_target = (GridView) view.findViewById(R.id.gv_target);
		final GridView gv_time = (GridView) view.findViewById(R.id.gv_time);
		final GridView gv_city  = (GridView) view.findViewById(R.id.gv_city);

		// 一开始高度为0
		setListViewHeight(gv_address, 0);
		setListViewHeight(gv_address, 0);
		setListViewHeight(gv_target, 0);
		setListViewHeight(gv_time, 0);
		setListViewHeight(gv_city, 0);

		// The age and month grids are always bound. The city adapter goes to gv_city for category
		// 3 and to gv_address otherwise, so one selection drives whichever row is visible.
		gv_age.setAdapter(ageAdapter);
		gv_time.setAdapter(calendarsAdapter);
		
		
		if (cat_id == 3) {
			// 类目3只显示城市
			rl_city.setVisibility(View.VISIBLE);
			rl_address.setVisibility(View.GONE);
			rl_target.setVisibility(View.GONE);
			gv_city.setAdapter(cityAdapter); //城市
		} else {
			rl_city.setVisibility(View.GONE);
			rl_address.setVisibility(View.VISIBLE);
			rl_target.setVisibility(View.VISIBLE);
			gv_address.setAdapter(cityAdapter);  //出发地
			gv_target.setAdapter(destinationAdapter);  //目的地
		}

		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		// The popup view takes focus so that the back key reaches it. The listener passes pop to
		// closePopupWindow, unchecks the filter button and returns true to consume the key.
		view.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					closePopupWindow(pop);
					rb_sx.setChecked(false);
					flag = true;
				}
				return flag;
			}
		});

		// Full height here, unlike the sort popup, which wraps its content.
		pop = new PopupWindow(view, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, true);
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);

		// 年龄
		rb_open_age.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checked expands the grid to every row, and unchecked collapses the age grid to
				// two rows.
				if (ageAdapter != null) {
					CheckBox rb_open_age = (CheckBox) v;
					if (rb_open_age.isChecked()) {
						setListViewHeightBasedOnChildren(gv_age);
						ageAdapter.notifyDataSetChanged();
					} else {
						setListViewHeight(gv_age, 2);
						ageAdapter.notifyDataSetChanged();
					}
				}
			}
		});
		
		// 出发城市
		rb_open_address.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cityAdapter != null) {
					CheckBox rb_open_age = (CheckBox) v;
					if (rb_open_age.isChecked()) {
						setListViewHeightBasedOnChildren(gv_address);
						cityAdapter.notifyDataSetChanged();
					} else {
						// Collapsing the departure grid sets its height to 0 directly, which hides
						// every row.
						ViewGroup.LayoutParams params = gv_address.getLayoutParams();
						params.height = 0;
						gv_address.setLayoutParams(params);
						cityAdapter.notifyDataSetChanged();
					}
				}
			}
		});
		// 目的地
		rb_open_target.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (destinationAdapter != null) {
					CheckBox rb_open_age = (CheckBox) v;
					if (rb_open_age.isChecked()) {
						setListViewHeightBasedOnChildren(gv_target);
						destinationAdapter.notifyDataSetChanged();
					} else {
						// Collapses the destination grid to one row.
						setListViewHeight(gv_target, 1);
						destinationAdapter.notifyDataSetChanged();
					}
				}
			}
		});
		// 日期
		rb_open_time.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (calendarsAdapter != null) {
					CheckBox rb_open_age = (CheckBox) v;
					if (rb_open_age.isChecked()) {
						setListViewHeightBasedOnChildren(gv_time);
						calendarsAdapter.notifyDataSetChanged();
					} else {
						setListViewHeight(gv_time, 1);
						calendarsAdapter.notifyDataSetChanged();
					}
				}
			}
		});
		
		// 出发城市
		rb_open_city.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cityAdapter != null) {
					CheckBox rb_open_city = (CheckBox) v;
					if (rb_open_city.isChecked()) {
						setListViewHeightBasedOnChildren(gv_city);
						cityAdapter.notifyDataSetChanged();
					} else {
						setListViewHeight(gv_city, 1);
						cityAdapter.notifyDataSetChanged();
					}
				}
			}
		});

		// Reset clears the stored filters and the adapters' selections but keeps the popup open
		// and sends no request; results change only after tv_enter.
		tv_reset.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rb_sx.setChecked(false);
				age = null;
				city = "";
				destination = "";
				calendar = "";
				if (ageAdapter != null) {
					ageAdapter.setSelectStr("");
				}
				if (cityAdapter != null) {
					cityAdapter.setSelectStr("");
				}
				// 当目的地不为空时
				if (cat_id != 3) {
					if (destinationAdapter != null) {
						destinationAdapter.setSelectStr("");
					}
				}
				if (calendarsAdapter != null) {
					calendarsAdapter.setSelectStr("");
				}

			}
		});
		// Confirm dismisses the popup, reads each adapter's selection into the shared filter
		// fields, and reloads from page 1.
		tv_enter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				rb_sx.setChecked(false);
				if (ageAdapter != null) {
					String ageStr = ageAdapter.getSelectStr();
					age = null;
					// For example, "6岁" becomes 6. "12岁以上" ends with "上", not "岁", so only the
					// second test matches it and it becomes 12. An empty selection matches neither
					// test and sends no age.
					if (ageStr.endsWith("岁")) {
						ageStr = ageStr.replace("岁", "");
						age = Integer.valueOf(ageStr);
					}
					if (ageStr.endsWith("岁以上")) {
						ageStr = ageStr.replace("岁以上", "");
						age = Integer.valueOf(ageStr);
					}
				}
				// 获取城市
				if (cityAdapter != null) {
					// The same city selection serves as the departure city or, for category 3, the
					// city filter.
					city = cityAdapter.getSelectStr();
				}
				// 获取日期
				if (calendarsAdapter != null) {
					calendar = calendarsAdapter.getSelectStr();
				}
				// 当目的地不为空时
				if (cat_id != 3) {
					if (destinationAdapter != null) {
						destination = destinationAdapter.getSelectStr();
					}
				}
				page = 1;
				ClassifyHttp(true);
			}
		});
		pop.showAsDropDown(findViewById(R.id.ll_tj));
	}

	/**
	 * 设置文本显示
	 */
	public void textChange() {
		// Refreshes the popup's summary labels from the adapters' selections and falls back to the
		// all texts when a selection is empty. It acts only while pop is showing and reads the
		// adapters without null checks, so it expects screenHttp to have built them; the
		// destination label is skipped for category 3.
		if (pop != null && pop.isShowing()) {
			String ageStr = ageAdapter.getSelectStr();
			if (TextUtils.isEmpty(ageStr)) {
				tv_age_value.setText("所有年龄");
			} else {
				tv_age_value.setText(ageAdapter.getSelectStr());
			}
			String cityStr = cityAdapter.getSelectStr();
			if (TextUtils.isEmpty(cityStr)) {
				tv_address_value.setText("所有城市");
				tv_city_value.setText("所有城市"); 
			} else {
				tv_address_value.setText(cityAdapter.getSelectStr());
				tv_city_value.setText(cityAdapter.getSelectStr()); 
			}
			if(cat_id != 3){
				String destinationStr = destinationAdapter.getSelectStr();
				if (TextUtils.isEmpty(destinationStr)) {
					tv_target_value.setText("所有地区");
				} else {
					tv_target_value.setText(destinationAdapter.getSelectStr());
				}
			}
			String calendarStr = calendarsAdapter.getSelectStr();
			if (TextUtils.isEmpty(calendarStr)) {
				tv_time_value.setText("所有时间");
			} else {
				tv_time_value.setText(calendarsAdapter.getSelectStr());
			}

		}
	}

	/**
	 * 计算高度
	 * 
	 * @param listView
	 *            传递的gridView
	 */
	private void setListViewHeightBasedOnChildren(GridView listView) {
		// Sets the grid height to the sum of one measured item per row, so every row shows without
		// inner scrolling. Rows are sampled at indices 0, col, 2*col and so on; with 7 items in 3
		// columns it measures items 0, 3 and 6. measure(0, 0) passes UNSPECIFIED specs, so each
		// item reports its natural height, and vertical spacing is not added.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// 设置时listAdapter未初始化
			return;
		}
		int col = listView.getNumColumns();
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i += col) {
			// listAdapter.getCount()：返回数据项数目
			// listAdapter.getView：获取一个view，并且调用measure方法。
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight;
		listView.setLayoutParams(params);
	}

	/**
	 * 默认显示几行
	 * 
	 * @param listView
	 */
	private void setListViewHeight(GridView listView, int defaultRaw) {
		// Works like setListViewHeightBasedOnChildren but stops after defaultRaw rows. With 3
		// columns, 2 rows and 5 items, i takes the values 0 and 3 and two item heights are summed;
		// defaultRaw 0 sets the height to 0. A missing or empty adapter leaves the height
		// unchanged.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null || listAdapter.getCount() <= 0) {
			// 设置时listAdapter未初始化
			return;
		}
		int col = listView.getNumColumns();
		int totalHeight = 0;
		for (int i = 0; i < col * defaultRaw && i < listAdapter.getCount(); i += col) {
			// listAdapter.getCount()：返回数据项数目
			// listAdapter.getView：获取一个view，并且调用measure方法。
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight;
		listView.setLayoutParams(params);
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Each location report starts reverse geocoding; the popup shows a placeholder until
		// onGetReverseGeoCodeResult supplies the city.
		if (location != null) {
			LatLng ptCenter = new LatLng(location.getLatitude(), location.getLongitude());
			mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));// 反地理编码
			cityStr = "正在定位";
			if (tv_location != null) {
				tv_location.setText(cityStr);
			}
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null result or a missing address detail shows a failure text and leaves cityStr at the
		// placeholder set in onReceiveLocation.
		if (result != null) {
			if (result.getAddressDetail() != null) {
				cityStr = result.getAddressDetail().city;
				if (tv_location != null) {
					tv_location.setText(cityStr);
				}
			} else {
				// 定位失败
				if (tv_location != null) {
					tv_location.setText("定位失败");
				}
			}
		} else {
			// 定位失败
			if (tv_location != null) {
				tv_location.setText("定位失败");
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Both objects are created by loadData during onCreate; stopping the client ends its
		// periodic location requests.
		mSearch.destroy(); // 关闭mSearch
		mLocClient.stop(); // 关闭mLocClient
		super.onDestroy();
	}
}

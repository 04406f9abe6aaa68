/*
 * Lists products filtered by a child's age and a category tab, in a pull-to-refresh list that
 * loads pages from a remote filter endpoint. On the first loadData the age comes from UserHolder.
 * If that age is 0, SeekBarActivity is started for a result with code 10086, and onActivityResult
 * stores the chosen age and reloads from page 1. Category tabs, pull-down, pull-up and age changes
 * all adjust page, cat_id, is_best or resultAge and then call ageHttp. ageHttp replaces listData
 * on page 1, appends on later pages, and rolls page back when a later page fails. initHead and
 * initView must run before loadData or ageHttp, because those use the views they find.
 */
package com.milevan.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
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
import com.milevan.adapter.ProductAdapter;
import com.milevan.bean.Homepage;
import com.milevan.custom.MyRadioGroup;
import com.milevan.ui.base.BaseFragment;
import com.milevan.ui.base.BaseFragmentActivity;
import com.milevan.util.HttpUtil;
import com.milevan.util.ToastUtil;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgeFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener{

	private View view;

	/* 上拉加载更多 */
	private Boolean hasMore = true;
	/**
	 * 1-based page number sent to the server. It is reset to 1 for each new query, raised by
	 * pull-up, and lowered again when a later page fails.
	 */
	private Integer page = 1;
	/**
	 * Rows requested per page.
	 */
	private Integer limit = 10;
	
	/* 顶部nav */
	private MyRadioGroup mrg_cat;
	
	/**
	 * A value of 0 means no category filter, so the cat_id parameter is left out.
	 */
	private Integer cat_id =0;
	/**
	 * A value of 0 means no age has been chosen: the age parameter is left out, and the first load
	 * opens the picker.
	 */
	private Integer resultAge = 0;
	/**
	 * The rb_jinping tab sets this to 1 and cat_id to 0, so it asks for is_best only. Every other
	 * tab sets 0 here, so is_best is left out and only cat_id is sent.
	 */
	private int is_best =1;
	
	/* 顶部标题栏按钮 */
	private Button btn_header_back;
	private Button btn_header_title;
	private Button btn_header_publish;
	
	/* 第一次进入本页的标志位 */
	private Boolean isFrist =true;
	
	/* 返回顶部列表按钮动画 */
	private android.view.animation.AlphaAnimation alphaAnimationIn;
	private android.view.animation.AlphaAnimation alphaAnimationOut;
	
	/* 主体内容:商品列表 */
	private PullToRefreshListView age_listview;
	/**
	 * Backing list shared with the adapter. It is created on the first successful response and
	 * then changed in place.
	 */
	private ArrayList<Homepage> listData;
	/**
	 * Built once around listData; later responses only notify it.
	 */
	private ProductAdapter adapter;
	
	/* 返回列表顶部按钮 */
	private ImageButton ib_back_top;
	
	/* 默认的列表为空时 */
	private ArrayList<Homepage> defaultListData;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 设置layout
		view = inflater.inflate(R.layout.fragment_age, container, false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The view lookups must come before initListener and backTop, which attach listeners to
		// those views.
		initHead();
		initView();
		initListener();
		backTop();
	}
	private void backTop() {
		age_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The offset assumes all rows share the first child's height. With 200 px rows,
				// position 10 first and a top of -50 it gives 2050.
				View c = view.getChildAt(0);  
	            int scrollY = 0;  
	            if (c != null) {  
	                scrollY = -c.getTop() + view.getFirstVisiblePosition() * c.getHeight();  
	            }
	            
	        	// The threshold is twice the screen height: on a 1920 px screen the button appears
	        	// once scrollY reaches 3840. Visibility is compared first, so the animation plays
	        	// only when the state actually flips, not on every scroll event.
	        	if (scrollY >= (((BaseFragmentActivity) getActivity()).getScreenHeight()*2)) {
        			if (ib_back_top.getVisibility() == View.GONE) {
        				
        				ib_back_top.startAnimation(alphaAnimationOut);
    					ib_back_top.setVisibility(View.VISIBLE);
        			}
    			} else if (scrollY < (((BaseFragmentActivity) getActivity()).getScreenHeight()*2) && ib_back_top.getVisibility() == View.VISIBLE) {
    				ib_back_top.startAnimation(alphaAnimationIn);
    				ib_back_top.setVisibility(View.GONE);
    			} 
			}
		});
		
	}
	private void initHead() {
		btn_header_back = (Button) getActivity().findViewById(R.id.btn_header_back);
		btn_header_title = (Button) getActivity().findViewById(R.id.btn_header_title);
		btn_header_publish = (Button) getActivity().findViewById(R.id.btn_header_publish);
		// The back button is hidden, and the publish button is relabelled so it reopens the age
		// picker.
		btn_header_back.setVisibility(View.INVISIBLE);
		btn_header_title.setText("0岁");
		btn_header_publish.setText("重选年龄");
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only picker results (code 10086) with RESULT_OK are handled; a cancelled picker leaves
		// the age and the list unchanged. For example, a result of 3 sets the title to "3岁" and
		// queries page 1 with age=3.
		if(requestCode == 10086 && resultCode == getActivity().RESULT_OK){
			Bundle extras = data.getExtras();
			resultAge = extras.getInt("result");
			btn_header_title.setText(resultAge+"岁");
			page = 1;
			ageHttp();
		}
	}
	@Override
	public void initView() {
		mrg_cat = (MyRadioGroup) getActivity().findViewById(R.id.mrg_cat);
		age_listview = (PullToRefreshListView) getActivity().findViewById(R.id.age_listview);
		ib_back_top = (ImageButton) getActivity().findViewById(R.id.age_ib_back_top);
		// 加载动画
		alphaAnimationIn = (android.view.animation.AlphaAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_back_top_in);
		alphaAnimationOut = (android.view.animation.AlphaAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_back_top_out);
	}
	
	@Override
	public void loadData() {
		// isFrist makes the UserHolder check and the first load run once; later calls do nothing.
		if (isFrist) {
			resultAge = UserHolder.getInstance().getAge();
			if (resultAge == 0) {
				startActivityForResult(new Intent(getActivity(),SeekBarActivity.class), 10086);
			} else {
				btn_header_title.setText(resultAge+"岁");
				ageHttp();
			}
			isFrist = false;
		}
	}
	@Override
	public void initListener() {
		ib_back_top.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Jumps the inner ListView straight to its first row.
				age_listview.getRefreshableView().setSelection(0);
			}
		});
		btn_header_publish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(getActivity(),SeekBarActivity.class), 10086);
			}
		});
		// Each tab resets to page 1 and sets the filter before querying. For example, rb_zhoubian
		// gives cat_id=3 and is_best=0, so the request carries cat_id=3 and no is_best.
		mrg_cat.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(MyRadioGroup group, int checkedId) {
				page = 1;
				switch (checkedId) {
				case R.id.rb_jinping:
					is_best =1;
					cat_id=0;
					ageHttp();
					break;
					
				case R.id.rb_jinwai:
					is_best =0;
					cat_id=1;
					ageHttp();
					break;
					
				case R.id.rb_gounei:
					is_best =0;
					cat_id=2;
					ageHttp();
					break;
				case R.id.rb_linying:
					is_best =0;
					cat_id=4;
					ageHttp();
					break;
				case R.id.rb_youxue:
					is_best =0;
					cat_id=5;
					ageHttp();
					break;
				case R.id.rb_zhoubian:
					is_best =0;
					cat_id=3;
					ageHttp();
					break;
				default:
					break;
				}
			}
		});
		// BOTH enables pull-down to reload and pull-up to load the next page.
		age_listview.setMode(PullToRefreshBase.Mode.BOTH);
		age_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				page=1;
				ageHttp();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// hasMore comes from the last successful response; when it is false, no request is
				// sent.
				if (hasMore) {
					page++;
					ageHttp();
				} else {
					// Without a request, the indicator is closed after 250 ms and a last-page
					// toast is shown. The getActivity check covers the fragment having been
					// detached in the meantime.
					age_listview.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							age_listview.onRefreshComplete();
							if (getActivity() != null) {
								ToastUtil.showToast(getActivity().getApplicationContext(),"已经是最后一页");
							}
						}
					}, 250);
				}
			}
		});
		age_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions are one ahead of listData indexes, so position 1 maps to index 0.
				Homepage age = listData.get(position -1);
				// Items with cat_id 3 open NearbyDetailsActivity and all others open
				// DetailsActivity; both receive the item's id and cat_id.
				switch (age.getCat_id()) {

				case 3:
					Intent intent3 = new Intent(getActivity(), NearbyDetailsActivity.class);
					intent3.putExtra("id", age.getId());
					intent3.putExtra("cat_id", age.getCat_id());
					startActivity(intent3);
					break;
				default:
					Intent intent = new Intent(getActivity(), DetailsActivity.class);
					intent.putExtra("id", age.getId());
					intent.putExtra("cat_id", age.getCat_id());
					startActivity(intent);
					break;
				}
			
				
			}
		});
	}
	
	public void ageHttp() {
		// Modal dialog that is dismissed in the success callback and in both failure callbacks.
		final ProgressDialog pDialog = ProgressDialog.show(getActivity(), null, "加载中...");
		
		RequestParams params = new RequestParams();
		// Zero-valued filters are left out of the request. For example, the first tab with age 4
		// on page 2 sends is_best=1, age=4, page=2 and limit=10, with no cat_id.
		if (cat_id != 0) {
			params.put("cat_id", cat_id);
		}
		if (resultAge != 0) {
			params.put("age", resultAge);
		}
		if ( is_best != 0) {
			params.put("is_best", is_best);
		}
		params.put("page", page);
		params.put("limit", limit);
		HttpUtil.get("http://api.app.example/category/filter", params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					Integer code = response.getInt("code");
					String msg = response.getString("msg");
					
					// A code of 0 means success; any other code shows the server's msg.
					if (code ==0) {
						JSONObject data = response.getJSONObject("data");
						// Stored so the next pull-up knows whether another page exists.
						hasMore = data.getBoolean("hasMore");
						
						JSONArray list = data.getJSONArray("results");
						
						Gson gson = new Gson();
						if (listData == null) {
							listData = new ArrayList<Homepage>();
						}
						// On page 1 the old rows are dropped, so a new filter or a pull-down
						// replaces the list instead of extending it.
						if (page == 1) {
							listData.clear();
						}
						
						ArrayList<Homepage> listDataTemp = gson.fromJson(list.toString(), 
								new TypeToken<ArrayList<Homepage>>(){}.getType());
						if (page == 1) {
							listData.clear();
						}
						
						listData.addAll(listDataTemp);
						// The adapter holds the same listData instance, so after the first
						// response a notify is enough to redraw.
						if (adapter == null) {
							adapter = new ProductAdapter(getActivity(),listData);
							age_listview.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
						
					} else {
						if (getActivity() != null) {
							Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
						}
						// Rolling back lets the next pull-up retry the same page. For example, a
						// failed page 3 sets page to 2, and the next pull-up asks for 3 again.
						if (page > 1) {
							page--;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// Runs even when parsing throws, so the refresh indicator and the dialog never
					// stay open.
					age_listview.onRefreshComplete();
					pDialog.dismiss();
					
				}

			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// Both failure overloads, for a text body and for a JSON body, clean up the same
				// way: close the indicators, roll back a later page and show a network toast.
				age_listview.onRefreshComplete();
				pDialog.dismiss();
				if (page > 1) {
					page--;
				}
				if (getActivity() != null) {
					ToastUtil.showToast(getActivity(), "无网络，请检查链接");
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				age_listview.onRefreshComplete();
				pDialog.dismiss();
				if (page > 1) {
					page--;
				}
				if (getActivity() != null) {
					ToastUtil.showToast(getActivity(), "无网络，请检查链接");
				}
			}
			
		});
	}
	
	private void loadDefaultData() {
		ToastUtil.showToast(getActivity(), "当前数据为空，显示默认的数据");
		RequestParams params = new RequestParams();
		if (cat_id != 0) {
			params.put("cat_id", cat_id);
		}
		if (resultAge != 0) {
			params.put("age", 9);
		}
		if ( is_best != 0) {
			params.put("is_best", is_best);
		}
		params.put("page", page);
		params.put("limit", limit);
		HttpUtil.get("http://api.app.example/category/filter", params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					Integer code = response.getInt("code");
					String msg = response.getString("msg");
					
					if (code ==0) {
						JSONObject data = response.getJSONObject("data");
						hasMore = data.getBoolean("hasMore");
						
						JSONArray list = data.getJSONArray("results");
						
						Gson gson = new Gson();
						if (defaultListData == null) {
							defaultListData = new ArrayList<Homepage>();
						} else {
							defaultListData.clear();
						}
						ArrayList<Homepage> listDataTemp = gson.fromJson(list.toString(), 
								new TypeToken<ArrayList<Homepage>>(){}.getType());

						
						defaultListData.addAll(listDataTemp);
						if (adapter == null) {
							adapter = new ProductAdapter(getActivity(),defaultListData);
							age_listview.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
						
					} else {
						Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					age_listview.onRefreshComplete();
				}

			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				age_listview.onRefreshComplete();
				ToastUtil.showToast(getActivity(), "无网络，请检查链接");
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				age_listview.onRefreshComplete();
				ToastUtil.showToast(getActivity(), "无网络，请检查链接");
			}
			
		});
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking one button also reports the previous button as unchecked; only the newly
		// checked button starts a query. The tab-to-filter mapping is the same as in the
		// MyRadioGroup listener.
		if (isChecked) {
			page = 1;
			switch (buttonView.getId()) {
			case R.id.rb_jinping:
				is_best =1;
				cat_id=0;
				ageHttp();
				break;
				
			case R.id.rb_jinwai:
				is_best =0;
				cat_id=1;
				ageHttp();
				break;
				
			case R.id.rb_gounei:
				is_best =0;
				cat_id=2;
				ageHttp();
				break;
			case R.id.rb_linying:
				is_best =0;
				cat_id=4;
				ageHttp();
				break;
			case R.id.rb_youxue:
				is_best =0;
				cat_id=5;
				ageHttp();
				break;
			case R.id.rb_zhoubian:
				is_best =0;
				cat_id=3;
				ageHttp();
				break;
			default:
				break;
			}
		}
	}


}

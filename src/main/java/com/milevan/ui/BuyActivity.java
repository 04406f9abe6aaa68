/*
 * Shows a swipeable month calendar of a trip's group dates, with adult and child counters, and
 * posts an order checkout request when the buy button is enabled. onCreate reads the trip details
 * from the intent and picks a layout by category; categories 4 and 5 use a child-only layout and
 * start with no adults. It then finds views, chooses the starting month from the group dates and
 * wires listeners, in that order. Each ViewPager page is a seven-column GridView built by
 * initCalendarView, and the fields adapter, list, currList and lastSelected are shared by the
 * pages, the scroll listener and the counters. setGotoMebData stores a chosen group date, which
 * the counters and the buy button then read.
 */
package com.milevan.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.milevan.R;
import com.milevan.UserHolder;
import com.milevan.bean.GroupBook;
import com.milevan.bean.MyDetails;
import com.milevan.bean.TripPersonOrder;
import com.milevan.bean.User;
import com.milevan.custom.calendar.CalendarAdapter;
import com.milevan.custom.calendar.DataUtils;
import com.milevan.custom.calendar.DateInfo;
import com.milevan.custom.calendar.MyViewPager;
import com.milevan.custom.calendar.OnItemClickListenerImpl;
import com.milevan.custom.calendar.TimeUtils;
import com.milevan.ui.base.BaseActivity;
import com.milevan.util.HttpUtil;
import com.milevan.util.LogUtil;
import com.milevan.util.ToastUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyActivity extends BaseActivity implements View.OnClickListener{
	protected static final String TAG = LogUtil
			.makeLogTag(BuyActivity.class);
	private Button btn_header_back;      //返回按钮
	private Button btn_header_title;     //标题
	private Button btn_header_publish;   //发表按钮，不显示
	
	private ImageButton ibt_sub_adult_meb;//成人人数减按钮
	private ImageButton ibt_add_adult_meb;//成人人数加按钮
	private ImageButton ibt_sub_child_meb;//儿童人数减按钮
	private ImageButton ibt_add_child_meb;//儿童人数加按钮
	
	private TextView tv_adult_num;//成人人数
	private TextView tv_child_num;//儿童人数
	private TextView tv_adult_money;//成人总费用
	private TextView tv_child_money;//儿童总费用
	private TextView tv_go_time;//出游时间
	private TextView tv_go_meb_num;//旅行人数
	private ImageView iv_return_right;
	private ImageView iv_return_left;
	private Button btn_fill_in_message;
	/**
	 * Adults plus children, recomputed before each seat check; setBtnListener reads this field
	 * rather than its own parameter.
	 */
	private int tatalMebNum;
	private Context context;
	protected ProgressDialog pDialog;
	
	private GroupBook currentGroupBook;
	
    public MyViewPager viewPager = null;//构建MyViewPager对象
	public MyPagerAdapter pagerAdapter = null;//MyViewPager的适配器类
	/**
	 * Index of the visible page, updated in onPageSelected and by the arrow buttons; it also
	 * equals the id of that page's GridView.
	 */
	public int currPager = 0;//当前view索引

	private TextView shader;//遮罩
	/**
	 * Scan index for the loop in loadData; as a field it keeps its end value after the loop
	 * finishes.
	 */
	private int i=0;
	private int currentYear;
	private int currentMonth;
	private int month;
	/**
	 * Page index of the starting month, computed in loadData; only the page built at this index
	 * preselects the saved day.
	 */
	private int initIndex;
	private GridView gridView = null;//对应一个月的天数
	public CalendarAdapter adapter = null;//网格适配器
	private GridView currentView = null;//多个月切换的view
	public List<DateInfo> currList = null;//日期资源
	public List<DateInfo> list = null;
	/**
	 * Day of month of the selected date; DataUtils.getDayFlag marks it in a page's list, and the
	 * buy checks compare it with today's day.
	 */
	public int lastSelected = 0;//上一次选择的日期
	private User user;
	/**
	 * Starts at 1, but onCreate sets it to 0 for categories 4 and 5, whose layout has no adult
	 * counter.
	 */
	private int adultNum = 1;//成人人数
	private int childNum = 1;//儿童人数
	private int totalMeb;//总人数
	public TextView showYearMonth=null;//年份

	private ArrayList<GroupBook> groupBooks = new ArrayList<GroupBook>();
	private MyDetails mDetails;
	private ArrayList<Date> dateList = new ArrayList<Date>();
	private float x;
	private float moveX;
	/**
	 * Read from the intent extra "isNearby"; when true each counter is capped at 2 and no child
	 * price is shown.
	 */
	private boolean isNaerby = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		user=UserHolder.getInstance().getLoginUser();
		isNaerby=getIntent().getBooleanExtra("isNearby", false);
		// The intent must carry a MyDetails under "mDetails"; its calendar list supplies the group
		// dates for every page.
		mDetails = (MyDetails) getIntent().getExtras()
				.getSerializable("mDetails");
		
		groupBooks=mDetails.getCalendar();
		// Categories 4 and 5 use a separate layout and book children only, so the adult count
		// starts at 0.
		if(mDetails.getCat_id()==4 ||mDetails.getCat_id()==5){
			setContentView(R.layout.activity_buy_youxue_dongxialinying);
			adultNum = 0;
		}else{
			setContentView(R.layout.activity_buy);//加载布局
		}
		context = this;
		// Order matters: loadData writes to showYearMonth and viewPager found in initView, and
		// initListener needs the views found earlier.
		initHead();
		initView();
		loadData();
		initListener();


	}
	
	@Override
	public void initHead() {
		btn_header_back = (Button) findViewById(R.id.btn_header_back);
		
		btn_header_title = (Button) findViewById(R.id.btn_header_title);
		btn_header_title.setText("选择日期");
		
		btn_header_publish = (Button) findViewById(R.id.btn_header_publish);
		btn_header_publish.setVisibility(View.GONE);
	}

	@Override
	public void initListener() {
		btn_header_back.setOnClickListener(this);
		btn_fill_in_message.setOnClickListener(this);
		// For categories 4 and 5 the adult buttons get no listener, so the adult count stays at 0.
		if(mDetails.getCat_id()==4||mDetails.getCat_id()==5){
			
		}else{
			ibt_sub_adult_meb.setOnClickListener(this);
			ibt_add_adult_meb.setOnClickListener(this);
		}
	
		ibt_sub_child_meb.setOnClickListener(this);
		ibt_add_child_meb.setOnClickListener(this);
		iv_return_left.setOnClickListener(this);
		iv_return_right.setOnClickListener(this);
	}

	@Override
	public void initView() {
		ibt_sub_adult_meb = (ImageButton) findViewById(R.id.ibt_sub_adult_meb);
		ibt_add_adult_meb = (ImageButton) findViewById(R.id.ibt_add_adult_meb);
		ibt_sub_child_meb = (ImageButton) findViewById(R.id.ibt_sub_child_meb);
		ibt_add_child_meb = (ImageButton) findViewById(R.id.ibt_add_child_meb);
		
		tv_adult_num = (TextView) findViewById(R.id.tv_adult_num);
		tv_child_num = (TextView) findViewById(R.id.tv_child_num);
		tv_adult_money = (TextView) findViewById(R.id.tv_adult_money);
		tv_child_money = (TextView) findViewById(R.id.tv_child_money);
		tv_go_time = (TextView) findViewById(R.id.tv_go_time);
		tv_go_meb_num = (TextView) findViewById(R.id.tv_go_meb_num);
		iv_return_right = (ImageView) findViewById(R.id.iv_return_right);
		iv_return_left = (ImageView) findViewById(R.id.iv_return_left);
		btn_fill_in_message = (Button) findViewById(R.id.btn_fill_in_message);
		viewPager = (MyViewPager) findViewById(R.id.viewpager);
		shader=(TextView)findViewById(R.id.main_frame_shader);
		shader.setVisibility(View.GONE);
		//viewpager设置适配器
		pagerAdapter = new MyPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		viewPager.setPageMargin(0);//设置page间间距
		viewPager.setOffscreenPageLimit(0);
		
		showYearMonth = (TextView) findViewById(R.id.main_year_month);
		//ViewPager滚动事件监听器
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
				// State 1 is ViewPager's dragging state: a blank overlay covers the grid while the
				// user swipes, and onPageSelected fills it with the month label.
				if(arg0==1){
					shader.setText("");
					shader.setVisibility(View.VISIBLE);
				}
				// State 0 is idle: the grid whose id equals currPager is looked up, the saved day
				// is marked again in its list, and the grid redraws before the overlay is hidden.
				if(arg0==0){
					currentView = (GridView) viewPager.findViewById(currPager);
					if(currentView != null){
						adapter = (CalendarAdapter) currentView.getAdapter();
						currList = adapter.getList();
						DataUtils.getDayFlag(currList, lastSelected);
						adapter.notifyDataSetInvalidated();
					}
					shader.setVisibility(View.GONE);					
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageSelected(int position) {
				// TimeUtils derives year and month from position, currentYear and currentMonth;
				// for month 3 the header reads "03月" followed by the four-digit year.
				int year = TimeUtils.getTimeByPosition(position, currentYear, currentMonth, "year");
				month = TimeUtils.getTimeByPosition(position, currentYear, currentMonth, "month");
				showYearMonth.setText(String.format("%02d月  %04d", month,year));
				currPager = position;
				
				shader.setText(showYearMonth.getText());
			}
			
		});
		
	}


	/**
	 * 设置成人/儿童的价格、出游日期和出行人数
	 * @param calendar 用户选择的团期
	 */
	public void setGotoMebData(GroupBook calendar) {
		//保存用户当前选择的团期
			currentGroupBook = calendar;

			// The date is read as yyyy-MM-dd, so characters 0 to 4 hold the year and 5 to 7 the
			// month.
			String groupBook_date=currentGroupBook.getDate();
			tatalMebNum = adultNum + childNum;
			// The buy button is disabled when seats are fewer than adults plus children, when
			// there is no date, or when the date is in the current month of this year and the selected day is
			// already past. Because || stops at the first true test, substring(5,7) only runs on a
			// non-null date and reads the "MM" part.
			if((Integer.parseInt(currentGroupBook.getNum())<tatalMebNum) ||
			 (groupBook_date==null)  || (((Integer.parseInt(groupBook_date.substring(5,7))==TimeUtils.getCurrentMonth()))
					&& (Integer.parseInt(groupBook_date.substring(0,4))==TimeUtils.getCurrentYear())
					&&(TimeUtils.getCurrentDay()-lastSelected>0))){
					// The buy button is disabled by graying it and removing its listener; the else
					// branch restores both.
					btn_fill_in_message.setBackgroundResource(R.drawable.my_buy_image_gray);
					btn_fill_in_message.setOnClickListener(null);
			}else{
				btn_fill_in_message.setBackgroundResource(R.drawable.buy);
				btn_fill_in_message.setOnClickListener(this);
			}
			String goMebNum = adultNum + "成人  " + childNum + "儿童";
			int AdultUnitPrice = calendar.getAdult_price();
			if(!isNaerby){
				// Example: a child price of 80 with 2 children shows ¥160; nearby trips clear this
				// total instead.
				int ChildUnitPrice = calendar.getChildren_price();
				tv_child_money.setText("¥"+String.valueOf(ChildUnitPrice*childNum));
			}else{
				tv_child_money.setText("");//如果isNearby附近的出行，没有儿童价格，清空
			}
			// Categories 4 and 5 have no adult price line, so the adult total is left unchanged.
			if(mDetails.getCat_id()==4||mDetails.getCat_id()==5){
				
			}else{
				tv_adult_money.setText("¥"+String.valueOf(AdultUnitPrice*adultNum));
			}
			
			tv_go_time.setText(groupBook_date);
			//显示出行人数
			if(mDetails.getCat_id()==4||mDetails.getCat_id()==5){
				tv_go_meb_num.setText(childNum+"人");
			}else{
				tv_go_meb_num.setText(goMebNum);
			}
			
	}

	@Override
	public void loadData() {
		
		//初始化日期
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// dates keeps only group dates that still have seats; initDates keeps every date from the
		// first of this month onward.
		List<String> dates = new ArrayList<String>();
		List<String> initDates = new ArrayList<String>();
		while (i < groupBooks.size()) {
			// substring(0,8) of today's yyyy-MM-dd is the year, month and dash, so appending 01
			// gives the first of this month; zero-padded dates compare correctly as strings, so
			// dates in earlier months are skipped.
			if(groupBooks.get(i).getDate().compareTo(df.format(new Date()).substring(0,8)+"01")<0){
				//如果旧日期，则跳过
				i++;
				continue;
			}
			initDates.add(groupBooks.get(i).getDate());
			// getNum is the number of seats left as a string; parseInt throws
			// NumberFormatException if it is not a number.
			if (Integer.parseInt(groupBooks.get(i).getNum()) > 0) {
				dates.add(groupBooks.get(i).getDate());
			}
			i++;
		}
		// Today is the fallback start date; the earliest date with seats wins, then the earliest
		// date of any kind.
		String initDate = df.format(new Date());
		if (dates.size() != 0) {
			Collections.sort(dates);
			initDate = dates.get(0);
		} else {
			Collections.sort(initDates);
			if(initDates.size()>0){
				initDate = initDates.get(0);
			}
		}
		Date d = null;
		Calendar calendar = Calendar.getInstance();
		try {
			d = df.parse(initDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		calendar.setTime(d);
		currentYear = calendar.get(Calendar.YEAR);
		// Calendar months are 0-based, hence the +1.
		currentMonth = calendar.get(Calendar.MONTH) + 1;
		// The starting date's day becomes the selected day that the first page and the buy checks
		// use.
		lastSelected = calendar.get(Calendar.DAY_OF_MONTH);

		showYearMonth.setText(String.format("%02d月  %04d", currentMonth,
				currentYear));

		//计算移动索引
		if (currentYear == TimeUtils.getCurrentYear()) {
			initIndex = currentMonth - TimeUtils.getCurrentMonth();
		} else if (currentYear > TimeUtils.getCurrentYear()) {
			initIndex = (currentMonth + 12) - TimeUtils.getCurrentMonth();
		}
		//移动视图
		viewPager.setCurrentItem(initIndex);
	}
	/**
	 * 初始化当前月数据
	 * @param position
	 * @return
	 */
	private GridView initCalendarView(int position) {
		int year = TimeUtils.getTimeByPosition(position, currentYear, currentMonth, "year");
		int month = TimeUtils.getTimeByPosition(position, currentYear, currentMonth, "month");
		String formatDate = TimeUtils.getFormatDate(year,month);

		try {
			// If building the day list throws, the activity is finished.
			list = TimeUtils.initCalendar(formatDate, month, groupBooks,isNaerby);
		} catch (Exception e) {
			this.finish();
		}
		gridView = new GridView(this);
		// adapter and list are fields, so every page that is built overwrites them; setPrimaryItem
		// and the idle-scroll handler point adapter back at the visible page.
		adapter = new CalendarAdapter(this, list);
		// Only the starting page selects the saved day when it is built; other pages get it marked
		// once scrolling goes idle.
		if (position == initIndex) {
			currList = list;
			int pos = DataUtils.getDayFlag(list, lastSelected);
			adapter.setSelectedPosition(pos);
		}
		gridView.setAdapter(adapter);
		// Seven columns lay the days out one week per row.
		gridView.setNumColumns(7);
		// A transparent selector drawable hides the default press highlight.
		gridView.setSelector(new ColorDrawable(0));
		gridView.setGravity(Gravity.CENTER);
		// Day taps go to OnItemClickListenerImpl, which receives this page's adapter and the
		// activity.
		gridView.setOnItemClickListener(new OnItemClickListenerImpl(adapter,this));
		return gridView;
	}
	
	/**
	 * 请求订单相关信息
	 */
	private void requestOrderCheckout(int id, int catId, int adultNum2,
			int childNum2, String date) {
		//当分类为4或5时，将成人数设置为0
		if(mDetails.getCat_id()==4 ||mDetails.getCat_id()==5){
			// Categories 4 and 5 always send adult as 0, whatever the counter holds.
			adultNum2 = 0;
		}
		// Each callback below ends by dismissing this dialog.
		pDialog = ProgressDialog.show(context,null, "正在请求中...");
		String uri = "http://api.shop.example/order/checkout";
		final RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("cat_id", catId);
		params.put("adult", adultNum2);
		params.put("child", childNum2);
		params.put("date", date);
		HttpUtil.post(uri, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					int code = response.getInt("code");
					// Code 0 means success: data is mapped onto a TripPersonOrder and passed to
					// FillInMessageActivity, with the nearby flag under Activity_tag; any other
					// code logs the user out and opens LoginActivity.
					if (code == 0) {
						JSONObject data = response.getJSONObject("data");
						Gson gson = new Gson();
						TripPersonOrder tripPersonOrder = gson.fromJson(data.toString(), new TypeToken<TripPersonOrder>(){}.getType());

						Intent intent = new Intent(BuyActivity.this,
								FillInMessageActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("tripPersonOrder", tripPersonOrder);
						intent.putExtras(bundle);
						intent.putExtra("Activity_tag", isNaerby);
						BuyActivity.this.startActivity(intent);
					} else {
						//重新登录
						UserHolder.getInstance().loginOut();
						Intent  intent=new Intent(BuyActivity.this,LoginActivity.class);
						BuyActivity.this.startActivity(intent);
					}

				} catch (JSONException e) {
					pDialog.dismiss();
					e.printStackTrace();
				}
				pDialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				// The JSONObject overload shows the no-network message, while the JSONArray and
				// String overloads show the server failure message.
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(context, "无网络，请检查链接", Toast.LENGTH_LONG)
						.show();
				pDialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(context, "服务器请求失败", Toast.LENGTH_LONG).show();
				pDialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Toast.makeText(context, "服务器请求失败", Toast.LENGTH_LONG).show();
				pDialog.dismiss();
			}

		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return_left://向左切换月份按钮
			// The left arrow stops at page 0.
			if (currPager > 0) {
				viewPager.setCurrentItem(--currPager);
			}
			break;
		case R.id.iv_return_right://向右切换月份按钮
			viewPager.setCurrentItem(++currPager);
			break;
		case R.id.ibt_sub_adult_meb://成人成员减按钮
			adultNum--;
			// The count never drops below 1 here, and at 1 the minus icon turns gray.
			if (adultNum < 1) {
				adultNum = 1;
			}
			if (adultNum == 1) {
				ibt_sub_adult_meb.setImageResource(R.drawable.goods_subtract_g);
			}
			// Each counter change redraws the totals and reruns the seat and date check, so the
			// buy button follows the new party size.
			setAdultAccounts(adultNum);
			tatalMebNum = adultNum + childNum;
			setBtnListener(tatalMebNum);
			break;
		case R.id.ibt_add_adult_meb://成人成员加按钮
			// Any increment makes the minus icon look active again.
			ibt_sub_adult_meb.setImageResource(R.drawable.goods_subtract);
			adultNum++;
			
			if (adultNum < 1) {
				adultNum = 1;
			}if(isNaerby){
				// Nearby trips cap adults at 2 with a toast, and at 2 the plus icon turns gray.
				if(adultNum>2){
					adultNum = 2;
					ToastUtil.showToast(this, "最多可添加2个成人");
				}
				if (adultNum == 2) {
					ibt_add_adult_meb.setImageResource(R.drawable.goods_add_g);
				}
			}
			setAdultAccounts(adultNum);
			tatalMebNum = adultNum + childNum;
			setBtnListener(tatalMebNum);
			break;
		case R.id.ibt_sub_child_meb://儿童成员减按钮
			childNum--;
			if (childNum < 1) {
				childNum = 1;
			}
			if (childNum == 1) {
				ibt_sub_child_meb.setImageResource(R.drawable.goods_subtract_g);
			}
			setChildAccounts(childNum);
			tatalMebNum = adultNum + childNum;
			setBtnListener(tatalMebNum);
			break;
		case R.id.ibt_add_child_meb://儿童成员加按钮
			ibt_sub_child_meb.setImageResource(R.drawable.goods_subtract);
			childNum++;
			totalMeb = adultNum + childNum;
			if (childNum < 1) {
				childNum = 1;
			}
			if(isNaerby){
			 // Nearby trips cap children at 2 in the same way.
			 if(childNum>2){
				 childNum = 2;
				 ToastUtil.showToast(this, "最多可添加2个儿童");
			 }
			 if(childNum==2){
				 ibt_add_child_meb.setImageResource(R.drawable.goods_add_g);
			 }
			}
			setChildAccounts(childNum);
			tatalMebNum = adultNum + childNum;
			setBtnListener(tatalMebNum);
			break;
		case R.id.btn_fill_in_message://提交下单按钮，发送订单请求
			totalMeb = adultNum + childNum;
			// Nothing is sent until a group date is chosen and it has at least as many seats as
			// the party; the date sent is the text shown in tv_go_time.
			if (currentGroupBook == null || Integer.parseInt(currentGroupBook.getNum()) < totalMeb) {

			} else {
				requestOrderCheckout(mDetails.getId(), mDetails.getCat_id(),
						adultNum, childNum, tv_go_time.getText().toString());
			}

			break;
		case R.id.btn_header_back://返回按钮
			onBackPressed();
			break;

		default:
			break;
		}
	}
	/**
	 * 设置成人订单价格
	 * @param adultNums  成人人数
	 */
	private void setAdultAccounts(int adultNums){
		tv_adult_num.setText(String.valueOf(adultNums));
		// Without a chosen group date only the count is shown, because the unit price comes from
		// that date.
		if (currentGroupBook != null) {
			
			int AdultUnitPrice = currentGroupBook.getAdult_price();
			// The adult total follows the count in both modes; in nearby mode setGotoMebData
			// clears the child total.
			tv_adult_money.setText("¥"+String.valueOf(adultNums*AdultUnitPrice));
			// The label uses the fields adultNum and childNum; 2 adults and 1 child give "2成人
			// 1儿童".
			String goMebNum = adultNum + "成人  " + childNum + "儿童";
			tv_go_meb_num.setText(goMebNum);
		}
	}
	private void setChildAccounts(int childNums){
		tv_child_num.setText(String.valueOf(childNums));
		if(currentGroupBook != null){
			// Example: a child price of 80 with 3 children shows ¥240; nearby trips leave the
			// child total untouched.
			Integer ChildUnitPrice = currentGroupBook.getChildren_price();
			if(!isNaerby){
				tv_child_money.setText("¥"+String.valueOf(ChildUnitPrice*childNums));
			}
			String goMebNum = adultNum + "成人  " + childNum + "儿童";
			//显示出行人数
			if(mDetails.getCat_id()==4||mDetails.getCat_id()==5){
				tv_go_meb_num.setText(childNum+"人");
			}else{
				tv_go_meb_num.setText(goMebNum);
			}
		}
	}
	/**
	 * 设置按钮的监听
	 * @param totalMebNum  总人数
	 */
	private void setBtnListener(int totalMebNum){
		if (currentGroupBook != null) {
			// Same rule as setGotoMebData without the null-date test: the button is disabled when
			// seats are fewer than tatalMebNum, or when the date falls in this month of this year
			// and today's day exceeds lastSelected, e.g. today 20 and selected 15.
			if ((Integer.parseInt(currentGroupBook.getNum()) < tatalMebNum )||
					((Integer.parseInt(currentGroupBook.getDate().substring(5, 7)) == TimeUtils.getCurrentMonth())
					&& (Integer.parseInt(currentGroupBook.getDate().substring(0, 4)) == TimeUtils.getCurrentYear())
					&& TimeUtils.getCurrentDay() - lastSelected > 0)) {
				btn_fill_in_message.setBackgroundResource(R.drawable.my_buy_image_gray);
				btn_fill_in_message.setOnClickListener(null);
			} else {
				btn_fill_in_message.setBackgroundResource(R.drawable.buy);
				btn_fill_in_message.setOnClickListener(this);
			}

		}
	}
	/**
	 * MyViewPager的适配器类
	 */
	private class MyPagerAdapter extends PagerAdapter{		
		@Override
		public void setPrimaryItem(ViewGroup container, int position,Object object) {
			// Keeps currentView and adapter pointing at the page ViewPager reports as primary,
			// after building other pages has overwritten adapter.
			currentView = (GridView) object;
			adapter = (CalendarAdapter) currentView.getAdapter();
		}

		@Override
		public int getCount() {
			// Pages run from 0 to 499.
			return 500;//可切换的月份页数
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page object is its GridView itself, so an identity check is enough.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			GridView gv = initCalendarView(position);
			// Giving the grid an id equal to its position lets onPageScrollStateChanged find the
			// visible grid with findViewById(currPager).
			gv.setId(position);//设置id，便于按页码查找该页
			container.addView(gv);
			return gv;
		}
	}
}

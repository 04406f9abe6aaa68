/*
 * Lists the travellers kept in UserHolder and lets the user either pick one or add a new one.
 * Picking a row returns that TripPerson to the caller under the key "user" and closes the screen.
 * Adding opens AddTripPersonActivity with request code 888. onActivityResult appends the returned
 * person, writes the list back to UserHolder and refreshes or creates the adapter.
 */
package com.milevan.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.milevan.R;
import com.milevan.UserHolder;
import com.milevan.adapter.ContactsAdapter;
import com.milevan.bean.TripPerson;
import com.milevan.ui.base.BaseActivity;
import com.milevan.util.LogUtil;

import java.util.ArrayList;

/**
 * 成行人
 * 	 选择或添加旅游成行人
 */
public class TripsPersonActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener
{
	protected static final String TAG = LogUtil.makeLogTag(TripsPersonActivity.class);
	private Button btn_header_title;//标题内容
	private Button btn_header_back;//返回
	private Button btn_header_publish;//发布
	private Context context;
	private LinearLayout ll_add_person;
	private ListView lv_trips_list;
	/**
	 * After loadData this is the list object UserHolder returned, so appending to it also changes
	 * the holder's list before setTripPerson stores it again.
	 */
	private ArrayList<TripPerson> tripPersons = new ArrayList<TripPerson>();
	private ContactsAdapter chooseTripPersonAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trips_person);
		context = this;

		initHead();
		initView();
		initListener();
		loadData();

	}

	/**
	 * 初始化消息头
	 */
	@Override
	public void initHead()
	{
		btn_header_back = (Button) findViewById(R.id.btn_header_back);
		btn_header_title = (Button) findViewById(R.id.btn_header_title);
		btn_header_title.setText("我的家庭成员");
		btn_header_publish = (Button) findViewById(R.id.btn_header_publish);
		btn_header_publish.setVisibility(View.GONE);
	}

	/**
	 * 初始化view
	 */
	@Override
	public void initView()
	{
		ll_add_person = (LinearLayout) findViewById(R.id.ll_add_person);
		lv_trips_list = (ListView) findViewById(R.id.lv_trips_list);

	}

	/**
	 * 初始化listener
	 */
	@Override
	public void initListener()
	{
		btn_header_back.setOnClickListener(this);
		ll_add_person.setOnClickListener(this);
		lv_trips_list.setOnItemClickListener(this);
	}

	/**
	 * 加载数据
	 */

	@Override
	public void loadData()
	{
		tripPersons = UserHolder.getInstance().getTripPerson();
		if(tripPersons!=null){
			// No adapter is made when the holder has no list; onActivityResult creates one lazily
			// after the first addition.
			chooseTripPersonAdapter = new ContactsAdapter(this, tripPersons);
			lv_trips_list.setAdapter(chooseTripPersonAdapter);
		}else {
			// Swapped for an empty list so that a later add has something to append to.
			tripPersons = new ArrayList<TripPerson>();
		}
	}
	
	/**
	 * 处理监听事件
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.ll_add_person: // 添加成行人
				Intent intnet = new Intent(context, AddTripPersonActivity.class);
				// 888 is the request code that onActivityResult checks for.
				startActivityForResult(intnet, 888);
				break;
			case R.id.btn_header_back:
				onBackPressed();
				break;

			default:
				break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Row positions index straight into tripPersons because the adapter was built on the same
		// list.
		bundle.putSerializable("user", tripPersons.get(position));
		intent.putExtras(bundle);
		// The caller must match result code 0 to read the chosen person.
		setResult(0, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The add screen must reply with result code 0 and data that carries the new person under
		// "user"; anything else is ignored.
		if (requestCode == 888 && resultCode == 0 && data != null)
		{
			TripPerson tripPerson = (TripPerson) data.getExtras().getSerializable("user");
			tripPersons.add(tripPerson);
			UserHolder.getInstance().setTripPerson(tripPersons);
			if (chooseTripPersonAdapter == null){
				chooseTripPersonAdapter = new ContactsAdapter(this, tripPersons);
				lv_trips_list.setAdapter(chooseTripPersonAdapter);
			}else {
				chooseTripPersonAdapter.notifyDataSetChanged();
			}
		}
	}
}

/*
 * Lists the family members stored in UserHolder and lets the user add one, or edit or delete an
 * existing one, through AddTripPersonActivity started for a result. Adding uses request code 222.
 * Editing uses the tapped row's position as the request code and also saves it in currentIndex,
 * which onActivityResult checks to find the entry to change. After each change the whole list is
 * written back to UserHolder, and the adapter is either created on first use or refreshed.
 */
package com.milevan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.milevan.R;
import com.milevan.UserHolder;
import com.milevan.adapter.ContactsAdapter;
import com.milevan.bean.TripPerson;
import com.milevan.ui.base.BaseActivity;

import java.util.ArrayList;

public class MyTripActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private Button btn_header_back;
	private Button btn_header_publish;
	private Button btn_header_title;

	private RelativeLayout myAddPeople;

	/**
	 * Backing list for the adapter. loadData replaces it with the stored list, or with a new empty
	 * list when none is stored, so it is not null afterwards.
	 */
	private ArrayList<TripPerson> clist = new ArrayList<TripPerson>();
	private ListView con_listview;
	private ContactsAdapter adapter;

	/**
	 * Position of the row last opened for editing, which equals the request code of that edit.
	 */
	private int currentIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_my_trip);

		initHead();
		initView();
		initListener();
		loadData();
	}

	@Override
	public void initHead() {
		btn_header_back = (Button) findViewById(R.id.btn_header_back);
		btn_header_title = (Button) findViewById(R.id.btn_header_title);
		btn_header_title.setText("我的家庭成员");
		btn_header_publish = (Button) findViewById(R.id.btn_header_publish);
		btn_header_publish.setVisibility(View.GONE);

	}

	@Override
	public void initView() {
		myAddPeople = (RelativeLayout) findViewById(R.id.myAddPeople);
		con_listview = (ListView) findViewById(R.id.con_listview);
	}

	@Override
	public void initListener() {
		btn_header_back.setOnClickListener(this);
		myAddPeople.setOnClickListener(this);
		con_listview.setOnItemClickListener(this);
	}

	@Override
	public void loadData() {

		clist = UserHolder.getInstance().getTripPerson();
		// When nothing is stored, no adapter is created here. onActivityResult creates it when the
		// first person is added.
		if (clist != null) {
			adapter = new ContactsAdapter(this, clist);
			con_listview.setAdapter(adapter);
		} else {
			clist = new ArrayList<TripPerson>();
		}

	}

	// request code 222 adds a person; an item's position as request code edits or deletes it
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result is applied only when the result code is 0 and data is non-null. The new person
		// is added at the end of clist.
		if (requestCode == 222 && resultCode == 0) {
			if (data != null) {
				Bundle bd = data.getExtras();
				TripPerson user = (TripPerson) bd.getSerializable("user");
				clist.add(user);
				UserHolder.getInstance().setTripPerson(clist);
				if (adapter == null) {
					adapter = new ContactsAdapter(this, clist);
					con_listview.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			}
		} else if (requestCode == currentIndex && resultCode == 0
				&& data != null) {
			Bundle bd = data.getExtras();
			// A delete flag removes the entry at the request-code index. For example, tapping row
			// 2 starts the edit with code 2, and a delete result then removes element 2 of clist,
			// moving later rows up by one.
			if (bd.getBoolean("delete")) {
				clist.remove(requestCode);
			} else {
				TripPerson user = (TripPerson) bd
						.getSerializable("user");
				// Fields are copied onto the existing object rather than replacing it, so the list
				// keeps the same TripPerson instance at this index.
				clist.get(requestCode).setName(user.getName());
				clist.get(requestCode).setSex(user.getSex());
				clist.get(requestCode).setPerson(user.getPerson());
				clist.get(requestCode).setBirthday(user.getBirthday());
				clist.get(requestCode).setId_type(user.getId_type());
				clist.get(requestCode).setCardNum(user.getCardNum());
				clist.get(requestCode)
						.setVisaStart(user.getVisaStart());
				clist.get(requestCode).setVisaEnd(user.getVisaEnd());
				clist.get(requestCode).setMobile(user.getMobile());
				clist.get(requestCode).setAge(user.getAge());
			}
			// Runs after both delete and edit, so the stored list always matches clist.
			UserHolder.getInstance().setTripPerson(clist);
			if (adapter == null) {
				adapter = new ContactsAdapter(this, clist);
				con_listview.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myAddPeople:
			Intent intnet = new Intent(this, AddTripPersonActivity.class);
			startActivityForResult(intnet, 222);
			break;
		case R.id.btn_header_back:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Saved before launching so onActivityResult can recognise this edit's request code. The
		// tapped entry is sent as the "person" extra.
		currentIndex = position;
		Intent intnet = new Intent(this, AddTripPersonActivity.class);
		Bundle bundle = new Bundle();
		TripPerson master = clist.get(position);
		bundle.putSerializable("person", master);
		intnet.putExtras(bundle);
		startActivityForResult(intnet, position);
	}
}

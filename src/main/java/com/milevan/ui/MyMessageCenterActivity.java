/*
 * Fetches the user's messages, fills a list through MyMessageAdapter, and opens MsgDetailActivity
 * with the tapped message as the serializable "message" extra. The messages list is shared by the
 * adapter and the click handler. It is changed in place and the adapter is notified, so that list
 * positions stay matched to entries. An empty result shows the no-message layout. A non-zero code
 * shows the server's msg and leaves the list as it was, and network failures show a toast. Loading
 * runs once, from onCreate, after the views and listeners are set up.
 */
package com.milevan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.milevan.R;
import com.milevan.adapter.MyMessageAdapter;
import com.milevan.bean.M_Message;
import com.milevan.ui.base.BaseActivity;
import com.milevan.util.HttpUtil;
import com.milevan.util.ToastUtil;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 消息中心：消息列表，点击查看详情
 */
public class MyMessageCenterActivity extends BaseActivity implements View.OnClickListener {

	private Button btn_header_back;
	private Button btn_header_title;
	private Button btn_header_publish;
	private ListView msg_listview;
	private LinearLayout ll_nomessage;
	/**
	 * The adapter holds this same list object, so its contents are replaced but the reference is
	 * never reassigned.
	 */
	private ArrayList<M_Message> messages = new ArrayList<M_Message>();
	private MyMessageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_center);
		initHead();
		initView();
		initListener();
		loadData();
	}

	@Override
	public void initHead() {
		btn_header_back = (Button) findViewById(R.id.btn_header_back);
		btn_header_title = (Button) findViewById(R.id.btn_header_title);
		btn_header_publish = (Button) findViewById(R.id.btn_header_publish);
		btn_header_title.setText("我的消息");
		btn_header_publish.setVisibility(View.INVISIBLE);
	}

	@Override
	public void initView() {
		msg_listview = (ListView) findViewById(R.id.msg_listview);
		ll_nomessage = (LinearLayout) findViewById(R.id.ll_nomessage);
		adapter = new MyMessageAdapter(this, messages);
		msg_listview.setAdapter(adapter);
	}

	@Override
	public void initListener() {
		btn_header_back.setOnClickListener(this);
		msg_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MyMessageCenterActivity.this, MsgDetailActivity.class);
				Bundle bundle = new Bundle();
				// position indexes messages directly; this works because no header views are added
				// to the list.
				bundle.putSerializable("message", messages.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	@Override
	public void loadData() {
		HttpUtil.get("http://api.app.example/user/messages", new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				if (response.optInt("code", -1) == 0) {
					ArrayList<M_Message> list = new Gson().fromJson(response.optJSONArray("data").toString(),
							new TypeToken<ArrayList<M_Message>>() {
							}.getType());
					// Clearing and then adding replaces the whole list rather than appending, and
					// keeps the adapter's reference valid.
					messages.clear();
					messages.addAll(list);
					adapter.notifyDataSetChanged();
					// For example, an empty data array leaves messages empty, so the placeholder
					// shows over a blank list.
					ll_nomessage.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
				} else {
					ToastUtil.showToast(MyMessageCenterActivity.this, response.optString("msg"));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtil.showToast(MyMessageCenterActivity.this, "无网络，请检查链接");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				ToastUtil.showToast(MyMessageCenterActivity.this, "无网络，请检查链接");
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the back button uses this listener; list taps go through the item listener.
		if (v.getId() == R.id.btn_header_back) {
			finish();
		}
	}
}

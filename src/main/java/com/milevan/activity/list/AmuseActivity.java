/*
 * Lists activities of the kind chosen by the huodong_type extra, with the title taken from that
 * kind. onCreate builds the list and sends one GET with the type, tag, chosen city and stored
 * location. The reply is parsed in the callback and posted as HANDLER_LIST, whose obj is either
 * the parsed list or a failure text. handleMessage swaps in the list and refreshes the adapter,
 * and a tap opens that row's detail screen.
 */
package com.milevan.activity.list;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.milevan.IntentUtil;
import com.milevan.R;
import com.milevan.UrlConfig;
import com.milevan.activity.message.BaseActivityMessage;
import com.milevan.android.App;
import com.milevan.android.BaseActivity;
import com.milevan.http.DefaultHttpCallback;
import com.milevan.http.ExceptionHttpResult;
import com.milevan.http.HttpRequest;
import com.milevan.http.HttpResult;
import com.milevan.tools.ELog;
import com.milevan.widget.NewTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 活动列表：huodong_type 2 为周边(按距离)，-1 为亲子活动，4 为某个标签(huodong_tag_id/huodong_tag_name)
 */
public class AmuseActivity extends BaseActivity implements ActivityHostProvider {
	private static final int HANDLER_LIST = 10;

	private List<BaseActivityMessage> list = new ArrayList<BaseActivityMessage>();
	private ListAdapter adapter = new ListAdapter();
	private TextView empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.amuse_layout);
		int type = getIntent().getIntExtra("huodong_type", -1);
		String tagName = getIntent().getStringExtra("huodong_tag_name");

		NewTitleBar titleBar = (NewTitleBar) findViewById(R.id.titlebar);
		titleBar.getRightButton().setVisibility(View.GONE);
		// Type 2 is titled nearby, and type 4 takes the tag name when one was passed. Anything
		// else, including the default -1, is titled parent-child.
		titleBar.getTitle().setText(type == 2 ? "周边活动" : type == 4 && tagName != null ? tagName : "亲子活动");
		titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		empty = (TextView) findViewById(R.id.empty);
		ListView listView = (ListView) findViewById(R.id.listview);
		// The empty view shows the loading text until the reply arrives, then the no-activities
		// text, so it doubles as a status line.
		listView.setEmptyView(empty);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads the list field, which handleMessage replaces, so positions match the rows
				// the adapter shows after notifyDataSetChanged.
				IntentUtil.gotoHuodongDetail(AmuseActivity.this, list.get(position).getActivityId());
			}
		});

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("type", String.valueOf(type)));
		// Every parameter is sent for every type; tag_id is 0 and tag_name is null when the intent
		// has no tag.
		params.add(new BasicNameValuePair("tag_id", String.valueOf(getIntent().getIntExtra("huodong_tag_id", 0))));
		params.add(new BasicNameValuePair("tag_name", tagName));
		params.add(new BasicNameValuePair("city", App.CACHE.read("user_choose_city")));
		params.add(new BasicNameValuePair("lat", String.valueOf(App.PREFS.getLatitude())));
		params.add(new BasicNameValuePair("lng", String.valueOf(App.PREFS.getLongitude())));
		empty.setText("正在加载...");
		App.THREAD.execute(new HttpRequest(UrlConfig.OLDFUJIN, params, HttpRequest.Method.GET,
				new DefaultHttpCallback(new DefaultHttpCallback.EventListener() {
					@Override
					public void onSuccess(HttpResult result) {
						try {
							// parseJson runs here in the callback, so only the finished list
							// reaches handleMessage. A non-JSON body throws and becomes the
							// failure text.
							handler.sendMessage(handler.obtainMessage(HANDLER_LIST,
									parseJson(new JSONObject(result.getResult()))));
						} catch (Exception e) {
							handler.sendMessage(handler.obtainMessage(HANDLER_LIST, "获取活动列表失败"));
						}
					}

					@Override
					public void onForceClose(ExceptionHttpResult result) {
					}

					@Override
					public void onException(ExceptionHttpResult result) {
						handler.sendMessage(handler.obtainMessage(HANDLER_LIST, "获取活动列表失败"));
					}
				})));
	}

	@Override
	public List<BaseActivityMessage> parseJson(JSONObject resultObj) {
		List<BaseActivityMessage> res = new ArrayList<BaseActivityMessage>();
		JSONArray array = resultObj.optJSONArray("result");
		// A missing or non-array result gives an empty list. An element that fails to parse is
		// logged and skipped, so one bad row drops only itself.
		for (int i = 0; array != null && i < array.length(); i++) {
			try {
				res.add(new BaseActivityMessage(array.getJSONObject(i)));
			} catch (Exception e) {
				ELog.e("Exception:" + e.getMessage());
			}
		}
		return res;
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == HANDLER_LIST) {
			// Set before checking the outcome, so after a failure or an empty list the empty view
			// no longer says loading.
			empty.setText("暂时没有活动");
			if (msg.obj instanceof List) {
				// The list is replaced rather than appended to, so each reply shows only its own
				// rows.
				list = (List<BaseActivityMessage>) msg.obj;
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
			}
		}
		return false;
	}

	private class ListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is reused only when convertView is already a DefaultHuodongItem; each row is
			// then refilled from its list entry.
			DefaultHuodongItem item = convertView instanceof DefaultHuodongItem ? (DefaultHuodongItem) convertView
					: new DefaultHuodongItem(AmuseActivity.this);
			item.update(list.get(position));
			return item;
		}
	}

	@Override
	protected void applicationDidEnterForeground() {
	}

	@Override
	protected void applicationDidEnterBackground() {
	}
}

package com.milevan.mv.index;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.milevan.R;
import com.milevan.android.App;
import com.milevan.android.BaseActivity;
import com.milevan.http.DefaultHttpCallback;
import com.milevan.http.ExceptionHttpResult;
import com.milevan.http.HttpRequest;
import com.milevan.http.HttpResult;
import com.milevan.mv.PrefixVideo;
import com.milevan.mv.PrefixVideoAdapter;
import com.milevan.mv.PrefixVideoGroup;
import com.milevan.widget.NewTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 亲子 MV 首页：按分组列出视频
 */
public class IndexActivity extends BaseActivity {
	static final String MV_URL = "http://www.travelapp.example/mv/index";
	private static final int HANDLER_LIST = 10;

	private PrefixVideoAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.titled_list);
		NewTitleBar titleBar = (NewTitleBar) findViewById(R.id.titlebar);
		titleBar.getTitle().setText("亲子MV");
		titleBar.getRightButton().setVisibility(View.GONE);
		titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new PrefixVideoAdapter(this);
		ListView listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.onItemClick(position);
			}
		});

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uid", String.valueOf(App.PREFS.getUid())));
		App.THREAD.execute(new HttpRequest(MV_URL, params, HttpRequest.Method.GET,
				new DefaultHttpCallback(new DefaultHttpCallback.EventListener() {
					@Override
					public void onSuccess(HttpResult result) {
						try {
							JSONArray array = new JSONObject(result.getResult()).getJSONArray("result");
							List<PrefixVideoGroup> groups = new ArrayList<PrefixVideoGroup>();
							for (int i = 0; i < array.length(); i++) {
								JSONObject g = array.getJSONObject(i);
								groups.add(new VideoGroup(g));
							}
							handler.sendMessage(handler.obtainMessage(HANDLER_LIST, groups));
						} catch (Exception e) {
							handler.sendMessage(handler.obtainMessage(HANDLER_LIST, "获取视频失败"));
						}
					}

					@Override
					public void onForceClose(ExceptionHttpResult result) {
					}

					@Override
					public void onException(ExceptionHttpResult result) {
						handler.sendMessage(handler.obtainMessage(HANDLER_LIST, "获取视频失败"));
					}
				})));
	}

	/** 由服务器的一组 {"type","title","items":[{"title","pic","url"}]} 建成 */
	private static class VideoGroup extends PrefixVideoGroup {
		VideoGroup(JSONObject g) throws Exception {
			super(g.optInt("type"), g.optString("title"));
			JSONArray videos = g.getJSONArray("items");
			for (int j = 0; j < videos.length(); j++) {
				JSONObject v = videos.getJSONObject(j);
				items.add(new PrefixVideo(v.optString("title"), v.optString("pic"), v.optString("url")));
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == HANDLER_LIST) {
			if (msg.obj instanceof List) {
				adapter.setData((List<PrefixVideoGroup>) msg.obj);
			} else {
				Toast.makeText(this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
			}
		}
		return false;
	}

	@Override
	protected void applicationDidEnterForeground() {
	}

	@Override
	protected void applicationDidEnterBackground() {
	}
}

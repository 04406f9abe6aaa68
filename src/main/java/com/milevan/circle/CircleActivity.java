/*
 * Shows the friends feed as one flat list in which each post is followed by one row for each of
 * its comments. onCreate starts a GET request for the current uid on App.THREAD. The success
 * callback flattens the posts into row objects away from the main thread and sends the whole list
 * through the handler, and any failure sends a message string. handleMessage tells the two apart
 * by type, then either swaps in the rows and refreshes the adapter or shows a toast.
 */
package com.milevan.circle;

import android.os.Bundle;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.milevan.R;
import com.milevan.android.App;
import com.milevan.android.BaseActivity;
import com.milevan.android.peers.entity.CircleUserMsg;
import com.milevan.http.DefaultHttpCallback;
import com.milevan.http.ExceptionHttpResult;
import com.milevan.http.HttpRequest;
import com.milevan.http.HttpResult;
import com.milevan.menu.MenuFragment;
import com.milevan.widget.NewTitleBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 朋友圈：每条消息一行，其下每条评论一行
 */
public class CircleActivity extends BaseActivity {
	static final String CIRCLE_URL = "http://www.travelapp.example/circle/getList";
	/**
	 * The what code for both outcomes; obj is a List on success and a String on failure.
	 */
	private static final int HANDLER_LIST = 10;

	/**
	 * Replaced as a whole on the main thread; the adapter reads this field on every call, so the
	 * swap plus notifyDataSetChanged is all a refresh needs.
	 */
	private List<CircleItemData> rows = new ArrayList<CircleItemData>();
	private CircleAdapter adapter = new CircleAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.titled_list);
		NewTitleBar titleBar = (NewTitleBar) findViewById(R.id.titlebar);
		titleBar.getTitle().setText("朋友圈");
		titleBar.getRightButton().setVisibility(View.GONE);
		titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((ListView) findViewById(R.id.listview)).setAdapter(adapter);

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// When no one is logged in getUid() is 0, so "0" is sent as the uid.
		params.add(new BasicNameValuePair("uid", String.valueOf(App.PREFS.getUid())));
		// The request and its callbacks both run on App.THREAD, so results must go through handler
		// before any view is touched.
		App.THREAD.execute(new HttpRequest(CIRCLE_URL, params, HttpRequest.Method.GET,
				new DefaultHttpCallback(new DefaultHttpCallback.EventListener() {
					@Override
					public void onSuccess(HttpResult result) {
						try {
							// Expects an object with a "result" array; a missing key or bad JSON
							// throws into the catch below and shows the failure toast.
							JSONArray array = new JSONObject(result.getResult()).getJSONArray("result");
							List<CircleItemData> list = new ArrayList<CircleItemData>();
							for (int i = 0; i < array.length(); i++) {
								CircleUserMsg msg = new CircleUserMsg(array.getJSONObject(i));
								// Starting at -1 emits the post's own row first, with commentData
								// null. For example, posts with 2 and 0 comments give rows (0,-1),
								// (0,0), (0,1), (1,-1), four in all.
								for (int j = -1; j < msg.comments.size(); j++) {
									CircleItemData row = new CircleItemData();
									row.groupData = msg;
									row.groupIndex = i;
									row.commentIndex = j;
									row.commentData = j < 0 ? null : msg.comments.get(j);
									list.add(row);
								}
							}
							// The list is complete before it is sent, so the adapter never sees
							// one that is half built.
							handler.sendMessage(handler.obtainMessage(HANDLER_LIST, list));
						} catch (Exception e) {
							// Same what code, but with a String, which handleMessage shows as a
							// toast.
							handler.sendMessage(handler.obtainMessage(HANDLER_LIST, "获取朋友圈失败"));
						}
					}

					@Override
					public void onForceClose(ExceptionHttpResult result) {
					}

					@Override
					public void onException(ExceptionHttpResult result) {
						handler.sendMessage(handler.obtainMessage(HANDLER_LIST, "获取朋友圈失败"));
					}
				})));
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == HANDLER_LIST) {
			// Only a List replaces the rows; any other obj is turned into text for the toast.
			if (msg.obj instanceof List) {
				rows = (List<CircleItemData>) msg.obj;
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
			}
		}
		// Returns false for every message, as the base class does.
		return false;
	}

	/**
	 * An inner class, so it reads the activity's current rows field directly, never a copy of it.
	 */
	private class CircleAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public Object getItem(int position) {
			return rows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Two types, so the list recycles post views only into post rows and comment views
			// only into comment rows.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// A row whose commentData is null is a post (type 0); any other row is a comment (type
			// 1).
			return rows.get(position).commentData == null ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CircleItemData row = rows.get(position);
			LayoutInflater inflater = LayoutInflater.from(CircleActivity.this);
			if (row.commentData != null) {
				// Because of the view types, a convertView here always comes from a comment row,
				// so casting it to TextView matches what was inflated.
				TextView comment = convertView != null ? (TextView) convertView
						: (TextView) inflater.inflate(R.layout.circle_comment_item, parent, false);
				comment.setText(row.commentData.nickname + "：" + row.commentData.content);
				return comment;
			}
			// Post rows get the avatar cut to a circle by App.CIRCLE_IMAGE_LOADING_LISTENER, and
			// the time in seconds is multiplied by 1000 to the milliseconds DateFormat expects.
			View view = convertView != null ? convertView : inflater.inflate(R.layout.circle_msg_item, parent, false);
			ImageLoader.getInstance().displayImage(row.groupData.photo, (ImageView) view.findViewById(R.id.photo),
					MenuFragment.OPTIONS_HEAD_ROUND, App.CIRCLE_IMAGE_LOADING_LISTENER);
			((TextView) view.findViewById(R.id.name)).setText(row.groupData.nickname);
			((TextView) view.findViewById(R.id.content)).setText(row.groupData.content);
			((TextView) view.findViewById(R.id.time)).setText(DateFormat.format("yyyy-MM-dd HH:mm", row.groupData.time * 1000));
			return view;
		}
	}

	/**
	 * Neither app-state event does anything on this screen.
	 */
	@Override
	protected void applicationDidEnterForeground() {
	}

	@Override
	protected void applicationDidEnterBackground() {
	}
}

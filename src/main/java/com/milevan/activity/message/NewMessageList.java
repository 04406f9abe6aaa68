/*
 * Activity that lists the text of stored push messages. onCreate inflates the layout, and initUI
 * wires the title bar and finds the ListView. initData then reads the stored message string from
 * App.PREFS, parses each '^'-separated piece as JSON and gives the collected "content" strings to
 * the inner MessageAdapter, which shows one text row per string. When nothing is stored, a toast
 * is shown and the list stays empty.
 */
package com.milevan.activity.message;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.milevan.R;
import com.milevan.android.App;
import com.milevan.android.BaseActivity;
import com.milevan.tools.ELog;
import com.milevan.widget.NewTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewMessageList extends BaseActivity{

	private NewTitleBar newTitleBar;
	private RelativeLayout btnLeft;
	private RelativeLayout left;
	private ListView listView;
	/**
	 * Filled once by initData and passed to the adapter by reference, so the adapter reads this
	 * same list.
	 */
	private List<String> list=new ArrayList<String>();
	private MessageAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newmessgaelist);
		init();
	}
	private void init(){
		// initUI must run first, because initData sets the adapter on listView, which stays null
		// until initUI looks it up.
		initUI();
		initData();
	}
	
	private void initData() {
		adapter = new MessageAdapter(this);
		listView.setAdapter(adapter);
		
		// stored push messages are JSON objects separated by '^'
		int len = App.PREFS.getPushMessage().split("\\^").length;
		String aString[]=App.PREFS.getPushMessage().split("\\^");
		// Splitting an empty string yields one empty piece, so this check, not the loop, decides
		// the empty case and shows the toast.
		if (!TextUtils.isEmpty(App.PREFS.getPushMessage())) {
			for(int i=0;i<len;i++){
				// Empty pieces, such as the middle one in "a^^b", are skipped.
				if(!TextUtils.isEmpty(aString[i])){
					try {
						JSONObject json=new JSONObject(aString[i]);	
						// A piece that is not valid JSON or has no "content" throws JSONException;
						// it is logged and dropped, and the remaining pieces are still read.
						list.add(json.getString("content"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			
			adapter.setData(list);
			adapter.notifyDataSetChanged();
		}else {
			Toast.makeText(NewMessageList.this, "暂时没有消息", Toast.LENGTH_SHORT).show();

		}
	}
	private void initUI() {
		newTitleBar = (NewTitleBar) findViewById(R.id.titlebar);
		newTitleBar.getTitle().setText("消息中心");
		btnLeft = newTitleBar.getLeftButton();
		left = newTitleBar.getLeftTwoButton();
		btnLeft.setVisibility(View.GONE);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView=(ListView) findViewById(R.id.listview);
	}
	
	@Override
	protected void applicationDidEnterForeground() {
		ELog.i("Add :NewMessageList");
	}
	
	@Override
	protected void applicationDidEnterBackground() {
		ELog.i("Remove :NewMessageList");
	}
	
	class MessageAdapter extends BaseAdapter{

		private List<String> data = new ArrayList<String>();
		private LayoutInflater inflater;
		
		public MessageAdapter(Context cx) {
			inflater = LayoutInflater.from(cx);
		}
		
		public void setData(List<String> data){
			this.data = data;
		}
		@Override
		public int getCount() {
			return data.size();
		}
		@Override
		public Object getItem(int i) {
			return data.get(i);
		}
		@Override
		public long getItemId(int i) {
			return i;
		}
		@Override
		public View getView(int i, View convertView, ViewGroup viewGroup) {
			// On a recycled row, the holder from its tag replaces this new one, so findViewById
			// runs only when a row is first inflated.
			ViewHolder vh = new ViewHolder();
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.newmessage_item,
						null);
				vh.content = (TextView) convertView.findViewById(R.id.content);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			vh.content.setText(data.get(i));
			return convertView;
		}
		
		class ViewHolder {
			TextView content;
		}
	}
	
}

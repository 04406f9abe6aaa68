/*
 * Shows the saved city and a list of cities from the choose_cities array resource. Tapping a row
 * stores that name in App.CACHE under user_choose_city, sends the broadcast built by
 * MessageService.createResponseNotify(27), sets RESULT_OK and closes. The title bar's left button
 * closes without setting a result, so the caller then sees the default canceled result.
 */
package com.milevan.cities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.milevan.R;
import com.milevan.android.App;
import com.milevan.android.BaseActivity;
import com.milevan.message.MessageService;
import com.milevan.widget.NewTitleBar;

/**
 * 选择城市：保存到 App.CACHE "user_choose_city"，通知首页刷新(响应类型 27)，返回 RESULT_OK
 */
public class CityChooseActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_choose);
		NewTitleBar titleBar = (NewTitleBar) findViewById(R.id.titlebar);
		titleBar.getTitle().setText("选择城市");
		titleBar.getRightButton().setVisibility(View.GONE);
		titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView current = (TextView) findViewById(R.id.current_city);
		// Null means no city was ever saved; the label then falls back to the default name below,
		// which is not written to the cache.
		String city = App.CACHE.read("user_choose_city");
		current.setText("当前城市：" + (city == null ? "北京" : city));

		final String[] cities = getResources().getStringArray(R.array.choose_cities);
		ListView list = (ListView) findViewById(R.id.city_list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cities));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// cities is final so the listener can read it, and position indexes the same array
				// the adapter shows.
				App.CACHE.save("user_choose_city", cities[position]);
				sendBroadcast(MessageService.createResponseNotify(27));
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
	}

	@Override
	protected void applicationDidEnterForeground() {
	}

	@Override
	protected void applicationDidEnterBackground() {
	}
}

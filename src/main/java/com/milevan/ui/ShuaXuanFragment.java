/*
 * Downloads filter attributes with one GET through HttpUtil and writes the first twelve age labels
 * onto twelve buttons. onCreate calls loadData, which starts ScreenHttp. The success handler
 * parses the "data" object with Gson into a Screen and keeps it in the screen field. It then
 * copies getAges() entries 0 to 11 onto screen_age1 to screen_age12 in order. Both failure
 * callbacks are empty, so a failed request leaves the buttons as they were.
 */
package com.milevan.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.milevan.R;
import com.milevan.bean.Screen;
import com.milevan.ui.base.BaseFragment;
import com.milevan.util.HttpUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ShuaXuanFragment extends BaseFragment{
	
	Button screen_age1,screen_age2,screen_age3,screen_age4,screen_age5,screen_age6,screen_age7,screen_age8,screen_age9,screen_age10,screen_age11,screen_age12;
	Screen screen;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		initView();
		initListener();
		loadData();
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_screen, container, false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	private void ScreenHttp(){  
		// No parameters are added, so the request carries an empty query.
		RequestParams params = new RequestParams();
		
		HttpUtil.get("http://api.kidmall.example/category/getfilterattr", params  , new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				
			}
			 @Override
			 public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				 try {
					 // The two values are discarded, but getInt and getString throw JSONException
					 // when code or msg is missing, and that skips all parsing. A non-zero code is
					 // not checked, so its data is still used.
					 response.getInt("code");
					 response.getString("msg");
					 
					 JSONObject data = 	 response.getJSONObject("data");
					 
					 Gson gson = new Gson();   
					 // The ages list needs at least twelve entries, and entry i goes to button
					 // i+1.
					 screen = (Screen) gson.fromJson(data.toString(), new TypeToken<Screen>() {}.getType());
					 
					 screen_age1.setText(screen.getAges().get(0)); 
					 screen_age2.setText(screen.getAges().get(1)); 
					 screen_age3.setText(screen.getAges().get(2)); 
					 screen_age4.setText(screen.getAges().get(3)); 
					 screen_age5.setText(screen.getAges().get(4)); 
					 screen_age6.setText(screen.getAges().get(5)); 
					 screen_age7.setText(screen.getAges().get(6)); 
					 screen_age8.setText(screen.getAges().get(7)); 
					 screen_age9.setText(screen.getAges().get(8)); 
					 screen_age10.setText(screen.getAges().get(9)); 
					 screen_age11.setText(screen.getAges().get(10)); 
					 screen_age12.setText(screen.getAges().get(11)); 
				 } catch (JSONException e) {
					 e.printStackTrace();
				 }
			 }
			 
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
			}
		 });
	}
	@Override
	public void initView() {
		
	}
	
	@Override
	public void loadData() {
		ScreenHttp();
	}
	
	@Override
	public void initListener() {

	}
}

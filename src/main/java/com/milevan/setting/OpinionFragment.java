/*
 * Shows a feedback form inside SettingActivity and posts the typed text to a server. The back
 * control asks the host to switch to fragment 1. The right button sends only when App reports a
 * network and the trimmed text is not empty. send posts uid, content and os fields as a request
 * run on App.THREAD. A JSON reply with a "msg" string leads to a toast and closes the host.
 */
package com.milevan.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.milevan.R;
import com.milevan.android.App;
import com.milevan.android.BaseFragment;
import com.milevan.http.DefaultHttpCallback;
import com.milevan.http.ExceptionHttpResult;
import com.milevan.http.HttpRequest;
import com.milevan.http.HttpResult;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class OpinionFragment extends BaseFragment implements View.OnClickListener{
	private RelativeLayout btnLeft;
	private Button btnRight;
	private EditText text;
	private SettingActivity host;
	private HttpRequest req;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast throws ClassCastException unless the fragment is attached to a SettingActivity,
		// which the click handlers and callback rely on.
		host = (SettingActivity) getActivity();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.opinion_back, container, false);
		btnLeft=(RelativeLayout) view.findViewById(R.id.left);
		text=(EditText) view.findViewById(R.id.opinion_text);
		btnRight=(Button) view.findViewById(R.id.right);
		btnLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				host.switchFragment(1);
			}
		});
		btnRight.setOnClickListener(this);
		return view;
	}
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right:
			if (!App.NetworkType.NONE.equals(App.getNetworkType())) {
				// Whitespace-only input counts as empty, but send posts the untrimmed text.
				if (!"".equals(this.text.getText().toString().trim())) {
					this.send();
				}
			}
			break;
		}	
	}
	private void send(){
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uid",App.PREFS.getUid() + ""));
		params.add(new BasicNameValuePair("content" , text.getText().toString()));
		params.add(new BasicNameValuePair("os", "android"));
		this.req = new HttpRequest("http://203.0.113.10/System/feedback", params,
				HttpRequest.Method.POST, new DefaultHttpCallback(new HttpCallback()));
		App.THREAD.execute(req);
	}
	private class HttpCallback implements DefaultHttpCallback.EventListener {
		/**
		 * Exceptions and forced closes are ignored, so the form stays open with no message.
		 */
		@Override
		public void onException(ExceptionHttpResult result) {
		}

		@Override
		public void onSuccess(HttpResult result) {
			try {
				final String json = result.getResult();
				final JSONObject object = new JSONObject(json);
				// If "msg" is missing this throws JSONException, and the catch below skips the
				// toast and finish.
				object.getString("msg");
				// A Handler on the main looper runs the toast and finish on the UI thread,
				// whatever thread delivers onSuccess.
				new Handler(Looper.getMainLooper()){
					@Override
					public void handleMessage(Message msg) {
						Toast.makeText(host, "感谢反馈", Toast.LENGTH_SHORT).show();
						host.finish();
					}
				}.sendEmptyMessage(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		@Override
		public void onForceClose(ExceptionHttpResult result) {
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}

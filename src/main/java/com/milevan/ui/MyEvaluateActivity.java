/*
 * Posts a comment for the item named by the object_id and cat_id extras. The send button calls
 * PostevaluateHttp, which rejects empty text and then POSTs object_id, cat_id and content. A
 * response with code 0 and data.status true sets RESULT_OK and closes the screen; the cancel
 * button only goes back. A non-zero code opens LoginActivity with a pingjia extra and keeps this
 * screen open.
 */
package com.milevan.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.milevan.R;
import com.milevan.UserHolder;
import com.milevan.bean.User;
import com.milevan.util.HttpUtil;
import com.milevan.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyEvaluateActivity extends Activity {
	private TextView pinlun_quxiao;
	private TextView ping_lun_fa_song;
	private EditText ping_lun_shu_ru;
	private String content;
	private Integer object_id;
	private Integer cat_id;
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_evaluate);
		user = UserHolder.getInstance().getLoginUser();
		pinlun_quxiao = (TextView) findViewById(R.id.pinlun_quxiao);
		ping_lun_fa_song = (TextView) findViewById(R.id.ping_lun_fa_song_post);
		ping_lun_shu_ru = (EditText) findViewById(R.id.ping_lun_shu_ru);
		pinlun_quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});
		ping_lun_fa_song.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PostevaluateHttp();
			}
		});
	}

	public void PostevaluateHttp() {
		content = ping_lun_shu_ru.getText().toString();
		// The text is not trimmed, so input of only spaces passes and is posted; only an empty
		// field is stopped.
		if (content == null || content.length() <= 0) {
			ToastUtil.showToast(MyEvaluateActivity.this, "请输入评论内容");
			return;
		}
		RequestParams params = new RequestParams();
		Intent intnet = getIntent();
		// Extras are read at send time; when absent, object_id and cat_id default to 0 and are
		// still sent.
		object_id = intnet.getIntExtra("object_id", 0);
		cat_id = intnet.getIntExtra("cat_id", 0);
		params.put("object_id", object_id);
		params.put("cat_id", cat_id);
		params.put("content", content);
		HttpUtil.post("http://api.app.example/comment/postcomment", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {

						try {
							Integer code = response.getInt("code");
							response.getString("msg");
							if (code == 0) {
								JSONObject data = response
										.getJSONObject("data");
								Boolean status = data.getBoolean("status");
								// With code 0 but status false, the screen stays open with the
								// text in place so it can be edited and sent again.
								if (status) {
									ToastUtil.showToast(
											MyEvaluateActivity.this, "评论成功");
									MyEvaluateActivity.this.setResult(RESULT_OK);
									MyEvaluateActivity.this.finish();
								} else {
									ToastUtil.showToast(MyEvaluateActivity.this,
											"评论失败，请重新填写");
								}
							} else {
								// LoginActivity is started without asking for a result, so nothing
								// here resends after login; the user has to tap send again.
								Intent intent = new Intent(
										MyEvaluateActivity.this,
										LoginActivity.class);
								intent.putExtra("pingjia", "pingjia");
								startActivity(intent);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// Both failure overloads only show a toast; the typed text stays for
						// another attempt.
						Toast.makeText(MyEvaluateActivity.this, "服务器请求失败!",
								Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						Toast.makeText(MyEvaluateActivity.this, "服务器请求失败!",
								Toast.LENGTH_SHORT).show();

					}
				});
	}
}

/*
 * Collects feedback text and posts it to the server, and offers a hotline through an action sheet.
 * FeedbackHttp reads the text box, rejects empty input, sends the text as the "content" parameter
 * and reads a JSON reply of code, msg and data. The screen closes only when code is 0 and data's
 * status is the text "true". Network failures and non-zero codes only show a toast and keep the
 * screen open. Views are bound in initView and must exist before initListener attaches this
 * activity as their click handler.
 */
package com.milevan.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.milevan.R;
import com.milevan.UserHolder;
import com.milevan.bean.Feedback;
import com.milevan.bean.User;
import com.milevan.custom.dialog.ActionSheetDialog;
import com.milevan.ui.base.BaseActivity;
import com.milevan.util.HttpUtil;
import com.milevan.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class MyFeedbackActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView jinwai_fanhui_jinwai;
	private TextView ti_jiao;
	private TextView feedback_fd;
	private EditText feedback_content;
	private User user;
	private Toast mToast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_feedback);
		user = UserHolder.getInstance().getLoginUser();
		initView();
		initListener();
		loadData();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jinwai_fanhui_my_feedback:
			onBackPressed();
			break;
		case R.id.ti_jiao:// 提交反馈按钮
			FeedbackHttp();
			break;
		case R.id.feedback_fd:
			// The sheet cannot be dismissed by tapping outside it, and its single item opens the
			// dialer with the number filled in; ACTION_DIAL does not place the call itself, so no
			// call permission is needed.
			new ActionSheetDialog(MyFeedbackActivity.this).builder()
					.setCancelable(false).setCanceledOnTouchOutside(false)
					.addSheetItem("拨打：400-555-0100", ActionSheetDialog.SheetItemColor.Blue,
							new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {

									startActivity(new Intent(
											Intent.ACTION_DIAL, Uri
													.parse("tel:4005550100")));

								}
							}).show();
			break;
		default:
			break;
		}
	}

	public void FeedbackHttp() {
		RequestParams params = new RequestParams();
		String feedback_str = feedback_content.getText().toString();

		// TextUtils.isEmpty only rejects null or zero-length text, so input of only spaces still
		// passes and is sent.
		if (TextUtils.isEmpty(feedback_str)) {
			ToastUtil.showToast(MyFeedbackActivity.this, "请输入要反馈的内容!");

		} else {
			params.put("content", feedback_str);

			HttpUtil.post("http://api.feedback.example/system/feedback", params,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {

							try {
								// A code of 0 means the server accepted the feedback; any other
								// code shows the server's msg text instead.
								Integer code = response.getInt("code");
								String msg = response.getString("msg");
								if (code == 0) {

									Gson gson = new Gson();
									JSONObject data = response
											.getJSONObject("data");
									Feedback mFeedback = gson.fromJson(
											data.toString(),
											new TypeToken<Feedback>() {
											}.getType());
									// Only a status of exactly "true" closes the screen; any other
									// status text leaves it open with no message.
									if (mFeedback.getStatus().equals("true")) {
										Toast.makeText(MyFeedbackActivity.this,
												"反馈成功", Toast.LENGTH_SHORT)
												.show();
										finish();

									}

								} else {
									Toast.makeText(MyFeedbackActivity.this,
											msg, Toast.LENGTH_SHORT).show();
								}

							} catch (JSONException e) {
								// A reply missing code, msg or data ends up here and is only
								// logged, so the user sees no feedback at all.
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							// Both onFailure overloads show the same message; which one the
							// library calls depends on whether the error body could be parsed as a
							// JSON object.
							Toast.makeText(getApplicationContext(), "服务器请求失败!",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							Toast.makeText(getApplicationContext(), "服务器请求失败!",
									Toast.LENGTH_SHORT).show();
						}

					});
		}
	}

	@Override
	public void initHead() {

	}

	@Override
	public void initView() {
		jinwai_fanhui_jinwai = (ImageView) findViewById(R.id.jinwai_fanhui_my_feedback);
		ti_jiao = (TextView) findViewById(R.id.ti_jiao);
		feedback_fd = (TextView) findViewById(R.id.feedback_fd);
		feedback_content = (EditText) findViewById(R.id.feedback_content);

	}

	@Override
	public void initListener() {
		jinwai_fanhui_jinwai.setOnClickListener(this);
		ti_jiao.setOnClickListener(this);
		feedback_fd.setOnClickListener(this);
	}

	@Override
	public void loadData() {

	}

	@Override
	public void onBackPressed() {
		// Cancels the toast shown through ToastUtil before leaving, so a prompt such as the
		// empty-input warning does not stay up after the screen closes.
		ToastUtil.cancelToast();
		super.onBackPressed();
	}

}

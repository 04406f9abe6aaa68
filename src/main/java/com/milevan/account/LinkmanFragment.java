/*
 * Runs a two-step phone binding screen inside LinkmanActivity: step one takes a mobile number,
 * step two takes the SMS code. A message with what 1 on the shared handler carries the expected
 * code and starts a one-second Timer countdown from 60 that locks the request button. Typing a
 * code equal to the stored one enables the bind button, whose second-step press saves the number
 * on App.USER, calls updateUserInfo and opens MainActivity. FirstStepFlag decides which step is
 * shown and what back does. Timer ticks reach the views only by posting HANDLER_TIMER to the
 * handler.
 */
package com.milevan.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.milevan.MainActivity;
import com.milevan.R;
import com.milevan.android.App;
import com.milevan.android.BaseFragment;
import com.milevan.tools.ELog;
import com.milevan.usercenter.CenterHttpController;
import com.milevan.widget.NewTitleBar;

import java.util.Timer;
import java.util.TimerTask;

public class LinkmanFragment extends BaseFragment implements View.OnClickListener {
	private LinkmanActivity host;
	private NewTitleBar titleBar;
	private RelativeLayout btnLeft;
	private RelativeLayout left;

	private RelativeLayout btnCode;
	private TextView code;
	private RelativeLayout bindPhone;
	private ImageView qqImg,wxImg,wbImg;

	private RelativeLayout phoneContainer,codeContainer;
	private EditText inputPhone,inputCode;

	private TextView next;
	/**
	 * True while the phone-entry step is shown; onClick and back branch on it.
	 */
	private boolean FirstStepFlag = true;

	private CenterHttpController controller;

	private InputMethodManager inputManager;
	private PhoneCodeController phoneController;
	/**
	 * Set only when message 1 carries a six-character string; while null, any typed code fails the
	 * equals check.
	 */
	private String phoneCode = null;
	private String phoneNum = null;

	private Timer downTimer;
	/**
	 * Seconds left, decremented once per tick; set to 60 in onViewCreated and again when a
	 * countdown ends.
	 */
	private int downtime = 0;
	private final int HANDLER_TIMER = 10;
	/**
	 * Lets onResume restart only a countdown that is already under way; set when message 1
	 * arrives, cleared when the count reaches zero.
	 */
	private boolean flagTimerStart = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		host = (LinkmanActivity) getActivity();
		controller = new CenterHttpController(handler);
		inputManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.link_phone, container , false);
		phoneController = new PhoneCodeController(handler);
		titleBar = (NewTitleBar) view.findViewById(R.id.titlebar);
		titleBar.getRightButton().setVisibility(View.GONE);
		titleBar.getTitle().setText(
				getResources().getString(R.string.bind_phone_title));
		btnLeft = titleBar.getLeftButton();
		left = titleBar.getLeftTwoButton();
		btnLeft.setVisibility(View.GONE);
		left.setVisibility(View.VISIBLE);

		qqImg = (ImageView) view.findViewById(R.id.qq_img);
		wxImg = (ImageView) view.findViewById(R.id.weixin_img);
		wbImg = (ImageView) view.findViewById(R.id.weibo_img);

		phoneContainer = (RelativeLayout) view.findViewById(R.id.phoneContainer);
		phoneContainer.setVisibility(View.VISIBLE);
		codeContainer = (RelativeLayout) view.findViewById(R.id.codeContainer);
		codeContainer.setVisibility(View.GONE);
		code = (TextView) view.findViewById(R.id.request_code_text);
		btnCode = (RelativeLayout) view.findViewById(R.id.request_code);
		bindPhone = (RelativeLayout) view.findViewById(R.id.bind_phone);
		next = (TextView) view.findViewById(R.id.next_text);

		// Only the first non-empty id, checked in the order Sina, QQ, WeiXin, picks the icon; with
		// none set, the icons keep their inflated visibility.
		if(!TextUtils.isEmpty(App.PREFS.getSinaId())){
			qqImg.setVisibility(View.GONE);
			wxImg.setVisibility(View.GONE);
			wbImg.setVisibility(View.VISIBLE);
		}else if(!TextUtils.isEmpty(App.PREFS.getQQId())){
			wxImg.setVisibility(View.GONE);
			wbImg.setVisibility(View.GONE);
			qqImg.setVisibility(View.VISIBLE);
		}else if(!TextUtils.isEmpty(App.PREFS.getWeiXinId())){
			wxImg.setVisibility(View.VISIBLE);
			wbImg.setVisibility(View.GONE);
			qqImg.setVisibility(View.GONE);
		}
		
		inputPhone = (EditText) view.findViewById(R.id.et_phone);
		inputPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The regex alone already demands 11 characters, e.g. "13912345678" enables the
				// button and "12912345678" does not, because the second digit must be 3 to 9.
				if (s.length()==11 && s.toString().matches("1[3-9][0-9]{9}")) {
					bindPhone.setEnabled(true);
				} else {
					bindPhone.setEnabled(false);
				}
			}
		});

		inputCode = (EditText) view.findViewById(R.id.et_code);
		inputCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String temp = s.toString();
				ELog.i("Editable length = " + temp.length());
				
				// Runs on every edit, so sendCode is called again on any later edit whose text
				// still matches.
				if (temp.equals(phoneCode)) {
					inputCode.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.confirm), null);
					phoneController.sendCode(phoneNum, phoneCode);
					bindPhone.setEnabled(true);
				} else {
					bindPhone.setEnabled(false);
					inputCode.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.confirm_default), null);
				}
			}
		});

		btnCode.setOnClickListener(this);
		bindPhone.setOnClickListener(this);
		left.setOnClickListener(this);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		downtime = 60;
	}
	
	private void back(){
		// Step one leaves for AccountActivity; step two only returns to phone entry, leaving the
		// typed code and any countdown as they are.
		if (FirstStepFlag){
			host.finish();
			Intent i = new Intent(host, AccountActivity.class);
			startActivity(i);
		}else{
			codeContainer.setVisibility(View.GONE);
			phoneContainer.setVisibility(View.VISIBLE);
			next.setText(getResources().getString(R.string.bind_phone));
			FirstStepFlag = true;
		}
	
	}
	@Override
	public void onClick(View v) {
		// The keyboard is hidden before any click is handled.
		if(inputManager.isActive()){
			inputManager.hideSoftInputFromWindow(inputPhone.getWindowToken(), 0);
		}
		if(v == left){
			back();
		}
		else if (v == bindPhone) {
			if (FirstStepFlag) {
				String temp = inputPhone.getText().toString().trim();
				// Checked again after trim, because the watcher tests the untrimmed text.
				if (!temp.matches("1[3-9][0-9]{9}")) {
					Toast.makeText(host, "手机号码的格式不正确", Toast.LENGTH_SHORT).show();
				} else {
					phoneNum = temp;
					codeContainer.setVisibility(View.VISIBLE);
					phoneContainer.setVisibility(View.GONE);
					next.setText(getResources().getString(R.string.bind_phone_confirm));
					// Stays disabled until the code watcher sees a match.
					bindPhone.setEnabled(false);
					FirstStepFlag = false;
				}
			} else {
				App.USER.setPhoneNum(phoneNum);// 保存手机号
				// The activity finishes straight after this call without waiting for a reply.
				controller.updateUserInfo(null);
				
				host.finish();
				Intent i = new Intent(host, MainActivity.class);
				startActivity(i);
			}
		} else if (v == btnCode) {
			// Uses the number stored in step one; the toast is shown at once, whatever the
			// request's outcome.
			phoneController.getPhoneCode(phoneNum, 1);
			Toast.makeText(host, "验证短信已发送至" + phoneNum + ",请稍等!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case HANDLER_TIMER:
				// Ticks that arrive after stopTimer has cleared downTimer are ignored.
				if (downTimer != null) {
					// Starting from 60, the first tick shows "60s" and the 61st tick, about 60
					// seconds later, finds 0 and restores the button.
					if (downtime > 0) {
						btnCode.setEnabled(false);
						code.setText(downtime + "s后\n重新获取");
						int size = getResources().getDimensionPixelSize(R.dimen.padding_micro);
						btnCode.setPadding(size, 0, size, 0);
						downtime--;
					} else {
						btnCode.setEnabled(true);
						code.setText("重新获取");
						int size = getResources().getDimensionPixelSize(R.dimen.padding_small);
						btnCode.setBackgroundResource(R.drawable.new_register_btnselector);
						btnCode.setPadding(size, size, size , size);
						stopTimer();
						downtime = 60;
						flagTimerStart = false;
					}
				}
				break;
			case 1:
				// 收到验证码，开始倒计时
				String temp = (String) msg.obj;
				// A payload of any other length still starts the countdown but keeps the previous
				// phoneCode.
				if(temp != null && temp.length() == 6){
					phoneCode = temp;
				}
				flagTimerStart = true;
				startTimer();
				break;
			case 2:
				// 停止倒计时
				stopTimer();
				break;
		}
		// Every message, handled or not, is also passed to the base class.
		return super.handleMessage(msg);
	}

	@Override
	public void onResume() {
		ELog.i("");
		// A new Timer is made only when flagTimerStart is set; downtime keeps its value, so the
		// count resumes where the pause left it.
		startTimer();
		super.onResume();
	}

	@Override
	public void onPause() {
		ELog.i("");
		// Cancels the ticks but keeps downtime and flagTimerStart, so onResume can continue the
		// count.
		stopTimer();
		super.onPause();
	}

	@Override
	public boolean onBackPressed() {
		ELog.i("");
		back();
		// Returning true marks the back press as handled here.
		return true;
	}

	@Override
	public void onDestroyView() {
		ELog.i("");
		stopTimer();
		super.onDestroyView();
	}

	public void startTimer()
	{
		if(flagTimerStart){
			ELog.i("开启Timer");
			// Cancels any earlier Timer first, so two timers never tick together and halve the
			// countdown.
			stopTimer();
			downTimer = new Timer(); 
			downTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					// Runs on the Timer thread, so it only posts a message and the view changes
					// happen in handleMessage.
					flagTimerStart = true;
					handler.sendEmptyMessage(HANDLER_TIMER);
				}
			}, 0, 1000);
		}
	}
	
	/**
	 * Does nothing when no Timer is running, so it can be called repeatedly from pause, destroy
	 * and message 2.
	 */
	public void stopTimer()
	{
		if (downTimer != null) {
			ELog.i("Timer停止");
			downTimer.cancel();
			downTimer = null;
		}
	}
	
}

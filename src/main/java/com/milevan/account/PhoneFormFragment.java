/*
 * Shared form for register and password reset. The subclass supplies the title, button text, SMS
 * code type, the submit call and what to do on success. PhoneCodeController and LoginTask both
 * report to the same inherited handler, so handleMessage tells them apart by message code. Only
 * the submit path shows and dismisses the progress dialog; the code request shows none.
 */
package com.milevan.account;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.milevan.R;
import com.milevan.android.BaseFragment;
import com.milevan.widget.NewTitleBar;

/**
 * 手机号加短信验证码加密码的表单：注册和找回密码共用，各自给出标题、验证码用途、提交和成功后的去向
 */
public abstract class PhoneFormFragment extends BaseFragment implements View.OnClickListener {
	protected AccountActivity host;
	protected LoginTask task;
	private EditText inputPhone, inputCode, inputPassword;
	private PhoneCodeController codeController;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		host = (AccountActivity) getActivity();
		codeController = new PhoneCodeController(handler);
		task = new LoginTask(handler);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.account_phone_form, container, false);
		NewTitleBar titleBar = (NewTitleBar) view.findViewById(R.id.titlebar);
		titleBar.getTitle().setText(title());
		titleBar.getRightButton().setVisibility(View.GONE);
		titleBar.getLeftButton().setOnClickListener(this);
		inputPhone = (EditText) view.findViewById(R.id.et_phone);
		inputCode = (EditText) view.findViewById(R.id.et_code);
		inputPassword = (EditText) view.findViewById(R.id.et_password);
		Button submit = (Button) view.findViewById(R.id.submit);
		submit.setText(action());
		submit.setOnClickListener(this);
		view.findViewById(R.id.get_code).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Read before the switch, so every branch gets a trimmed phone, even the back button's,
		// though only get_code and submit use it.
		String phone = inputPhone.getText().toString().trim();
		switch (v.getId()) {
		case R.id.get_code:
			if (!phone.matches("1[3-9][0-9]{9}")) {
				Toast.makeText(host, "手机号码的格式不正确", Toast.LENGTH_SHORT).show();
			} else {
				// codeType() picks the SMS purpose: 2 in the register form and 3 in the reset
				// form.
				codeController.getPhoneCode(phone, codeType());
			}
			break;
		case R.id.submit:
			if (!phone.matches("1[3-9][0-9]{9}")) {
				Toast.makeText(host, "手机号码的格式不正确", Toast.LENGTH_SHORT).show();
			} else if (inputCode.getText().toString().trim().length() == 0) {
				Toast.makeText(host, "请输入验证码", Toast.LENGTH_SHORT).show();
			} else if (inputPassword.getText().length() < 6) {
				Toast.makeText(host, "密码不能少于6位", Toast.LENGTH_SHORT).show();
			} else {
				showProgressDialog();
				submit(phone, inputCode.getText().toString().trim(), inputPassword.getText().toString());
			}
			break;
		// Any other click, which here is the title bar's left button, returns to the login
		// fragment instead of closing the host.
		default:
			host.switchFragment(host.FRAGMENT_LOGIN);
			break;
		}
	}

	protected abstract String title();

	protected abstract String action();

	/** 短信验证码的用途：2 注册，3 找回密码 */
	protected abstract int codeType();

	protected abstract void submit(String phone, String code, String password);

	protected abstract void done();

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Code request results only show a toast, since no progress dialog was opened for them.
		case PhoneCodeController.CODE_SENT:
			Toast.makeText(host, "验证短信已发送，请稍等!", Toast.LENGTH_SHORT).show();
			break;
		case PhoneCodeController.CODE_STOP:
			Toast.makeText(host, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
			break;
		case LoginTask.SUCCESS:
			dismissProgressDialog();
			done();
			break;
		case LoginTask.FAIL:
			dismissProgressDialog();
			Toast.makeText(host, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
			break;
		}
		return super.handleMessage(msg);
	}
}

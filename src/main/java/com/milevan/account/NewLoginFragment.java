/*
 * Login screen inside AccountActivity. It checks the phone and password locally, then sends them
 * through LoginTask while a progress dialog shows. On the task's reply it closes the host or shows
 * the server's text. The register and find-password links swap the host's fragment, and the title
 * bar's left button closes the host.
 */
package com.milevan.account;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.milevan.R;
import com.milevan.android.BaseFragment;
import com.milevan.widget.NewTitleBar;

/**
 * 手机号 + 密码登录，可转到注册、找回密码
 */
public class NewLoginFragment extends BaseFragment implements View.OnClickListener {
	private AccountActivity host;
	private EditText inputPhone, inputPassword;
	private LoginTask task;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		host = (AccountActivity) getActivity();
		// The task is built with the inherited handler, so its SUCCESS and FAIL messages come back
		// to handleMessage below.
		task = new LoginTask(handler);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.new_login, container, false);
		NewTitleBar titleBar = (NewTitleBar) view.findViewById(R.id.titlebar);
		titleBar.getTitle().setText("登录");
		titleBar.getRightButton().setVisibility(View.GONE);
		titleBar.getLeftButton().setOnClickListener(this);
		inputPhone = (EditText) view.findViewById(R.id.et_phone);
		inputPassword = (EditText) view.findViewById(R.id.et_password);
		view.findViewById(R.id.btn_login).setOnClickListener(this);
		view.findViewById(R.id.tv_register).setOnClickListener(this);
		view.findViewById(R.id.tv_findpwd).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			String phone = inputPhone.getText().toString().trim();
			String password = inputPassword.getText().toString();
			// Accepts eleven digits starting with 1 and a second digit from 3 to 9, e.g.
			// 13812345678 passes while 12812345678 and 1381234567 fail. The phone is trimmed; the
			// password is not.
			if (!phone.matches("1[3-9][0-9]{9}")) {
				Toast.makeText(host, "手机号码的格式不正确", Toast.LENGTH_SHORT).show();
			} else if (password.length() == 0) {
				Toast.makeText(host, "请输入密码", Toast.LENGTH_SHORT).show();
			} else {
				showProgressDialog();
				task.login(phone, password);
			}
			break;
		case R.id.tv_register:
			host.switchFragment(host.FRAGMENT_REGISTER);
			break;
		case R.id.tv_findpwd:
			host.switchFragment(host.FRAGMENT_FINDPWD);
			break;
		// Of the listeners set in onCreateView, only the title bar's left button falls through to
		// here.
		default:
			host.finish();
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case LoginTask.SUCCESS:
			dismissProgressDialog();
			Toast.makeText(host, "登录成功", Toast.LENGTH_SHORT).show();
			host.finish();
			break;
		case LoginTask.FAIL:
			dismissProgressDialog();
			Toast.makeText(host, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
			break;
		}
		return super.handleMessage(msg);
	}
}

/*
 * Fills the profile screen from App.USER: the photo drawn round when one exists, nickname and
 * email editable, phone shown as plain text. Save checks the nickname, shows a progress dialog and
 * passes nickname and email as changes to CenterHttpController. The controller answers through
 * handler, and handleMessage closes the dialog and shows either a success toast or the failure
 * text from msg.obj. The foreground and background hooks do nothing on this screen.
 */
package com.milevan.usercenter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.milevan.R;
import com.milevan.android.App;
import com.milevan.android.BaseActivity;
import com.milevan.android.UserProfile;
import com.milevan.menu.MenuFragment;
import com.milevan.tools.ELog;
import com.milevan.widget.NewTitleBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

/**
 * 个人中心：显示登录用户的资料，可修改昵称和邮箱
 */
public class UserCenterActivity extends BaseActivity {
	private EditText nickname, email;
	private CenterHttpController controller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center);
		// The controller posts its UPDATE_ codes to this handler, and handleMessage below reacts
		// to them.
		controller = new CenterHttpController(handler);
		NewTitleBar titleBar = (NewTitleBar) findViewById(R.id.titlebar);
		titleBar.getTitle().setText("个人中心");
		// Saving goes through the separate save view, so the title bar's right button is hidden.
		titleBar.getRightButton().setVisibility(View.GONE);
		titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		UserProfile user = App.USER;
		ImageView photo = (ImageView) findViewById(R.id.photo);
		// Without a photo, the image view keeps what the layout gives it.
		if (user.hasPhoto()) {
			ImageLoader.getInstance().displayImage(user.getPhoto(), photo, MenuFragment.OPTIONS_HEAD_ROUND,
					App.CIRCLE_IMAGE_LOADING_LISTENER);
		}
		nickname = (EditText) findViewById(R.id.et_nickname);
		nickname.setText(user.getNickname());
		((TextView) findViewById(R.id.phone)).setText(user.getPhoneNum());
		email = (EditText) findViewById(R.id.et_email);
		email.setText(user.getEmail());
		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed first, so a nickname of only spaces counts as empty.
				String name = nickname.getText().toString().trim();
				if (name.length() == 0) {
					Toast.makeText(UserCenterActivity.this, "昵称不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				// JSONObject.put declares the checked JSONException. If building the changes
				// fails, no dialog is shown and nothing is sent; the error is only logged.
				try {
					JSONObject changes = new JSONObject();
					changes.put("nickname", name);
					// The email is sent trimmed with no format check here, and an empty box sends
					// an empty email.
					changes.put("email", email.getText().toString().trim());
					showProgressDialog();
					controller.updateUserInfo(changes);
				} catch (Exception e) {
					ELog.e("Exception:" + e.getMessage());
				}
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case CenterHttpController.UPDATE_SUCCESS:
			dismissProgressDialog();
			Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
			break;
		case CenterHttpController.UPDATE_FAIL:
			dismissProgressDialog();
			// String.valueOf prints "null" when the failure carries no text.
			Toast.makeText(this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
			break;
		}
		return false;
	}

	@Override
	protected void applicationDidEnterForeground() {
	}

	@Override
	protected void applicationDidEnterBackground() {
	}
}

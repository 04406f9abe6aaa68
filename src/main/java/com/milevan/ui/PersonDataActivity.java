/*
 * Edits the logged-in user's profile held in UserHolder. The User is read once, its avatar, name,
 * sex, mobile and children are shown, and each edit opens another screen with
 * startActivityForResult. Returned values are written onto the same User, and save() puts it back
 * into UserHolder and redraws the views. AddChildAdapter shares the children list, so adding or
 * changing a child changes what the list shows. Rebinding the phone may replace the User in
 * UserHolder, so local edits are copied onto the new object.
 */
package com.milevan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.milevan.R;
import com.milevan.UserHolder;
import com.milevan.adapter.AddChildAdapter;
import com.milevan.bean.Child;
import com.milevan.bean.User;
import com.milevan.custom.CircleImageView;
import com.milevan.ui.base.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 个人资料：头像、姓名、性别、手机号和孩子信息。没有资料接口，修改随登录用户保存在 UserHolder 里
 */
public class PersonDataActivity extends BaseActivity implements View.OnClickListener {

	private static final int REQUEST_HEAD = 1;
	private static final int REQUEST_NAME = 2;
	private static final int REQUEST_PHONE = 3;
	/** EditDataActivity 和 SelectTimeActivtiy（AddChildAdapter 也用 100） */
	private static final int REQUEST_EDIT = 100;

	private Button btn_header_back;
	private Button btn_header_title;
	private Button btn_header_publish;
	private CircleImageView civ_userphoto;
	private TextView text_name;
	private TextView tv_person_sex;
	private TextView tv_cell_phone;
	private ListView listview_layout;
	private AddChildAdapter adapter;
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_data);
		initHead();
		initView();
		initListener();
		loadData();
	}

	@Override
	public void initHead() {
		btn_header_back = (Button) findViewById(R.id.btn_header_back);
		btn_header_title = (Button) findViewById(R.id.btn_header_title);
		btn_header_publish = (Button) findViewById(R.id.btn_header_publish);
		btn_header_title.setText("个人资料");
		btn_header_publish.setVisibility(View.INVISIBLE);
	}

	@Override
	public void initView() {
		civ_userphoto = (CircleImageView) findViewById(R.id.civ_userphoto);
		text_name = (TextView) findViewById(R.id.text_name);
		tv_person_sex = (TextView) findViewById(R.id.tv_person_sex);
		tv_cell_phone = (TextView) findViewById(R.id.tv_cell_phone);
		listview_layout = (ListView) findViewById(R.id.listview_layout);
	}

	@Override
	public void initListener() {
		btn_header_back.setOnClickListener(this);
		findViewById(R.id.ll_photo_edit).setOnClickListener(this);
		findViewById(R.id.ll_nick).setOnClickListener(this);
		findViewById(R.id.item_sex).setOnClickListener(this);
		findViewById(R.id.ll_cell_phone).setOnClickListener(this);
		findViewById(R.id.ll_child).setOnClickListener(this);
	}

	@Override
	public void loadData() {
		user = UserHolder.getInstance().getLoginUser();
		// Children may be absent; an empty list is put in so the adapter and the add-child path
		// share one list.
		if (user.getChildren() == null) {
			user.setChildren(new ArrayList<Child>());
		}
		adapter = new AddChildAdapter(this, user.getChildren());
		listview_layout.setAdapter(adapter);
		setData();
	}

	private void setData() {
		ImageLoader.getInstance().displayImage(user.getAvatar().replace("https:", "http:"), civ_userphoto);
		text_name.setText(user.getUname());
		// Sex codes: "1" shows 男, "2" shows 女, and anything else, including null, shows empty.
		tv_person_sex.setText("1".equals(user.getSex()) ? "男" : "2".equals(user.getSex()) ? "女" : "");
		tv_cell_phone.setText(user.getMobile());
		adapter.notifyDataSetChanged();
	}

	private void save() {
		UserHolder.getInstance().setLoginUser(user);
		setData();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_header_back:
			finish();
			break;
		case R.id.ll_photo_edit:
			intent = new Intent(this, ChoiceHeadImgActivity.class);
			intent.putExtra("needTailor", true);
			// The upload path is keyed by the user's uid.
			intent.putExtra("upYunSavePath", "avatar/" + user.getUid());
			startActivityForResult(intent, REQUEST_HEAD);
			break;
		case R.id.ll_nick:
			intent = new Intent(this, MyNmaeActivity.class);
			intent.putExtra("title", "姓名");
			intent.putExtra("num", 1);
			startActivityForResult(intent, REQUEST_NAME);
			break;
		case R.id.item_sex:
			intent = new Intent(this, EditDataActivity.class);
			intent.putExtra("title", "性别");
			intent.putExtra("type", "sex");
			// The label now shown, not the code, is passed as the starting content.
			intent.putExtra("content", tv_person_sex.getText().toString());
			startActivityForResult(intent, REQUEST_EDIT);
			break;
		case R.id.ll_cell_phone:
			startActivityForResult(new Intent(this, ReboundActivity.class), REQUEST_PHONE);
			break;
		case R.id.ll_child: // 添加孩子
			// A new child starts with an empty name and birth and sex "0", and is saved at once.
			Child child = new Child();
			child.setName("");
			child.setSex("0");
			child.setBirth("");
			user.getChildren().add(child);
			save();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handled before the result-code check, because the stored user is compared whatever
		// result came back.
		if (requestCode == REQUEST_PHONE) {
			// 换绑成功后 UserHolder 里是服务器返回的新用户，本地修改的资料要带过去
			User bound = UserHolder.getInstance().getLoginUser();
			// This is a reference check: if UserHolder still holds the same object, nothing was
			// rebound.
			if (bound != user) {
				bound.setUname(user.getUname());
				bound.setAvatar(user.getAvatar());
				bound.setSex(user.getSex());
				bound.setChildren(user.getChildren());
				user = bound;
				save();
			}
			return;
		}
		if (resultCode != RESULT_OK) {
			return;
		}
		// Every RESULT_OK reply from these screens is expected to carry extras.
		Bundle bundle = data.getExtras();
		switch (requestCode) {
		case REQUEST_HEAD:
			user.setAvatar("file://" + bundle.getString("path"));
			break;
		case REQUEST_NAME:
			// A blank name is ignored and nothing is saved.
			if (bundle.getString("result").trim().equals("")) {
				return;
			}
			user.setUname(bundle.getString("result").trim());
			break;
		case REQUEST_EDIT:
			// Replies are routed by their extras. With no isChild key, the reply sets a child's
			// birth from "content". If isChild is false, it sets the user's own sex from
			// "context". Otherwise the title chooses between the child's sex and name, both read
			// from "context".
			if (!bundle.containsKey("isChild")) { // SelectTimeActivtiy：孩子生日
				// index is the child's position in the shared children list.
				user.getChildren().get(bundle.getInt("index")).setBirth(bundle.getString("content"));
			} else if (!bundle.getBoolean("isChild")) { // 自己的性别
				user.setSex(bundle.getString("context"));
			} else if (bundle.getString("title").equals("性别")) {
				user.getChildren().get(bundle.getInt("index")).setSex(bundle.getString("context"));
			} else {
				user.getChildren().get(bundle.getInt("index")).setName(bundle.getString("context"));
			}
			break;
		}
		// Every accepted edit is stored and redrawn here.
		save();
	}
}

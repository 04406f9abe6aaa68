/*
 * Shows the comment list for the item whose id arrives in the huodong_id extra, and lets a
 * logged-in user open the publishing screen. Each onResume shows a progress dialog and asks
 * FamousHttpController for the list. The reply comes back as a DISCUSSACTIVITY message, which
 * handleMessage parses with Gson into a DiscussListBean for ActivityDiscussAdapter. Because the
 * fetch sits in onResume, returning from the publishing screen reloads the list.
 */
package com.milevan.activity.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.milevan.IntentUtil;
import com.milevan.R;
import com.milevan.account.AccountActivity;
import com.milevan.activity.jingdian.FamousHttpController;
import com.milevan.android.BaseActivity;
import com.milevan.tools.ELog;
import com.milevan.widget.NewTitleBar;
import com.milevan.widget.refushlist.AbPullListView;

public class ActivityDiscuss extends BaseActivity
{
	private NewTitleBar titleBar;
	private RelativeLayout btnLeft, left;
	private Button publish;
	private AbPullListView listview;
	private FamousHttpController controller;
	private ActivityDiscussAdapter adapter;
	private int atId;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discusslist);
		init();
	}

	private void init()
	{
		// initUI must run first, because initData attaches the adapter to the list view that
		// initUI looks up.
		initUI();
		initData();
	}

	private void initData()
	{
		controller = new FamousHttpController(this, handler);
		adapter = new ActivityDiscussAdapter(this);
		listview.setAdapter(adapter);
	}

	private void initUI()
	{
		// A missing extra yields 0, and the list is then requested for the id "0".
		atId = getIntent().getIntExtra("huodong_id", 0);
		titleBar = (NewTitleBar) findViewById(R.id.titlebar);
		titleBar.getTitle().setText("活动评价");
		titleBar.getRightButton().setVisibility(View.GONE);
		btnLeft = titleBar.getLeftButton();
		left = titleBar.getLeftTwoButton();
		btnLeft.setVisibility(View.GONE);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				finish();
			}
		});

		listview = (AbPullListView) findViewById(R.id.listview);
		// Both pull gestures are off, so the list only changes through the load done in onResume.
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(false);
		publish = (Button) findViewById(R.id.publish);
		publish.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Without a login the user goes to AccountActivity instead; coming back from
				// either screen triggers onResume and a fresh load.
				if (IntentUtil.isLogin(ActivityDiscuss.this))
				{
					IntentUtil.gotoDiscussForActivity(ActivityDiscuss.this, atId);
				}
				else
				{
					Intent intent = new Intent(ActivityDiscuss.this, AccountActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		this.showProgressDialog();
		controller.getDiscussList(atId + "");
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		switch (msg.what)
		{
		// discuss list loaded
		case FamousHttpController.DISCUSSACTIVITY:
			this.dismissProgressDialog();
			try {
				DiscussListBean bean = new Gson().fromJson(msg.obj.toString(), DiscussListBean.class);
				// A null parse result, as Gson gives for an empty body, becomes an empty bean so
				// getCount returns 0.
				adapter.setData(bean == null ? new DiscussListBean() : bean);
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		return false;
	}

	@Override
	protected void applicationDidEnterForeground()
	{
		ELog.i("Add :ActivityDiscuss");
	}

	@Override
	protected void applicationDidEnterBackground()
	{
		ELog.i("Remove :ActivityDiscuss");
	}
}

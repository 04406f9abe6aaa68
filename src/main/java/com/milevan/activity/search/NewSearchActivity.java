/*
 * Search screen: it reads a search word from the launching intent and runs it through
 * NewSearchHttpController at once. When the right title-bar button is tapped with non-blank text,
 * it runs a new search. Replies come back as messages to handleMessage, which closes the progress
 * dialog that was opened before each search.
 */
package com.milevan.activity.search;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.milevan.R;
import com.milevan.android.BaseActivity;
import com.milevan.tools.ELog;

public class NewSearchActivity extends BaseActivity {
	private SearchTitleBar titlebar;
	private boolean flag;
	private String searchWord;
	private NewSearchHttpController controller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newsearchactivity);
		init();
	}

	private void init() {
		initUI();
		initData();
	}

	private void initData() {
		// A missing "forinvite" extra reads as false. A missing "searchword" extra leaves
		// searchWord null, and it is passed to doSearch as it is.
		flag = getIntent().getBooleanExtra("forinvite", false);
		searchWord = getIntent().getStringExtra("searchword");
		// The controller posts its SEARCH_RESULT messages to this handler.
		controller = new NewSearchHttpController(this, handler);
		showProgressDialog();
		controller.doSearch(searchWord);
	}

	private void initUI() {
		titlebar = (SearchTitleBar) findViewById(R.id.titlebar1);
		titlebar.getLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		titlebar.getRightButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimmed, so text of only spaces counts as empty and shows the prompt instead of
				// searching.
				String str = titlebar.getTitle().getText().toString().trim();
				if (TextUtils.isEmpty(str)) {
					Toast.makeText(NewSearchActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
				} else {
					showProgressDialog();
					controller.doSearch(str);
				}

			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		SearchResult res;
		switch (msg.what) {
		case NewSearchHttpController.SEARCH_RESULT:
			res = (SearchResult) msg.obj;
			Log.d("searchdebug", "test");
			break;
		default:
			break;
		}
		// Closes the dialog for every message, whatever its what, including the null result of a
		// failed request.
		dismissProgressDialog();
		return false;
	}

	@Override
	protected void applicationDidEnterForeground() {
		ELog.i("Add :NewSearchActivity");

	}

	@Override
	protected void applicationDidEnterBackground() {
		ELog.i("Remove :NewSearchActivity");
	}

}

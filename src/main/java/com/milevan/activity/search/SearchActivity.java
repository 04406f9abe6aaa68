/*
 * Switches one screen between a keyword input page and a result fragment. The title bar's search
 * button trims the typed word, saves it to App.PREFS, and puts a new result fragment in place; the
 * fragment reads the word back from App.PREFS. Back from the results removes that fragment and
 * shows the input page again. Back from the input page closes the screen. The input page's
 * visibility is how the screen tells which page is current.
 */
package com.milevan.activity.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.milevan.R;
import com.milevan.android.App;

/**
 * 搜索页：1 为输入关键字，2 为搜索结果(NewSearchResultFragment，关键字取自 App.PREFS.getSearchword())
 */
public class SearchActivity extends FragmentActivity {
	public static final int FRAGMENT_INPUT = 1;
	public static final int FRAGMENT_RESULT = 2;

	private SearchTitleBar titlebar;
	private View inputPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_layout);
		inputPage = findViewById(R.id.search_input);
		titlebar = (SearchTitleBar) findViewById(R.id.search_titlebar);
		titlebar.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titlebar.getRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String word = titlebar.getTitle().getText().toString().trim();
				// An empty or all-space word only shows a toast, and the screen stays on the input
				// page.
				if (TextUtils.isEmpty(word)) {
					Toast.makeText(SearchActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
				} else {
					// Saved before the switch because the new result fragment takes its keyword
					// from App.PREFS, not from an argument.
					App.PREFS.setSearchword(word);
					switchFragment(FRAGMENT_RESULT);
				}
			}
		});
	}

	public void switchFragment(int index) {
		// Only the input case uses this lookup, to remove the result fragment that is showing, if
		// there is one.
		Fragment result = getSupportFragmentManager().findFragmentById(R.id.search_fram);
		switch (index) {
		case FRAGMENT_INPUT:
			if (result != null) {
				// commitAllowingStateLoss does not throw if the activity has already saved its
				// state, but then the change can be lost when the activity is restored.
				getSupportFragmentManager().beginTransaction().remove(result).commitAllowingStateLoss();
			}
			inputPage.setVisibility(View.VISIBLE);
			break;
		case FRAGMENT_RESULT:
			inputPage.setVisibility(View.GONE);
			// A new fragment for each search, so a second search replaces the old results instead
			// of reusing them.
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.search_fram, new NewSearchResultFragment(this)).commitAllowingStateLoss();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// A hidden input page means results are showing, so Back returns to the input page instead
		// of closing the screen.
		if (inputPage.getVisibility() != View.VISIBLE) {
			switchFragment(FRAGMENT_INPUT);
		} else {
			super.onBackPressed();
		}
	}
}

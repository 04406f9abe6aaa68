/*
 * Lets the user type a keyword, then pick one of five category rows to open SearchResultActivity
 * with that keyword and a fixed cat_id, saving each distinct keyword and category pair as search
 * history. The history is stored in UserHolder. loadData copies it into listSearchHistory, which
 * feeds the adapter, and saveSearchHistory and clearSearchHistory update both the stored list and
 * this copy so the list view stays in step. Tapping a history row reopens the results screen with
 * that row's keyword and cat_id. onCreate must call initView before initListener and loadData,
 * because both use the views it finds.
 */
package com.milevan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.milevan.R;
import com.milevan.UserHolder;
import com.milevan.adapter.SearchHistoryAdapter;
import com.milevan.bean.SearchHistory;
import com.milevan.ui.base.BaseActivity;

import java.util.ArrayList;

public class MySearchActivity extends BaseActivity implements View.OnClickListener {

	private final int SEARCH_REQUEST_CODE = 100;
	private EditText et_search;
	private TextView tv_cancel;
	private TextView tv_clear_history;
	private TextView tv_search_jw;
	private TextView tv_search_gn;
	private TextView tv_search_dxny;
	private TextView tv_search_yx;
	private TextView tv_search_zb;
	private LinearLayout ll_clear_history;
	private LinearLayout ll_search;
	private LinearLayout ll_search_jw;
	private LinearLayout ll_search_gn;
	private LinearLayout ll_search_dxny;
	private LinearLayout ll_search_yx;
	private LinearLayout ll_search_zb;
	private ListView lv_history;
	private String string_ed;
	/**
	 * Screen-side copy of the history shown in lv_history. loadData fills it, and
	 * saveSearchHistory and clearSearchHistory keep it in step with the stored list.
	 */
	private ArrayList<SearchHistory> listSearchHistory;
	private SearchHistoryAdapter searchHistoryAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_search_new);

		initView();
		initListener();
		loadData();
	}

	@Override
	public void initHead() {
	}

	@Override
	public void initView() {
		et_search = (EditText) findViewById(R.id.et_search);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_clear_history = (TextView) findViewById(R.id.tv_clear_history);
		tv_search_jw = (TextView) findViewById(R.id.tv_search_jw);
		tv_search_gn = (TextView) findViewById(R.id.tv_search_gn);
		tv_search_dxny = (TextView) findViewById(R.id.tv_search_dxny);
		tv_search_yx = (TextView) findViewById(R.id.tv_search_yx);
		tv_search_zb = (TextView) findViewById(R.id.tv_search_zb);
		ll_clear_history = (LinearLayout) findViewById(R.id.ll_clear_history);
		ll_search = (LinearLayout) findViewById(R.id.ll_search);
		ll_search_jw = (LinearLayout) findViewById(R.id.ll_search_jw);
		ll_search_gn = (LinearLayout) findViewById(R.id.ll_search_gn);
		ll_search_dxny = (LinearLayout) findViewById(R.id.ll_search_dxny);
		ll_search_yx = (LinearLayout) findViewById(R.id.ll_search_yx);
		ll_search_zb = (LinearLayout) findViewById(R.id.ll_search_zb);
		lv_history = (ListView) findViewById(R.id.lv_history);

	}

	@Override
	public void initListener() {
		et_search.addTextChangedListener(new TextWatcher() {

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
				// Runs after every edit. An empty keyword hides the ll_search block of category
				// rows, so a search can only start once at least one character has been typed.
				// Otherwise each row's label repeats the current text.
				String keyword = et_search.getText().toString();
				if (TextUtils.isEmpty(keyword)) {
					ll_search.setVisibility(View.GONE);
				} else {
					ll_search.setVisibility(View.VISIBLE);
					tv_search_jw.setText(et_search.getText().toString());
					tv_search_gn.setText(et_search.getText().toString());
					tv_search_dxny.setText(et_search.getText().toString());
					tv_search_yx.setText(et_search.getText().toString());
					tv_search_zb.setText(et_search.getText().toString());
				}
			}
		});
		tv_cancel.setOnClickListener(this);
		tv_clear_history.setOnClickListener(this);
		ll_search_jw.setOnClickListener(this);
		ll_search_gn.setOnClickListener(this);
		ll_search_dxny.setOnClickListener(this);
		ll_search_yx.setOnClickListener(this);
		ll_search_zb.setOnClickListener(this);
		lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes listSearchHistory directly. This matches the rows because that
				// list is the one handed to the adapter, and it only changes together with a
				// notifyDataSetChanged call.
				final SearchHistory searchHistory = listSearchHistory
						.get(position);
				final Intent intent = new Intent(MySearchActivity.this,
						SearchResultActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("q", searchHistory.getQ());
				bundle.putInt("cat_id", searchHistory.getCat_id());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	@Override
	public void loadData() {
		// A new list is filled from the stored history rather than holding the stored list itself.
		// listSearchHistory is therefore its own object, and each change must be applied to both
		// lists.
		listSearchHistory = new ArrayList<SearchHistory>();
		listSearchHistory.addAll(getSearchHistory());
		searchHistoryAdapter = new SearchHistoryAdapter(this, listSearchHistory);
		lv_history.setAdapter(searchHistoryAdapter);
	}

	/**
	 * Never returns null. When nothing is stored, it returns a new empty list, which
	 * saveSearchHistory then stores through setSearchHistory on the first save.
	 */
	private ArrayList<SearchHistory> getSearchHistory() {
		return UserHolder.getInstance().getSearchHistory() != null ? UserHolder
				.getInstance().getSearchHistory()
				: new ArrayList<SearchHistory>();

	}

	/**
	 * Adds a pair only if it is not already present, writes the list back to UserHolder, then adds
	 * the same entry to listSearchHistory and refreshes the adapter. A repeated pair changes
	 * nothing, so an entry keeps the position of its first search.
	 */
	private void saveSearchHistory(SearchHistory searchHistory) {
		ArrayList<SearchHistory> list = getSearchHistory();
		if (!contains(list, searchHistory)) {
			list.add(searchHistory);
			UserHolder.getInstance().setSearchHistory(list);

			listSearchHistory.add(searchHistory);
			searchHistoryAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Two entries match when cat_id is equal and q is equal. For example, ("zoo", 1) and ("zoo",
	 * 2) are both kept, while a second ("zoo", 1) counts as already present.
	 */
	private boolean contains(ArrayList<SearchHistory> list,
			SearchHistory searchHistory) {
		boolean contains = false;
		for (SearchHistory s : list) {
			if (s.getCat_id() == searchHistory.getCat_id()
					&& s.getQ().equals(searchHistory.getQ())) {
				contains = true;
				break;
			}
		}

		return contains;
	}

	/**
	 * When UserHolder holds no list, nothing is cleared and the adapter is not refreshed.
	 * Otherwise both the stored list and the screen copy are emptied.
	 */
	private void clearSearchHistory() {
		ArrayList<SearchHistory> list = UserHolder.getInstance()
				.getSearchHistory();
		if (list != null) {
			list.clear();
			UserHolder.getInstance().setSearchHistory(list);

			listSearchHistory.clear();
			searchHistoryAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			onBackPressed();
			break;
		case R.id.tv_clear_history:
			clearSearchHistory();
			break;
		// Each category row starts the results screen first and then saves the history entry. The
		// rows map to cat_id as jw 1, gn 2, dxny 4, yx 5 and zb 3, and each row uses the same id
		// in the extra and in the saved entry.
		case R.id.ll_search_jw:
			final Intent intent = new Intent(MySearchActivity.this,
					SearchResultActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("q", et_search.getText().toString());
			bundle.putInt("cat_id", 1);
			intent.putExtras(bundle);
			startActivity(intent);
			saveSearchHistory(new SearchHistory(
					et_search.getText().toString(), 1));
			break;
		case R.id.ll_search_gn:
			final Intent intent2 = new Intent(MySearchActivity.this,
					SearchResultActivity.class);
			Bundle bundle2 = new Bundle();
			bundle2.putString("q", et_search.getText().toString());
			bundle2.putInt("cat_id", 2);
			intent2.putExtras(bundle2);
			startActivity(intent2);
			saveSearchHistory(new SearchHistory(
					et_search.getText().toString(), 2));
			break;
		case R.id.ll_search_dxny:
			final Intent intent3 = new Intent(MySearchActivity.this,
					SearchResultActivity.class);
			Bundle bundle3 = new Bundle();
			bundle3.putString("q", et_search.getText().toString());
			bundle3.putInt("cat_id", 4);
			intent3.putExtras(bundle3);
			startActivity(intent3);
			saveSearchHistory(new SearchHistory(
					et_search.getText().toString(), 4));
			break;
		case R.id.ll_search_yx:
			final Intent intent4 = new Intent(MySearchActivity.this,
					SearchResultActivity.class);
			Bundle bundle4 = new Bundle();
			bundle4.putString("q", et_search.getText().toString());
			bundle4.putInt("cat_id", 5);
			intent4.putExtras(bundle4);
			startActivity(intent4);
			saveSearchHistory(new SearchHistory(
					et_search.getText().toString(), 5));
			break;
		case R.id.ll_search_zb:
			final Intent intent5 = new Intent(MySearchActivity.this,
					SearchResultActivity.class);
			Bundle bundle5 = new Bundle();
			bundle5.putString("q", et_search.getText().toString());
			bundle5.putInt("cat_id", 3);
			intent5.putExtras(bundle5);
			startActivity(intent5);
			saveSearchHistory(new SearchHistory(
					et_search.getText().toString(), 3));
			break;

		default:
			break;
		}
	}
}

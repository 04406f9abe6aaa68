/*
 * Fragment form of the search screen. When its view is created it puts the saved search word from
 * App.PREFS into the title bar and searches for it, and the right button searches again for the
 * typed text. handleMessage rebuilds the result area from each SearchResult: it clears the
 * LinearLayout, then for each key adds a header and one inflated row per list element. Study tour
 * rows and activity rows each open their own detail screen when tapped. The left button calls into
 * the host SearchActivity, so act must be set before it is tapped.
 */
package com.milevan.activity.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.milevan.IntentUtil;
import com.milevan.R;
import com.milevan.activity.detail.HuoDongDetailActivity;
import com.milevan.activity.message.BaseActivityMessage;
import com.milevan.activity.studytour.StudyTourBean;
import com.milevan.android.App;
import com.milevan.android.BaseFragment;

import java.util.List;

/**
 * The hosting activity comes in through the constructor, or from onAttach when the system
 * recreates the fragment. initUI dereferences act. The boolean constructor leaves act null unless
 * the host is a SearchActivity.
 */
@SuppressLint("ValidFragment")
public class NewSearchResultFragment extends BaseFragment {
	private SearchTitleBar titlebar;
	/**
	 * Host activity, set by the SearchActivity constructor or by onAttach.
	 */
	private SearchActivity act;
	/**
	 * Only the boolean constructor sets this.
	 */
	private boolean flag;
	private String searchWord;
	private NewSearchHttpController controller;
	private LinearLayout result_layer;
	private ImageLoader imageLoader;
	private DisplayImageOptions stydyTourOptions;
	private SpannableStringBuilder builder = new SpannableStringBuilder();
	private InputMethodManager inputManager;

	/**
	 * This no-argument form is the one the system uses when it recreates the fragment.
	 */
	public NewSearchResultFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A fragment the system recreates comes through the no-argument constructor.
		if (act == null && activity instanceof SearchActivity) {
			act = (SearchActivity) activity;
		}
	}

	public NewSearchResultFragment(SearchActivity act) {
		this.act = act;

	}

	@SuppressLint("ValidFragment")
	public NewSearchResultFragment(boolean flag) {
		this.flag = flag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private void init(View view) {
		initUI(view);
		initData();

	}

	private void initData() {
		// The stored word is searched even when it is empty; only the right button checks for
		// blank text.
		searchWord = App.PREFS.getSearchword();
		titlebar.getTitle().setText(searchWord);
		// Passes the fragment's handler, so replies arrive at this fragment's handleMessage.
		controller = new NewSearchHttpController(getActivity(), handler);
		showProgressDialog();
		controller.doSearch(searchWord);
	}

	private void initUI(View view) {
		titlebar = (SearchTitleBar) view.findViewById(R.id.titlebar1);

		titlebar.getTitle().setSearchActivity(act);
		titlebar.getLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				act.switchFragment(1);

			}
		});
		titlebar.getRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String str = titlebar.getTitle().getText().toString().trim();
				if (TextUtils.isEmpty(str)) {
					Toast.makeText(getActivity(), "请输入内容", Toast.LENGTH_SHORT).show();
				} else {
					showProgressDialog();
					controller.doSearch(str);
				}
			}
		});
		// The container that handleMessage clears and refills on each result.
		result_layer = (LinearLayout) view.findViewById(R.id.searchresult);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.newsearchactivity, container, false);
		init(view);
		// handleMessage reads these two fields. They are set after init, which has already sent
		// the request.
		imageLoader = ImageLoader.getInstance();
		stydyTourOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true)
				.showStubImage(R.drawable.small_bg).showImageOnLoading(R.drawable.small_bg)
				.showImageForEmptyUri(R.drawable.small_bg).showImageOnFail(R.drawable.small_bg).build();
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * NewApi is suppressed for setCompoundDrawablesRelativeWithIntrinsicBounds below, which lint
	 * reports under that check.
	 */
	@SuppressLint("NewApi")
	@Override
	public boolean handleMessage(Message msg) {
		SearchResult res = null;
		switch (msg.what) {
		case NewSearchHttpController.SEARCH_RESULT:
			res = (SearchResult) msg.obj;
			// A failed search comes with no result: the old results stay and the dialog closes below.
			if (res == null) {
				Toast.makeText(getActivity(), "搜索失败,请重试", Toast.LENGTH_SHORT).show();
				break;
			}
			// Old rows are removed only once a non-null result arrives.
			result_layer.removeAllViews();
			// The key decides the element type of each value list, and the casts below depend on
			// that pairing.
			for (String key : res.keySet()) {
				LinearLayout head = (LinearLayout) LayoutInflater.from(getActivity())
						.inflate(R.layout.newsearch_head, null);
				TextView txt_head = (TextView) head.findViewById(R.id.tv_head);
				// A header goes in only for a non-empty list. A non-empty list under any key other
				// than the two handled here adds a header with the layout's own text and no rows.
				if (res.get(key).size() > 0) {
					result_layer.addView(head);
				}
				if ("study_abroad_data".equals(key)) {
					txt_head.setText("相关夏令营");
					List<StudyTourBean.Studydata> list = (List<StudyTourBean.Studydata>) res.get(key);
					for (int i = 0; i < list.size(); i++) {
						final StudyTourBean.Studydata bean = list.get(i);
						LinearLayout item = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
								R.layout.studytour_item, null);
						ImageView img = (ImageView) item.findViewById(R.id.photo);
						TextView tv_name = (TextView) item.findViewById(R.id.name);
						TextView tv_fits = (TextView) item.findViewById(R.id.fits);
						TextView tv_price = (TextView) item.findViewById(R.id.money);
						TextView tv_concerns = (TextView) item.findViewById(R.id.concerns);
						imageLoader.displayImage(bean.getPic(), img, stydyTourOptions);
						tv_name.setText(bean.getTitle());
						tv_fits.setText(bean.getCrowd());
						String money = bean.getPrice();
						// Only a null price shows the free label. Any string, including "0" or an
						// empty one, is shown after the ￥ sign.
						if (money == null) {
							tv_price.setTextSize(18);
							tv_price.setText("免费");
						} else {
							tv_price.setTextSize(18);
							tv_price.setText("￥" + money);
						}
						// For example, 35 hots shows "35人关注".
						tv_concerns.setText(bean.getHots() + "人关注");
						item.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								IntentUtil.gotoStudyTourDetail(getActivity(), bean.getAid());
							}
						});
						result_layer.addView(item);
					}
				} else if ("at_activity_data".equals(key)) {
					txt_head.setText("相关亲子活动");
					List<BaseActivityMessage> list = (List<BaseActivityMessage>) res.get(key);
					for (int i = 0; i < list.size(); i++) {
						final BaseActivityMessage bean = list.get(i);
						LinearLayout item = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
								R.layout.near_huodong_item, null);
						ImageView img = (ImageView) item.findViewById(R.id.photo);
						TextView tv_name = (TextView) item.findViewById(R.id.name);
						TextView tv_address = (TextView) item.findViewById(R.id.address);
						TextView tv_price = (TextView) item.findViewById(R.id.money);
						TextView tv_distence = (TextView) item.findViewById(R.id.distence);
						// Search rows show no distance.
						tv_distence.setVisibility(View.GONE);
						ImageLoader.getInstance().displayImage(bean.getPicUrl(), img, App.OPTIONS_ROUND_PIC);
						tv_name.setText(bean.getName());
						tv_address.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(
								R.drawable.user_huodong_location), null, null, null);
						tv_address.setText(bean.getAddress());
						// Only the exact string "0" counts as free; a value such as "99" shows
						// "¥99".
						if (!"0".equals(bean.getMoneyStr())) {
							tv_price.setTextSize(20);
							tv_price.setText("¥" + bean.getMoneyStr());
						} else {
							tv_price.setTextSize(20);
							tv_price.setText("免费");
						}
						item.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(), HuoDongDetailActivity.class);
								intent.putExtra("activity_id", bean.getActivityId());
								// Started through the activity, so the result for request code 2
								// goes to the activity's onActivityResult, not to this fragment's.
								getActivity().startActivityForResult(intent, 2);
							}
						});
						result_layer.addView(item);
					}
				}
			}

			break;

		default:
			break;
		}
		// Runs for failed, empty and full results alike.
		dismissProgressDialog();
		return false;
	}

}

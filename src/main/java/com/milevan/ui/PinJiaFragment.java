/*
 * Shows up to five of the latest comments for the object open in the host activity, requesting
 * page 1 with limit 5 on every resume. The object id and category id come from the host, which
 * must be DetailsActivity or NearbyDetailsActivity. Both buttons open SeeMoreActivity with those
 * ids. The write button first requires a login and then adds the iscomment flag. listData is the
 * adapter's own list and is replaced in place when a reply arrives.
 */
package com.milevan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.milevan.R;
import com.milevan.UserHolder;
import com.milevan.adapter.EvaluateAdapter;
import com.milevan.bean.MyEvaluate;
import com.milevan.util.HttpUtil;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 详情页（DetailsActivity / NearbyDetailsActivity）的“评价”标签：最新几条评价，查看全部和写评价都进 SeeMoreActivity
 */
public class PinJiaFragment extends Fragment implements View.OnClickListener {

	private ListView pingjia_listview;
	private ArrayList<MyEvaluate> listData = new ArrayList<MyEvaluate>();
	private EvaluateAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pinjia, container, false);
		pingjia_listview = (ListView) view.findViewById(R.id.pingjia_listview);
		adapter = new EvaluateAdapter(getActivity(), listData);
		pingjia_listview.setAdapter(adapter);
		view.findViewById(R.id.btn_see_more).setOnClickListener(this);
		view.findViewById(R.id.wo_yao_pin_jia).setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 写完评价回来时也会刷新
		RequestParams params = new RequestParams();
		params.put("object_id", getObjectId());
		params.put("cat_id", getCatId());
		params.put("page", 1);
		params.put("limit", 5);
		HttpUtil.get("http://api.app.example/comment/list", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// A reply that arrives after the fragment has left its activity is dropped.
				// Failures have no handler, so the list keeps its previous contents.
				if (response.optInt("code", -1) == 0 && isAdded()) {
					ArrayList<MyEvaluate> list = new Gson().fromJson(
							response.optJSONObject("data").optJSONArray("results").toString(),
							new TypeToken<ArrayList<MyEvaluate>>() {
							}.getType());
					listData.clear();
					listData.addAll(list);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(getActivity(), SeeMoreActivity.class);
		intent.putExtra("object_id", getObjectId());
		intent.putExtra("cat_id", getCatId());
		if (v.getId() == R.id.wo_yao_pin_jia) {
			// 写评价要先登录
			if (!UserHolder.getInstance().isLogined()) {
				// Only the login screen opens; after logging in, the user must press the button
				// again.
				startActivity(new Intent(getActivity(), LoginActivity.class));
				return;
			}
			intent.putExtra("iscomment", true);
		}
		startActivity(intent);
	}

	private int getObjectId() {
		if (getActivity() instanceof DetailsActivity) {
			return ((DetailsActivity) getActivity()).getId();
		}
		// Any host other than DetailsActivity is cast to NearbyDetailsActivity, so any other host
		// throws ClassCastException.
		return ((NearbyDetailsActivity) getActivity()).getId();
	}

	private int getCatId() {
		if (getActivity() instanceof DetailsActivity) {
			return ((DetailsActivity) getActivity()).getCat_id();
		}
		return ((NearbyDetailsActivity) getActivity()).getCat_id();
	}
}

/*
 * Holds the finished-trips list view for its host activity. The layout is inflated in
 * onCreateView. Once the activity exists, the list is found through the activity and given an
 * IndentAdapter built from the activity alone. No click listeners are set.
 */
package com.milevan.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.milevan.R;
import com.milevan.adapter.IndentAdapter;
import com.milevan.ui.base.BaseFragment;

/*
 * 已完成的旅游行程
 * 	 显示旅游行程具体信息
 */
public class WanChengFragment extends BaseFragment
{
	ListView listView_wancheng;
	IndentAdapter myadapter;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_wancheng, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// The list is looked up through the activity, so this waits until this fragment's view is in it.
		initView();
		initListener();
		loadData();
	}

	/**
	 * 初始化view
	 */
	@Override
	public void initView()
	{
		// The lookup searches the whole activity, so the first view there with this id is used.
		listView_wancheng = (ListView)getActivity(). findViewById(R.id.listView_wancheng);
	}

	/**
	 * 加载数据
	 */
	@Override
	public void loadData()
	{
		// The adapter receives only the activity, so the rows it shows are decided inside
		// IndentAdapter.
		myadapter = new IndentAdapter(getActivity());
		listView_wancheng.setAdapter(myadapter);

	}

	/**
	 * 初始化listener
	 */
	@Override
	public void initListener()
	{

	}

}

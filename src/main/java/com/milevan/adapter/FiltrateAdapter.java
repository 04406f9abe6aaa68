/*
 * One option group in the filter popup. Each string is a checkbox row, checked when it equals
 * selectStr, and an empty selectStr means no option is chosen.
 */
package com.milevan.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.milevan.R;
import com.milevan.ui.ClassifyActivity;

import java.util.ArrayList;

/**
 * 筛选弹窗中的一组选项，至多选中一项；再点已选中的一项则取消选择
 */
public class FiltrateAdapter extends RowAdapter<String> {
	private String selectStr = "";

	public FiltrateAdapter(ClassifyActivity context, ArrayList<String> list) {
		super(context, list, R.layout.item_filtrate);
	}

	public String getSelectStr() {
		return selectStr;
	}

	public void setSelectStr(String selectStr) {
		this.selectStr = selectStr;
		// Redraws every row, so the row checked before is unchecked against the new value.
		notifyDataSetChanged();
	}

	@Override
	protected void bind(View view, final String value) {
		CheckBox rb_value = (CheckBox) view.findViewById(R.id.rb_value);
		rb_value.setText(value);
		rb_value.setChecked(value.equals(selectStr));
		rb_value.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the checked option clears it, and tapping another option chooses it. For
				// example, with "A" chosen, tapping "A" gives "" and tapping "B" gives "B". The
				// activity is then told so it can refresh.
				setSelectStr(value.equals(selectStr) ? "" : value);
				((ClassifyActivity) context).textChange();
			}
		});
	}
}

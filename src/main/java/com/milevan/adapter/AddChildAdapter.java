/*
 * Binds a list of Child records to rows showing name, sex and birthday, and makes each field a tap
 * target that opens an editor. Each tap starts an activity for result with request code 100. It
 * passes the row index and the field's current text, so the host Activity can apply the edit to
 * that child. The adapter keeps the caller's list itself, not a copy, so changes to that list show
 * on the next refresh.
 */
package com.milevan.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milevan.R;
import com.milevan.bean.Child;
import com.milevan.ui.EditDataActivity;
import com.milevan.ui.SelectTimeActivtiy;

import java.util.ArrayList;

public class AddChildAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Typed as Activity rather than Context because the click handlers need
	 * startActivityForResult.
	 */
	private Activity context;
	/**
	 * The constructor replaces this empty list with its argument; a null argument would fail at
	 * the first getCount.
	 */
	private ArrayList<Child> children = new ArrayList<Child>();

	public AddChildAdapter(Activity context,
            ArrayList<Child> children) {
		this.context = context;
		this.children = children;
		mInflater  = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return children.size();
	}

	@Override
	public Object getItem(int position) {
		return children.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Rows are inflated once and then recycled; the ViewHolder cached in the tag avoids
		// repeating the findViewById lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.view_item_add_child, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.ll_username = (LinearLayout) convertView.findViewById(R.id.ll_username);
			viewHolder.ll_sex = (LinearLayout) convertView.findViewById(R.id.ll_sex);
			viewHolder.ll_birthday = (LinearLayout) convertView.findViewById(R.id.ll_birthday);
			viewHolder.tv_uname = (TextView) convertView.findViewById(R.id.tv_username);
			viewHolder.tv_sex = (TextView) convertView.findViewById(R.id.tv_sex);
			viewHolder.tv_birth = (TextView) convertView.findViewById(R.id.tv_birthday);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Child child = (Child) getItem(position);
		viewHolder.tv_uname.setText(child.getName());
		String sex = child.getSex();
		// Sex code 0 shows empty text, 1 shows male and 2 shows female. Any other code leaves the
		// text a recycled row already had, and a null sex throws.
		if (sex.equals("0")) {
			viewHolder.tv_sex.setText("");
		} else if (sex.equals("1")) {
			viewHolder.tv_sex.setText("男");
		} else if (sex.equals("2")) {
			viewHolder.tv_sex.setText("女");
		}
		viewHolder.tv_birth.setText(child.getBirth());

		// Final references let the listeners read the row's text at tap time, and that text is
		// passed as the editor's starting content.
		final TextView temp_uname = viewHolder.tv_uname;
		final TextView temp_sex = viewHolder.tv_sex;
		final TextView temp_birth = viewHolder.tv_birth;
		// Listeners are replaced on every bind, so a recycled row always reports its current
		// position.
		viewHolder.ll_username.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String title = "姓名";
				Intent intent = new Intent(context, EditDataActivity.class);
				intent.putExtra("title", title);
				intent.putExtra("type", "text");
				// The extras name the field (title and type), mark the edit as one for a child,
				// and carry the child's list position.
				intent.putExtra("isChild", true);
				intent.putExtra("index", position);
				intent.putExtra("content", temp_uname.getText().toString());
				context.startActivityForResult(intent, 100);
			}
		});
		viewHolder.ll_sex.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String title = "性别";
				Intent intent = new Intent(context, EditDataActivity.class);
				intent.putExtra("title", title);
				intent.putExtra("type", "sex");
				intent.putExtra("isChild", true);
				intent.putExtra("index", position);
				intent.putExtra("content", temp_sex.getText().toString());
				context.startActivityForResult(intent, 100);
			}
		});
		viewHolder.ll_birthday.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The birthday picker receives only index and content, with no title, type or
				// isChild. It still uses request code 100, like the other two editors.
				Intent intent = new Intent(context, SelectTimeActivtiy.class);
				intent.putExtra("index", position);
				intent.putExtra("content", temp_birth.getText().toString());
				context.startActivityForResult(intent, 100);
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's three tappable containers and its three text views.
	 */
	class ViewHolder {
		private LinearLayout ll_username;
		private LinearLayout ll_sex;
		private LinearLayout ll_birthday;
		private TextView tv_uname;
		private TextView tv_sex;
		private TextView tv_birth;
	}
}

/*
 * One grid cell bound to a PhotoModel: setImageDrawable loads the file and syncs the checkbox, a
 * tap on the image reports the cell's position, and a checkbox change updates the model before
 * calling the listener given at construction.
 */
package com.milevan.custom.photoselector.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.milevan.R;
import com.milevan.custom.photoselector.model.PhotoModel;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片网格中的一格：缩略图和勾选框；点击回调位置，勾选回调图片
 */
public class PhotoItem extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

	private ImageView ivPhoto;
	private CheckBox cbPhoto;
	private onPhotoItemCheckedListener listener;
	private PhotoModel photo;

	public PhotoItem(Context context, onPhotoItemCheckedListener listener) {
		super(context);
		this.listener = listener;
		LayoutInflater.from(context).inflate(R.layout.view_layout_photoitem, this, true);
		ivPhoto = (ImageView) findViewById(R.id.iv_photo_lpsi);
		cbPhoto = (CheckBox) findViewById(R.id.cb_photo_lpsi);
		cbPhoto.setOnCheckedChangeListener(this);
	}

	/** 显示这张图片（路径为本地文件路径） */
	public void setImageDrawable(PhotoModel photo) {
		// The model is stored before setChecked, so the change event setChecked fires already
		// matches it and reaches no listener.
		this.photo = photo;
		ImageLoader.getInstance().displayImage("file://" + photo.getOriginalPath(), ivPhoto);
		cbPhoto.setChecked(photo.isChecked());
	}

	/**
	 * Each call replaces the image's listener with one fixed to this position, so a rebound cell
	 * must call it again.
	 */
	public void setOnClickListener(final onItemClickListener l, final int position) {
		ivPhoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				l.onItemClick(position);
			}
		});
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only a real change passes: before the first bind photo is null, and a programmatic set
		// that matches the model is skipped.
		if (photo != null && photo.isChecked() != isChecked) {
			photo.setChecked(isChecked);
			listener.onCheckedChanged(photo, buttonView, isChecked);
		}
	}

	public interface onPhotoItemCheckedListener {
		void onCheckedChanged(PhotoModel photoModel, CompoundButton buttonView, boolean isChecked);
	}

	public interface onItemClickListener {
		void onItemClick(int position);
	}
}

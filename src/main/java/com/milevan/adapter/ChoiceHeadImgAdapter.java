/*
 * Builds the head-image picker grid. Each PhotoModel becomes a square cell one third of the screen
 * wide. A model with an empty original path is drawn as the camera cell, and any other model as a
 * PhotoItem. The two view types keep recycling from giving a camera view to a photo position, or
 * the reverse. update swaps in a whole new list and redraws, and getItems returns that same list
 * object.
 */
package com.milevan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.milevan.R;
import com.milevan.custom.photoselector.model.PhotoModel;
import com.milevan.custom.photoselector.ui.PhotoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 选头像的图片网格，每行三格；没有路径的一项是拍照格
 */
public class ChoiceHeadImgAdapter extends BaseAdapter {
	private static final int TYPE_CAMERA = 0;
	private static final int TYPE_PHOTO = 1;

	private Context context;
	private List<PhotoModel> models;
	private int itemWidth;
	private PhotoItem.onPhotoItemCheckedListener listener;
	private PhotoItem.onItemClickListener mCallback;
	private OnClickListener cameraListener;

	public ChoiceHeadImgAdapter(Context context, ArrayList<PhotoModel> models, int screenWidth,
			PhotoItem.onPhotoItemCheckedListener listener, PhotoItem.onItemClickListener mCallback,
			OnClickListener cameraListener) {
		this.context = context;
		this.models = models;
		// Integer division: a width of 1080 pixels gives 360-pixel cells, and 1081 also gives 360,
		// so the leftover pixel goes unused.
		this.itemWidth = screenWidth / 3;
		this.listener = listener;
		this.mCallback = mCallback;
		this.cameraListener = cameraListener;
	}

	public List<PhotoModel> getItems() {
		return models;
	}

	public void update(List<PhotoModel> models) {
		this.models = models;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public PhotoModel getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must stay 2 because getItemViewType returns only 0 and 1, and the list expects type
		// numbers below this count.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// isEmpty is true for both null and "", so a model with no path at all also becomes the
		// camera cell.
		return TextUtils.isEmpty(getItem(position).getOriginalPath()) ? TYPE_CAMERA : TYPE_PHOTO;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (getItemViewType(position) == TYPE_CAMERA) {
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.view_camera, parent, false);
				// The listener is set only when the view is inflated; a reused camera view keeps
				// it, because cameraListener never changes.
				view.findViewById(R.id.tv_camera_vc).setOnClickListener(cameraListener);
			}
		} else {
			if (view == null) {
				// A reused PhotoItem still shows its last position's photo and click index, so
				// both are set again below on every call.
				view = new PhotoItem(context, listener);
			}
			((PhotoItem) view).setImageDrawable(getItem(position));
			((PhotoItem) view).setOnClickListener(mCallback, position);
		}
		// Set on every call, so new and reused cells alike come out square.
		view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
		return view;
	}
}

/*
 * An album's display data for AlbumAdapter: increaseCount adds one to the count given at
 * construction, and isCheck decides whether the adapter shows the selected marker.
 */
package com.milevan.custom.photoselector.model;

/**
 * 一个相册：名称、图片数、封面（最新一张的路径）、是否选中
 */
public class AlbumModel {

	private String name;
	private int count;
	private String recent;
	private boolean isCheck;

	public AlbumModel(String name, int count, String recent, boolean isCheck) {
		this.name = name;
		this.count = count;
		this.recent = recent;
		this.isCheck = isCheck;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public void increaseCount() {
		count++;
	}

	public String getRecent() {
		return recent;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
}

/*
 * One home-page carousel slide: image, link and title, read only through getters.
 */
package com.milevan.bean;

/**
 * 首页轮播图
 */
public class Banner {
	private String image;
	private String url;
	private String title;

	public String getImage() {
		return image;
	}
	public String getUrl() {
		return url;
	}
	public String getTitle() {
		return title;
	}
}

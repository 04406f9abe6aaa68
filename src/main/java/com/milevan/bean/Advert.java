/*
 * A splash-screen advert: image address, target link and title, read only through getters.
 */
package com.milevan.bean;

/**
 * 启动页广告
 */
public class Advert {
	private String imgUrl;
	private String adurl;
	private String title;

	public String getImgUrl() {
		return imgUrl;
	}
	public String getAdurl() {
		return adurl;
	}
	public String getTitle() {
		return title;
	}
}

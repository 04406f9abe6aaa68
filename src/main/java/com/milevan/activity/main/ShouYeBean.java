package com.milevan.activity.main;

/**
 * One home-page recommendation tile. recoType: "0" ad page, "1" scenic spot, "2" overseas line,
 * "3" show, "4" activity; tcId is the item's id.
 */
public class ShouYeBean {
	private String img;
	private String title;
	private String recoType;
	private String adUrl;
	private int tcId;

	public String getImg() {
		return img;
	}

	public String getTitle() {
		return title;
	}

	public String getRecoType() {
		return recoType;
	}

	public String getAdUrl() {
		return adUrl;
	}

	public int getTcId() {
		return tcId;
	}
}

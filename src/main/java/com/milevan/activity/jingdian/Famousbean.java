/*
 * A serializable holder for one scenic place, with every field kept as a string and reached
 * through plain getters and setters.
 */
package com.milevan.activity.jingdian;

import java.io.Serializable;

public class Famousbean implements Serializable {

	/**
	 * Kept as text, so any numeric use has to parse it first.
	 */
	private String sceneryId;
	private String sceneryName;
	private String imgPath;
	/**
	 * Kept as text and never parsed in this class.
	 */
	private String amount;
	private String amountAdv;
	private String themeName;
	public String getSceneryName() {
		return sceneryName;
	}
	public void setSceneryName(String sceneryName) {
		this.sceneryName = sceneryName;
	}
	public String getImgPath() {
		return imgPath;
	}
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
	public String getSceneryId() {
		return sceneryId;
	}
	public void setSceneryId(String sceneryId) {
		this.sceneryId = sceneryId;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getAmountAdv() {
		return amountAdv;
	}
	public void setAmountAdv(String amountAdv) {
		this.amountAdv = amountAdv;
	}
	public String getThemeName() {
		return themeName;
	}
	public void setThemeName(String themeName) {
		this.themeName = themeName;
	}
	
}

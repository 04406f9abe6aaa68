/*
 * Serializable value holder with three ints (amount, amountAdv, sceneryId) and three strings
 * (sceneryName, imgPath, themeName). Each getter and setter returns or stores its field unchanged,
 * with no validation, so unset fields keep Java defaults: zero for the ints and null for the
 * strings.
 */
package com.milevan.activity.main;

import java.io.Serializable;

public class NewShouyeBean  implements Serializable{
	
	private int amount;
	private String sceneryName;
	private String imgPath;
	private int amountAdv;
	private String themeName;
	private int sceneryId;
	public int getAmount() {
		return amount;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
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
	public int getAmountAdv() {
		return amountAdv;
	}
	public void setAmountAdv(int amountAdv) {
		this.amountAdv = amountAdv;
	}
	public String getThemeName() {
		return themeName;
	}
	public void setThemeName(String themeName) {
		this.themeName = themeName;
	}
	public int getSceneryId() {
		return sceneryId;
	}
	public void setSceneryId(int sceneryId) {
		this.sceneryId = sceneryId;
	}
	
	

}

package com.milevan.activity.message;

import android.text.SpannableStringBuilder;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One family activity as a list shows it. Read from an activity JSON object with the keys of the
 * search reply (atid, actname, pic, actmoney, address) plus money, distance (metres) and commond.
 */
public class BaseActivityMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	private int activityId;
	private String name;
	private String picUrl;
	private String moneyStr;
	private String address;
	private int money;
	private int distance;
	private String commond;

	public BaseActivityMessage() {
	}

	public BaseActivityMessage(JSONObject json) throws JSONException {
		activityId = json.getInt("atid");
		name = json.optString("actname");
		picUrl = json.optString("pic");
		moneyStr = json.optString("actmoney");
		address = json.optString("address");
		money = json.optInt("money");
		distance = json.optInt("distance");
		commond = json.optString("commond");
	}

	public int getActivityId() {
		return activityId;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicUrl() {
		return picUrl;
	}

	/** The server keeps one size of each picture. */
	public String getPicUrl(int sizePx) {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getMoneyStr() {
		return moneyStr;
	}

	public void setMoneyStr(String moneyStr) {
		this.moneyStr = moneyStr;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getMoney() {
		return money;
	}

	public int getDistance() {
		return distance;
	}

	public String getCommond() {
		return commond;
	}

	public CharSequence getCommondBuilder() {
		return new SpannableStringBuilder(commond);
	}
}

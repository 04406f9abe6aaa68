/*
 * The logged-in user. Server fields such as uid, token, name, avatar, VIP flag and mobile sit
 * beside sex and children, which the app keeps locally. Only name, avatar, sex and children have
 * setters, so the other fields keep whatever was filled in when the object was built.
 */
package com.milevan.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 登录用户，由接口返回的 JSON 经 Gson 生成
 */
public class User implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * uid is a string here, while App.Prefs and UserProfile treat uid as an int.
	 */
	private String uid;
	private String token;
	private String uname;
	private String avatar;
	/**
	 * Integer rather than int, so a missing is_vip stays null, and unboxing it without a check
	 * throws NullPointerException.
	 */
	private Integer is_vip;
	private String mobile;
	// 以下为本地保存的资料（PersonDataActivity），服务器不返回
	private String sex;
	/**
	 * Null until set; setChildren stores the given list itself, not a copy.
	 */
	private ArrayList<Child> children;

	public String getUid() {
		return uid;
	}
	public String getToken() {
		return token;
	}
	public String getUname() {
		return uname;
	}
	public String getAvatar() {
		return avatar;
	}
	public Integer getIs_vip() {
		return is_vip;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getMobile() {
		return mobile;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public ArrayList<Child> getChildren() {
		return children;
	}
	public void setChildren(ArrayList<Child> children) {
		this.children = children;
	}
}

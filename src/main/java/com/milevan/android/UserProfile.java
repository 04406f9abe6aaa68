/*
 * Reads one user's profile from a JSON object at construction and exposes it through getters.
 * copyFrom overwrites every field from another instance, so a shared object such as App.USER can
 * be refreshed in place while everyone holding it sees the change.
 */
package com.milevan.android;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 用户资料，由保存的资料 JSON 解析
 */
public class UserProfile {
	private int uid;
	private String nickname;
	private String photo;
	private String age;
	private int babyGender;
	private int userGender;
	private String email;
	private String phoneNum;

	public UserProfile(JSONObject json) {
		// Absent keys take defaults: uid 0, nickname and photo "", age, email and phone null, and
		// -1 for both genders.
		uid = json.optInt("uid");
		nickname = json.optString("nickname", "");
		photo = json.optString("photo", "");
		age = json.optString("babyage", null);
		babyGender = json.optInt("babygender", -1);
		userGender = json.optInt("usergender", -1);
		email = json.optString("email", null);
		phoneNum = json.optString("phonenumber", null);
	}

	public void copyFrom(UserProfile other) {
		// Copies field by field, so any reference to this object sees the new values with no
		// reassignment.
		uid = other.uid;
		nickname = other.nickname;
		photo = other.photo;
		age = other.age;
		babyGender = other.babyGender;
		userGender = other.userGender;
		email = other.email;
		phoneNum = other.phoneNum;
	}

	public int getUid() {
		return uid;
	}

	public String getNickname() {
		return nickname;
	}

	public boolean hasPhoto() {
		// true only when photo is neither null nor empty.
		return !TextUtils.isEmpty(photo);
	}

	public String getPhoto() {
		return photo;
	}

	/** 头像地址；服务端只有一种尺寸 */
	public String getPhotoUrl(int size) {
		// The size argument is ignored, so every size returns the same address.
		return photo;
	}

	public String getAge() {
		return age;
	}

	public int getBabyGender() {
		return babyGender;
	}

	public int getUserGender() {
		return userGender;
	}

	public String getEmail() {
		return email;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
}

/*
 * A mutable bean with one getter and setter for each of the user's eight fields and no checks.
 * Fields start as null or 0 until set. Genders are int codes, while the baby's age is text.
 */
package com.milevan.wxpay;

/**
 * The user's data handed to the pay page.
 */
public class PayData {
	private int uid;
	private String babyAge;
	private int babyGender;
	private int userGender;
	private String email;
	private String nickname;
	private String photo;
	private String phoneNumber;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getBabyAge() {
		return babyAge;
	}

	public void setBabyAge(String babyAge) {
		this.babyAge = babyAge;
	}

	public int getBabyGender() {
		return babyGender;
	}

	public void setBabyGender(int babyGender) {
		this.babyGender = babyGender;
	}

	public int getUserGender() {
		return userGender;
	}

	public void setUserGender(int userGender) {
		this.userGender = userGender;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}

/*
 * A child with name, sex code and birth, all strings, with setters as well as getters so the
 * profile can be edited and saved locally.
 */
package com.milevan.bean;

/**
 * 孩子；sex 为 "1" 男、"2" 女
 */
public class Child {
	private String name;
	private String sex;
	private String birth;

	public String getName() {
		return name;
	}
	public String getSex() {
		return sex;
	}
	public String getBirth() {
		return birth;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public void setBirth(String birth) {
		this.birth = birth;
	}
}

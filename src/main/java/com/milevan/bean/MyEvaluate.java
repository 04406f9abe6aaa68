/*
 * One review: reviewer avatar and name, creation time and text, all strings read through getters.
 */
package com.milevan.bean;

/**
 * 评价
 */
public class MyEvaluate {
	private String avatar;
	private String author;
	private String create_time;
	private String content;

	public String getAvatar() {
		return avatar;
	}
	public String getAuthor() {
		return author;
	}
	public String getCreate_time() {
		return create_time;
	}
	public String getContent() {
		return content;
	}
}

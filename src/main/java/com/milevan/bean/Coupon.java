/*
 * A voucher read only through getters; its field names match underscore keys such as use_time.
 * Deadline and use time stay strings, so callers convert them before comparing.
 */
package com.milevan.bean;

/**
 * 代金券；deadline 为秒级时间戳，use_time 为 "0" 表示未使用
 */
public class Coupon {
	private String id;
	private String title;
	private int money;
	private String deadline;
	private String use_time;

	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public int getMoney() {
		return money;
	}
	public String getDeadline() {
		return deadline;
	}
	public String getUse_time() {
		return use_time;
	}
}

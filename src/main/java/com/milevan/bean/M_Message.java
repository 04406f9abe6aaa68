/*
 * A message with title, detail, a time kept as a string of seconds, and an integer type.
 * Serializable and read only through getters, so callers must convert the time themselves.
 */
package com.milevan.bean;

import java.io.Serializable;

/**
 * 消息；time 为秒级时间戳
 */
public class M_Message implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String detail;
	private String time;
	private int type;

	public String getTitle() {
		return title;
	}
	public String getDetail() {
		return detail;
	}
	public String getTime() {
		return time;
	}
	public int getType() {
		return type;
	}
}

package com.milevan.activity.detail;

/**
 * Gson shape of a plain reply such as the collect one: {"code":1,"msg":"..."}.
 */
public class BasicBean {
	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}

/*
 * An order attachment with a title and a URL; Serializable with a fixed serialVersionUID so it
 * travels inside a serialized OrderDetail.
 */
package com.milevan.bean;

import java.io.Serializable;

/**
 * 订单附件
 */
public class Accessory implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String url;

	public String getTitle() {
		return title;
	}
	public String getUrl() {
		return url;
	}
}

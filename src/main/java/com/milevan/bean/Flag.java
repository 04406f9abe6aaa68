/*
 * A product label with a title and a color, both plain strings, Serializable with a fixed
 * serialVersionUID.
 */
package com.milevan.bean;

import java.io.Serializable;

/**
 * 产品标签
 */
public class Flag implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String color;

	public String getTitle() {
		return title;
	}
	public String getColor() {
		return color;
	}
}

/*
 * A free-gift entry with an icon, a title and an attributes string; Serializable with a fixed
 * serialVersionUID, and read only through getters.
 */
package com.milevan.bean;

import java.io.Serializable;

/**
 * 赠品
 */
public class Gifts implements Serializable {
	private static final long serialVersionUID = 1L;
	private String icon;
	private String title;
	private String attrs;

	public String getIcon() {
		return icon;
	}
	public String getTitle() {
		return title;
	}
	public String getAttrs() {
		return attrs;
	}
}

/*
 * Filter options; it holds only a list of ages, which is null until set.
 */
package com.milevan.bean;

import java.util.List;

/**
 * 筛选条件
 */
public class Screen {
	private List<String> ages;

	public List<String> getAges() {
		return ages;
	}
}

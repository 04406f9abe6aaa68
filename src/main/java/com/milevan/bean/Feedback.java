/*
 * Holds the status string returned for a feedback submission.
 */
package com.milevan.bean;

/**
 * 意见反馈的结果
 */
public class Feedback {
	private String status;

	public String getStatus() {
		return status;
	}
}

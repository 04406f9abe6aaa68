package com.milevan.activity.message;

/**
 * An activity tag shown in an ActivityTagItem cell.
 */
public class ActivityTag {
	private int tagId;
	private String tagName;

	public int getTagId() {
		return tagId;
	}

	public String getTagName() {
		return tagName;
	}
}

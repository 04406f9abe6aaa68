/*
 * One comment under a feed post: nickname and text, each "" when its key is absent.
 */
package com.milevan.android.peers.entity;

import org.json.JSONObject;

/**
 * 朋友圈消息下的一条评论
 */
public class Comment {
	public String nickname;
	public String content;

	public Comment(JSONObject json) {
		nickname = json.optString("nickname");
		content = json.optString("content");
	}
}

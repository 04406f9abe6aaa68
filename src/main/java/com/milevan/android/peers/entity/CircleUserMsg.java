/*
 * One post in a friends feed, parsed from JSON: poster, text, time in seconds, and its comments in
 * the order of the comments array.
 */
package com.milevan.android.peers.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 朋友圈里的一条消息：发布者、内容、时间(秒)和它的评论
 */
public class CircleUserMsg {
	public int uid;
	public String nickname;
	public String photo;
	public String content;
	public long time;
	public List<Comment> comments = new ArrayList<Comment>();

	public CircleUserMsg(JSONObject json) {
		uid = json.optInt("uid");
		nickname = json.optString("nickname");
		photo = json.optString("photo");
		content = json.optString("content");
		// Seconds; CircleActivity multiplies by 1000 before formatting.
		time = json.optLong("time");
		JSONArray array = json.optJSONArray("comments");
		// The null check in the loop condition lets a post without a comments array keep an empty
		// list.
		for (int i = 0; array != null && i < array.length(); i++) {
			comments.add(new Comment(array.optJSONObject(i)));
		}
	}
}

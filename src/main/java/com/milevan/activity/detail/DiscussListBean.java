/*
 * Holds a comment-list reply: its code, the total comment count and the comments. Each comment has
 * the author's name and picture, the text, a time and a level. No setters exist, so the fields
 * take their values only by reflection.
 */
package com.milevan.activity.detail;

import java.util.List;

/**
 * Gson shape of Recommend_Controller/getComment (and of the addcomment reply, read for its code).
 */
public class DiscussListBean {
	private int code;
	private int commentCount;
	private List<Discuss> result;

	public int getCode() {
		return code;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public List<Discuss> getResult() {
		return result;
	}

	public static class Discuss {
		private String headImage;
		private String nickName;
		private String commentContent;
		/** epoch seconds */
		private long commentTime;
		/** 1 good, 0 bad */
		private int level;

		public String getHeadImage() {
			return headImage;
		}

		public String getNickName() {
			return nickName;
		}

		public String getCommentContent() {
			return commentContent;
		}

		public long getCommentTime() {
			return commentTime;
		}

		public int getLevel() {
			return level;
		}
	}
}

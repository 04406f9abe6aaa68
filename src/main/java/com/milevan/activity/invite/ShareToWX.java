package com.milevan.activity.invite;

import com.milevan.auth.AuthAdapter;
import com.milevan.auth.ShareData;

/**
 * An invitation as it is shared to WeChat: the invitation sentence is the title, the activity's
 * name the text.
 */
public class ShareToWX implements ShareData {
	private String linkUrl;
	private String imageUrl;
	private String title;
	private String content;

	public ShareToWX(String linkUrl, String imageUrl, String title, String content) {
		this.linkUrl = linkUrl;
		this.imageUrl = imageUrl;
		this.title = title;
		this.content = content;
	}

	@Override
	public AuthAdapter.MessageType getShareType() {
		return AuthAdapter.MessageType.TEXT_IMAGE;
	}

	/** WeChat Moments. */
	@Override
	public int getActionType() {
		return 1;
	}

	@Override
	public String getShareTitle() {
		return title;
	}

	@Override
	public String getShareContent() {
		return content;
	}

	@Override
	public String getShareLinkUrl() {
		return linkUrl;
	}

	@Override
	public String getShareImageUrl() {
		return imageUrl;
	}
}

/*
 * Supplies constant text share data: a title, content and link, with no image.
 */
package com.milevan.message;

import com.milevan.auth.AuthAdapter;
import com.milevan.auth.ShareData;

public class ShareMilevanMesage implements ShareData {

	String shareUrl = "www.app.example";

	public AuthAdapter.MessageType getShareType() {
		return AuthAdapter.MessageType.TEXT;
	};

	@Override
	public int getActionType() {
		// Always returns -1 as the action type.
		return -1;
	}

	public String getShareTitle() {
		return "点击下载偶们";

	}

	public String getShareContent() {
		return "下载偶们，轻松解决带孩子去哪儿玩的难题！亲们快来看看吧！偶们下载链接：http://a.app.qq.com/o/simple.jsp?pkgname=com.milevan";

	}

	public String getShareLinkUrl() {
		return shareUrl;

	}

	public String getShareImageUrl() {
		// No image is shared, so callers always receive null.
		return null;

	}
}

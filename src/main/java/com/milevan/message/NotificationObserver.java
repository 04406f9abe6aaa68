/*
 * Lets a notification receiver report its target id and page, then take notifications.
 */
package com.milevan.message;

public interface NotificationObserver {

	public int getTargetId();

	public Page getCurrentPage();

	/**
	 * 接收到的通知
	 * 
	 * @param params
	 *            通知参数
	 */
	public void receiveNotification(Object... params);

	public enum Page {
		CHAT, MESSAGE, OTHER,
	}
}

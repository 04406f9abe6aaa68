/*
 * Supplies the values a message list row shows: counts, icons, text and a timestamp.
 */
package com.milevan.message;

import java.util.Date;

public interface MessageListItemDataProvider {

	int getNewCount();

	int getIconResId();
	
	String getIconPath();

	CharSequence getDescription();

	CharSequence getTitle();

	int getTitleRightIconResId();

	int getButtonIconResId();

	Date getTimestamp();
}

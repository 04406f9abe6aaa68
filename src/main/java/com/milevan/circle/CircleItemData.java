/*
 * Plain holder that pairs a circle user message and one comment with their group and comment
 * positions.
 */
package com.milevan.circle;

import com.milevan.android.peers.entity.CircleUserMsg;
import com.milevan.android.peers.entity.Comment;

public class CircleItemData {
	public CircleUserMsg groupData;
	public Comment commentData;
	public int groupIndex;
	public int commentIndex;
}

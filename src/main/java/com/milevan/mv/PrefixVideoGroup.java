/*
 * Holds a header type code and title with the PrefixVideo children beneath it.
 */
package com.milevan.mv;

import java.util.ArrayList;
import java.util.List;

public class PrefixVideoGroup {

	// 头节点
	protected int type;
	protected String title;

	// 头节点下的子节点

	protected final List<PrefixVideo> items = new ArrayList<PrefixVideo>();

	public PrefixVideoGroup(int type, String title) {
		this.type = type;
		this.title = title;
	}

}

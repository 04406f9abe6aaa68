/*
 * A Serializable class that holds no fields, with a fixed serialVersionUID.
 */
package com.milevan.bean;

import java.io.Serializable;

/**
 * 周边活动详情中附带的一项；没有成员被读取
 */
public class Part_uses implements Serializable {
	private static final long serialVersionUID = 1L;
}

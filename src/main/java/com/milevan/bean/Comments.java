/*
 * An empty Serializable class with a fixed serialVersionUID and no fields.
 */
package com.milevan.bean;

import java.io.Serializable;

/**
 * 详情中附带的评论；没有成员被读取
 */
public class Comments implements Serializable {
	private static final long serialVersionUID = 1L;
}

/*
 * Holds one bookable departure: its id, its date, adult and child prices, a child-price note, two
 * seat-count strings and a category id, each with a plain getter and setter.
 */
package com.milevan.bean;

import java.io.Serializable;

/**
 * 订团信息
 */
public class GroupBook implements Serializable {
	private String id;//订团编号
	/**
	 * Both prices are boxed Integers that stay null when unset, and unboxing a null throws
	 * NullPointerException.
	 */
	private Integer adult_price;//价格
	/**
	 * Seat counts are Strings and must be parsed before any arithmetic.
	 */
	private String num;//余位
	private String date;//日期
	private Integer children_price;//儿童价格
	private String children_price_desc;//儿童价格说明
	private String part_num;//余位
	private Integer cat_id;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public Integer getAdult_price() {
		return adult_price;
	}
	public void setAdult_price(Integer adult_price) {
		this.adult_price = adult_price;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getChildren_price_desc() {
		return children_price_desc;
	}
	public void setChildren_price_desc(String children_price_desc) {
		this.children_price_desc = children_price_desc;
	}
	public String getPart_num() {
		return part_num;
	}
	public void setPart_num(String part_num) {
		this.part_num = part_num;
	}
	public Integer getCat_id() {
		return cat_id;
	}
	public void setCat_id(Integer cat_id) {
		this.cat_id = cat_id;
	}
	public Integer getChildren_price() {
		return children_price;
	}
	public void setChildren_price(Integer children_price) {
		this.children_price = children_price;
	}
	
	
	
}

/*
 * One row of an order list. Every field is a string, including price, days and the state id, so
 * callers parse or compare them as text. Field names follow underscore keys such as order_sn and
 * cat_id, and the fields are read only through getters.
 */
package com.milevan.bean;

/**
 * 订单列表中的一项
 */
public class Order {
	private String order_sn;
	private String cover;
	private String title;
	/**
	 * The state id and its display text come as two separate values; code that decides by state
	 * should use the id.
	 */
	private String current_state_id;
	private String current_state;
	private String price;
	private String days;
	private String model_type_str;
	private String city;
	private String start_date;
	private String cat_id;

	public String getOrder_sn() {
		return order_sn;
	}
	public String getCover() {
		return cover;
	}
	public String getTitle() {
		return title;
	}
	public String getCurrent_state_id() {
		return current_state_id;
	}
	public String getCurrent_state() {
		return current_state;
	}
	public String getPrice() {
		return price;
	}
	public String getDays() {
		return days;
	}
	public String getModel_type_str() {
		return model_type_str;
	}
	public String getCity() {
		return city;
	}
	public String getStart_date() {
		return start_date;
	}
	public String getCat_id() {
		return cat_id;
	}
}

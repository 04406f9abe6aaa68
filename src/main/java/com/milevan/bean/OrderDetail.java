/*
 * The full record of one order: number, state, dates, places, amount, contact details, traveller
 * counts, the people on the trip and the attachments. It is Serializable with a fixed
 * serialVersionUID, so it can be handed between screens whole. Every field except the two bonus
 * counts is a string, and all are read only through getters.
 */
package com.milevan.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单详情；state_id 为 "1" 未付款、"2" 已付款
 */
public class OrderDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String order_sn;
	private String state_id;
	private String current_state;
	/**
	 * The only int fields, so they are 0, not null, when never set.
	 */
	private int feedback_bonus;
	private int allow_use_feedback_bonus;
	private String cover;
	private String title;
	private String start_date;
	private String end_date;
	private String city;
	private String destination;
	private String order_amount;
	private String arles;
	private String contact;
	private String mobile;
	private String email;
	private String cat_id;
	/**
	 * Adult and child counts are strings and must be parsed before any arithmetic.
	 */
	private String adult;
	private String child;
	private String days;
	/**
	 * persons and accessories have no initializer, so they are null, not empty, unless something
	 * fills them.
	 */
	private ArrayList<TripPerson> persons;
	private Accessory[] accessories;

	public String getId() {
		return id;
	}
	public String getOrder_sn() {
		return order_sn;
	}
	public String getState_id() {
		return state_id;
	}
	public String getCurrent_state() {
		return current_state;
	}
	public int getFeedback_bonus() {
		return feedback_bonus;
	}
	public int getAllow_use_feedback_bonus() {
		return allow_use_feedback_bonus;
	}
	public String getCover() {
		return cover;
	}
	public String getTitle() {
		return title;
	}
	public String getStart_date() {
		return start_date;
	}
	public String getEnd_date() {
		return end_date;
	}
	public String getCity() {
		return city;
	}
	public String getDestination() {
		return destination;
	}
	public String getOrder_amount() {
		return order_amount;
	}
	public String getArles() {
		return arles;
	}
	public String getContact() {
		return contact;
	}
	public String getMobile() {
		return mobile;
	}
	public String getEmail() {
		return email;
	}
	public String getCat_id() {
		return cat_id;
	}
	public String getAdult() {
		return adult;
	}
	public String getChild() {
		return child;
	}
	public String getDays() {
		return days;
	}
	/**
	 * Returns the stored list itself, so a caller's change to it shows in this object too.
	 */
	public ArrayList<TripPerson> getPersons() {
		return persons;
	}
	/**
	 * Returns the stored array itself; writing to its elements changes this object.
	 */
	public Accessory[] getAccessories() {
		return accessories;
	}
}

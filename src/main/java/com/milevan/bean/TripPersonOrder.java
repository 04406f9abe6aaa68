/*
 * A serializable bean that holds the data of one trip order: adult and child counts, dates,
 * amounts, bonus settings, tour and category ids, and the text and links shown with it. It has no
 * logic, and each field is reached only through its own getter and setter. Because it implements
 * Serializable, an instance can be written and read back whole by Java serialization.
 */
package com.milevan.bean;

import java.io.Serializable;

public class TripPersonOrder implements Serializable{

	private String contract;
	/**
	 * Counts and amounts use Integer rather than int, so each is null until set; unboxing a null
	 * getter result into an int throws NullPointerException.
	 */
	private Integer adult;
	/**
	 * Dates are kept as plain strings; nothing here parses or checks their format, and nothing
	 * checks that start_date comes before end_date.
	 */
	private String date;
	private Integer child;
	
    /**
     * Bonus and price fields are stored exactly as given; this class never works out amount from
     * the adult, child or per-person values.
     */
    private Integer allow_use_bonus;
    private Integer arles;
    private Integer amount;
    private Integer cat_id;
    private Integer adult_arles;
    private Integer child_arles;
    private String end_date;
    private String cover;
    private String title;
    /**
     * The day count is a String, unlike the Integer counts above, so callers must parse it before
     * doing arithmetic.
     */
    private String days;
    private String bonus_note_url;
    private String bonus;
    private String tour_id;
    private String start_date;
    private String order_note_url;
    private String id;
    private String warn;
    
	public String getContract() {
		return contract;
	}
	public void setContract(String contract) {
		this.contract = contract;
	}
	public Integer getAdult() {
		return adult;
	}
	public void setAdult(Integer adult) {
		this.adult = adult;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public Integer getChild() {
		return child;
	}
	public void setChild(Integer child) {
		this.child = child;
	}
	public Integer getAllow_use_bonus() {
		return allow_use_bonus;
	}
	public void setAllow_use_bonus(Integer allow_use_bonus) {
		this.allow_use_bonus = allow_use_bonus;
	}
	public Integer getArles() {
		return arles;
	}
	public void setArles(Integer arles) {
		this.arles = arles;
	}
	public Integer getAmount() {
		return amount;
	}
	public void setAmount(Integer amount) {
		this.amount = amount;
	}
	public Integer getCat_id() {
		return cat_id;
	}
	public void setCat_id(Integer cat_id) {
		this.cat_id = cat_id;
	}
	public Integer getAdult_arles() {
		return adult_arles;
	}
	public void setAdult_arles(Integer adult_arles) {
		this.adult_arles = adult_arles;
	}
	public Integer getChild_arles() {
		return child_arles;
	}
	public void setChild_arles(Integer child_arles) {
		this.child_arles = child_arles;
	}
	public String getEnd_date() {
		return end_date;
	}
	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDays() {
		return days;
	}
	public void setDays(String days) {
		this.days = days;
	}
	public String getBonus_note_url() {
		return bonus_note_url;
	}
	public void setBonus_note_url(String bonus_note_url) {
		this.bonus_note_url = bonus_note_url;
	}
	public String getBonus() {
		return bonus;
	}
	public void setBonus(String bonus) {
		this.bonus = bonus;
	}
	public String getTour_id() {
		return tour_id;
	}
	public void setTour_id(String tour_id) {
		this.tour_id = tour_id;
	}
	public String getStart_date() {
		return start_date;
	}
	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}
	public String getOrder_note_url() {
		return order_note_url;
	}
	public void setOrder_note_url(String order_note_url) {
		this.order_note_url = order_note_url;
	}
	/**
	 * The coupon id accessors read and write the field named id; no other getter or setter touches
	 * that field.
	 */
	public String getCoupon_id() {
		return id;
	}



	public void setCoupon_id(String id) {
		this.id = id;
	}
	public String getWarn() {
		return warn;
	}
	/**
	 * Whatever is passed in, despite the parameter name, is stored in warn, not in id.
	 */
	public void setWarn(String id) {
		this.warn = id;
	}

	
	
}

/*
 * Holds the full detail record for one trip product. It carries scalar fields for title, prices,
 * seat totals, days, cities and flags, several page URLs, and nested data: a calendar of GroupBook
 * departures and arrays of gifts, comments, gallery images and age values. Getters return the
 * stored objects themselves and setters store the caller's references, so lists and arrays are
 * shared rather than copied. Serializable lets the whole graph be passed as one object.
 */
package com.milevan.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializing succeeds only if every non-null referenced type is also Serializable. GroupBook is;
 * the gift, comment and flag types must be too. Without a serialVersionUID, any field change
 * alters the derived id.
 */
public class MyDetails implements Serializable {
	/**
	 * Held as a String, so it must be parsed before being used as a number.
	 */
	private String give_integral;//课程赠送积分
	private String title;
	/**
	 * Both group counts are boxed, so any arithmetic between them needs null checks first.
	 */
	private Integer total_group;//报团总人数
	private Integer signed_group;//已报团人数
	private Integer id;
	private Integer is_best;
	/**
	 * Elements are GroupBook departures, each with its own date, prices and seat strings.
	 */
	private ArrayList<GroupBook> calendar;
	private String cover;
	private Integer arles;
	private Integer travel_days;
	/**
	 * Stored and returned as the same array instance, with no copy made.
	 */
	private Gifts[] gifts;
	private Integer view_count;
	private String recommend_info;
	private String alias;
	private Integer cat_id;
	private String model_type_str;
	private Integer market_price;
	/**
	 * market_price and milevan_price are nullable Integers, and unboxing a missing one throws
	 * NullPointerException.
	 */
	private Integer milevan_price;
	/**
	 * Every URL field is a plain String, passed through unchanged by its accessors.
	 */
	private String itinerary_url;
	private String feature_url;
	private String[] gallery;
	private Integer has_teacher;
	private String teacher_url;
	private String book_url;
	private String share_url;
	private Integer comments_count;
	private Comments[] comments;
	private Integer is_like;
	/**
	 * ages and new_ages are separate arrays with their own accessors, and setting one does not
	 * affect the other.
	 */
	private Integer[] ages;
	private String from_city;
	private String to_city;
	private Integer[] new_ages;
	private String is_self;//专营
	private Flag flag;//收藏状态
	private String visa_info_url;//签证信息
	private String book_notice_url;//订金规则
	private String fee_des_url;//收费说明
	/**
	 * Because the field is a String, the values 0 and 1 described in its comment must be compared
	 * as text, not as ints.
	 */
	private String tuan_qi;// 0:单团出发    1:多团出发
	
	
	public String getGive_integral() {
		return give_integral;
	}
	public void setGive_integral(String give_integral) {
		this.give_integral = give_integral;
	}
	public String getTuan_qi() {
		return tuan_qi;
	}
	public void setTuan_qi(String tuan_qi) {
		this.tuan_qi = tuan_qi;
	}
	public Integer getCat_id() {
		return cat_id;
	}
	public void setCat_id(Integer cat_id) {
		this.cat_id = cat_id;
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getIs_best() {
		return is_best;
	}
	public void setIs_best(Integer is_best) {
		this.is_best = is_best;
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
	public String getShare_url() {
		return share_url;
	}
	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}
	public String getModel_type_str() {
		return model_type_str;
	}
	public void setModel_type_str(String model_type_str) {
		this.model_type_str = model_type_str;
	}
	public Integer getTravel_days() {
		return travel_days;
	}
	public void setTravel_days(Integer travel_days) {
		this.travel_days = travel_days;
	}
	public Gifts[] getGifts() {
		return gifts;
	}
	public void setGifts(Gifts[] gifts) {
		this.gifts = gifts;
	}
	/**
	 * Returns the live list, so edits made through it change this object's calendar.
	 */
	public ArrayList<GroupBook> getCalendar() {
		return calendar;
	}
	public void setCalendar(ArrayList<GroupBook> calendar) {
		this.calendar = calendar;
	}
	public Integer[] getAges() {
		return ages;
	}
	public Integer[] getNew_ages() {
		return new_ages;
	}
	public void setNew_ages(Integer[] new_ages) {
		this.new_ages = new_ages;
	}
	public void setAges(Integer[] ages) {
		this.ages = ages;
	}
	public Integer getComments_count() {
		return comments_count;
	}
	public void setComments_count(Integer comments_count) {
		this.comments_count = comments_count;
	}
	/**
	 * The array returned is the field itself, so writing into it alters this object.
	 */
	public String[] getGallery() {
		return gallery;
	}
	public void setGallery(String[] gallery) {
		this.gallery = gallery;
	}
	public String getFeature_url() {
		return feature_url;
	}
	public void setFeature_url(String feature_url) {
		this.feature_url = feature_url;
	}
	public String getAlias() {
		return alias;
	}
	public void setAlias(String alias) {
		this.alias = alias;
	}
	public Integer getArles() {
		return arles;
	}
	public void setArles(Integer arles) {
		this.arles = arles;
	}
	public Integer getMilevan_price() {
		return milevan_price;
	}
	public void setMilevan_price(Integer milevan_price) {
		this.milevan_price = milevan_price;
	}
	public String getBook_url() {
		return book_url;
	}
	public void setBook_url(String book_url) {
		this.book_url = book_url;
	}
	public Integer getIs_like() {
		return is_like;
	}
	public void setIs_like(Integer is_like) {
		this.is_like = is_like;
	}
	public String getFrom_city() {
		return from_city;
	}
	public void setFrom_city(String from_city) {
		this.from_city = from_city;
	}
	public String getTo_city() {
		return to_city;
	}
	public void setTo_city(String to_city) {
		this.to_city = to_city;
	}
	public String getRecommend_info() {
		return recommend_info;
	}
	public void setRecommend_info(String recommend_info) {
		this.recommend_info = recommend_info;
	}
	public String getItinerary_url() {
		return itinerary_url;
	}
	public void setItinerary_url(String itinerary_url) {
		this.itinerary_url = itinerary_url;
	}
	public Integer getMarket_price() {
		return market_price;
	}
	public void setMarket_price(Integer market_price) {
		this.market_price = market_price;
	}
	public Integer getView_count() {
		return view_count;
	}
	public void setView_count(Integer view_count) {
		this.view_count = view_count;
	}
	public Comments[] getComments() {
		return comments;
	}
	public void setComments(Comments[] comments) {
		this.comments = comments;
	}
	public Integer getHas_teacher() {
		return has_teacher;
	}
	public void setHas_teacher(Integer has_teacher) {
		this.has_teacher = has_teacher;
	}
	public String getTeacher_url() {
		return teacher_url;
	}
	public void setTeacher_url(String teacher_url) {
		this.teacher_url = teacher_url;
	}
	public Integer getTotal_group() {
		return total_group;
	}
	public void setTotal_group(Integer total_group) {
		this.total_group = total_group;
	}
	public Integer getSigned_group() {
		return signed_group;
	}
	public void setSigned_group(Integer signed_group) {
		this.signed_group = signed_group;
	}
	public String getIs_self() {
		return is_self;
	}
	public void setIs_self(String is_self) {
		this.is_self = is_self;
	}
	/**
	 * May return null when no flag was set.
	 */
	public Flag getFlag() {
		return flag;
	}
	public String getVisa_info_url() {
		return visa_info_url;
	}
	public void setVisa_info_url(String visa_info_url) {
		this.visa_info_url = visa_info_url;
	}
	public String getBook_notice_url() {
		return book_notice_url;
	}
	public void setBook_notice_url(String book_notice_url) {
		this.book_notice_url = book_notice_url;
	}
	public String getFee_des_url() {
		return fee_des_url;
	}
	public void setFee_des_url(String fee_des_url) {
		this.fee_des_url = fee_des_url;
	}
	public void setFlag(Flag flag) {
		this.flag = flag;
	}
	
	
	
}

/*
 * Holds the detail record for a nearby activity: identity, title, address, city, coordinates, date
 * range, prices, seat counts, a GroupBook calendar, and arrays of ages, part_uses, gallery images
 * and comments, plus page URLs. Accessors store and return references with no validation or
 * copying. It is Serializable, so the whole object graph can travel as one value, provided each
 * referenced element type is Serializable too. It has no serialVersionUID, so the derived id
 * changes whenever the fields change.
 */
package com.milevan.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 附近详情
 */
public class NearbyDetails implements Serializable {
	private Integer id;
	private Integer[] ages;
	/**
	 * Seat counts here are Integers, whereas GroupBook keeps its seat counts as Strings, so values
	 * moved between the two need conversion.
	 */
	private Integer part_num;
	private String title;//名称
	private Integer num;
	/**
	 * Holds GroupBook entries, which are Serializable and so do not block serializing this object.
	 */
	private ArrayList<GroupBook> calendar;
	private String model_type_str;
	private String cover;
	private String address;//地址
	private Integer cat_id;
	/**
	 * Start and end dates are raw Strings and are neither parsed nor checked for order.
	 */
	private String start_date;
	private Integer is_vip;
	private Integer milevan_price;
	private Integer market_price;//市场价
	/**
	 * Coordinates are boxed Doubles and may be null, so check them before unboxing into a double.
	 */
	private Double lat;
	private Double lon;
	private Integer is_like;//收藏状态
	private Integer[] new_ages;
	private Integer is_third;//是否海外
	/**
	 * Serializing a non-null array here requires Part_uses to be Serializable.
	 */
	private Part_uses[] part_uses;
	private String[] gallery;
	private Integer comments_count;
	private String recommend_info;
	private Comments[] comments;
	private String date_desc;
	private String end_date;
	private Integer view_count;
	private String feature_url;
	private String city;
	private String share_url;
	private String itinerary_url;
	
	/**
	 * Returns the live list, so changes made through it alter this object.
	 */
	public ArrayList<GroupBook> getCalendar() {
		return calendar;
	}
	public void setCalendar(ArrayList<GroupBook> calendar) {
		this.calendar = calendar;
	}
	public Integer getNum() {
		return num;
	}
	public void setNum(Integer num) {
		this.num = num;
	}
	public String getModel_type_str() {
		return model_type_str;
	}
	public void setModel_type_str(String model_type_str) {
		this.model_type_str = model_type_str;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public Integer[] getAges() {
		return ages;
	}
	public void setAges(Integer[] ages) {
		this.ages = ages;
	}
	public Integer[] getNew_ages() {
		return new_ages;
	}
	public void setNew_ages(Integer[] new_ages) {
		this.new_ages = new_ages;
	}
	/**
	 * Returns the field's own array instance.
	 */
	public String[] getGallery() {
		return gallery;
	}
	public void setGallery(String[] gallery) {
		this.gallery = gallery;
	}
	public Integer getCat_id() {
		return cat_id;
	}
	public void setCat_id(Integer cat_id) {
		this.cat_id = cat_id;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getDate_desc() {
		return date_desc;
	}
	public void setDate_desc(String date_desc) {
		this.date_desc = date_desc;
	}
	public String getEnd_date() {
		return end_date;
	}
	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}
	public String getFeature_url() {
		return feature_url;
	}
	public void setFeature_url(String feature_url) {
		this.feature_url = feature_url;
	}
	public Integer getIs_vip() {
		return is_vip;
	}
	public void setIs_vip(Integer is_vip) {
		this.is_vip = is_vip;
	}
	public Integer getPart_num() {
		return part_num;
	}
	public void setPart_num(Integer part_num) {
		this.part_num = part_num;
	}
	public String getStart_date() {
		return start_date;
	}
	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}
	public Double getLat() {
		return lat;
	}
	public void setLat(Double lat) {
		this.lat = lat;
	}
	public Double getLon() {
		return lon;
	}
	public void setLon(Double lon) {
		this.lon = lon;
	}
	public Part_uses[] getPart_uses() {
		return part_uses;
	}
	public void setPart_uses(Part_uses[] part_uses) {
		this.part_uses = part_uses;
	}
	public Comments[] getComments() {
		return comments;
	}
	public void setComments(Comments[] comments) {
		this.comments = comments;
	}
	public Integer getComments_count() {
		return comments_count;
	}
	public void setComments_count(Integer comments_count) {
		this.comments_count = comments_count;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public Integer getIs_like() {
		return is_like;
	}
	public void setIs_like(Integer is_like) {
		this.is_like = is_like;
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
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
	public Integer getMilevan_price() {
		return milevan_price;
	}
	public void setMilevan_price(Integer milevan_price) {
		this.milevan_price = milevan_price;
	}
	public String getRecommend_info() {
		return recommend_info;
	}
	public void setRecommend_info(String recommend_info) {
		this.recommend_info = recommend_info;
	}
	public String getShare_url() {
		return share_url;
	}
	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}
	public Integer getView_count() {
		return view_count;
	}
	public void setView_count(Integer view_count) {
		this.view_count = view_count;
	}
	/**
	 * A boxed Integer, so a missing value reads as null rather than 0.
	 */
	public Integer getIs_third() {
		return is_third;
	}
	public void setIs_third(Integer is_third) {
		this.is_third = is_third;
	}
	
	
}

/*
 * Holds the fields of a listed trip item: id, category, age ranges, title, alias, cover, prices,
 * view count, several status values, a gift string, a teacher URL and a favourite Flag. Accessors
 * only store and return values, without validation or copying. Unlike the detail beans it does not
 * implement Serializable, so it cannot be passed where a Serializable is required.
 */
package com.milevan.bean;

public class Homepage {
	private Integer id;
	/**
	 * The category id is boxed, so it is null when absent, and unboxing it for an int comparison
	 * then throws.
	 */
	private Integer cat_id;
	/**
	 * Both age arrays are public as well as having accessors, so direct writes bypass the setters,
	 * and the setters keep the caller's array without copying it.
	 */
	public Integer[] ages;
	private String title;
	private String alias;
	private String cover;
	private String model_type_str;
	private Integer view_count;
	private Integer market_price;
	private Integer milevan_price;
	/**
	 * These are boxed Integers, so a missing value reads as null rather than 0.
	 */
	private Integer is_best;
	private Integer has_teacher;
	public Integer[] new_ages;
	private String gift_str;
	/**
	 * Unlike its boxed neighbours, this primitive int defaults to 0 when never set.
	 */
	private int is_vip;
	private String teacher_url;
	/**
	 * The getter can return null, and testing it directly in an if statement then throws
	 * NullPointerException.
	 */
	private Boolean is_self_business;  //业务员
	private Flag flag;//收藏
	/**
	 * This value is held as text, so it must be compared as a string rather than as a boolean or a
	 * number.
	 */
	private String is_self;//专营
	
	
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getCat_id() {
		return cat_id;
	}
	public void setCat_id(Integer cat_id) {
		this.cat_id = cat_id;
	}
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAlias() {
		return alias;
	}
	public void setAlias(String alias) {
		this.alias = alias;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public String getModel_type_str() {
		return model_type_str;
	}
	public void setModel_type_str(String model_type_str) {
		this.model_type_str = model_type_str;
	}
	public Integer getView_count() {
		return view_count;
	}
	public void setView_count(Integer view_count) {
		this.view_count = view_count;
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
	public Integer getIs_best() {
		return is_best;
	}
	public void setIs_best(Integer is_best) {
		this.is_best = is_best;
	}
	public Integer getHas_teacher() {
		return has_teacher;
	}
	public void setHas_teacher(Integer has_teacher) {
		this.has_teacher = has_teacher;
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
	public String getGift_str() {
		return gift_str;
	}
	public void setGift_str(String gift_str) {
		this.gift_str = gift_str;
	}
	public int getIs_vip() {
		return is_vip;
	}
	public void setIs_vip(int is_vip) {
		this.is_vip = is_vip;
	}
	public String getTeacher_url() {
		return teacher_url;
	}
	public void setTeacher_url(String teacher_url) {
		this.teacher_url = teacher_url;
	}
	
	public void setIs_self_business(Boolean is_self_business) {
			this.is_self_business = is_self_business;
	}
	public Boolean getIs_self_business() {
		    return is_self_business;
    }
	public Flag getFlag() {
		return flag;
	}
	public void setFlag(Flag flag) {
		this.flag = flag;
	}
	public String getIs_self() {
		return is_self;
	}
	public void setIs_self(String is_self) {
		this.is_self = is_self;
	}
	
	
	
}

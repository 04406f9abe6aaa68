/*
 * Records one search as its query text and a category id.
 */
package com.milevan.bean;

import java.io.Serializable;

public class SearchHistory implements Serializable{
	private static final long serialVersionUID = 1L;
	private String q;
	private Integer cat_id;
	
	/**
	 * The int argument is boxed into the Integer field, so cat_id can become null only through
	 * setCat_id.
	 */
	public SearchHistory(String q, int cat_id) {
		super();
		this.q = q;
		this.cat_id = cat_id;
	}
	public String getQ() {
		return q;
	}
	public void setQ(String q) {
		this.q = q;
	}
	public Integer getCat_id() {
		return cat_id;
	}
	public void setCat_id(Integer cat_id) {
		this.cat_id = cat_id;
	}
}

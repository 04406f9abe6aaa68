package com.milevan.activity.studytour;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson shape of Study_Abroad/lists. type is not in the reply: the controller stamps the list
 * type (1 abroad, 2 home) it asked for.
 */
public class StudyTourBean {
	public int type;
	private int code;
	private int startId;
	private List<Studydata> data;

	public int getCode() {
		return code;
	}

	public int getStartId() {
		return startId;
	}

	public List<Studydata> getData() {
		return data;
	}

	/** One tour; the search reply uses the same keys. */
	public static class Studydata implements Serializable {
		private static final long serialVersionUID = 1L;

		private int aid;
		private String title;
		@SerializedName("pics")
		private String pic;
		/** null means free */
		private String price;
		private int hots;
		private String crowd;

		public Studydata() {
		}

		public int getAid() {
			return aid;
		}

		public void setAid(int aid) {
			this.aid = aid;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getPic() {
			return pic;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public int getHots() {
			return hots;
		}

		public void setHots(int hots) {
			this.hots = hots;
		}

		public String getCrowd() {
			return crowd;
		}

		public void setCrowd(String crowd) {
			this.crowd = crowd;
		}
	}
}

/*
 * Holds the parsed list of invitations the user started. Each entry has its name, start time,
 * place, picture and the joined users' head pictures. There are only getters, so the fields are
 * filled reflectively.
 */
package com.milevan.activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson shape of Tour_Controller/getMyCreateTour: the invitations the user started.
 */
public class MyStartActivityBean {
	private List<Item> result;

	public List<Item> getResult() {
		return result;
	}

	public static class Item {
		private String id;
		private String tourName;
		/** epoch seconds as text */
		private String startDate;
		private String place;
		private String tcTourImg;
		/**
		 * Declared as ArrayList but returned as List; it stays null when the reply lacks the key.
		 */
		private ArrayList<Joinuser> joinUser;

		public String getId() {
			return id;
		}

		public String getTourName() {
			return tourName;
		}

		public String getStartDate() {
			return startDate;
		}

		public String getPlace() {
			return place;
		}

		public String getTcTourImg() {
			return tcTourImg;
		}

		public List<Joinuser> getJoinUser() {
			return joinUser;
		}
	}

	public static class Joinuser {
		private String headImgUrl;

		public String getHeadImgUrl() {
			return headImgUrl;
		}
	}
}

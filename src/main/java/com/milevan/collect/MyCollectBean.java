package com.milevan.collect;

import java.util.List;

/**
 * Gson shape of Tour_Controller/getMyCollection: what the user collected, with the fields the
 * collect request sent. tourType: 0 activity, 1 scenic spot, 2 overseas line, 3 and 4 study tour.
 */
public class MyCollectBean {
	private List<Item> result;

	public List<Item> getResult() {
		return result;
	}

	public static class Item {
		private String tourType;
		private String tcTourId;
		private String tcTourTitle;
		private String tcTourImg;
		private String tcTourAge;
		private String tcTourPrice;

		public String getTourType() {
			return tourType;
		}

		public String getTcTourId() {
			return tcTourId;
		}

		public String getTcTourTitle() {
			return tcTourTitle;
		}

		public String getTcTourImg() {
			return tcTourImg;
		}

		public String getTcTourAge() {
			return tcTourAge;
		}

		public String getTcTourPrice() {
			return tcTourPrice;
		}
	}
}

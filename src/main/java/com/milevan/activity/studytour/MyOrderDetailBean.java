/*
 * Gson fills this detail of one order from its reply by reflection. The fields must keep the
 * reply's key names. Every field is a string and stays null when its key is missing. There are no
 * setters, so the values are read-only once parsed.
 */
package com.milevan.activity.studytour;

/**
 * Gson shape of specialorder/order_info: one order; today is the day count of a home tour.
 */
public class MyOrderDetailBean {
	private Data data;

	public Data getData() {
		return data;
	}

	/**
	 * Static, so Gson can create it without an enclosing MyOrderDetailBean instance.
	 */
	public static class Data {
		private String order_sn;
		private String order_content;
		private String true_name;
		private String mobile;
		private String email;
		private String start_city;
		private String start_date;
		private String today;
		private String order_price;
		private String price_all;
		/** "1" paid, "0" not */
		private String is_pay;

		public String getOrder_sn() {
			return order_sn;
		}

		public String getOrder_content() {
			return order_content;
		}

		public String getTrue_name() {
			return true_name;
		}

		public String getMobile() {
			return mobile;
		}

		public String getEmail() {
			return email;
		}

		public String getStart_city() {
			return start_city;
		}

		public String getStart_date() {
			return start_date;
		}

		public String getToday() {
			return today;
		}

		public String getOrder_price() {
			return order_price;
		}

		public String getPrice_all() {
			return price_all;
		}

		public String getIs_pay() {
			return is_pay;
		}
	}
}

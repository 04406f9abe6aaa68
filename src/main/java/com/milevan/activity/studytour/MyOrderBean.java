package com.milevan.activity.studytour;

import java.util.List;

/**
 * Gson shape of specialorder/order_list: the user's tour orders.
 */
public class MyOrderBean {
	private int retcode;
	private List<OrderItem> data;

	public int getRetcode() {
		return retcode;
	}

	public List<OrderItem> getData() {
		return data;
	}

	public static class OrderItem {
		private String order_sn;
		private String order_content;
		/** null means free */
		private String order_price;
		/** "1" paid, "0" not */
		private String is_pay;
		/** shown as city, then date */
		private List<String> order_info;
		/** 1 abroad, 2 home */
		private int type;

		public String getOrder_sn() {
			return order_sn;
		}

		public String getOrder_content() {
			return order_content;
		}

		public String getOrder_price() {
			return order_price;
		}

		public String getIs_pay() {
			return is_pay;
		}

		public List<String> getOrder_info() {
			return order_info;
		}

		public int getType() {
			return type;
		}
	}
}

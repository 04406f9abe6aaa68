/*
 * Holds the overseas line list reply, nested as result and then resources. Each resource has its
 * id, picture, titles and a price list with two prices. With getters only, the fields take values
 * solely through reflection, so their names must match the reply's keys.
 */
package com.milevan.activity.jingwai;

import java.util.List;

/**
 * Gson shape of Recommend_Controller/getAboardLineList: {"result":{"resources":[...]}}.
 */
public class OverSeaBean {
	private Result result;

	public Result getResult() {
		return result;
	}

	public static class Result {
		private List<Resources> resources;

		public List<Resources> getResources() {
			return resources;
		}
	}

	public static class Resources {
		private int lineId;
		private String img;
		private String title;
		private String subTitle;
		private List<PriceList> priceList;

		public int getLineId() {
			return lineId;
		}

		public String getImg() {
			return img;
		}

		public String getTitle() {
			return title;
		}

		public String getSubTitle() {
			return subTitle;
		}

		public List<PriceList> getPriceList() {
			return priceList;
		}
	}

	public static class PriceList {
		private int tcPrice;
		private int advicePirce;

		public int getTcPrice() {
			return tcPrice;
		}

		public int getAdvicePirce() {
			return advicePirce;
		}
	}
}

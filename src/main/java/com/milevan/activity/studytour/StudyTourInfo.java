package com.milevan.activity.studytour;

import com.milevan.auth.AuthAdapter;
import com.milevan.auth.ShareData;

import java.util.List;

/**
 * Gson shape of Study_Abroad/info: the part that abroad tours (StudyTourDetailBean) and home tours
 * (StudyTourHomeDetailBean) share; D adds the start cities of each.
 */
public class StudyTourInfo<D extends StudyTourInfo.Data> implements ShareData {
	private D data;

	public D getData() {
		return data;
	}

	public static class Data {
		private String aid;
		private String title;
		private String price;
		/** null means free */
		private String price_apply;
		private List<String> pics;
		/** 1 collected; 0 or -1 not */
		private int isCollect;
		private String type_name;
		private int hots;
		private String recommend_msg;
		private String crowd;
		private String apply_stop;
		private String feature;
		private String cost_in;
		private String cost_out;
		private String askphone;
		private List<Itinerary> itinerary;

		public String getAid() {
			return aid;
		}

		public String getTitle() {
			return title;
		}

		public String getPrice() {
			return price;
		}

		public String getPrice_apply() {
			return price_apply;
		}

		public List<String> getPics() {
			return pics;
		}

		public int getIsCollect() {
			return isCollect;
		}

		public String getType_name() {
			return type_name;
		}

		public int getHots() {
			return hots;
		}

		public String getRecommend_msg() {
			return recommend_msg;
		}

		public String getCrowd() {
			return crowd;
		}

		public String getApply_stop() {
			return apply_stop;
		}

		public String getFeature() {
			return feature;
		}

		public String getCost_in() {
			return cost_in;
		}

		public String getCost_out() {
			return cost_out;
		}

		public String getAskphone() {
			return askphone;
		}

		public List<Itinerary> getItinerary() {
			return itinerary;
		}
	}

	/** One day of the schedule; an empty stay hides that line. */
	public static class Itinerary {
		private String days;
		private String city;
		private String info;
		private String stay;

		public String getDays() {
			return days;
		}

		public String getCity() {
			return city;
		}

		public String getInfo() {
			return info;
		}

		public String getStay() {
			return stay;
		}
	}

	@Override
	public AuthAdapter.MessageType getShareType() {
		return AuthAdapter.MessageType.TEXT_IMAGE;
	}

	@Override
	public int getActionType() {
		return -1;
	}

	@Override
	public String getShareTitle() {
		return data.getTitle();
	}

	@Override
	public String getShareContent() {
		return data.getCrowd();
	}

	/** Study tours have no web page: the app's page is shared, as ShareMilevanMesage does. */
	@Override
	public String getShareLinkUrl() {
		return "www.app.example";
	}

	@Override
	public String getShareImageUrl() {
		return data.getPics().isEmpty() ? null : data.getPics().get(0);
	}
}

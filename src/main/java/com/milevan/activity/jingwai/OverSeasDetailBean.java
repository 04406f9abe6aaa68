/*
 * Holds one overseas line's detail, nested as result, then result again for the line, beside the
 * collect flag. Every nested class is Serializable too, so the whole tree can go into an intent.
 * As ShareData it builds the share title, price text, link and image from that line.
 */
package com.milevan.activity.jingwai;

import com.milevan.auth.AuthAdapter;
import com.milevan.auth.ShareData;

import java.io.Serializable;
import java.util.List;

/**
 * Gson shape of Recommend_Controller/getAboardLineInfo; it is shared from the detail page and put
 * into intents, so it is Serializable and ShareData.
 */
public class OverSeasDetailBean implements Serializable, ShareData {
	private Result result;

	public Result getResult() {
		return result;
	}

	public static class Result implements Serializable {
		private int isCollect;
		private Line result;

		public int getIsCollect() {
			return isCollect;
		}

		public Line getResult() {
			return result;
		}
	}

	public static class Line implements Serializable {
		private int lineId;
		private String title;
		private String subTitle;
		private int minPrice;
		private String costInclude;
		private String preference;
		private String securityNoticy;
		private List<Price> priceList;
		private Summary summary;

		public int getLineId() {
			return lineId;
		}

		public String getTitle() {
			return title;
		}

		public String getSubTitle() {
			return subTitle;
		}

		public int getMinPrice() {
			return minPrice;
		}

		public String getCostInclude() {
			return costInclude;
		}

		public String getPreference() {
			return preference;
		}

		public String getSecurityNoticy() {
			return securityNoticy;
		}

		public List<Price> getPriceList() {
			return priceList;
		}

		public Summary getSummary() {
			return summary;
		}
	}

	public static class Price implements Serializable {
		/** yyyy-MM-dd... */
		private String date;

		public String getDate() {
			return date;
		}
	}

	public static class Summary implements Serializable {
		private List<String> imgs;

		public List<String> getImgs() {
			return imgs;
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
		// Every share getter walks result.getResult(), so each one needs a parsed reply with its
		// line present.
		return result.getResult().getTitle();
	}

	@Override
	public String getShareContent() {
		// Built from the lowest price, e.g. minPrice 2999 gives "￥2999起", meaning from 2999.
		return "￥" + result.getResult().getMinPrice() + "起";
	}

	/** The line's page, the one the detail screen books on. */
	@Override
	public String getShareLinkUrl() {
		return "http://m.ly.com/dujia/tours/" + result.getResult().getLineId() + ".html?refid=YOUR_REFID";
	}

	@Override
	public String getShareImageUrl() {
		List<String> imgs = result.getResult().getSummary().getImgs();
		// Only the first summary picture is shared; an empty list gives null.
		return imgs.isEmpty() ? null : imgs.get(0);
	}
}

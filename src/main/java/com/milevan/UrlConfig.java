/*
 * Builds the app's server endpoint addresses as string constants by joining a path to one of four
 * private host prefixes. Because the prefixes are not final, each concatenation runs when the
 * class is initialized, in declaration order, and reads the prefix's value at that moment.
 * Reassigning a prefix afterwards would not change endpoints already built from it.
 */
package com.milevan;

public class UrlConfig {

	/**
	 * Host used by the Recommend, Tour, User and Show controller paths and by the payment path.
	 */
	private static String BASEURL = "http://api2.travelapp.example/";

	/**
	 * Host for system checks and image upload.
	 */
	private static String BASEURL_V2 = "http://api.travelapp.example/";

	private static String OUMENBASEURL = "http://www.travelapp.example/";

	private static String OLDBASEURL = "http://www.travelapp.example:8088/";

	/**
	 * Unlike most constants here, this and SYSTEM_CHECKUPGRADE are not final, so other code can
	 * reassign them at runtime.
	 */
	public static String CHANNEL_ANALYSIS = BASEURL_V2 + "system/appChannel";

	public static String SYSTEM_CHECKUPGRADE = BASEURL_V2 + "system/checkUpgrade";

	public static final String IMG_UPLOAD_URL = BASEURL_V2 + "upload/image";

	/**
	 * Full address ending in "id=", so callers append the id directly; for example, SHARETOWEIXIN
	 * + 42 ends in "share?id=42".
	 */
	public static final String SHARETOWEIXIN = "http://m.travelapp.example/appointment/share?id=";

	/**
	 * Joins the same host and path as FAMOUSDETAIL, so the two strings are equal.
	 */
	public static final String SCENICDETAIL = BASEURL
			+ "Recommend_Controller/getSceneryDetail";

	public static final String WEEKACTIVITY = BASEURL
			+ "Recommend_Controller/getWeekendRecommend";

	public static final String MONTHACTIVITY = BASEURL
			+ "Recommend_Controller/getMonthRecommend";

	public static final String SEASONCTIVITY = BASEURL
			+ "Recommend_Controller/getSeaonRecommend";

	public static final String FAMOUSLIST = BASEURL
			+ "Recommend_Controller/getNearBySceneryBygps";
	
	public static final String FAMOUSLIST_NEW = BASEURL
			+ "Recommend_Controller/getNearBySceneryBycityId";

	public static final String FAMOUSDETAIL = BASEURL
			+ "Recommend_Controller/getSceneryDetail";

	public static final String OVERSEASLIST = BASEURL
			+ "Recommend_Controller/getAboardLineList";

	public static final String OVERSEASDETAIL = BASEURL
			+ "Recommend_Controller/getAboardLineInfo";

	public static final String OLDMAINBIGIMAGE = OUMENBASEURL
			+ "huodong/act/getIndex";

	public static final String NEARHOTEL = BASEURL
			+ "Recommend_Controller/getHotel";

	public static final String COLLECT = BASEURL
			+ "Tour_Controller/addToMyfavoriteList";

	public static final String COLLECTList = BASEURL
			+ "Tour_Controller/getMyCollection";

	public static final String SEARCHJINGDIAN = BASEURL
			+ "User_Controller/search";

	public static final String SEARCHJINGWAI = BASEURL
			+ "User_Controller/searchAboard";

	public static final String PLAY = BASEURL
			+ "Show_Controller/getShow";

	/**
	 * Uses the host with an explicit port, which is separate from the other hosts.
	 */
	public static final String OLDFUJIN = OLDBASEURL
			+ "user/friend/actnearby";
	
	public static final String  YUE = BASEURL 
			+"Tour_Controller/createTour";
	
	public static final String DISCUSSACTIVITY = BASEURL
			+ "Recommend_Controller/addcomment";
	
	public static final String DISCUSSLIST = BASEURL
			+ "Recommend_Controller/getComment";
	
	public static final String MYACTIIVTYLIST = BASEURL
			+ "Tour_Controller/getMyCreateTour";
	
	public static final String GETPAYORDER = BASEURL
			+ "specialorder/wxpay_package";
}

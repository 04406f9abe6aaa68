/*
 * Gson fills the fields through reflection, so there are no setters and the values are read-only
 * to the app. The JSON key package maps to package_qv because package is a Java keyword.
 */
package com.milevan.wxpay;

import com.google.gson.annotations.SerializedName;

/**
 * Gson shape of specialorder/wxpay_package: the WeChat prepay order (retcode 0 = ready).
 */
public class PayOrderBean {
	private int retcode;
	private String retmsg;
	private String prepayid;
	@SerializedName("package")
	private String package_qv;
	private String noncestr;
	/**
	 * A long, so the value does not overflow an int.
	 */
	private long timestamp;
	private String sign;

	public int getRetcode() {
		return retcode;
	}

	public String getRetmsg() {
		return retmsg;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String getPackage_qv() {
		return package_qv;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getSign() {
		return sign;
	}
}

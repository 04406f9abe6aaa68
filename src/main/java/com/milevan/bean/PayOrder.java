/*
 * The values a WeChat Pay request takes from the server's pre-payment order: prepay id, package,
 * nonce, timestamp and signature, all strings read through getters.
 */
package com.milevan.bean;

/**
 * 微信支付的预支付单
 */
public class PayOrder {
	private String prepayid;
	private String packageValue;
	private String noncestr;
	private String timestamp;
	private String sign;

	public String getPrepayid() {
		return prepayid;
	}
	public String getPackageValue() {
		return packageValue;
	}
	public String getNoncestr() {
		return noncestr;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public String getSign() {
		return sign;
	}
}

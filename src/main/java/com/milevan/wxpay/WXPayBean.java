package com.milevan.wxpay;

/**
 * What the pay page's getUserinfo() reports: status "1" logged in, "0" not, with the user's data.
 */
public class WXPayBean {
	private String status;
	private PayData data;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setData(PayData data) {
		this.data = data;
	}
}

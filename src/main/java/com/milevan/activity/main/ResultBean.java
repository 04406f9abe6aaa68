package com.milevan.activity.main;

import java.util.List;

/**
 * Gson shape of the weekend, month and season recommendations: {"result":[...]}.
 */
public class ResultBean {
	private List<ShouYeBean> result;

	public List<ShouYeBean> getResult() {
		return result;
	}
}

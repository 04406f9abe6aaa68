/*
 * Contract for turning a JSON result object into a list of BaseActivityMessage items.
 */
package com.milevan.activity.list;

import com.milevan.activity.message.BaseActivityMessage;

import java.util.List;

import org.json.JSONObject;

public interface ActivityHostProvider {
	public List<BaseActivityMessage> parseJson(JSONObject resultObj);
}

/*
 * Reads the top-level "method" of a push message and picks out its "result" in the shape that
 * method uses; setData must be called before parser().
 */
package com.jalmelia.push.parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushParser {
	private String data;
	private JSONObject json;
	private String pushState;
	private JSONArray arrayResult;
	private String resultStr;
	
	public void setData(String str) {
		this.data = str;
	}

	public void parser() {
		try {
			json = new JSONObject(data);
			pushState = json.getString("method");
			if ("NOTIF".equals(pushState) || "RCARD".equals(pushState)) {
				arrayResult = json.getJSONArray("result");
			} else if("unknown".equals(pushState)){
				resultStr = json.getString("result");
			} else {
				// Replaces the whole message with its inner object, so only for other methods does
				// getResult return the inner object; if "result" is not an object, the whole
				// message stays.
				json = json.getJSONObject("result");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getMethod() {
		return pushState;
	}

	public String getStringResult() {
		return resultStr;
	}

	public JSONObject getResult() {
		return json;
	}

	public JSONArray getArrayResult(){
		return arrayResult;
	}
}

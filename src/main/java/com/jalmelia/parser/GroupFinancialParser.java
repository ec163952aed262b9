/*
 * Reads data.result from a JSON response into GroupFinancial objects, keeping toc_id and toc_name
 * as strings.
 */
package com.jalmelia.parser;

import com.fenterio.jalmelia.model.GroupFinancial;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupFinancialParser {

	private ArrayList<GroupFinancial> groupCardFinancial;

	private boolean valid = false;

	public ArrayList<GroupFinancial> getGroupFinancial() {
		return groupCardFinancial;
	}

	public boolean isValid() {
		return valid;
	}

	public void parse(String data) {

		try {
			JSONObject jsoData = new JSONObject(data);
			JSONArray jsaMessage = jsoData.getJSONObject("data").getJSONArray(
					"result");
			// Rebuilt on each call; a record missing either key throws JSONException, leaving
			// valid false and the list holding the records read before it.
			groupCardFinancial = new ArrayList<GroupFinancial>();

			for (int i = 0; i < jsaMessage.length(); i++) {
				GroupFinancial groupCard;
				groupCard = new GroupFinancial();
				JSONObject jObj = jsaMessage.getJSONObject(i);
				groupCard.setToc_id(jObj.getString("toc_id"));
				groupCard.setToc_name(jObj.getString("toc_name"));
				groupCardFinancial.add(groupCard); 
			}

			valid = true;
		} catch (JSONException e) {
			valid = false;
		}
	}

}

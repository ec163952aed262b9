/*
 * Reads a card id and its "persongroup" array from a profile push object at construction.
 */
package com.jalmelia.push.parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomProfileParser {
	private String idCard;
	private JSONArray personGroup;
	private boolean valid = false;
	private JSONObject json;

	public CustomProfileParser(JSONObject json) {
		this.json = json;
		parse();
	}

	public boolean isValid() {
		return valid;
	}

	public String getIdCard() {
		return idCard;
	}

	public JSONArray getPersonGroup() {
		return personGroup;
	}

	private void parse() {
		try {
			idCard = json.getString("idcard");
			personGroup = json.getJSONArray("persongroup");
			// Set only when both keys are read; an object with "idcard" but no array keeps idCard
			// set while isValid stays false.
			valid = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

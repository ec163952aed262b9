/*
 * Parses a card-change push string into a ChangecardPushedModel as soon as it is constructed, and
 * getResult returns that model.
 */
package com.jalmelia.push.parser;

import com.jalmelia.push.model.ChangecardPushedModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangecardParse{
	private String str;
	private ChangecardPushedModel changecardPushedModel;

	public ChangecardParse(String str) {
		this.str = str;
		parse();
	}

	public ChangecardPushedModel getResult() {
		return changecardPushedModel;
	}

	private void parse() {
		try {
			JSONObject objJson = new JSONObject(str);
			// Made only after the text parses as JSON, so unparseable input leaves getResult null;
			// a missing key leaves the fields after it unset.
			changecardPushedModel = new ChangecardPushedModel();
			changecardPushedModel.setIdCard(objJson.getString("idcard"));
			changecardPushedModel.setBackCard(objJson.getString("bc"));
			changecardPushedModel.setFrontCard(objJson.getString("fc"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

/*
 * Parses a chat-style push string into a CsPushModel at construction and records whether every
 * field was found.
 */
package com.jalmelia.push.parser;

import com.jalmelia.push.model.CsPushModel;

import org.json.JSONException;
import org.json.JSONObject;

public class CsParser {
	private String str;
	private CsPushModel csPushModel;
	private boolean isvalid = false;

	public CsParser(String str) {
		this.str = str;
		parse();
	}

	public CsPushModel getCS() {
		return csPushModel;
	}

	public boolean valid() {
		return isvalid;
	}

	private void parse() {
		try {
			// Made before the JSON is read, so getCS does not return null after construction; on
			// failure it holds the fields read before the bad key.
			csPushModel = new CsPushModel();
			JSONObject objJson = new JSONObject(str);
			csPushModel.setMid(objJson.getString("mid"));
			csPushModel.setIdCard(objJson.getString("idcard"));
			csPushModel.setMsgId(objJson.getString("msgid"));
			csPushModel.setText(objJson.getString("text"));
			csPushModel.setTime(objJson.getString("time"));
			csPushModel.setName(objJson.getString("name"));
			csPushModel.setImage(objJson.getString("image"));
			csPushModel.setUserId(objJson.getString("userid"));
			// Reached only when all eight keys were read; any missing key lands in the catch and
			// leaves this false.
			isvalid = true;
		} catch (JSONException e) {
			isvalid = false;
			e.printStackTrace();
		}
	}
}

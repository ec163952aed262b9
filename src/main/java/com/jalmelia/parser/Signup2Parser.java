/*
 * Reads token, phone number, area code and cjmid from data.result of a signup response when
 * data.status is OK, ignoring case. The constructor parses the response, so the getters are ready
 * once the object exists.
 */
package com.jalmelia.parser;

import org.json.JSONException;
import org.json.JSONObject;

public class Signup2Parser {

	private boolean valid = false;
	private String token;
	private String cid;
	private String phoneNumber;
	private String areacode;

	public Signup2Parser(String response) {
		parse(response);
	}

	public String getToken() {
		return token;
	}
	
	public String getPhoneNumber() {
		return phoneNumber;
	}
	
	/**
	 * Returns the value read from the cjmid key.
	 */
	public String getCjmid(){
		return cid;
	}
	
	public String getAreaCode(){
		return areacode;
	}
	
	public boolean isValid() {
		return valid;
	}

	private void parse(String response) {
		JSONObject jso;
		JSONObject jsoData;
		JSONObject jsoResult;
		
		try {
			jso = new JSONObject(response);
			String status;

			jsoData = jso.getJSONObject("data");
			status = jsoData.getString("status");
			// data.result is required even when status is not OK; without it the JSONException
			// leaves valid false.
			jsoResult = jsoData.getJSONObject("result");
			
			if (status == null) {
				valid = false;
			} else if(status.equalsIgnoreCase("OK")) {
				
				token = jsoResult.getString("token");
				phoneNumber = jsoResult.getString("phonenum");
				areacode = jsoResult.getString("areacode");
				cid = jsoResult.getString("cjmid");
				valid = true;
			} 
			
		} catch (JSONException e) {
			valid = false;
		}
	}
}

/*
 * Reads the phone number and area code from a signup response, but only when data.status is OK,
 * ignoring case. The constructor does the parsing, so results are ready once the object exists.
 */
package com.jalmelia.parser;

import org.json.JSONException;
import org.json.JSONObject;

public class Signup1Parser {

	private boolean valid = false;
	private String phone;
	private String areaCode;

	public Signup1Parser(String response) {
		parse(response);
	}
	
	public boolean isValid() {
		return valid;
	}
	
	public String getPhone(){
		return phone;
	}
	
	public String getAreaCode(){
		return areaCode;
	}

	private void parse(String response) {
		JSONObject jso;
		JSONObject jsoData;
		
		try {
			jso = new JSONObject(response);
			String status;

			jsoData = jso.getJSONObject("data");
			status = jsoData.getString("status");
			
			if (status == null) {
				valid = false;
			} else if(status.equalsIgnoreCase("OK")) {
				this.phone = jsoData.getString("phonenumber");
				this.areaCode = jsoData.getString("areacode");
				valid = true;
			} 
			
		} catch (JSONException e) {
			valid = false;
		}
	}
}

/*
 * Builds OfficeHour objects from a JSON array of day_id, start and end strings, and stamps each
 * with the branch id given to the constructor. The constructor does all the work, so
 * getOfficeHours is ready as soon as the object exists.
 */
package com.jalmelia.parser;

import com.fenterio.jalmelia.model.OfficeHour;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfficeHourParser {

	private ArrayList<OfficeHour> officeHours;
	

	/**
	 * Passes on any JSONException from parse, so no object is returned when any entry is bad.
	 */
	public OfficeHourParser(JSONArray jsonArray, String branchId) throws JSONException {
		parse(jsonArray, branchId);
	}

	public ArrayList<OfficeHour> getOfficeHours() {
		return officeHours;
	}



	private void parse(JSONArray jsonArray, String branchId) throws JSONException {
		OfficeHour officeHour;
	    JSONObject jsoBranch;
	    
		officeHours = new ArrayList<OfficeHour>();
            
		// A missing key stops the loop and is thrown to the caller, which marks its whole parse
		// invalid.
		for (int i=0; i < jsonArray.length(); i++) {
			officeHour = new OfficeHour();
	        	jsoBranch = jsonArray.getJSONObject(i);
	        	
	        	officeHour.setDayId(jsoBranch.getString("day_id"));
	        	officeHour.setStart(jsoBranch.getString("start"));
	        	officeHour.setEnd(jsoBranch.getString("end"));
	        	officeHour.setBranchid(branchId);
	        	
			officeHours.add(officeHour);
		}
	}
}

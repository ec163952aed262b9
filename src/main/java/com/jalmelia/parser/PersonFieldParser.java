/*
 * Converts a JSON array of fieldid, fieldname, fieldval and fmod entries into PersonField objects,
 * each stamped with the group id and user id set beforehand. Call setPersonGroupId and setUserId
 * before parse; otherwise null is copied onto every field.
 */
package com.jalmelia.parser;

import com.fenterio.jalmelia.model.PersonField;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonFieldParser {

	private ArrayList<PersonField> personFields;
	private String personGroupId;
	private String userId;
	private boolean valid = false;

	public PersonFieldParser() {
		
	}
	
	public ArrayList<PersonField> getPersonFields(){
		return personFields;
	}
	
	public void setPersonGroupId(String personGroupId){
		this.personGroupId = personGroupId;
	}
	
	public void setUserId(String userId){
		this.userId = userId;
	}
	
	public boolean isValid(){
		return valid;
	}

	/**
	 * A missing key or a non-object entry stops the loop with valid false. Fields read before that
	 * point stay in the list, and PersonGroupParser still merges them.
	 */
	public void parse(JSONArray jsonArray) {
		PersonField personField;
	    JSONObject jsoPersonField;
	    
		try {
			// A new list is made on each call, so results from an earlier parse are dropped.
			personFields = new ArrayList<PersonField>();
            
			for (int i=0; i < jsonArray.length(); i++) {
				jsoPersonField = jsonArray.getJSONObject(i);
				
				personField = new PersonField();
				
				personField.setFieldid(jsoPersonField.getString("fieldid"));
				personField.setFieldname(jsoPersonField.getString("fieldname"));
				personField.setFieldval(jsoPersonField.getString("fieldval"));
				personField.setFmod(jsoPersonField.getString("fmod"));
				personField.setPersonGroupId(personGroupId);
				personField.setUserid(userId);
				personFields.add(personField);
			}
			
			valid = true;
			
		} catch (JSONException e) {
			valid = false;
			e.printStackTrace();
		}
	}
}

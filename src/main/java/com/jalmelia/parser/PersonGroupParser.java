/*
 * Walks a JSON array of person groups, handing each group's fld array to its own
 * PersonFieldParser. Every field goes into one flat list kept beside the group list. Set the user
 * id before parse; it is copied onto each group and passed down to each field parser.
 */
package com.jalmelia.parser;

import com.fenterio.jalmelia.model.PersonField;
import com.fenterio.jalmelia.model.PersonGroup;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonGroupParser {

	private ArrayList<PersonGroup> personGroups;
	private ArrayList<PersonField> personField;
	private boolean valid = false;
	private String userId;

	public PersonGroupParser() {
		
	}
	
	public ArrayList<PersonGroup> getPersonGroups(){
		return personGroups;
	}
	
	public boolean isValid(){
		return valid;
	}
	
	public void setUserId(String userId){
		this.userId = userId;
	}
	
	public ArrayList<PersonField> getPersonField(){
		return personField;
	}

	public void parse(JSONArray jsonArray) {
		PersonGroup personGroup;
	    JSONObject jsoPersonGroup;
	    PersonFieldParser parseField;
	    
	    // Both lists are made before the try, so even a failed parse leaves them non-null and
	    // empty or partial.
	    personGroups = new ArrayList<PersonGroup>();
	    personField = new ArrayList<PersonField>();
		try {
            
			for (int i=0; i < jsonArray.length(); i++) {
				jsoPersonGroup = jsonArray.getJSONObject(i);
				
				parseField = new PersonFieldParser();
				parseField.setPersonGroupId(jsoPersonGroup.getString("pigid"));
				parseField.setUserId(userId);
				parseField.parse(jsoPersonGroup.getJSONArray("fld"));
				// Fields are added before the validity check. A group whose fld array fails
				// partway still adds the fields read before the error, while the group itself is
				// left out.
				personField.addAll(parseField.getPersonFields());
				if(parseField.isValid()){
					personGroup = new PersonGroup();
					personGroup.setPigid(jsoPersonGroup.getString("pigid"));
					personGroup.setPigname(jsoPersonGroup.getString("pigname"));
					personGroup.setUserid(userId);
					personGroups.add(personGroup);
				}
			}
			
			valid = true;
			
		} catch (JSONException e) {
			// A missing pigid, fld or pigname stops the loop, and the groups and fields already
			// added stay.
			valid = false;
		}
	}
}

/*
 * Reads a JSON profile response into a Profile, and through PersonGroupParser into its person
 * groups and fields. build goes the other way, turning a Profile into data-wrapped JSON text that
 * toString returns. parse and build both set the shared valid flag, so isValid reports whichever
 * ran last. Numeric ids that arrive empty become -1.
 */
package com.jalmelia.parser;

import com.fenterio.jalmelia.model.PersonField;
import com.fenterio.jalmelia.model.PersonGroup;
import com.fenterio.jalmelia.model.Profile;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileParser {

    private Profile profile;
    /**
     * Starts empty and is replaced only when the group parse succeeds; otherwise it keeps its
     * earlier contents.
     */
    private ArrayList<PersonGroup> personGroups = new ArrayList<PersonGroup>();
    private ArrayList<PersonField> personField = new ArrayList<PersonField>();
    private boolean valid = false;
    /**
     * Holds the JSON text from the last successful build and stays null until then.
     */
    private String string;

    public ProfileParser() {
        // do nothing
    }

    public Profile getProfile() {
        return profile;
    }
    
    public ArrayList<PersonGroup> getPersonGroups() {
        return personGroups;
    }
    
    public ArrayList<PersonField> getPersonField() {
        return personField;
    }

    public boolean isValid() {
        return valid;
    }

    public void parse(String data) {
        JSONObject jsoProfile;
        JSONObject jso;
        JSONObject jsonData;
        JSONArray jsaPersonGroup;
        PersonGroupParser personGroupParser;

        String stateId;
        String provinceId;
        String cityId;
        String genderId;
        String maritalId;

        try {
            // jsonData holds profile and persongroup
            jso = new JSONObject(data);
            jsonData = jso.getJSONObject("data");

            // parse profile
            jsoProfile = jsonData.getJSONObject("profile");
            // profile is replaced before any field is read, so a failure midway leaves a partly
            // filled Profile for getProfile to return.
            profile = new Profile();
            // Only JSONException is caught below, so an empty or non-numeric userid throws a
            // NumberFormatException that reaches the caller.
            profile.setUserId(Long.parseLong(jsoProfile.getString("userid")));
            profile.setPid(jsoProfile.getString("pid"));
            profile.setCid(jsoProfile.getString("cid"));
            profile.setFname(jsoProfile.getString("fname"));
            profile.setMname(jsoProfile.getString("mname"));
            profile.setLname(jsoProfile.getString("lname"));
            profile.setIcat(jsoProfile.getString("icat"));
            profile.setIdentity(jsoProfile.getString("identity"));
            profile.setPeopleDate(jsoProfile.getString("people_date"));
            profile.setImg(jsoProfile.getString("img"));
            profile.setPhone(jsoProfile.getString("phone"));
            profile.setEmail(jsoProfile.getString("email"));
            profile.setStreet(jsoProfile.getString("street"));
            stateId = jsoProfile.getString("state_id");
            provinceId = jsoProfile.getString("province_id");
            cityId = jsoProfile.getString("city_id");
            // An empty id becomes -1; any other value goes through Integer.valueOf, so "12" gives
            // 12, while "x" throws a NumberFormatException that reaches the caller.
            profile.setStateId(stateId.equals("") ? -1 : Integer.valueOf(stateId));
            profile.setProvinceId(provinceId.equals("") ? -1 : Integer.valueOf(provinceId));
            profile.setCityId(cityId.equals("") ? -1 : Integer.valueOf(cityId));
            profile.setZipCode(jsoProfile.getString("zipcode"));
            genderId = jsoProfile.getString("gender");
            profile.setGenderId(genderId.equals("") ? -1 : Integer.valueOf(genderId));
            maritalId = jsoProfile.getString("marital");
            profile.setMaritalId(maritalId.equals("") ? -1 : Integer.valueOf(maritalId));

            // parsepersonGroup
            jsaPersonGroup = jsonData.getJSONArray("persongroup");

            personGroupParser = new PersonGroupParser();
            // The user id is passed as the raw string, while the Profile holds it as a long.
            personGroupParser.setUserId(jsoProfile.getString("userid"));
            personGroupParser.parse(jsaPersonGroup);

            // If the group parse fails, valid is false, but profile keeps the values read above
            // and the lists keep their earlier contents.
            if (personGroupParser.isValid()){
                this.personGroups = personGroupParser.getPersonGroups();
                this.personField = personGroupParser.getPersonField();

                valid = true;
            } else {
                valid  = false;
            }

        } catch (JSONException e) {
            valid = false;
            e.printStackTrace();
        }
    }
    
    /**
     * A null profile does nothing, and valid and the stored string keep their previous values.
     */
    public void build(Profile profile) {
    	JSONObject jso;
    	JSONObject jsoProfile;
    	
    	if(profile != null){
    		jso = new JSONObject();
    		try {
    			jsoProfile = new JSONObject();
    			// The keys match the ones parse reads, but only the profile object goes under
    			// data; the persongroup array that parse requires is not written.
    			jsoProfile.put("userid", profile.getUserId());
    			jsoProfile.put("pid", profile.getPid());
    			jsoProfile.put("cid", profile.getCid());
    			jsoProfile.put("fname", profile.getFname());
    			jsoProfile.put("mname", profile.getMname());
    			jsoProfile.put("lname", profile.getLname());
    			jsoProfile.put("icat", profile.getIcat());
    			jsoProfile.put("identity", profile.getIdentity());
    			jsoProfile.put("people_date", profile.getPeopleDate());
    			jsoProfile.put("img", profile.getImg());
    			jsoProfile.put("phone", profile.getPhone());
    			jsoProfile.put("email", profile.getEmail());
    			jsoProfile.put("street", profile.getStreet());
    			jsoProfile.put("state_id", profile.getStateId());
    			jsoProfile.put("province_id", profile.getProvinceId());
    			jsoProfile.put("city_id", profile.getCityId());
    			jsoProfile.put("zipcode", profile.getZipCode());
    			jsoProfile.put("gender", profile.getGenderId());
    			jsoProfile.put("marital", profile.getMaritalId());
    			
    			jso.put("data", jsoProfile);
    			
    			valid = true;
    		} catch (JSONException e) {
    			// cannot build
    			valid = false;
    		} finally {
    			// The text is stored only when valid is true, so a failed build keeps the string
    			// from the last successful one.
    			if (valid) {
    				string = jso.toString();
    			}
    		}
    	}
    }
    
    @Override
    public String toString() {
    	String jsonString;
    	
    	// Returns null until a build has succeeded.
    	if(string == null){
            jsonString = null;
        } else {
        	jsonString = string;
        }
    	
    	return jsonString;
    }
}

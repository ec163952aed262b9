/*
 * Fills a single ProfileBase from the flat data object of a JSON response, copying each listed key
 * as a string with no conversion. Run parse before reading getProfileBase and isValid. Any missing
 * key sets valid to false and stops the copy at that key.
 */
package com.jalmelia.parser;

import com.fenterio.jalmelia.model.ProfileBase;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfilebaseParser {

    /**
     * Starts false, so isValid is false before any parse.
     */
    private boolean valid = false;
    private ProfileBase profileBase;

    public ProfilebaseParser() {
        // do nothing
    }

    public boolean isValid() {
        return this.valid;
    }

    public ProfileBase getProfileBase(){
        return this.profileBase;
    }

    public void parse(String data) {
        JSONObject jsonData;
        JSONObject jso;

        try {
            // A new ProfileBase is made before the JSON is read, so after a failure getProfileBase
            // returns an empty or partly filled object, not null or the previous one.
            profileBase = new ProfileBase();

            // mengubah string response ke jsonobject
            jso = new JSONObject(data);
            // A response that is not a JSON object, or has no data object, fails here before any
            // field is set.
            jsonData = jso.getJSONObject("data");

            // isi data pada object
            profileBase.setCp_id(jsonData.getString("cp_id"));
            profileBase.setCp_fname(jsonData.getString("cp_fname"));
            profileBase.setCp_lname(jsonData.getString("cp_lname"));
            profileBase.setS_code(jsonData.getString("s_code"));
            profileBase.setCp_cellphone(jsonData.getString("cp_cellphone"));
            profileBase.setCp_email(jsonData.getString("cp_email"));
            profileBase.setCp_gender(jsonData.getString("cp_gender"));
            profileBase.setCp_dob(jsonData.getString("cp_dob"));
            profileBase.setCp_mstatus(jsonData.getString("cp_mstatus"));
            profileBase.setS_id(jsonData.getString("s_id"));
            profileBase.setS_name(jsonData.getString("s_name"));
            profileBase.setCp_image(jsonData.getString("cp_image"));
            profileBase.setA_id(jsonData.getString("a_id"));
            profileBase.setP_id(jsonData.getString("p_id"));
            profileBase.setP_id(jsonData.getString("p_id"));
            profileBase.setP_name(jsonData.getString("p_name"));
            profileBase.setC_id(jsonData.getString("c_id"));
            profileBase.setC_name(jsonData.getString("c_name"));
            profileBase.setA_street(jsonData.getString("a_street"));
            profileBase.setZ_code(jsonData.getString("z_code"));

            // Reached only when every key, from cp_id through z_code, was present.
            valid = true;

        } catch (JSONException e) {
            e.printStackTrace();
            valid = false;
        }
    }
}

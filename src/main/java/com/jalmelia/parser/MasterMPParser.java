/*
 * Turns a JSON response's data.result array into a list of MasterMP objects, copying the text
 * fields and reading sboc_amount, sboc_date and input_date as long. An empty numeric field becomes
 * 0. Call parse first; getMaster and isValid then report what it produced.
 */
package com.jalmelia.parser;

import com.fenterio.jalmelia.model.MasterMP;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MasterMPParser {

	/**
	 * Set only by parse: true once every entry is read, false on any JSON or number error.
	 */
	private boolean valid;
	private ArrayList<MasterMP> MasterMPMod;
	
	public MasterMPParser() {
	}
	
	
	public ArrayList<MasterMP> getMaster(){
		return MasterMPMod;
	}

	public boolean isValid() {
		return valid;
	}

	public void parse(String data) {
		JSONArray jsaMessage;
		JSONObject jso;
		System.out.println("parser>>>>>>>>>>>>>>>>>>>>>>>>>>> "+data );
		try {
			jso = new JSONObject(data);
			jso = jso.getJSONObject("data");

			
			jsaMessage = jso.getJSONArray("result");

			// Created only after data.result is found, so a response without it leaves the earlier
			// list (or null) in place. An error later in the loop leaves a partial list.
			MasterMPMod = new ArrayList<MasterMP>();
			
			for (int i = 0; i < jsaMessage.length(); i++) {
				MasterMP MasterMPList = new MasterMP();
				JSONObject jObj = jsaMessage.getJSONObject(i);
				MasterMPList.setSboc_id(jObj.getString("sboc_id"));
				MasterMPList.setSboc_param(jObj.getString("sboc_param"));
				MasterMPList.setSboc_name(jObj.getString("sboc_name"));
				// An empty string becomes 0 instead of going to Long.parseLong, which would throw
				// NumberFormatException for "" and mark the parse invalid.
				if(jObj.getString("sboc_amount").equals("")){
					MasterMPList.setSboc_amount(0L);
				}else{
					MasterMPList.setSboc_amount(Long.parseLong(jObj.getString("sboc_amount")));
				}
				
				MasterMPList.setToc_id(jObj.getString("toc_id"));
				// Same empty-to-0 rule as sboc_amount: "" gives 0 and "17" gives 17.
				if(jObj.getString("sboc_date").equals("")){
					MasterMPList.setSboc_date(0L);
				}
				else{
					MasterMPList.setSboc_date(Long.parseLong(jObj.getString("sboc_date")));
				}
				
				if(jObj.getString("input_date").equals("")){
					MasterMPList.setInput_date(0L);
				}
				else{
					MasterMPList.setInput_date(Long.parseLong(jObj.getString("input_date")));
				}
				
				MasterMPMod.add(MasterMPList);
			}
			
			valid = true;
		} catch (JSONException e) {
			System.out.println("error>>>>>>>>>>>>>>>>>>>>>>>>>>> " +e );
			valid = false;
		} catch (NumberFormatException e) {
			// A non-numeric value such as "12a" ends the whole parse here, and entries already
			// added stay in the list.
			valid = false;
		}
        
    }
}

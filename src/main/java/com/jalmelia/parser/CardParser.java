/*
 * Maps each element of a JSON array of card records to a CardModel, turning numeric fields sent as
 * strings into numbers. The string overload finds the array at data.result, hands it to the array
 * overload, and is the one that sets valid; the array overload alone never changes it. Within the
 * array overload a JSONException skips only the failing record. A NumberFormatException leaves the
 * loop, and through the string overload it marks the parse invalid while earlier cards are kept.
 */
package com.jalmelia.parser;

import com.fenterio.jalmelia.model.CardModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardParser {

	private ArrayList<CardModel> cards;

	private boolean valid = false;

	public ArrayList<CardModel> getCards() {
		return cards;
	}

	public boolean isValid() {
		return valid;
	}

	public void parse(JSONArray jsaResult) {
		
		// Replaced on every call, so a second parse drops the cards from the first.
		cards = new ArrayList<CardModel>();
		
		for (int i = 0; i < jsaResult.length(); i++) {

			try {
				// Per-record try: a record missing any required key prints its trace and is left
				// out, while later records still load.
				JSONObject jsObject2 = jsaResult.getJSONObject(i);
				// parsing card
				CardModel card = new CardModel();
				card.setPoc_id(jsObject2.getString("poc_id")); 
				card.setPoc_parent_id(jsObject2.getString("poc_parent_id")); 
				// An empty string becomes -1 here and in the other id fields below; for example
				// instid "" gives -1 and "27" gives 27.
				card.setInstid(jsObject2.getString("instid").equals("") ? -1 : Integer.valueOf(jsObject2.getString("instid"))); 
				card.setBranchid(jsObject2.getString("branchid")); 
				card.setUserid(jsObject2.getString("userid")); 
				
				// idcard has no empty-string guard, so "" throws NumberFormatException, which this
				// loop does not catch.
				card.setIdcard(Long.parseLong((jsObject2.getString("idcard"))));				
				card.setCo_cnumber(jsObject2.getString("cardno")); 
				card.setCo_name(jsObject2.getString("namecard")); //namecard
				card.setCo_company(jsObject2.getString("companyname")); 
				card.setFrontcard(jsObject2.getString("frontcard")); 
				card.setBackcard(jsObject2.getString("backcard")); 
				card.setExpired(jsObject2.getString("expired")); 
				card.setInstimg(jsObject2.getString("instimg"));
				card.setBarcode(jsObject2.getString("barcode"));
				card.setCo_fname(jsObject2.getString("fname"));
				card.setCo_lname(jsObject2.getString("lname"));
				card.setMname(jsObject2.getString("mname"));
				
				String strDob = jsObject2.getString("people_date");
				// An empty people_date becomes 0, not -1 like the id fields.
				card.setPeople_date(strDob.equals("") ? 0 : Long.valueOf(strDob));
				
				String addressId = jsObject2.getString("address_id");
				card.setAddress_id(addressId.equals("") ? -1 : Integer.valueOf(addressId));
				
				card.setStreet(jsObject2.getString("street"));
				
				String stateId = jsObject2.getString("state_id");
				String provinceId = jsObject2.getString("province_id");
				String cityId = jsObject2.getString("city_id");
				
				card.setState_id(stateId.equals("") ? -1 : Integer.valueOf(stateId));
				card.setProvince_id(provinceId.equals("") ? -1 : Integer.valueOf(provinceId));
				card.setCity_id(cityId.equals("") ? -1 : Integer.valueOf(cityId));
				
				String genderId = jsObject2.getString("gender");
				card.setCo_gender(genderId.equals("") ? -1 : Integer.valueOf(genderId));
				
				String maritalId = jsObject2.getString("marital");
				card.setMarital(maritalId.equals("") ? -1 : Integer.valueOf(maritalId));
				
				card.setCity_name(jsObject2.getString("city_name"));
				card.setProvince_name(jsObject2.getString("province_name"));
				card.setState_name(jsObject2.getString("state_name"));

				card.setCo_nationality(jsObject2.getString("co_nationality"));
				card.setCo_idate(jsObject2.getString("co_idate"));
				// Reads the expired key again, so this field always gets the same text passed to
				// setExpired.
				card.setCo_edate(jsObject2.getString("expired"));
				card.setCo_description(jsObject2.getString("co_description"));
				card.setCo_cvv(jsObject2.getString("co_cvv"));
				card.setCo_ccode(jsObject2.getString("co_ccode"));
				card.setCo_rno(jsObject2.getString("co_rno"));
				card.setCo_type(jsObject2.getString("co_type"));
				card.setCo_ioffice(jsObject2.getString("co_ioffice"));
				card.setCo_occupation(jsObject2.getString("co_occupation"));
				card.setCo_bheight(jsObject2.getString("co_bheight"));
				card.setCo_btype(jsObject2.getString("co_btype"));
				card.setIssetnotif(jsObject2.getString("issetnotif"));
				card.setPub_id(jsObject2.getString("pub_id"));
				
				// Optional key: when it is missing or JSON null, the setter is skipped and the
				// card keeps its default.
				if (!jsObject2.isNull("co_no_polish")) {
					card.setCo_no_polish(jsObject2.getString("co_no_polish"));
				}
			
				
				cards.add(card);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void parse(String data) {

		try {

			JSONObject jsoData = new JSONObject(data);
			JSONArray jsaResult = jsoData.getJSONObject("data").getJSONArray(
					"result");

			// valid is set only after the whole array is walked; records skipped for a
			// JSONException do not make it false.
			this.parse(jsaResult);
			
			valid = true;
		} catch (Exception e) {
			e.printStackTrace();
			valid = false;
		}
	}

}

/*
 * Reads a top-level result array into GroupCard objects, unlike the other parsers here, which look
 * under data. All seven fields are kept as strings, so only JSONException can occur, and a record
 * missing any key fails the whole parse.
 */
package com.jalmelia.parser;

import com.fenterio.jalmelia.model.GroupCard;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupCardParser {

	private ArrayList<GroupCard> groupCardArr;

	private boolean valid = false;

	public ArrayList<GroupCard> getGroupsCard() {
		return groupCardArr;
	}

	public boolean isValid() {
		return valid;
	}

	public void parse(String data) {

		try {
			JSONObject jsoData = new JSONObject(data);

			JSONArray jsoData2 = jsoData.getJSONArray("result");
			groupCardArr = new ArrayList<GroupCard>();
			
			for (int i = 0; i < jsoData2.length(); i++) {
				GroupCard groupCard;
				groupCard = new GroupCard();				
				JSONObject jObj = jsoData2.getJSONObject(i);
				
				groupCard.setPa_id(jObj.getString("pa_id"));
				// The JSON key is parent, stored as parentId.
				groupCard.setParentId(jObj.getString("parent"));
				groupCard.setPoc_cfg(jObj.getString("poc_cfg"));
				groupCard.setPoc_name(jObj.getString("poc_name"));
				groupCard.setPoc_table(jObj.getString("poc_table"));
				groupCard.setTt_id(jObj.getString("tt_id"));
				groupCard.setPoc_id(jObj.getString("poc_id"));
				
				groupCardArr.add(groupCard);
			}

			valid = true;
		} catch (JSONException e) {
			valid = false;
		}
	}

}

/*
 * Turns publish card entries from a JSON response's data.result array into PublishCard objects,
 * converting the three id fields to long. The String overload unwraps the response and hands the
 * array to the JSONArray overload. That overload skips any malformed entry instead of failing the
 * whole list. get returns the cards and isValid-style state lives in valid.
 */
package com.jalmelia.parser;

import com.fenterio.jalmelia.model.PublishCard;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishCardParser {

	/**
	 * Set only by parse(String); parse(JSONArray) never touches it, so a direct array parse leaves
	 * it at its earlier value.
	 */
	private boolean valid;
	private ArrayList<PublishCard> publishCards;
	
	public PublishCardParser(){
	}
	
	/**
	 * Each call starts a new list, so get returns only the last parse's cards. The try inside the
	 * loop drops a bad entry: three entries with the second missing banner give two cards.
	 */
	public void parse(JSONArray jsaResult){
		publishCards = new ArrayList<PublishCard>();

		for(int i=0;i<jsaResult.length();i++){
			try {
				JSONObject jsObject2 = jsaResult.getJSONObject(i);
				PublishCard publishCard = new PublishCard();
				publishCard.setBanner(jsObject2.getString("banner"));
                // An empty or non-numeric id throws NumberFormatException, which is caught
                // below so only that card is skipped.
                publishCard.setCategoryCardId(Long.parseLong(jsObject2.getString("category_card_id")));
				publishCard.setCategoryCardName(jsObject2.getString("category_card_name"));
				publishCard.setInstitutionEmail(jsObject2.getString("institution_email"));
				publishCard.setInstitutionFax(jsObject2.getString("institution_fax"));
                publishCard.setInstitutionId(Long.parseLong(jsObject2.getString("institution_id")));
				publishCard.setInstitutionImage(jsObject2.getString("institution_image"));
				publishCard.setInstitutionName(jsObject2.getString("institution_name"));
				publishCard.setInstitutionPhone(jsObject2.getString("institution_phone"));
				publishCard.setInstitutionSlogan(jsObject2.getString("institution_slogan"));
				publishCard.setInstitutionThumbnail(jsObject2.getString("institution_thumbnail"));
				publishCard.setInstitutionWebsite(jsObject2.getString("institution_website"));
				publishCard.setIsfree(jsObject2.getString("isfree"));
				publishCard.setPublishCardId(Long.parseLong(jsObject2.getString("publish_card_id")));
				publishCard.setPublishCardName(jsObject2.getString("publish_card_name"));
				publishCard.setTempCardImage(jsObject2.getString("temp_card_image"));
				publishCard.setTempCardImageback(jsObject2.getString("temp_card_imageback"));
				// A card is added only after every field is read, so a dropped entry leaves no
				// partial card.
				publishCards.add(publishCard);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Null until a parse reaches the point where the list is made.
	 */
	public ArrayList<PublishCard> get(){
		return publishCards;
	}
	
	public void parse(String data){
		JSONObject jso;
		JSONArray jsaResult;
		
		try {
			jso = new JSONObject(data);
			jso = jso.getJSONObject("data");
			jsaResult = jso.getJSONArray("result");
			// If data or result is missing, this call is skipped and the list keeps its earlier
			// value.
			parse(jsaResult);
			
			valid = true;
		} catch (Exception e) {
			e.printStackTrace();
			valid = false;
		}
	}
	
}

/*
 * Splits a card push into card ids to remove, read from the "rm" array, and new cards, whose "new"
 * object is passed to CardParser as text.
 */
package com.jalmelia.push.parser;

import com.fenterio.jalmelia.model.CardModel;
import com.jalmelia.parser.CardParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardPushParser {
	private CardParser cardParser;
	private String[] remove = new String[0];

	/**
	 * Needs an earlier setData that reached the "new" object, because cardParser is only created
	 * there.
	 */
	public ArrayList<CardModel> getCards() {
		return cardParser.getCards();
	}

	public void setData(JSONObject result) {
		try {
			// Steps stop at the first failing key: a missing "rm" keeps the earlier removal list
			// and parser, and a missing "new" keeps the new removal list with the earlier parser.
			JSONArray jsonRemove = result.getJSONArray("rm");
			remove = new String[jsonRemove.length()];
			for (int i = 0; i < jsonRemove.length(); i++) {
				remove[i] = jsonRemove.getString(i);
			}
			JSONObject newCard = result.getJSONObject("new");
			String dataCard = newCard.toString();
			cardParser = new CardParser();
			cardParser.parse(dataCard);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String[] getRemove() {
		return remove;
	}
}

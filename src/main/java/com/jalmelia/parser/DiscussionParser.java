/*
 * Converts data.message from a JSON response into Discussion objects, each stamped with the
 * institution id and user id passed to parse. The list is rebuilt on each call. valid is true only
 * when every message is read; any missing key or unparsable number fails the whole parse.
 */
package com.jalmelia.parser;

import com.fenterio.jalmelia.model.Discussion;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscussionParser {

	private ArrayList<Discussion> discussions;

	private boolean valid = false;

	public ArrayList<Discussion> getDiscussions() {
		return discussions;
	}

	public boolean isValid() {
		return valid;
	}

	public void parse(String data, long institutionid, String userId) {

		try {
			JSONObject jsoData = new JSONObject(data);
			JSONArray jsaMessage = jsoData.getJSONObject("data").getJSONArray("message");

			// Created only after the message array is found, so a response without it leaves the
			// previous list, or null, in place.
			discussions = new ArrayList<Discussion>();

			for (int i = 0; i < jsaMessage.length(); i++) {
				JSONObject jsoMessage = jsaMessage.getJSONObject(i);

				Discussion discussion = new Discussion();
				discussion.setInstitutionid(institutionid);
				discussion.setUserid(userId);
				discussion.setDiscussionId(Long.parseLong(jsoMessage.getString("mcid")));
				discussion.setTitle(jsoMessage.getString("htitle"));
				// Times and ids come as strings and are parsed to long; non-numeric text throws
				// NumberFormatException, which marks the parse invalid.
				discussion.setTime(Long.parseLong(jsoMessage.getString("htime")));
				discussion.setText(jsoMessage.getString("htext"));
				discussion.setLastName(jsoMessage.getString("lastname"));
				discussion.setLastText(jsoMessage.getString("lasttext"));
				discussion.setLastTime(Long.parseLong(jsoMessage.getString("lasttime")));
				discussion.setLastUserId(Long.parseLong(jsoMessage.getString("lastuserid")));
				discussion.setLastImage(jsoMessage.getString("lastimg"));

				discussions.add(discussion);
			}

			valid = true;
		} catch (JSONException e) {
			// Only the JSONException path prints a trace; a NumberFormatException is recorded just
			// as invalid.
			valid = false;
			e.printStackTrace();
		} catch (NumberFormatException e) {
			valid = false;
		}

	}

}

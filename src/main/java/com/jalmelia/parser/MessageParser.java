/*
 * Reads a JSON response's data.detail array into Message objects and parses the id, user id and
 * time as long. Each message is tagged with the discussion id that the caller passes in. Run parse
 * before reading getMessages and isValid.
 */
package com.jalmelia.parser;

import com.fenterio.jalmelia.model.Message;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageParser {

	private ArrayList<Message> messages;
	/**
	 * Starts false, so isValid is false until a parse finishes without error.
	 */
	private boolean valid = false;

	public MessageParser() {
	}
	
	public ArrayList<Message> getMessages(){
		return messages;
	}
	
	public boolean isValid(){
		return valid;
	}

	/**
	 * discussionid does not come from the JSON; the same value is copied onto every message.
	 */
	public void parse(String data, long discussionid) {
		JSONObject jso;
	    JSONObject jsoData;
	    JSONObject jsoDetail;
	    JSONArray jsaDetail;
	    

		try {
			jso = new JSONObject(data);
			
            jsoData = jso.getJSONObject("data");
            
			// parse message details
			jsaDetail = jsoData.getJSONArray("detail");
			// Created after data.detail is found, so a failure inside the loop leaves the messages
			// parsed so far in the list while isValid reports false.
			messages = new ArrayList<Message>();
			for (int i=0; i< jsaDetail.length(); i++) {
				 jsoDetail = jsaDetail.getJSONObject(i);
			
				 Message message = new Message();
				 // Unlike the other parsers, an empty "mid", "muserid" or "mtime" is not mapped to
				 // 0, so Long.parseLong throws NumberFormatException, which is caught below and
				 // marks the parse invalid.
				 message.setMid(Long.parseLong(jsoDetail.getString("mid")));
				 message.setUserId(Long.parseLong(jsoDetail.getString("muserid")));
				 message.setName(jsoDetail.getString("mname"));
				 message.setMessage(jsoDetail.getString("mtext"));
				 message.setDatetime(Long.parseLong(jsoDetail.getString("mtime")));
				 message.setPersonImageUrl(jsoDetail.getString("mimg"));
				 message.setDiscussionId(discussionid);
				 messages.add(message);
			}


			valid = true;

		} catch (JSONException e) {
			valid = false;
			e.printStackTrace();
		} catch (NumberFormatException e) {
			valid = false;
			e.printStackTrace();
		}
	}

}

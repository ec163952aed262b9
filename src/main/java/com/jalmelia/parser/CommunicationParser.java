/*
 * Reads announcements, events and promotions from data.result of a JSON response into three lists,
 * stamping each item with the institution id and user id given to parse. parse stores those ids in
 * fields first, because the three private helpers read them there. It then resets all lists to
 * null and runs the helpers in a fixed order. A list stays null when its key is absent or JSON
 * null, or when result is not an object, so callers must null-check the getters even when isValid
 * is true. The helpers share one field layout and store image lists as comma-prefixed strings.
 */
package com.jalmelia.parser;

import com.fenterio.jalmelia.model.Announcement;
import com.fenterio.jalmelia.model.Event;
import com.fenterio.jalmelia.model.Promotion;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunicationParser {
	
	private ArrayList<Announcement> announcements;
	private ArrayList<Event> events;
	private ArrayList<Promotion> promotions;
	
	private boolean valid = false;
	
	/**
	 * Set by parse before the helpers run; every item they create copies this and userid.
	 */
	private long institutionId;
	private String userid;

	public boolean isValid() {
		return valid;
	}

	public ArrayList<Announcement> getAnnouncements() {
		return announcements;
	}

	public ArrayList<Event> getEvents() {
		return events;
	}

	public ArrayList<Promotion> getPromotions() {
		return promotions;
	}

	public void parse(String data, long institutionId, String userid) {
		
		this.institutionId = institutionId;
		this.userid = userid;
		// Cleared so a repeat call never returns lists left over from an earlier response.
		this.announcements = null;
		this.events = null;
		this.promotions = null;
		
		try {
			JSONObject jsoData = new JSONObject(data);
			JSONObject jsoResult = jsoData.getJSONObject("data");

			// When "result" is not an object, nothing is parsed but valid is still set to true,
			// and the lists stay null.
			if (jsoResult.get("result") instanceof JSONObject) {
				jsoResult = jsoResult.getJSONObject("result");
				// A helper throws on its first bad item; a failure in parseEvent, say, leaves
				// announcements filled, events partly built and promotions null, with valid false.
				this.parseAnnouncement(jsoResult);
				this.parseEvent(jsoResult);
				this.parsePromotion(jsoResult);
			}

			valid = true;
		} catch (JSONException e) {
			// Also covers a missing data or result key, since getJSONObject and get throw when the
			// key is absent.
			valid = false;
		} catch (NumberFormatException e) {
			valid = false;
		}

	}

	/**
	 * Each annon item must carry every promo* key plus venue, web, islike, isread and images, or
	 * the whole parse fails.
	 */
	private void parseAnnouncement(JSONObject jsoResult) throws JSONException {
		if (!jsoResult.isNull("annon")) {
			JSONArray jsaAnnouncement = jsoResult.getJSONArray("annon");

			announcements = new ArrayList<Announcement>();

			for (int i = 0; i < jsaAnnouncement.length(); i++) {
				JSONObject jsoAnnouncement = jsaAnnouncement.getJSONObject(i);

				Announcement announcement = new Announcement();
				announcement.setInstitutionid(institutionId);
				announcement.setUserid(userid);
				// promoid arrives as a string and is parsed to long; non-numeric text throws
				// NumberFormatException out to parse.
				announcement.setAnnouncementId(Long.parseLong(jsoAnnouncement.getString("promoid")));
				announcement.setQuote(jsoAnnouncement.getString("promoquote"));
				announcement.setDescription(jsoAnnouncement.getString("promodesc"));
				announcement.setStartDate(jsoAnnouncement.getString("promostart"));
				announcement.setEndDate(jsoAnnouncement.getString("promoend"));
				announcement.setStartTime(jsoAnnouncement.getString("promostartmil"));
				announcement.setEndTime(jsoAnnouncement.getString("promoendmil"));
				announcement.setSendTime(jsoAnnouncement.getString("promosendtime"));
				announcement.setVenue(jsoAnnouncement.getString("venue"));
				announcement.setWeb(jsoAnnouncement.getString("web"));
				announcement.setLike(jsoAnnouncement.getString("islike"));
				announcement.setRead(jsoAnnouncement.getString("isread"));
				
				JSONArray jsaImages = jsoAnnouncement.getJSONArray("images");
				// Each entry gets a leading comma: ["a.jpg","b.jpg"] gives ",a.jpg,b.jpg", and an
				// empty array leaves the string empty.
				String images = "";
				
				for (int j = 0; j < jsaImages.length(); j++) {
					images += "," + jsaImages.getString(j);
				}
				
				announcement.setImages(images);
				
				announcements.add(announcement);
			}
		}
	}

	/**
	 * Same layout as announcements but read from the event array, with an extra required attend
	 * key.
	 */
	private void parseEvent(JSONObject jsoResult) throws JSONException {
		if (!jsoResult.isNull("event")) {
			JSONArray jsaEvent = jsoResult.getJSONArray("event");

			events = new ArrayList<Event>();

			for (int i = 0; i < jsaEvent.length(); i++) {
				JSONObject jsoEvent = jsaEvent.getJSONObject(i);

				Event event = new Event();
				event.setInstitutionid(institutionId);
				event.setUserid(userid);
				event.setEventId(Long.parseLong(jsoEvent.getString("promoid")));
				event.setQuote(jsoEvent.getString("promoquote"));
				event.setDescription(jsoEvent.getString("promodesc"));
				event.setStartDate(jsoEvent.getString("promostart"));
				event.setEndDate(jsoEvent.getString("promoend"));
				event.setStartTime(jsoEvent.getString("promostartmil"));
				event.setEndTime(jsoEvent.getString("promoendmil"));
				event.setSendTime(jsoEvent.getString("promosendtime"));
				event.setVenue(jsoEvent.getString("venue"));
				event.setWeb(jsoEvent.getString("web"));
				event.setLike(jsoEvent.getString("islike"));
				event.setAttend(jsoEvent.getString("attend"));
				event.setRead(jsoEvent.getString("isread"));
				
				JSONArray jsaImages = jsoEvent.getJSONArray("images");
				String images = "";
				
				for (int j = 0; j < jsaImages.length(); j++) {
					images += "," + jsaImages.getString(j);
				}
				
				event.setImages(images);
				
				events.add(event);
			}
		}
	}

	/**
	 * Same layout read from the promo array, with an extra required take key.
	 */
	private void parsePromotion(JSONObject jsoResult) throws JSONException {
		if (!jsoResult.isNull("promo")) {
			JSONArray jsaPromotion = jsoResult.getJSONArray("promo");

			promotions = new ArrayList<Promotion>();

			for (int i = 0; i < jsaPromotion.length(); i++) {
				JSONObject jsoPromotion = jsaPromotion.getJSONObject(i);

				Promotion promotion = new Promotion();
				promotion.setUserid(userid);
				promotion.setInstitutionid(institutionId);
				promotion.setPromotionId(Long.parseLong(jsoPromotion.getString("promoid")));
				promotion.setQuote(jsoPromotion.getString("promoquote"));
				promotion.setDescription(jsoPromotion.getString("promodesc"));
				promotion.setStartDate(jsoPromotion.getString("promostart"));
				promotion.setEndDate(jsoPromotion.getString("promoend"));
				promotion.setStartTime(jsoPromotion.getString("promostartmil"));
				promotion.setEndTime(jsoPromotion.getString("promoendmil"));
				promotion.setSendTime(jsoPromotion.getString("promosendtime"));
				promotion.setVenue(jsoPromotion.getString("venue"));
				promotion.setWeb(jsoPromotion.getString("web"));
				promotion.setLike(jsoPromotion.getString("islike"));
				promotion.setTake(jsoPromotion.getString("take"));
				promotion.setRead(jsoPromotion.getString("isread"));
				
				JSONArray jsaImages = jsoPromotion.getJSONArray("images");
				String images = "";
				
				for (int j = 0; j < jsaImages.length(); j++) {
					images += "," + jsaImages.getString(j);
				}
				
				promotion.setImages(images);
				
				promotions.add(promotion);
			}
		}
	}
	
}

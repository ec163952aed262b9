/*
 * Turns an array of content pushes into one ComPushedModel per entry. For each entry it reads the
 * ids to remove from "rm", looks up the stored card by "idcard" through the CardModelDao, and
 * builds announcements, events and promotions from "new", stamping each item with that card's
 * institution id and user id. setCardModelDao must be called before parser(), and getResult
 * returns the array built by the last parser() call. The three item builders read the same
 * "promo…" field names and join image names the same way, and only events also read "attend".
 */
package com.jalmelia.push.parser;

import com.fenterio.jalmelia.model.Announcement;
import com.fenterio.jalmelia.model.CardModel;
import com.fenterio.jalmelia.model.Event;
import com.fenterio.jalmelia.model.Promotion;
import com.fenterio.jalmelia.model.dao.CardModelDao;
import com.fenterio.jalmelia.model.dao.CardModelTable;
import com.jalmelia.push.model.ComPushedModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComPushParser {
	/**
	 * Used for the card lookup in parser(); while it is null, each entry that gets that far throws
	 * at the lookup and keeps only its card id and instid.
	 */
	private CardModelDao cardModelDao;
	private ComPushedModel[] ComPushedModel;

	public void setCardModelDao(CardModelDao cardModelDao) {
		this.cardModelDao = cardModelDao;
	}

	/**
	 * Catches every exception. A bad entry or a card not in the database leaves its own slot half
	 * filled and the loop goes on with the next entry; a null array leaves the result null.
	 */
	public void parser(JSONArray result) {
		try {
			// Sized from the input, so there is one slot per entry, and each slot gets its model
			// before anything in its entry can throw, so no slot stays null when an entry fails.
			this.ComPushedModel = new ComPushedModel[result.length()];
			for (int i = 0; i < result.length(); i++) {
				try {
					ComPushedModel[i] = new ComPushedModel();

					JSONObject dataObject = result.getJSONObject(i);

					JSONObject newArray = dataObject.getJSONObject("new");

					JSONObject removeObject = dataObject.getJSONObject("rm");

					// All three keys under "rm" are required; any missing one throws and ends this
					// entry.
					String[] strRemovePromo = new String[removeObject.getJSONArray("promo").length()];
					String[] strRemoveAnon = new String[removeObject.getJSONArray("annon").length()];
					String[] strRemoveEvent = new String[removeObject.getJSONArray("event").length()];

					int x;
					// Each array was sized from this same JSONArray, so each loop fills its array
					// exactly.
					for (x = 0; x < removeObject.getJSONArray("promo").length(); x++) {
						strRemovePromo[x] = removeObject.getJSONArray("promo").getString(x);
					}

					for (x = 0; x < removeObject.getJSONArray("annon").length(); x++) {
						strRemoveAnon[x] = removeObject.getJSONArray("annon").getString(x);
					}

					for (x = 0; x < removeObject.getJSONArray("event").length(); x++) {
						strRemoveEvent[x] = removeObject.getJSONArray("event").getString(x);
					}

					// Set before the lookup, so an entry whose card cannot be found still carries
					// its card id and instid.
					ComPushedModel[i].setIdCard(dataObject.getString("idcard"));
					ComPushedModel[i].setInstId(dataObject.getString("instid"));

					// Finds the card whose IDCARD column equals the pushed id; the instid and
					// userid of that stored card, not the pushed instid string, go onto every new
					// item.
					CardModel card = cardModelDao
							.filter()
							.eq(CardModelTable.Columns.IDCARD,
									String.valueOf(ComPushedModel[i].getIdCard())).get();

					ComPushedModel[i].setNewAnon(parseAnnouncement(newArray, card.getInstid(),
							card.getUserid()));
					ComPushedModel[i].setNewEvent(parseEvent(newArray, card.getInstid(),
							card.getUserid()));
					ComPushedModel[i].setNewPromo(parsePromotion(newArray,
							card.getInstid(), card.getUserid()));
					// Removal lists are set last, so an entry that fails while building its items
					// keeps no removal lists even though they were read.
					ComPushedModel[i].setRemoveAnon(strRemoveAnon);
					ComPushedModel[i].setRemoveEvent(strRemoveEvent);
					ComPushedModel[i].setRemovePromo(strRemovePromo);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private ArrayList<Announcement> parseAnnouncement(JSONObject jsoResult,
			long instid, String userid)
			throws JSONException {
		ArrayList<Announcement> announcements = new ArrayList<Announcement>();
		// isNull is true both for an absent key and for JSON null, so either one gives an empty
		// list and not an error.
		if (jsoResult.isNull("annon") == false) {
			JSONArray jsaAnnouncement = jsoResult.getJSONArray("annon");

			for (int i = 0; i < jsaAnnouncement.length(); i++) {
				JSONObject jsoAnnouncement = jsaAnnouncement.getJSONObject(i);
				Announcement announcement = new Announcement();
				announcement.setInstitutionid(instid);
				announcement.setUserid(userid);
				// "promoid" holds a number as a string; a non-numeric value throws
				// NumberFormatException, which the per-entry catch in parser() handles like a JSON
				// error.
				announcement.setAnnouncementId(Long.parseLong(jsoAnnouncement
						.getString("promoid")));
				announcement.setQuote(jsoAnnouncement.getString("promoquote"));
				announcement.setDescription(jsoAnnouncement
						.getString("promodesc"));
				announcement.setStartDate(jsoAnnouncement
						.getString("promostart"));
				announcement.setEndDate(jsoAnnouncement.getString("promoend"));
				announcement.setStartTime(jsoAnnouncement
						.getString("promostartmil"));
				announcement.setEndTime(jsoAnnouncement
						.getString("promoendmil"));
				announcement.setSendTime(jsoAnnouncement
						.getString("promosendtime"));
				announcement.setVenue(jsoAnnouncement.getString("venue"));
				announcement.setWeb(jsoAnnouncement.getString("web"));
				announcement.setLike(jsoAnnouncement.getString("islike"));
				announcement.setRead(jsoAnnouncement.getString("isread"));
				JSONArray jsaImages = jsoAnnouncement.getJSONArray("images");
				// Each name gets a leading comma, so ["a.jpg","b.jpg"] gives ",a.jpg,b.jpg" and an
				// empty array gives "".
				String images = "";
				for (int j = 0; j < jsaImages.length(); j++) {
					images = images + "," + jsaImages.getString(j);
				}
				announcement.setImages(images);
				announcements.add(announcement);
			}
		}

		return announcements;
	}

	private ArrayList<Event> parseEvent(JSONObject jsoResult, long instid,
			String userid) throws JSONException {
		ArrayList<Event> events = new ArrayList<Event>();
		if (jsoResult.isNull("event") == false) {
			JSONArray jsaEvent = jsoResult.getJSONArray("event");
			for (int i = 0; i < jsaEvent.length(); i++) {
				JSONObject jsoEvent = jsaEvent.getJSONObject(i);
				Event event = new Event();
				event.setInstitutionid(instid);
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
				// A missing "attend" throws out of parseEvent, which leaves the entry with its
				// announcements but no events, promotions or removal lists.
				event.setAttend(jsoEvent.getString("attend"));
				event.setRead(jsoEvent.getString("isread"));
				JSONArray jsaImages = jsoEvent.getJSONArray("images");
				String images = "";
				for (int j = 0; j < jsaImages.length(); j++) {
					images = images + "," + jsaImages.getString(j);
				}
				event.setImages(images);
				events.add(event);
			}
		}

		return events;
	}

	private ArrayList<Promotion> parsePromotion(JSONObject jsoResult,
			long instid, String userid)
			throws JSONException {
		ArrayList<Promotion> promotions = new ArrayList<Promotion>();
		// A missing or null "promo" under "new" gives an empty list; the same key under "rm" is
		// required.
		if (jsoResult.isNull("promo") == false) {
			JSONArray jsaPromotion = jsoResult.getJSONArray("promo");

			for (int i = 0; i < jsaPromotion.length(); i++) {
				JSONObject jsoPromotion = jsaPromotion.getJSONObject(i);
				Promotion promotion = new Promotion();
				promotion.setUserid(userid);
				promotion.setInstitutionid(instid);
				promotion.setPromotionId(Long.parseLong(jsoPromotion
						.getString("promoid")));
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
				promotion.setRead(jsoPromotion.getString("isread"));
				JSONArray jsaImages = jsoPromotion.getJSONArray("images");
				String images = "";
				for (int j = 0; j < jsaImages.length(); j++) {
					images = images + "," + jsaImages.getString(j);
				}
				promotion.setImages(images);
				promotions.add(promotion);
			}

		}
		return promotions;
	}

	/**
	 * Null until parser() runs, and it stays null when parser() was given a null array.
	 */
	public ComPushedModel[] getResult() {
		return ComPushedModel;
	}
}

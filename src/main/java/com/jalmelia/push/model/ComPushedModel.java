/*
 * Holds one entry of a content push for a single card: the new announcements, events and
 * promotions to add, the ids of each kind to remove, and the card id and instid strings.
 * ComPushParser fills one of these for each JSON entry, and any field it did not reach stays null.
 * Setters and getters store and return the same references, so callers share these lists and
 * arrays with the parser.
 */
package com.jalmelia.push.model;

import com.fenterio.jalmelia.model.Announcement;
import com.fenterio.jalmelia.model.Event;
import com.fenterio.jalmelia.model.Promotion;

import java.util.ArrayList;

public class ComPushedModel {
	private String instid;
	private String idCard;

	private ArrayList<Event> events;
	private ArrayList<Announcement> announcements;
	private ArrayList<Promotion> promotions;

	/**
	 * Ids arrive as strings, taken from the "promo", "annon" and "event" arrays under "rm".
	 */
	private String[] removePromo;
	private String[] removeAnon;
	private String[] removeEvent;

	public void setNewAnon(ArrayList<Announcement> newAnon) {
		announcements = newAnon;
	}

	public void setNewEvent(ArrayList<Event> newEvent) {
		events = newEvent;
	}

	public void setNewPromo(ArrayList<Promotion> newPromo) {
		promotions = newPromo;
	}

	public ArrayList<Announcement> getNewAnon() {
		return announcements;
	}

	public ArrayList<Event> getNewEvent() {
		return events;
	}

	public ArrayList<Promotion> getNewPromo() {
		return promotions;
	}

	public void setRemoveAnon(String[] removeAnon) {
		this.removeAnon = removeAnon;

	}

	public void setRemoveEvent(String[] removeEvent) {
		this.removeEvent = removeEvent;

	}

	public void setRemovePromo(String[] removePromo) {
		this.removePromo = removePromo;
	}

	public String[] getRemoveAnon() {
		return removeAnon;

	}

	public String[] getRemoveEvent() {
		return removeEvent;
	}

	public String[] getRemovePromo() {
		return removePromo;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setInstId(String instId) {
		this.instid = instId;
	}

	public String getInstId() {
		return instid;
	}

}

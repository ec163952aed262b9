/*
 * Holds one chat-style push message as plain strings: ids for the message, card and user, plus
 * text, time, sender name and an image value. CsParser fills each field from the JSON key of the
 * same meaning and reports the result as valid only when all eight keys are present.
 */
package com.jalmelia.push.model;

public class CsPushModel {
	private String mid;
	private String idCard;
	private String msgId;
	private String userId;
	private String text;
	private String time;
	private String name;
	private String images;

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImage(String image) {
		this.images = image;
	}

	public String getMid() {
		return mid;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return images;
	}

	public String getIdCard() {
		return idCard;
	}

	public String getMsgId() {
		return msgId;
	}

	public String getUserId() {
		return userId;
	}

	public String getText() {
		return text;
	}

	public String getTime() {
		return time;
	}
}

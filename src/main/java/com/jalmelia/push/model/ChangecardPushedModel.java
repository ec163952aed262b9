/*
 * Holds a card-change push: a card id plus front and back card strings, which ChangecardParse
 * fills from the "idcard", "fc" and "bc" keys.
 */
package com.jalmelia.push.model;

public class ChangecardPushedModel {
	private String backCard;
	private String frontCard;
	private String idcard;

	public void setIdCard(String id) {
		idcard = id;
	}

	public void setFrontCard(String fc) {
		frontCard = fc;
	}

	public void setBackCard(String bc) {
		backCard = bc;
	}

	public String getIdCard() {
		return idcard;
	}

	public String getFrontCard() {
		return frontCard;
	}

	public String getBackCard() {
		return backCard;
	}

}

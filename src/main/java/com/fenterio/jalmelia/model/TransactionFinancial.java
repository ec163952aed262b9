/*
 * Holds one financial transaction record as a mutable bean: a numeric id, a set of string
 * identifiers and names, a numeric amount, quantity and date, image references, and input and
 * update stamps. Each field is exposed through a plain getter and setter. Nothing is validated or
 * defaulted beyond Java's own defaults of 0 for the longs and null for the strings. Instances
 * order themselves by id through compareTo, so sorting a list of them puts the highest id first.
 */
package com.fenterio.jalmelia.model;

/**
 * Natural ordering depends only on id, so two records with equal ids compare as equal whatever
 * their other fields hold.
 */
public class TransactionFinancial implements Comparable<TransactionFinancial>{
	
	/**
	 * Written only through setId and read by compareTo to order records.
	 */
	private long id;
	private String to_id;
	private String poc_parent_id;
	private String poc_id;
	private String poc_name;
	private String toc_id;
	private String sboc_id;
	private String sboc_param;
	private String cp_id;
	private String tt_id;
	private String tt_name;
	private String to_name;
	/**
	 * Amount and quantity are whole-number longs, so any fractional value has to be scaled before
	 * it is stored here.
	 */
	private long to_amount;
	private long to_quantity;
	private String to_type_payment;
	private String to_image;
	private String to_receipt_image;
	private String to_warranty_date;
	private String to_warranty_image;
	/**
	 * Unlike input_date, update_date and to_warranty_date, which are strings, this date is held as
	 * a long, so callers must agree on its unit outside this class.
	 */
	private long to_date;
	private String to_description;
	private String to_iscomplete;
	private String input_date;
	private String update_date;
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getTo_id() {
		return to_id;
	}
	public void setTo_id(String to_id) {
		this.to_id = to_id;
	}
	public String getPoc_parent_id() {
		return poc_parent_id;
	}
	public void setPoc_parent_id(String poc_parent_id) {
		this.poc_parent_id = poc_parent_id;
	}
	public String getPoc_id() {
		return poc_id;
	}
	public void setPoc_id(String poc_id) {
		this.poc_id = poc_id;
	}
	public String getPoc_name() {
		return poc_name;
	}
	public void setPoc_name(String poc_name) {
		this.poc_name = poc_name;
	}
	public String getToc_id() {
		return toc_id;
	}
	public void setToc_id(String toc_id) {
		this.toc_id = toc_id;
	}
	public String getSboc_id() {
		return sboc_id;
	}
	public void setSboc_id(String sboc_id) {
		this.sboc_id = sboc_id;
	}
	public String getSboc_param() {
		return sboc_param;
	}
	public void setSboc_param(String sboc_param) {
		this.sboc_param = sboc_param;
	}
	public String getCp_id() {
		return cp_id;
	}
	public void setCp_id(String cp_id) {
		this.cp_id = cp_id;
	}
	public String getTt_id() {
		return tt_id;
	}
	public void setTt_id(String tt_id) {
		this.tt_id = tt_id;
	}
	public String getTt_name() {
		return tt_name;
	}
	public void setTt_name(String tt_name) {
		this.tt_name = tt_name;
	}
	public String getTo_name() {
		return to_name;
	}
	public void setTo_name(String to_name) {
		this.to_name = to_name;
	}
	public long getTo_amount() {
		return to_amount;
	}
	public void setTo_amount(long to_amount) {
		this.to_amount = to_amount;
	}
	public long getTo_quantity() {
		return to_quantity;
	}
	public void setTo_quantity(long to_quantity) {
		this.to_quantity = to_quantity;
	}
	public String getTo_type_payment() {
		return to_type_payment;
	}
	public void setTo_type_payment(String to_type_payment) {
		this.to_type_payment = to_type_payment;
	}
	
	public String getTo_image() {
		return to_image;
	}
	public void setTo_image(String to_image) {
		this.to_image = to_image;
	}
	public String getTo_receipt_image() {
		return to_receipt_image;
	}
	public void setTo_receipt_image(String to_receipt_image) {
		this.to_receipt_image = to_receipt_image;
	}

	public String getTo_warranty_date() {
		return to_warranty_date;
	}
	public void setTo_warranty_date(String to_warranty_date) {
		this.to_warranty_date = to_warranty_date;
	}
	public String getTo_warranty_image() {
		return to_warranty_image;
	}
	public void setTo_warranty_image(String to_warranty_image) {
		this.to_warranty_image = to_warranty_image;
	}
	public long getTo_date() {
		return to_date;
	}
	public void setTo_date(long to_date) {
		this.to_date = to_date;
	}
	public String getTo_description() {
		return to_description;
	}
	public void setTo_description(String to_description) {
		this.to_description = to_description;
	}
	public String getTo_iscomplete() {
		return to_iscomplete;
	}
	public void setTo_iscomplete(String to_iscomplete) {
		this.to_iscomplete = to_iscomplete;
	}
	public String getInput_date() {
		return input_date;
	}
	public void setInput_date(String input_date) {
		this.input_date = input_date;
	}
	public String getUpdate_date() {
		return update_date;
	}
	public void setUpdate_date(String update_date) {
		this.update_date = update_date;
	}
	@Override
	public int compareTo(TransactionFinancial another) {
		// Subtracts this id from the other's, which gives a descending order: with this.id 3 and
		// another id 7 the result is 4, so this record sorts after the one with id 7. Sort
		// routines use only the sign of the result.
		return (int) (another.getId() - this.id);
	}
	
}

/*
 * Plain data holder for one group card: a long id and String fields poc_id, pa_id, tt_id,
 * poc_name, poc_table, poc_cfg and parentId. Each field has a matching getter and setter that
 * stores or returns it as given, with no checks.
 */
package com.fenterio.jalmelia.model;

import java.io.Serializable;

public class GroupCard implements Serializable {

	private long id;
	private String poc_id;	//Category
	private String pa_id;	//sub category
	private String tt_id;	//1/2
	private String poc_name;
	private String poc_table; 
	private String poc_cfg;
	/**
	 * Held as a String, unlike the long id, so comparing it with getId() needs a conversion first.
	 */
	private String parentId;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getPoc_id() {
		return poc_id;
	}

	public void setPoc_id(String poc_id) {
		this.poc_id = poc_id;
	}

	public String getPa_id() {
		return pa_id;
	}

	public void setPa_id(String pa_id) {
		this.pa_id = pa_id;
	}

	public String getTt_id() {
		return tt_id;
	}

	public void setTt_id(String tt_id) {
		this.tt_id = tt_id;
	}

	public String getPoc_name() {
		return poc_name;
	}

	public void setPoc_name(String poc_name) {
		this.poc_name = poc_name;
	}

	public String getPoc_table() {
		return poc_table;
	}

	public void setPoc_table(String poc_table) {
		this.poc_table = poc_table;
	}

	public String getPoc_cfg() {
		return poc_cfg;
	}

	public void setPoc_cfg(String poc_cfg) {
		this.poc_cfg = poc_cfg;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	
	
}

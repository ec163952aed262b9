/*
 * Turns a JSON response holding a data.branchs array into three flat lists: branches, floor
 * entries and office hours. Floor entries and office hours are linked back to their branch by its
 * branchid string. Each parse call rebuilds all three lists and sets valid to true only when every
 * branch is read. A JSONException or NumberFormatException leaves valid false, with the lists
 * holding whatever was added before the failure. Callers should check isValid before using the
 * getters, which stay null until a parse first gets past reading the branchs array.
 */
package com.jalmelia.parser;

import com.fenterio.jalmelia.model.Branch;
import com.fenterio.jalmelia.model.FloorInfo;
import com.fenterio.jalmelia.model.OfficeHour;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BranchParser {

	private ArrayList<Branch> branches;
	private ArrayList<FloorInfo> floorInfo;
	private ArrayList<OfficeHour> officeHours;

	/**
	 * Written by every parse call; false until a parse walks the whole array without an exception.
	 */
	private boolean valid = false;

	public ArrayList<Branch> getBranches() {
		return branches;
	}
	
	public ArrayList<OfficeHour> getOfficeHours() {
		return officeHours;
	}

	public ArrayList<FloorInfo> getFloorInfo() {
		return floorInfo;
	}

	public boolean isValid() {
		return valid;
	}

	/**
	 * Reads branches from an already parsed object and stamps the caller's institutionid on every
	 * Branch. The optional images and tag keys are read only here.
	 */
	public void parse(org.json.JSONObject data, long institutionid) {
		try {
			JSONArray jsonArr = data.getJSONObject("data").getJSONArray(
					"branchs");

			// New lists on every call, so results of an earlier parse are dropped rather than
			// appended to.
			branches = new ArrayList<Branch>();
			floorInfo = new ArrayList<FloorInfo>();
			officeHours = new ArrayList<OfficeHour>();

			for (int i = 0; i < jsonArr.length(); i++) {
				// Create branch object
				JSONObject jsoBranch = jsonArr.getJSONObject(i);

				// Both arrays are required: a branch lacking officehour or floor throws
				// JSONException and fails the whole parse, not just this branch.
				JSONArray jsaOfficeHour = jsoBranch.getJSONArray("officehour");
				JSONArray jsaFloor = jsoBranch.getJSONArray("floor");

				// Parse Office Hours
				OfficeHourParser officeHourParser = new OfficeHourParser(
						jsaOfficeHour, jsoBranch.getString("branchid"));
				// Office hours from all branches pile into one list; the branchid string passed to
				// OfficeHourParser is what ties them back to a branch.
				officeHours.addAll(officeHourParser.getOfficeHours());

				// Parse floor info
				FloorInfo floorInfos = new FloorInfo();
				for (int j = 0; j < jsaFloor.length(); j++) {
					JSONObject jsoFloor = jsaFloor.getJSONObject(j);
					floorInfos = new FloorInfo();
					floorInfos.setName(jsoFloor.getString("name"));
					floorInfos.setImageUrl(jsoFloor.getString("img"));
					// Floor entries keep branchid as the raw string, while Branch stores it parsed
					// to long.
					floorInfos.setBranchId(jsoBranch.getString("branchid"));
					floorInfo.add(floorInfos);
				}
				// Parse branch info
				Branch branch = new Branch();
				// A non-numeric branchid throws NumberFormatException, which marks the parse
				// invalid.
				branch.setBranchid(Long.parseLong(jsoBranch.getString("branchid")));
				branch.setName(jsoBranch.getString("name"));
				branch.setPhone(jsoBranch.getString("phone"));
				branch.setStreet(jsoBranch.getString("street"));
				branch.setCity(jsoBranch.getString("city"));
				branch.setLat(jsoBranch.getString("lat"));
				branch.setLng(jsoBranch.getString("lng"));
				branch.setImgmap(jsoBranch.getString("imgmap"));
				branch.setInstitutionid(institutionid);

				// isNull is true both when the key is missing and when its value is JSON null, so
				// either case leaves the field unset.
				if (!jsoBranch.isNull("images")) {
					branch.setImages(jsoBranch.getString("images"));
				}

				if (!jsoBranch.isNull("tag")) {
					branch.setTag(jsoBranch.getString("tag"));
				}

				branches.add(branch);
			}

			valid = true;
		} catch (JSONException e) {
			valid = false;
		} catch (NumberFormatException e) {
			valid = false;
		}
	}
	
	/**
	 * Same walk as the object overload but starts from raw JSON text and does not read images or
	 * tag. Malformed text throws JSONException from the JSONObject constructor and marks the parse
	 * invalid.
	 */
	public void parse(String data, long institutionid, String userId) {
		try {
			JSONArray jsonArr = new org.json.JSONObject(data).getJSONObject("data").getJSONArray(
					"branchs");

			branches = new ArrayList<Branch>();
			floorInfo = new ArrayList<FloorInfo>();
			officeHours = new ArrayList<OfficeHour>();

			for (int i = 0; i < jsonArr.length(); i++) {
				// Create branch object
				JSONObject jsoBranch = jsonArr.getJSONObject(i);

				JSONArray jsaOfficeHour = jsoBranch.getJSONArray("officehour");
				JSONArray jsaFloor = jsoBranch.getJSONArray("floor");

				// Parse Office Hours
				OfficeHourParser officeHourParser = new OfficeHourParser(
						jsaOfficeHour, jsoBranch.getString("branchid"));
				officeHours.addAll(officeHourParser.getOfficeHours());

				// Parse floor info
				FloorInfo floorInfos = new FloorInfo();
				for (int j = 0; j < jsaFloor.length(); j++) {
					JSONObject jsoFloor = jsaFloor.getJSONObject(j);
					floorInfos = new FloorInfo();
					floorInfos.setName(jsoFloor.getString("name"));
					floorInfos.setImageUrl(jsoFloor.getString("img"));
					floorInfos.setBranchId(jsoBranch.getString("branchid"));
					floorInfo.add(floorInfos);
				}
				// Parse branch info
				Branch branch = new Branch();
				// As in the other overload, a non-numeric branchid ends the parse here with valid
				// false.
				branch.setBranchid(Long.parseLong(jsoBranch.getString("branchid")));
				branch.setName(jsoBranch.getString("name"));
				branch.setPhone(jsoBranch.getString("phone"));
				branch.setStreet(jsoBranch.getString("street"));
				branch.setCity(jsoBranch.getString("city"));
				branch.setLat(jsoBranch.getString("lat"));
				branch.setLng(jsoBranch.getString("lng"));
				branch.setImgmap(jsoBranch.getString("imgmap"));
				branch.setInstitutionid(institutionid);

				branches.add(branch);
			}

			valid = true;
		} catch (JSONException e) {
			valid = false;
		} catch (NumberFormatException e) {
			valid = false;
		}
	}
	
}

/*
 * Wraps an Android SharedPreferences file in typed getters and setters for registration and
 * session values such as phone, country, token, PIN and timestamps. Every setter stages its value
 * on one shared Editor that the constructor creates, and nothing is saved until commit() is
 * called. Getters read straight from the preferences, so they return the last committed value, or
 * the default when the key was never committed.
 */
package com.jalmelia.persistent;

import android.content.SharedPreferences;

public class RegisterDAP {
	public static final String REGISTERED_KEY = "register";

	/**
	 * Created once and reused, so values staged by several setters pile up and are all saved by
	 * one commit().
	 */
	private SharedPreferences.Editor editor;
	private SharedPreferences sharedPreferences;

	public RegisterDAP(SharedPreferences sharedPreferences) {
		this.sharedPreferences = sharedPreferences;
		editor = this.sharedPreferences.edit();
	}

	public void setRegisterKey(boolean registered) {
		editor.putBoolean("REGISTERED", registered);
	}

	/**
	 * Returns false until true or false has been committed under "REGISTERED".
	 */
	public boolean getRegisterKey() {
		return sharedPreferences.getBoolean("REGISTERED", false);
	}
	
	public void setPhoneNumber(String phone){
		editor.putString("PHONE_NUMBER", phone);
	}
	
	public String getPhoneNumber(){
		// String getters in this class return "" when their key is absent.
		return sharedPreferences.getString("PHONE_NUMBER", "");
	}
	
	public void setCjmid(String cjmid){
		editor.putString("cid", cjmid);
	}
	
	public String getCjmid(){
		return sharedPreferences.getString("cid", "");
	}

	public void setPhone(String phone) {
		editor.putString("PHONE", phone);
	}

	public String getPhone() {
		return sharedPreferences.getString("PHONE", "");
	}

	public void setAreaCode(String areaCode) {
		editor.putString("AREA_CODE", areaCode);
	}

	public String getAreaCode() {
		return sharedPreferences.getString("AREA_CODE", "");
	}
	
	public void setCountryName(String countryName){
		editor.putString("COUNTRY", countryName);
	}
	
	public String getCountryName(){
		return sharedPreferences.getString("COUNTRY", "");
	}
	
	public void setCountryId(String countryId){
		editor.putString("COUNTRY_ID", countryId);
	}
	
	public String getCountryId(){
		return sharedPreferences.getString("COUNTRY_ID", "");
	}
	
	public void setVerificationCode(String verificationCode) {
		editor.putString("VERIFICATION_CODE", verificationCode);
	}

	public String getVerificationCode() {
		return sharedPreferences.getString("VERIFICATION_CODE", "");
	}
	
	public void setToken(String token) {
		editor.putString("TOKEN", token);
	}

	public String getToken() {
		return sharedPreferences.getString("TOKEN", "");
	}
	
	public void setPin(String pin) {
		editor.putString("PIN", pin);
	}

	public String getPin() {
		return sharedPreferences.getString("PIN", "");
	}
	
	public void setDbver(long v) {
		editor.putLong("DBVER", v);
	}

	/**
	 * Defaults to 0, so callers cannot tell an unset value from a stored 0; getLastActifity works
	 * the same way.
	 */
	public long getDbver() {
		return sharedPreferences.getLong("DBVER", 0);
	}
	
	public void setLastActifity(long lastActifity) {
		editor.putLong("LASTACTIFITY", lastActifity);
	}

	public long getLastActifity() {
		return sharedPreferences.getLong("LASTACTIFITY", 0);
	}
	
	public void setIsProfile(boolean isProfile) {
		editor.putBoolean("ISPR", isProfile);
	}

	public boolean isProfile() {
		return sharedPreferences.getBoolean("ISPR", false);
	}
	
	public void setDeviceType(String deviceType){
		editor.putString("DEVICE_TYPE", deviceType);
	}
	
	public String getDeviceType(){
		return sharedPreferences.getString("DEVICE_TYPE", "");
	}
	
	/**
	 * Editor.commit() writes synchronously on the calling thread and saves every value staged by a
	 * setter since the last commit.
	 */
	public void commit(){
		editor.commit();
	}
	
	
}

/*
 * Holds the server host and the endpoint paths used by the service classes. HOST is computed once,
 * when the class loads. A system property overrides it; otherwise the application's production
 * flag picks one of two built-in hosts, and later changes to that flag have no effect. Most
 * constants are paths relative to HOST that callers append themselves, while a few already embed
 * HOST and are full URLs.
 */
package com.jalmelia.services;

import com.fenterio.jalmelia.JalmeliaApplication;

public class Helper {

	/**
	 * Paths are concatenated directly after this value with no separator, so an override must end
	 * in a slash, as both defaults do.
	 */
	public static final String HOST						= System.getProperty("jalmelia.host", JalmeliaApplication.appProductionMode ? "http://203.0.113.10/" : "http://api.membership.example/");
	
	/**
	 * SIGN UP
	 */
	public static final String SIGNUP					= "signin";
	/**
	 * SIGNUP is a compile-time constant, so this becomes signin/subscribe; LoginService posts to
	 * HOST plus SIGNUP alone.
	 */
	public static final String URL_SUBSCRIBE			= SIGNUP + "/subscribe";
	public static final String URL_UNSUBSCRIBE			= SIGNUP + "/unsubscribe";
	/**
	 * Validate membership
	 */
	public static final String VERIFICATION				= "signin/verification";
	
	public static final String URL_GETPROFILE           = "profile/detail";
	
	/**
	 * Get membership 
	 */
	public static final String URL_GETMEMBERSHIP		= HOST + "membership/getmembership?"; // reguler get card
	public static final String URL_ADDMEMBERSHIP		= HOST + "membership/createcard?"; //card create
	/**
	 * Google payment gateway callback url
	 */
	public static final String CALLBACK_PAYMENT			= HOST + "payment/callback_google?";
	
	/**
	 * Relative path that GetProfileCardService appends to HOST.
	 */
	public static final String URL_PROFILE				= "userprofile/getprofile";
	public static final String URL_REGISTER				= "profile/save";
	public static final String URL_CATEGORY				= "jalmelia_category/listCategory";
	/**
	 * Relative path that GetcardService appends to HOST and posts cp_id to.
	 */
	public static final String URL_CARD					= "organizer/getCardList";
	
	public static final String URL_CARDBYID				= "organizer/getCard";
	public static final String URL_ADDCARD				= "organizer/saveCard";
	public static final String URL_EDITCARD				= "organizer/updateCard";
	public static final String URL_DELETE_CARD			= "organizer/deleteCard";
	
	/**
	 * Per-field update paths under userprofile/, kept apart from the profile/ group below, for
	 * example updateMarital here versus updateMaritalStatus there.
	 */
	public static final String URL_CARDP_PROFILE_GROUP	= "userprofile/updateCustomProfile";
	public static final String URL_CARD_PROFILE_NAME	= "userprofile/updateName";
	public static final String URL_CARD_PROFILE_GENDER	= "userprofile/updateGender";
	public static final String URL_CARD_PROFILE_EMAIL	= "userprofile/updateEmail";
	public static final String URL_CARD_PROFILE_MARITAL	= "userprofile/updateMarital";
	public static final String URL_CARD_PROFILE_DOB		= "userprofile/updateBirth";
	public static final String URL_CARD_PROFILE_ADDRESS	= "userprofile/updateAddress";
	public static final String URL_CARD_PROFILE_IMAGE 	= "userprofile/uploadProfile";
	
	public static final String URL_CARD_ALL				= "getcards";
	/**
	 * Update Profile 
	 */
	public static final String URL_PROFILE_NAME			= "profile/updateName";
	public static final String URL_PROFILE_GENDER		= "profile/updateGender";
	public static final String URL_PROFILE_EMAIL		= "profile/updateEmail";
	public static final String URL_PROFILE_MARITAL		= "profile/updateMaritalStatus";
	public static final String URL_PROFILE_DOB			= "profile/updateDOB";
	public static final String URL_PROFILE_ADDRESS		= "profile/updateAddress";
	public static final String URL_PROFILE_IMAGE 		= "profile/updateImage";
	public static final String URL_COUNTRY				= "utils/getaddrattr";
	
	
	public static final String URL_COMMUNICATION		= "communication/getcommunication";
	public static final String URL_DISCUSSION			= "discussion/getmessages";
	public static final String URL_DISCUSSION_MESSAGE	= "discussion/getmessagedetail";
	public static final String URL_REPLY_DISCUSSION		= "discussion/replaymessage";
	public static final String URL_NEW_DISCUSSION		= "discussion/newmessage";
	
	/**
	 * For money/, master entries and single transactions each have save, update and delete paths,
	 * plus separate upload paths for the transaction, warranty and receipt images.
	 */
	public static final String URL_GET_MASTER_MP		= "money/getListMaster";
	public static final String URL_SAVE_MASTER			= "money/saveMasterTransaction";
	public static final String URL_UPDATE_MASTER		= "money/updateMasterTransaction";
	public static final String URL_DELETE_MASTER		= "money/deleteMasterTransaction";
	
	public static final String URL_SAVE_TRANSACTION		= "money/saveTransaction";
	public static final String URL_UPLOAD_T_IMAGE		= "money/uploadImageTransaction";
	public static final String URL_UPLOAD_T_WARRANTY_IMAGE	= "money/uploadWarrantyImageTransaction";
	public static final String URL_UPLOAD_T_RECEIPT_IMAGE	= "money/uploadReceiptImageTransaction";
	public static final String URL_UPDATE_TRANSACTION	= "money/updateTransaction";
	public static final String URL_DELETE_TRANSACTION	= "money/deleteTransaction";
	
	public static final String URL_READ_NOTIFY			= "communication/viewnotif";
	public static final String URL_TAKE_NOTIFY			= "communication/notiftake";
	public static final String URL_LIKE_NOTIFY			= "communication/notiflike";
	public static final String URL_ATTEND_NOTIFY		= "communication/notifattend";
	
	public static final String URL_PUSH					= "push/getPushData";
	public static final String URL_BRANCH				= "branch/getbranchs";
	
	public static final String URL_FINANCIAL_CATEGORY   = "category_expense/getListCategory";
	public static final String URL_FINANCIAL_TRANSACTION= "money/getListTransaction";
	
	/**
	 * Same path as URL_CATEGORY but with a trailing ?, so text appended to it starts a query
	 * string.
	 */
	public static final String URL_LIST_CATEGORY		= "jalmelia_category/listCategory?";
	
	
}

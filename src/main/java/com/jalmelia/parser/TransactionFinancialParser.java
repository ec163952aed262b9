/*
 * Converts the data.result array of a JSON response into TransactionFinancial records. Most fields
 * stay strings, while amount, quantity and date are read as long, with an empty string read as 0.
 * Run parse before reading getTransactions and isValid; a bad entry ends the parse with valid
 * false.
 */
package com.jalmelia.parser;

import com.fenterio.jalmelia.model.TransactionFinancial;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionFinancialParser {

	/**
	 * Defaults to false, so isValid is false before any parse.
	 */
	private boolean valid;
	/**
	 * Null until a parse gets past data.result, and replaced on each such parse.
	 */
	private ArrayList<TransactionFinancial> transactions;

	public ArrayList<TransactionFinancial> getTransactions() {
		return transactions;
	}

	public boolean isValid() {
		return valid;
	}

	public void parse(String data) {
		JSONArray jsaMessage;
		JSONObject jso;
		try {
			jso = new JSONObject(data);
			jso = jso.getJSONObject("data");

			jsaMessage = jso.getJSONArray("result");

			// Prints the whole raw response to standard output on every call that finds
			// data.result, not only on errors.
			System.out.println("error>>>>>>>>>>>>>>>>>>>>>>>>>>> "
					+ data);
			// Filled one entry at a time, so a failure leaves the records before the bad entry in
			// the list.
			transactions = new ArrayList<TransactionFinancial>();

			for (int i = 0; i < jsaMessage.length(); i++) {
				TransactionFinancial groupCard = new TransactionFinancial();
				JSONObject jObj = jsaMessage.getJSONObject(i);
				groupCard.setTo_id(jObj.getString("to_id"));
				groupCard.setPoc_parent_id(jObj.getString("poc_parent_id"));
				groupCard.setPoc_id(jObj.getString("poc_id"));
				groupCard.setPoc_name(jObj.getString("poc_name"));
				groupCard.setToc_id(jObj.getString("toc_id"));
				groupCard.setSboc_id(jObj.getString("sboc_id"));
				groupCard.setSboc_param(jObj.getString("sboc_param"));
				groupCard.setCp_id(jObj.getString("cp_id"));
				groupCard.setTt_id(jObj.getString("tt_id"));
				groupCard.setTt_name(jObj.getString("tt_name"));
				groupCard.setTo_name(jObj.getString("to_name"));
				// An empty string becomes 0 so that Long.parseLong never sees "". Other
				// non-numeric text still throws NumberFormatException, which is caught below and
				// marks the result invalid.
				if(jObj.getString("to_amount").equals("")){
					groupCard.setTo_amount(0);
				}else{
				groupCard.setTo_amount(Long.parseLong(jObj
						.getString("to_amount")));
				}
				// Same empty-to-0 rule: "" gives 0 and "3" gives 3.
				if(jObj.getString("to_quantity").equals("")){
					groupCard.setTo_quantity(0);
				}else{
					groupCard.setTo_quantity(Long.parseLong(jObj
							.getString("to_quantity")));
				}
				if(jObj.getString("to_date").equals("")){
					groupCard.setTo_date(0);
				}
				else{
					groupCard.setTo_date(Long.parseLong(jObj
							.getString("to_date")));	
				}
				groupCard.setTo_type_payment(jObj.getString("to_type_payment"));
				groupCard.setTo_image(jObj.getString("to_image"));
				groupCard.setTo_warranty_date(jObj.getString("to_warranty_date"));
				groupCard.setTo_warranty_image(jObj.getString("to_warranty_image"));
				groupCard.setTo_description(jObj.getString("to_description"));
				groupCard.setTo_iscomplete(jObj.getString("to_iscomplete"));
				// input_date and update_date stay strings, unlike to_date, which is parsed as a
				// long above.
				groupCard.setInput_date(jObj.getString("input_date"));
				groupCard.setUpdate_date(jObj.getString("update_date"));
				transactions.add(groupCard);
			}

			valid = true;
		} catch (JSONException e) {
			// Logs the exception to standard output and leaves any partial list in place.
			System.out.println("error catch>>>>>>>>>>>>>>>>>>>>>>>>>>> "
					+ e);
			valid = false;
		} catch (NumberFormatException e) {
			System.out.println("error catch>>>>>>>>>>>>>>>>>>>>>>>>>>> "
					+ e);
			valid = false;
		}
	}
}

/*
 * Flattens a three-level JSON tree into separate country, province and city lists linked by parent
 * ids. The top level is the data.result.state array, each entry may hold a province array, and
 * each province may hold a city array. The constructor parses at once, so a new instance is
 * already filled or marked invalid. Ids arrive as strings and are parsed to int; a non-numeric id
 * throws NumberFormatException, which is not caught here and leaves the constructor or parse call.
 */
package com.jalmelia.parser;

import com.fenterio.jalmelia.model.City;
import com.fenterio.jalmelia.model.Country;
import com.fenterio.jalmelia.model.Province;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountryParser {

	private List<Country> countries;
	private List<Province> provinces;
	private List<City> cities;

	private boolean valid = false;

	public CountryParser(String response) {
		parse(response);
	}	
	
	public List<Country> getCountries() {
		return countries;
	}

	public List<Province> getProvinces() {
		return provinces;
	}

	public List<City> getCity() {
		return cities;
	}

	public boolean isValid() {
		return valid;
	}

	public void parse(String data) {

		try {

			JSONObject jsoData = new JSONObject(data);
			JSONObject jsoResult = jsoData.getJSONObject("data")
					.getJSONObject("result");

			JSONArray jsaCountry = jsoResult.getJSONArray("state");

			// Created fresh each call; on a JSONException they keep whatever was added before the
			// failure.
			countries = new ArrayList<Country>();
			provinces = new ArrayList<Province>();
			cities = new ArrayList<City>();

			for (int i = 0; i < jsaCountry.length(); i++) {

				// create country description
				JSONObject jsoCountry = jsaCountry.getJSONObject(i);

				Country countrys = new Country();
				countrys.setCountryId(Integer.parseInt(jsoCountry.getString("id")));
				countrys.setName(jsoCountry.getString("name"));
				countrys.setPhoneCode(jsoCountry.getString("phonecode"));

				countries.add(countrys);

				
				// create province
				if (!jsoCountry.isNull("province")) {
					JSONArray jsaProvince = jsoCountry.getJSONArray("province");

					for (int j = 0; j < jsaProvince.length(); j++) {
						JSONObject jsoProvince = jsaProvince.getJSONObject(j);
						Province province = new Province();
						province.setProvinceId(Integer.parseInt(jsoProvince
								.getString("id")));
						province.setName(jsoProvince.getString("name"));
						// The parent id is parsed again from the country object for every
						// province.
						province.setCountryId(Integer.parseInt(jsoCountry
								.getString("id")));

						provinces.add(province);

						// create city
						if (!jsoProvince.isNull("city")) {
							JSONArray jsaCity = jsoProvince.getJSONArray("city");
							for (int k = 0; k < jsaCity.length(); k++) {
								JSONObject jsoCity = jsaCity.getJSONObject(k);

								City city = new City();
								city.setCityId(Integer.parseInt(jsoCity
										.getString("id")));
								city.setName(jsoCity.getString("name"));
								// Links each city to its enclosing province by that province's id.
								city.setProvinceId(Integer.parseInt(jsoProvince
										.getString("id")));
								cities.add(city);
							}
						}
					}
				}
			}

			valid = true;
		} catch (JSONException e) {
			valid = false;
		}
	}

}

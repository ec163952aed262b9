/*
 * Edits an address made of country, province, city, street and zip, all passed in as intent
 * extras. The address is saved either to the base profile (STATE "0") or to a card (STATE "1")
 * through a service. Three cascading spinners each have a "Select ..." placeholder at position 0,
 * so list index i is spinner position i+1. Choosing a country loads its provinces, choosing a
 * province loads its cities, and the find methods preselect the incoming ids. If the local country
 * table is empty, a CountryService fetch refills the country, province and city tables first. Both
 * save services report to OnTaskCompleted, which returns the chosen values with RESULT_OK and
 * finishes once the server has answered 200.
 */
package com.fenterio.jalmelia;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.fenterio.jalmelia.constants.ActivityRequest;
import com.fenterio.jalmelia.model.CardModel;
import com.fenterio.jalmelia.model.City;
import com.fenterio.jalmelia.model.Country;
import com.fenterio.jalmelia.model.Profile;
import com.fenterio.jalmelia.model.Province;
import com.fenterio.jalmelia.model.dao.CardModelDao;
import com.fenterio.jalmelia.model.dao.CityDao;
import com.fenterio.jalmelia.model.dao.CityTable;
import com.fenterio.jalmelia.model.dao.CountryDao;
import com.fenterio.jalmelia.model.dao.ProfileDao;
import com.fenterio.jalmelia.model.dao.ProvinceDao;
import com.fenterio.jalmelia.model.dao.ProvinceTable;
import com.jalmelia.impl.OnTaskCompleteListener;
import com.jalmelia.parser.CountryParser;
import com.jalmelia.persistent.RegisterDAP;
import com.jalmelia.services.CountryService;
import com.jalmelia.services.ProfileBaseAddressService;
import com.jalmelia.services.ProfileCardAddressService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EditAddressActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, OnTaskCompleteListener, AdapterView.OnItemSelectedListener {
	private CountryService countryService;
	private Spinner spinner_country, spinner_province, spinner_city;
	private CountryDao countryDao;
	private List<Country> countries;
	private ArrayAdapter<String> adapter_state;
	private CountryParser countryParser;
	private CityDao cityDao;
	private List<City> citys;
	private ProvinceDao provinceDao;
	private List<Province> provinces;
	private Country country;
	private ProfileBaseAddressService profileAddressService;
	private RegisterDAP registerDAP;
	private SharedPreferences sharedPreferences;
	private ProfileCardAddressService profileCardAddressService;
	/**
	 * Ids as strings taken from the extras. Saving overwrites them from the selected models when
	 * those are set.
	 */
	private String idState, idProvince, idCity;

	private ArrayAdapter<String> adapter_province;

	/**
	 * The currently chosen city and province; each is null while its spinner shows the
	 * placeholder.
	 */
	private City cityModel;
	private Province provinceModel;
	private ArrayAdapter<String> adapter_city;
	private ProgressDialog mProgressDialog;
	private AutoCompleteTextView txtZip, txtStreet;
	public int STATE_UPDATE = 0;//0, update profile 1, update card
	/**
	 * Sent as the cjm id for a profile save and as the card id for a card save.
	 */
	private String cjmId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_edit_address);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		// STATE must be a decimal string, because parseInt throws NumberFormatException otherwise.
		cjmId = getIntent().getExtras().getString("cjmid");
		STATE_UPDATE = Integer.parseInt(getIntent().getExtras().getString("STATE"));
		txtZip = (AutoCompleteTextView) findViewById(R.id.txtzip);
		// A missing zip extra leaves the field empty.
		txtZip.setText(getIntent().getExtras().getString("zip"));
		// A threshold of 1 shows suggestions after the first typed character.
		txtZip.setThreshold(1);
		idState = getIntent().getExtras().getString("idState");
		idProvince = getIntent().getExtras().getString("idProvince");
		idCity = getIntent().getExtras().getString("idCity");
		countryDao = new CountryDao(this);
		provinceDao = new ProvinceDao(this);
		cityDao = new CityDao(this);

		spinner_country = (Spinner) findViewById(R.id.spinner_country);
		spinner_province = (Spinner) findViewById(R.id.spinner_province);
		spinner_city = (Spinner) findViewById(R.id.spinner_city);
		txtStreet = (AutoCompleteTextView) findViewById(R.id.txtStreet);
		txtStreet.setText(getIntent().getExtras().getString("street"));
		txtStreet.setThreshold(1);

		countries = new ArrayList<Country>();

		countries = countryDao.listAll();

		// Empty table: the spinners stay empty until CountryService answers and OnTaskCompleted
		// calls attachCountry(0).
		if (countries.size() < 1) {
			countryService = new CountryService(this);
			countryService.execute();
		} else {

			// The "null" text check covers ids that were built from a null value. findCountry
			// gives the spinner position, or 0 (the placeholder) when there is no match.
			if (!idState.equals("") && !idState.equals("null")) {
				attachCountry(findCountry(idState));
			} else {
				attachCountry(0);
			}

		}
		spinner_country.setOnItemSelectedListener(this);
		spinner_province.setOnItemSelectedListener(this);
		spinner_city.setOnItemSelectedListener(this);

		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("Updating Address");
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setCancelable(true);

		// registerDAP supplies the token and phone number needed only by the card save.
		sharedPreferences = getSharedPreferences("register", MODE_PRIVATE);
		registerDAP = new RegisterDAP(sharedPreferences);

		attachSuggestionAddress();
		attachSuggestionZip();

	}

	/**
	 * Collects distinct non-empty ZIPCODE values from all stored profiles. They are keyed by the
	 * trimmed text, so " 123" and "123" count once. The suggestions come out in HashMap key order,
	 * not sorted. Each profile row is queried again by _id to read the raw column.
	 */
	private void attachSuggestionZip() {
		ProfileDao profileDao = new ProfileDao(getApplicationContext());
		List<Profile> profiles = profileDao.listAll();

		
		HashMap<String, String> valueAutoList = new HashMap<String, String>();
		for (int x = 0; x < profiles.size(); x++) {
			Cursor cursor = profileDao.query(" _id = ?",
					new String[] { String.valueOf(profiles.get(x).getId())
					});
			cursor.moveToFirst();
			int colIndex = cursor.getColumnIndex("ZIPCODE");
			// getColumnIndex returns -1 when the cursor has no such column; that row is then
			// skipped.
			if (colIndex > -1) {
				String valueCursor = cursor.getString(colIndex);
				if (valueCursor != null && !valueCursor.equals("")) {
					if (!valueAutoList.containsKey(valueCursor.trim())) {
						valueAutoList.put(valueCursor.trim(), valueCursor);
					}
				}
			}
			cursor.close();
		}
		String[] valueAuto = new String[valueAutoList.size()];
		valueAutoList.keySet().toArray(valueAuto);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.spinner_view, valueAuto);

		txtZip.setAdapter(adapter);

	}

	/**
	 * Same approach as the zip suggestions, but reads the STREET column from every stored card
	 * model.
	 */
	private void attachSuggestionAddress() {
		CardModelDao cardModelDao = new CardModelDao(getApplicationContext());
		List<CardModel> cards = cardModelDao.listAll();

		HashMap<String, String> valueAutoList = new HashMap<String, String>();
		for (int x = 0; x < cards.size(); x++) {
			Cursor cursor = cardModelDao.query(" _id = ?",
					new String[] { String.valueOf(cards.get(x).getId())

					});
			cursor.moveToFirst();
			int colIndex = cursor.getColumnIndex("STREET");
			if (colIndex > -1) {
				String valueCursor = cursor.getString(colIndex);
				if (valueCursor != null && !valueCursor.equals("")) {
					if (!valueAutoList.containsKey(valueCursor.trim())) {
						valueAutoList.put(valueCursor.trim(), valueCursor);
					}
				}
			}
			cursor.close();
		}
		String[] valueAuto = new String[valueAutoList.size()];
		valueAutoList.keySet().toArray(valueAuto);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.spinner_view, valueAuto);

		txtStreet.setAdapter(adapter);

	}

	/**
	 * Returns the spinner position, which is the list index plus 1, and remembers the match in
	 * country. For example, an id matching countries.get(4) gives 5. With no match it returns 0
	 * and leaves country unchanged. id must parse as an int.
	 */
	private int findCountry(String id) {
		int ret = 0;
		for (int i = 0; i < countries.size(); i++) {
			if (countries.get(i).getCountryId() == Integer.parseInt(id)) {
				country = countries.get(i);
				ret = i + 1;
				break;
			}
		}
		return ret;

	}

	/**
	 * Re-queries the provinces for idCountry with the same filter used to fill the spinner, so the
	 * returned position matches the adapter. It sets provinceModel on a match.
	 */
	private int findProvince(String id, String idCountry) {
		int ret = 0;
		provinces = new ArrayList<Province>();
		provinces = provinceDao
				.filter()
				.eq(ProvinceTable.Columns.COUNTRYID,
						Integer.parseInt(idCountry)).list();
		for (int i = 0; i < provinces.size(); i++) {
			if (provinces.get(i).getProvinceId() == Integer.parseInt(id)) {
				provinceModel = provinces.get(i);
				ret = i + 1;
				break;

			}
		}
		return ret;

	}

	/**
	 * Re-queries the cities for provinceid so the index matches the city adapter, and sets
	 * cityModel on a match; 0 means not found.
	 */
	private int findCity(String id,String provinceid) {
		int ret = 0;
		citys = new ArrayList<City>();
		citys = cityDao
				.filter()
				.eq(CityTable.Columns.PROVINCEID,
						Integer.parseInt(provinceid)).list();
	
		for (int i = 0; i < citys.size(); i++) {
			if (citys.get(i).getCityId() == Integer.parseInt(id)) {
				cityModel = citys.get(i);
				ret = i + 1;
				break;
			}
		}
		return ret;

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_save_action, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_save:
			// Selected models override the incoming ids. When a spinner sits on its placeholder,
			// its model is null and the previous id is sent unchanged.
			if(country!=null){
				idState = String.valueOf(country.getCountryId());
			}
			if(provinceModel!=null){
				idProvince = String.valueOf(provinceModel.getProvinceId());
			}
			if(cityModel!=null){
				idCity = String.valueOf(cityModel.getCityId());	
			}
			// 0 saves to the profile through ProfileBaseAddressService. 1 saves to the card
			// through ProfileCardAddressService, which also needs the token and phone number. Any
			// other value sends nothing but still consumes the click.
			switch (STATE_UPDATE) {
			case 0:
				profileAddressService = new ProfileBaseAddressService(this);
				profileAddressService.setCityId(idCity);
				profileAddressService.setProvinceId(idProvince);
				profileAddressService.setStateId(idState);
				profileAddressService.setCjmId(cjmId);
				profileAddressService.setStreet(txtStreet.getText().toString());
				profileAddressService.setZipCode(txtZip.getText().toString());
				profileAddressService.execute();
				mProgressDialog.show();
				break;

			case 1:
				mProgressDialog.show();
				profileCardAddressService = new ProfileCardAddressService(this);
				profileCardAddressService.setCityId(idCity);
				profileCardAddressService.setProvinceId(idProvince);
				profileCardAddressService.setStateId(idState);
				profileCardAddressService.setCardId(cjmId);
				profileCardAddressService.setToken(registerDAP.getToken());
				profileCardAddressService.setPhonenum(registerDAP
						.getPhoneNumber());
				profileCardAddressService.setStreet(txtStreet.getText()
						.toString());
				profileCardAddressService.setZipCode(((EditText) findViewById(R.id.txtzip))
						.getText().toString());
				profileCardAddressService.execute();

				break;

			default:
				break;
			}
			return true;

		// Up navigation closes the screen without setting a result.
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

	}

	/**
	 * Index 0 holds the placeholder and the country names follow, shifted by one. pos is the
	 * spinner position to select. Exceptions are printed and leave the spinner as it was.
	 */
	private void attachCountry(int pos) {
		try {

			String[] state;

			state = new String[countries.size() + 1];
			state[0] = "Select Country";
			for (int i = 1; i < state.length; i++) {
				state[i] = countries.get(i - 1).getName();
			}

			adapter_state = new ArrayAdapter<String>(this,
					R.layout.spinner_view, state);
			adapter_state.setDropDownViewResource(R.layout.spinner_view);
			spinner_country.setAdapter(adapter_state);
			spinner_country.setSelection(pos);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Uses provinces exactly as the caller loaded them; the caller also chooses the selection
	 * afterwards.
	 */
	private void attachProvince() {

		try {

			Log.d("edir", "province" + provinces.size());

			String[] province;

			province = new String[provinces.size() + 1];
			province[0] = "Select Province";
			for (int i = 1; i < province.length; i++) {
				province[i] = provinces.get(i - 1).getName();
			}

			adapter_province = new ArrayAdapter<String>(this,
					R.layout.spinner_view, province);
			adapter_province.setDropDownViewResource(R.layout.spinner_view);
			spinner_province.setAdapter(adapter_province);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Uses citys as loaded by the caller; positions shift by one because of the placeholder.
	 */
	private void attachCity() {

		try {

			Log.d("edir", "cityyyy" + citys.size());

			String[] city;

			city = new String[citys.size() + 1];
			city[0] = "Select City";
			for (int i = 1; i < city.length; i++) {
				city[i] = citys.get(i - 1).getName();
			}

			adapter_city = new ArrayAdapter<String>(this, R.layout.spinner_view,
					city);
			adapter_city.setDropDownViewResource(R.layout.spinner_view);
			spinner_city.setAdapter(adapter_city);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * For CountryService, a valid response replaces all three tables and shows the countries with
	 * the placeholder selected; an invalid one changes nothing. Any other idService is a save;
	 * when it was answered 200, the ids, street and zip are returned with RESULT_OK.
	 * finishActivity(1114) closes any activity this one started with request code 1114.
	 */
	@Override
	public void OnTaskCompleted(String idService, String result, int code) {

		if (idService.equals("CountryService")) {

			countryParser = new CountryParser(result);
			if (countryParser.isValid()) {
				countryDao.deleteAll();
				cityDao.deleteAll();
				provinceDao.deleteAll();
				countryDao.insertMany(countryParser.getCountries());
				cityDao.insertMany(countryParser.getCity());
				provinceDao.insertMany(countryParser.getProvinces());
				countries = countryDao.listAll();
				attachCountry(0);
			}
		} else {
			mProgressDialog.dismiss();
			// A save the server did not take keeps the screen open with the choices, to retry.
			if (code != 200) {
				Toast.makeText(this, "Respone Error please try again...", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = getIntent();
			intent.putExtra("idState", idState);
			intent.putExtra("idProvince", idProvince);
			intent.putExtra("idCity", idCity);
			intent.putExtra("street", txtStreet.getText().toString());
			intent.putExtra("zip", (((EditText) findViewById(R.id.txtzip))
					.getText().toString()));
			setResult(RESULT_OK, intent);
			finishActivity(ActivityRequest.REQUEST_UPDATE_ADDRESS);
			finish();
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position,
			long id) {
		Spinner view = (Spinner) parent;
		try {

			// position 0 is the "Select ..." placeholder
			position--;
			// The placeholder resets the province spinner to a single "Select Province" entry and
			// clears country. A real choice loads that country's provinces.
			if (view.getId() == spinner_country.getId()) {
				if (position == -1) {
					String[] province = { "Select Province" };
					adapter_province = new ArrayAdapter<String>(this,
							R.layout.spinner_view, province);
					adapter_province
							.setDropDownViewResource(R.layout.spinner_view);
					spinner_province.setAdapter(adapter_province);
					spinner_province.setSelection(0);
					country = null;
				} else {
					country = countries.get(position);
					idState = String.valueOf(country.getCountryId());
					provinces = new ArrayList<Province>();
					provinces = provinceDao
							.filter()
							.eq(ProvinceTable.Columns.COUNTRYID,
									country.getCountryId()).list();
					attachProvince();
					// If a province id came in, it is preselected. findProvince uses idState,
					// which was set just above.
					if (!idProvince.equals("")) {
						int iP = findProvince(idProvince, idState);
						spinner_province.setSelection(iP);
					}
				}
			} else if (view.getId() == spinner_province.getId()) {
				if (position == -1) {
					String[] province = { "Select City" };
					adapter_city = new ArrayAdapter<String>(this,
							R.layout.spinner_view, province);
					adapter_city.setDropDownViewResource(R.layout.spinner_view);
					spinner_city.setAdapter(adapter_city);
					spinner_city.setSelection(0);
					provinceModel = null;
				} else {
					// Relies on provinces holding the same rows, in the same order, as the
					// province adapter.
					provinceModel = provinces.get(position);
					idProvince = String.valueOf(provinceModel.getProvinceId());
					citys = new ArrayList<City>();
					citys = cityDao
							.filter()
							.eq(CityTable.Columns.PROVINCEID,
									provinceModel.getProvinceId()).list();
					attachCity();
					// Preselects the incoming city within the newly loaded province, in the same
					// way as for provinces.
					if (!idCity.equals("")) {
						int iC = findCity(idCity,idProvince);
						spinner_city.setSelection(iC);
					}
				}
			}
			// Checked separately from the branches above. Choosing a city only updates cityModel
			// and loads nothing further.
			if (view.getId() == spinner_city.getId()) {
				Log.d("edir", "POT C");
				if (position == -1) {
					cityModel = null;
				} else {
					cityModel = citys.get(position);
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}
}

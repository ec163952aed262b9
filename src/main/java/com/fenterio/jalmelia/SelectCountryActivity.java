/*
 * Lets the user pick a country and returns its id, phone code and name to the caller as the
 * activity result. Countries are listed from the local table. When that table is empty,
 * CountryService downloads the list behind a spinner the user cannot dismiss. A valid reply
 * replaces the country, city and province tables, and only then is the list attached.
 */
package com.fenterio.jalmelia;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenterio.jalmelia.model.Country;
import com.fenterio.jalmelia.model.dao.CityDao;
import com.fenterio.jalmelia.model.dao.CountryDao;
import com.fenterio.jalmelia.model.dao.ProvinceDao;
import com.jalmelia.impl.OnTaskCompleteListener;
import com.jalmelia.parser.CountryParser;
import com.jalmelia.services.CountryService;

import java.util.List;

public class SelectCountryActivity extends ActionBarActivity implements AdapterView.OnItemClickListener,OnTaskCompleteListener {

	private ListView listCountry;
	private CountryDao countryDao;
	private CityDao cityDao;
	private ProvinceDao provinceDao;
	/**
	 * Shared by the adapter and the click handler, so a position always refers to the same country
	 * in both.
	 */
	private List<Country> countries;
	private CountryParser countryParser;
	private CountryService countryService;
	private CountryListAdapter countryListAdapter;
	private ProgressDialog mProgressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_select_country);

		listCountry = (ListView) findViewById(R.id.list_menu);
		countryDao = new CountryDao(getApplicationContext());
		cityDao = new CityDao(getApplicationContext());
		provinceDao = new ProvinceDao(getApplicationContext());
		countries = countryDao.listAll();
		
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("Please wait ...");
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Not cancelable: the spinner stays until OnTaskCompleted dismisses it.
		mProgressDialog.setCancelable(false);
		
		// Download the country list only when nothing is stored locally
		if (countries.size() < 1) {
			mProgressDialog.show();
			countryService = new CountryService(SelectCountryActivity.this);
			countryService.execute();

		}else{
			attachCountry();
		}

	}

	private void attachCountry() {
		
		// Reloads from the table so that, after a download, the list shows the rows just inserted.
		countries = countryDao.listAll();
		countryListAdapter = new CountryListAdapter();
		listCountry.setAdapter(countryListAdapter);
		listCountry.setOnItemClickListener(this);
		
	}
	
	
	/**
	 * Reads the outer countries field directly; getItemId simply returns the position.
	 */
	class CountryListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return countries.size();
		}

		@Override
		public Object getItem(int i) {

			return countries.get(i);
		}

		@Override
		public long getItemId(int i) {
			
			return i;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				 LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				 convertView = inflater.inflate(R.layout.custom_list_item,null);
			}
			TextView t = (TextView)convertView.findViewById(R.id.title);
			t.setText(countries.get(position).getName());
			return convertView;
		}
		
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Country countrySel = countries.get(position);
		Log.d("test", countrySel.getCountryId()+"");
		
		Intent returnIntent = new Intent();
		
		// The id is sent as a String because RegisterActivity reads it back with
		// getString("countryid").
		returnIntent.putExtra("countryid", String.valueOf(countrySel.getCountryId()));
		returnIntent.putExtra("areacode", countrySel.getPhoneCode());
		returnIntent.putExtra("name", countrySel.getName());
		// RESULT_OK is the only result RegisterActivity.onActivityResult applies.
		setResult(RESULT_OK,returnIntent);
		finish();
	}

	@Override
	public void OnTaskCompleted(String idService, String result, int code) {
		mProgressDialog.dismiss();
		if(idService.equals(CountryService.class.getSimpleName())){
			countryParser = new CountryParser(result);
			// On an invalid reply nothing is stored and no adapter is attached, so the list stays
			// empty after the spinner closes.
			if(countryParser.isValid()){
				// All three tables are cleared before inserting, so they hold only the contents of
				// this reply.
				countryDao.deleteAll();
				cityDao.deleteAll();
				provinceDao.deleteAll();
				countryDao.insertMany(countryParser.getCountries());
				cityDao.insertMany(countryParser.getCity());
				provinceDao.insertMany(countryParser.getProvinces());
				attachCountry();
			}
		}
	}

	
}

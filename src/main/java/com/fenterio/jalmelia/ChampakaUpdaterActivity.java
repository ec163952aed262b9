/*
 * Runs a full refresh of the local database from the server before the main screen opens. onCreate
 * checks connectivity, and doUpdate drops and recreates the schema, gives DownloadAssetService its
 * DAOs and stored credentials, and starts it. Results come back through OnTaskCompleted. "Done"
 * stores the database version and starts CountryService. "Error" shows the retry view. The country
 * result replaces the country, city and province tables and then opens MainUI. The retry button
 * runs the same connectivity check and doUpdate again, so each retry wipes the database again.
 */
package com.fenterio.jalmelia;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.fenterio.jalmelia.model.PDB_100DatabaseHelper;
import com.fenterio.jalmelia.model.PDB_100Factory;
import com.fenterio.jalmelia.model.dao.AnnouncementDao;
import com.fenterio.jalmelia.model.dao.BranchDao;
import com.fenterio.jalmelia.model.dao.CardModelDao;
import com.fenterio.jalmelia.model.dao.CityDao;
import com.fenterio.jalmelia.model.dao.CountryDao;
import com.fenterio.jalmelia.model.dao.DiscussionDao;
import com.fenterio.jalmelia.model.dao.EventDao;
import com.fenterio.jalmelia.model.dao.FloorInfoDao;
import com.fenterio.jalmelia.model.dao.GroupCardDao;
import com.fenterio.jalmelia.model.dao.MessageDao;
import com.fenterio.jalmelia.model.dao.OfficeHourDao;
import com.fenterio.jalmelia.model.dao.PersonFieldDao;
import com.fenterio.jalmelia.model.dao.PersonGroupDao;
import com.fenterio.jalmelia.model.dao.ProfileBaseDao;
import com.fenterio.jalmelia.model.dao.ProfileDao;
import com.fenterio.jalmelia.model.dao.PromotionDao;
import com.fenterio.jalmelia.model.dao.ProvinceDao;
import com.fenterio.jalmelia.utils.ConnectionDetector;
import com.jalmelia.impl.OnTaskCompleteListener;
import com.jalmelia.parser.CountryParser;
import com.jalmelia.persistent.RegisterDAP;
import com.jalmelia.services.CountryService;
import com.jalmelia.services.DownloadAssetService;

public class ChampakaUpdaterActivity extends ActionBarActivity implements OnTaskCompleteListener, View.OnClickListener {
	/**
	 * Created in doUpdate from the "register" preferences and read again when "Done" arrives, so
	 * doUpdate must run before that callback.
	 */
	private RegisterDAP registerDAP;
	private DownloadAssetService downloadAssetService;
	private CountryService countryService;
	private CountryParser countryParser;
	
	/**
	 * Built in onCreate but used only when the CountryService result arrives.
	 */
	private CountryDao countryDao;
	private CityDao cityDao;
	private ProvinceDao provinceDao;
	
	/**
	 * The two views are switched as a pair, so the screen shows either the loading view or the
	 * error view with its retry button.
	 */
	View vLoading, vError;
	Button btnRetry;
	ConnectionDetector connectionDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.champaka_updater);
		ActionBar actionBar = getSupportActionBar();
		actionBar.hide();
		
		btnRetry	= (Button) findViewById(R.id.button1);
		vLoading	= findViewById(R.id.loading);
		vError		= findViewById(R.id.viewerror);
		
		btnRetry.setOnClickListener(this);
		
		countryDao = new CountryDao(this.getApplicationContext());
		cityDao = new CityDao(this.getApplicationContext());
		provinceDao = new ProvinceDao(this.getApplicationContext());
		
		connectionDetector = new ConnectionDetector(this);
		
		
		// Without a connection no update starts and the screen waits on the retry button.
		if(connectionDetector.isConnectingToInternet()){
			vLoading.setVisibility(View.VISIBLE);
			vError.setVisibility(View.GONE);
			doUpdate();
		}else{
			vError.setVisibility(View.VISIBLE);
			vLoading.setVisibility(View.GONE);
		}
		
		
		
	}

	/**
	 * Starts the asset download on a freshly emptied database, so rows from an earlier run never
	 * mix with new ones.
	 */
	private void doUpdate(){
		// dropAndCreate needs the writable database taken from the same factory helper.
		SQLiteDatabase db = PDB_100Factory.getDatabaseHelper(this).getWritableDatabase();
		PDB_100Factory.getDatabaseHelper(this).dropAndCreate(db);
		/**
		 * Get Phone Number and Token from SP
		 */
		registerDAP = new RegisterDAP(getSharedPreferences("register", MODE_PRIVATE));
		downloadAssetService = new DownloadAssetService(this);
		
		downloadAssetService.setPersonFieldDao(new PersonFieldDao(this.getApplicationContext()));
		downloadAssetService.setProfileDao(new ProfileDao(this.getApplicationContext()));
		downloadAssetService.setPersonGroup(new PersonGroupDao(this.getApplicationContext()));
		
		// Phone number, cjmid and token come from the registration stored in shared preferences,
		// and the service uses them for its requests.
		downloadAssetService.setPhoneNumber(registerDAP.getPhoneNumber());
		downloadAssetService.setCjmid(registerDAP.getCjmid());
		downloadAssetService.setToken(registerDAP.getToken());
		
		
		downloadAssetService.setBranchDao(new BranchDao(this.getApplicationContext()));
		downloadAssetService.setOfficeHourDao(new OfficeHourDao(this.getApplicationContext()));
		downloadAssetService.setFloorInfoDao(new FloorInfoDao(this.getApplicationContext()));
		
		//cardin
		downloadAssetService.setAnnouncementDao(new AnnouncementDao(this.getApplicationContext()));
		downloadAssetService.setEventDao(new EventDao(this.getApplicationContext()));
		downloadAssetService.setPromotionDao(new PromotionDao(this.getApplicationContext()));
		downloadAssetService.setDiscussionDao(new DiscussionDao(this.getApplicationContext()) );
		downloadAssetService.setMessageDao(new MessageDao(this.getApplicationContext()) );
		
		//signboard
		downloadAssetService.setGroupCardDao(new GroupCardDao(this.getApplicationContext()));
		downloadAssetService.setCardModelDao(new CardModelDao(this.getApplicationContext()));
		
		//catalog
		downloadAssetService.setProfileBaseDao(new ProfileBaseDao(this.getApplicationContext()));
		
		// Returns at once; progress and the final "Done" or "Error" arrive later through
		// OnTaskCompleted.
		downloadAssetService.execute();
	}
	
	@Override
	public void OnTaskCompleted(String idService, String result, int code) {
		// Any service id other than "CountryService" is treated as a message from the asset
		// download.
		if(idService.equals("CountryService")){
			this.countryParser = new CountryParser(result);
			if(this.countryParser.isValid()){
				// The three tables are cleared before inserting so a repeated country result does
				// not duplicate rows; when the parse is invalid they are left untouched, but
				// MainUI still opens.
				countryDao.deleteAll();
				cityDao.deleteAll();
				provinceDao.deleteAll();
				this.countryDao.insertMany(this.countryParser.getCountries());
				this.cityDao.insertMany(this.countryParser.getCity());
				this.provinceDao.insertMany(this.countryParser.getProvinces());
				
			}
			
			// NEW_TASK with CLEAR_TOP and the following finish mean Back from MainUI does not
			// return to this updater.
			Intent i = new Intent(this,MainUI.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}else
			if(result.contains("setcount")){
				
			}else if(result.equals("Done")){
				
				// The database version is saved only after the download reports "Done", and commit
				// persists it before the country list is fetched.
				registerDAP.setDbver(PDB_100DatabaseHelper.DB_VERSION);
				registerDAP.commit();
				countryService = new CountryService(this);
				countryService.execute();
			}else if(result.equals("Error")){
				// Showing the error view lets the user retry through the button, which runs
				// doUpdate again.
				vError.setVisibility(View.VISIBLE);
				vLoading.setVisibility(View.GONE);
			}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves the whole task to the background instead of leaving this screen half done,
		// and the event is consumed here; other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
	        moveTaskToBack(true);
	        return true;
	    }
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// The same check as in onCreate runs on each press, so a restored connection starts a new
		// full update.
		if(v.getId() == R.id.button1){
			vLoading.setVisibility(View.VISIBLE);
			vError.setVisibility(View.GONE);
			if(connectionDetector.isConnectingToInternet()){
				vLoading.setVisibility(View.VISIBLE);
				vError.setVisibility(View.GONE);
				doUpdate();
			}else{
				vError.setVisibility(View.VISIBLE);
				vLoading.setVisibility(View.GONE);
			}
			
		}
		
	}
	
}

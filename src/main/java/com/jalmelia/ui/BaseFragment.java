/*
 * Shared base for the app's fragments: onCreate caches the host activity, opens the private
 * "register" preferences through RegisterDAP and records the current time as the last activity, so
 * subclasses must call super.onCreate before using getRegisterDap or getContext.
 */
package com.jalmelia.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;

import com.jalmelia.persistent.RegisterDAP;

public class BaseFragment extends Fragment {

	private RegisterDAP registerDAP;
	private ActionBarActivity mContext;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be an ActionBarActivity; any other activity makes this cast throw.
		mContext = (ActionBarActivity) getActivity(); 
		registerDAP = new RegisterDAP(mContext.getSharedPreferences("register", Context.MODE_PRIVATE));
		saveLastActivity();
	}
	
	/**
	 * Save last time
	 */
	private void saveLastActivity(){
		registerDAP.setLastActifity(System.currentTimeMillis());
		registerDAP.commit();
	}
	
	public RegisterDAP getRegisterDap(){
		return this.registerDAP;
	}
	
	public ActionBarActivity getContext(){
		return this.mContext;
	}
}

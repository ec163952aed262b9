/*
 * Activity base that switches to the white theme when the launching intent carries an "extra"
 * bundle and records that bundle's "inst" value for getInst(). Without a bundle, getInst() keeps
 * returning -1.
 */
package com.fenterio.jalmelia;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AppCompatCallback;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;

public class BaseCustomTheme extends ActionBarActivity implements AppCompatCallback {

    private AppCompatDelegate delegate;

    private Bundle bundleExtra;
    private int inst=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundleExtra = getIntent().getBundleExtra("extra");
        if(bundleExtra!=null){
            setTheme(R.style.WhiteTheme);
            // A bundle that lacks the "inst" key yields 0 here, not -1.
            inst = bundleExtra.getInt("inst");
            Log.d("Login1Activity","INTS : "+inst);
        }
        else{
            Log.d("Login1Activity","bundle null");
        }
    }

    public int getInst() {
        return inst;
    }

    public Bundle getExtraBundle() {
        return bundleExtra;
    }

}

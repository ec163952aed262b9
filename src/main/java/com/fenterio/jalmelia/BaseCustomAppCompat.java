/*
 * Activity base that applies the orange material theme and keeps the launching intent's "extra"
 * bundle for subclasses through getExtraBundle(), which returns null when none was passed.
 */
package com.fenterio.jalmelia;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

public class BaseCustomAppCompat extends AppCompatActivity {

    private Bundle bundleExtra;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is in place before any view is built.
        setTheme(R.style.OrangeThemeMaterial);
        super.onCreate(savedInstanceState);
        bundleExtra = getIntent().getBundleExtra("extra");
        if (bundleExtra != null) {
            Log.d("Login1Activity", "bundle Not Null");
            Log.d("Login1Activity", "INSTITUTION ID :" + bundleExtra.getInt("inst"));
        } else {
            Log.d("Login1Activity", "bundle null");
        }
    }

    public Bundle getExtraBundle(){
        return bundleExtra;
    }


}

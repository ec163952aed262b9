/*
 * Activity base that stores the launching intent's "extra" bundle and logs its "inst" value.
 * Subclasses read the bundle through getExtraBundle(), which is null when no bundle was sent.
 */
package com.fenterio.jalmelia;

import android.os.Bundle;
import android.util.Log;

public class BasePluginPin extends BaseActivity {

    private Bundle bundleExtra;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundleExtra = getIntent().getBundleExtra("extra");
        if (bundleExtra != null) {
            Log.d("BasePluginPin", ">>>>>>>>>>>>>bundle Not Null");
            Log.d("BasePluginPin", ">>>>>>>>>>>>>INSTITUTION ID :" + bundleExtra.getInt("inst"));

        } else {
            Log.d("BasePluginPin", ">>>>>>>>>>>>bundle null");
        }

    }

    public Bundle getExtraBundle() {
        return bundleExtra;
    }


}

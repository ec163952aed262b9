package com.fenterio.jalmelia;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.TextView;

/**
 * The drawer's "Privacy" page: a plain screen with a short text.
 */
public class PrivacyActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setPadding(32, 32, 32, 32);
		text.setText(R.string.privacy_text);
		setContentView(text);
	}
}

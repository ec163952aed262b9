/*
 * Shows the terms text and lets the user accept it. The twelve eula string resources are joined
 * with HTML line breaks and rendered as styled text. The agree button opens the login screen and
 * closes this one; the cancel button has no action.
 */
package com.fenterio.jalmelia;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class TermActivity extends ActionBarActivity implements View.OnClickListener {
	TextView CustomFontText;
	Button btnAgree;
	Button btnCancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Term of Conditions");
		setContentView(R.layout.activity_term);

		btnAgree = (Button) findViewById(R.id.btnTermIgree);
		btnCancel = (Button) findViewById(R.id.btnTermCancel);
		CustomFontText = (TextView) findViewById(R.id.CustomFontText);

		Resources res = getResources();

		// Each part ends with a br tag, and four more at the end leave empty space below the last
		// part.
		String source = res.getString(R.string.eula1)
				+ "<br>"
				+ res.getString(R.string.eula2) + "<br>"
				+ res.getString(R.string.eula3) + "<br>"
				+ res.getString(R.string.eula4) + "<br>"
				+ res.getString(R.string.eula5) + "<br>"
				+ res.getString(R.string.eula6) + "<br>"
				+ res.getString(R.string.eula7) + "<br>"
				+ res.getString(R.string.eula8) + "<br>"
				+ res.getString(R.string.eula9) + "<br>"
				+ res.getString(R.string.eula10) + "<br>"
				+ res.getString(R.string.eula11) + "<br>"
				+ res.getString(R.string.eula12) + "<br><br><br><br>";

		Spanned sp = Html.fromHtml(source);

		CustomFontText.setText(sp);
		btnAgree.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Buttons are told apart by view id. Pressing cancel leaves the user on this screen.
		if (view.getId() == btnAgree.getId()) {
			Intent i = new Intent(this, Login1Activity.class);
			startActivity(i);
			finish();
		} else if (view.getId() == btnCancel.getId()) {

		}

	}
	
}

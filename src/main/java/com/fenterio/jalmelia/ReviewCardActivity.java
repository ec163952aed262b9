/*
 * Shows the captured front and back card images, which arrive as Uri extras, so the user can
 * confirm them. Save forwards the complete extras bundle to CardActivityAdd. Home deletes both
 * image files and closes the screen.
 */
package com.fenterio.jalmelia;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import java.io.File;

public class ReviewCardActivity extends BaseActivity {

	private Uri frontImageData;
	private Uri backImageData;
	Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.review_card);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		this.setTitle("Card Preview");

		ImageView ivFrontCard = (ImageView) findViewById(R.id.frontImageReview);
		ImageView ivBackCard = (ImageView) findViewById(R.id.backImageReview);

		
		// Any exception while reading the extras is only printed, leaving the image views empty.
		try {

			bundle = getIntent().getExtras();
			
			frontImageData = getIntent().getParcelableExtra("FrontImageData");
			if (frontImageData != null) {
				ivFrontCard.setImageURI(frontImageData);
			}

			backImageData = getIntent().getParcelableExtra("BackImageData");
			if (backImageData != null) {
				ivBackCard.setImageURI(backImageData);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_save_action, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = true;
		switch (item.getItemId()) {
		case R.id.action_save:
			Intent i = new Intent(ReviewCardActivity.this, CardActivityAdd.class);
			// The received extras are forwarded unchanged, so CardActivityAdd gets the same image
			// Uris plus any other values.
			i.putExtras(bundle);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			
			break;
		case android.R.id.home:
			// Going back discards the captured card images
			if (frontImageData != null) {
				// The Uri path is used directly as a local file path for deletion.
				File fron = new File(frontImageData.getPath());
				fron.delete();
			}
			if (backImageData != null) {
				File back = new File(backImageData.getPath());
				back.delete();
			}
			finish();
			break;
		default:
			// Other menu items go to the base class, and its result becomes this method's return
			// value.
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

}

/*
 * Shows a single-choice gender picker and reports the checked row to a listener when OK is
 * pressed. The caller may pass a "position" argument to preselect a row and sets the listener
 * before showing the dialog. Tapping a row only moves the check mark, and OK reads the checked
 * position from the dialog's list and forwards it. Cancel closes the dialog without calling the
 * listener.
 */
package com.jalmelia.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.constants.ActivityRequest;
import com.jalmelia.impl.AlertPositiveListener;

/**
 * Single-choice dialog for the gender: position 0 is male and 1 is female. The "position" argument
 * preselects a choice; OK hands the checked position to the listener with request code 1115.
 */
public class DialogGenderFragment extends DialogFragment {

	/**
	 * May be null; OK then closes the dialog without reporting anything.
	 */
	private AlertPositiveListener alertPositiveListener;

	public void setAlertPositiveListener(AlertPositiveListener alertPositiveListener) {
		this.alertPositiveListener = alertPositiveListener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// With no arguments, or no "position" key, getInt yields 0, so the first row is
		// preselected.
		int position = getArguments() != null ? getArguments().getInt("position") : 0;
		// The array order sets the mapping: index 0 is the male label and index 1 the female
		// label.
		String[] items = new String[] { getString(R.string.text_male), getString(R.string.text_female) };

		AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
		b.setTitle(R.string.title_dialog_gender);
		// A null item listener means a tap only checks the row, and the choice is reported through
		// the OK button alone.
		b.setSingleChoiceItems(items, position, null);
		b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Reads the list's current check rather than the "which" argument, which for a
				// positive button is the button id, not a row.
				int checked = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
				if (alertPositiveListener != null) {
					// Passes the row index 0 or 1, not the "1"/"2" codes ProfileBaseGenderService
					// documents, so the receiver has to translate it.
					alertPositiveListener.onPositiveClick(ActivityRequest.REQUEST_UPDATE_GENDER, checked);
				}
			}
		});
		b.setNegativeButton(android.R.string.cancel, null);
		return b.create();
	}
}

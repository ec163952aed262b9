/*
 * Shows a two-row single-choice AlertDialog inside a DialogFragment and reports the checked row
 * when OK is pressed. The caller sets the listener, and optionally a "position" argument, before
 * the dialog is shown; Cancel closes it with no callback.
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
 * Single-choice dialog for the marital status: position 0 is single and 1 is married. The "position" argument
 * preselects a choice; OK hands the checked position to the listener with request code 1116.
 */
public class DialogMaritalFragment extends DialogFragment {

	/**
	 * Receives the result; if it is still null when OK is pressed, the dialog just closes.
	 */
	private AlertPositiveListener alertPositiveListener;

	public void setAlertPositiveListener(AlertPositiveListener alertPositiveListener) {
		this.alertPositiveListener = alertPositiveListener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Without arguments row 0 is preselected, so OK passes 0 unless the user taps the other
		// row.
		int position = getArguments() != null ? getArguments().getInt("position") : 0;
		String[] items = new String[] { getString(R.string.text_single), getString(R.string.text_maried) };

		AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
		b.setTitle(R.string.title_dialog_marital);
		// No item listener: a tap only moves the check mark, and the checked row is read back from
		// the ListView when OK is pressed.
		b.setSingleChoiceItems(items, position, null);
		b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				int checked = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
				if (alertPositiveListener != null) {
					alertPositiveListener.onPositiveClick(ActivityRequest.REQUEST_UPDATE_MARITAL, checked);
				}
			}
		});
		b.setNegativeButton(android.R.string.cancel, null);
		return b.create();
	}
}

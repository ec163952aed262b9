/*
 * Shows the card_search layout in a bare Dialog using the CMPTransparant style, adding no
 * listeners or logic of its own.
 */
package com.jalmelia.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.fenterio.jalmelia.R;

public class DialogCardSearch extends DialogFragment{ 

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		Dialog dialog = new Dialog(getActivity(), R.style.CMPTransparant);
		dialog.setContentView(R.layout.card_search);	

		return dialog;
	}

}

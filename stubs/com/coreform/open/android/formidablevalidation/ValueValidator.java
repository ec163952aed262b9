/*
 * Stand-in for FormidableValidation's ValueValidator (com.coreform.open.android.formidablevalidation),
 * the type ValidationManager.add takes, written from the app's calls.
 */
package com.coreform.open.android.formidablevalidation;

import android.widget.EditText;

/**
 * Checks the value of one field.
 */
public interface ValueValidator {

	/** True when the field's current value is valid. */
	boolean isValid();

	/** The message to show on the field when it is not valid. */
	String getErrorMessage();

	/** The field the value is read from and the error is shown on. */
	EditText getField();
}

/*
 * Stand-in for FormidableValidation's ValidationManager (com.coreform.open.android.formidablevalidation),
 * written from the app's calls: new ValidationManager(Context), add(String, ValueValidator) and
 * validateAllAndSetError().
 */
package com.coreform.open.android.formidablevalidation;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds one validator per name; adding under a name already used replaces the earlier one.
 */
public class ValidationManager {

	private final Map<String, ValueValidator> validators = new LinkedHashMap<String, ValueValidator>();

	/** The context is not needed by this stand-in; the app passes its activity. */
	public ValidationManager(Context context) {
	}

	public void add(String name, ValueValidator validator) {
		validators.put(name, validator);
	}

	/**
	 * Runs every validator. Each failing field gets its message through EditText.setError, each
	 * passing one has its error cleared. Returns true when all are valid.
	 */
	public boolean validateAllAndSetError() {
		boolean allValid = true;
		for (ValueValidator validator : validators.values()) {
			if (validator.isValid()) {
				validator.getField().setError(null);
			} else {
				validator.getField().setError(validator.getErrorMessage());
				allValid = false;
			}
		}
		return allValid;
	}
}

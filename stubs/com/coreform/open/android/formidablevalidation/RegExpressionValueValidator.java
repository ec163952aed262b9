/*
 * Stand-in for FormidableValidation's RegExpressionValueValidator
 * (com.coreform.open.android.formidablevalidation), written from the app's calls:
 * new RegExpressionValueValidator(EditText, String regex, String message).
 */
package com.coreform.open.android.formidablevalidation;

import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * Valid when the regular expression is found in the field's text (so ".{3}" means at least three
 * characters, and "^...$" the whole text).
 */
public class RegExpressionValueValidator implements ValueValidator {

	private final EditText field;
	private final Pattern pattern;
	private final String errorMessage;

	public RegExpressionValueValidator(EditText field, String regex, String errorMessage) {
		this.field = field;
		this.pattern = Pattern.compile(regex);
		this.errorMessage = errorMessage;
	}

	@Override
	public boolean isValid() {
		CharSequence text = field.getText();
		return pattern.matcher(text == null ? "" : text).find();
	}

	@Override
	public String getErrorMessage() {
		return errorMessage;
	}

	@Override
	public EditText getField() {
		return field;
	}
}

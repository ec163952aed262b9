/*
 * Stand-in for Android-Bootstrap 1.x BootstrapButton (com.beardedhen.androidbootstrap), written
 * from the app's use: a Button found in layouts, used through the ordinary View/Button members.
 */
package com.beardedhen.androidbootstrap;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class BootstrapButton extends Button {

	public BootstrapButton(Context context) {
		super(context);
	}

	public BootstrapButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BootstrapButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}

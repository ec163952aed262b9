/*
 * Stand-in for the PIN-lock library's lock-screen base activity (API shaped like LolliPin 1.x
 * AppLockActivity): the PIN keypad the app's own lock screen extends, with the hooks
 * showForgotDialog(), onPinFailure(int) and onPinSuccess(int). Built in code, no resources.
 */
package com.champaka.pin.managers;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Intent extra "type": 0 (ENABLE_PINLOCK) asks for a new PIN twice and stores it; 4 (UNLOCK)
 * and any other type check the entered PIN against the stored one. On success the activity
 * sets RESULT_OK and finishes; a wrong PIN shows an error text and the screen stays.
 */
public abstract class AppLockActivity extends Activity {

	public static final String EXTRA_TYPE = "type";
	public static final int ENABLE_PINLOCK = 0;
	public static final int UNLOCK = 4;
	public static final int PIN_LENGTH = 4;

	protected AppLock lock;
	protected int type;

	private final StringBuilder pin = new StringBuilder();
	private String firstEntry;
	private int attempts = 1;

	private TextView label;
	private TextView dots;
	private TextView error;

	public abstract void showForgotDialog();

	public abstract void onPinFailure(int attempts);

	public abstract void onPinSuccess(int attemptNumber);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lock = LockManager.getInstance().getAppLock();
		type = getIntent().getIntExtra(EXTRA_TYPE, UNLOCK);
		setContentView(buildScreen());
		label.setText(type == ENABLE_PINLOCK ? "Create a PIN" : "Enter your PIN");
		updateDots();
	}

	private View buildScreen() {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		root.setBackgroundColor(Color.WHITE);
		int pad = dp(16);
		root.setPadding(pad, pad, pad, pad);

		if (lock.getLogoId() != 0) {
			ImageView logo = new ImageView(this);
			logo.setImageResource(lock.getLogoId());
			root.addView(logo, new LinearLayout.LayoutParams(dp(72), dp(72)));
		}
		label = text(18, Color.BLACK);
		root.addView(label);
		dots = text(28, Color.BLACK);
		root.addView(dots);
		error = text(14, Color.rgb(0xC6, 0x28, 0x28));
		error.setVisibility(View.GONE);
		root.addView(error);

		String[][] rows = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {null, "0", "Delete"}};
		for (String[] row : rows) {
			LinearLayout line = new LinearLayout(this);
			line.setOrientation(LinearLayout.HORIZONTAL);
			for (String key : row) {
				View cell;
				if (key == null) {
					cell = forgotButton();
				} else if (key.equals("Delete")) {
					Button delete = new Button(this);
					delete.setText(key);
					delete.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (pin.length() > 0) {
								pin.deleteCharAt(pin.length() - 1);
								updateDots();
							}
						}
					});
					cell = delete;
				} else {
					final char digit = key.charAt(0);
					Button button = new Button(this);
					button.setText(key);
					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onDigit(digit);
						}
					});
					cell = button;
				}
				line.addView(cell, new LinearLayout.LayoutParams(0, dp(64), 1f));
			}
			root.addView(line, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		return root;
	}

	/** The bottom-left key: "Forgot?" when the lock allows it and a PIN is asked for, else empty. */
	private View forgotButton() {
		if (type == ENABLE_PINLOCK || !lock.shouldShowForgot()) {
			return new View(this);
		}
		Button forgot = new Button(this);
		forgot.setText("Forgot?");
		forgot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showForgotDialog();
			}
		});
		return forgot;
	}

	private void onDigit(char digit) {
		if (pin.length() >= PIN_LENGTH) {
			return;
		}
		pin.append(digit);
		error.setVisibility(View.GONE);
		updateDots();
		if (pin.length() == PIN_LENGTH) {
			String code = pin.toString();
			pin.setLength(0);
			updateDots();
			onPinComplete(code);
		}
	}

	private void onPinComplete(String code) {
		if (type == ENABLE_PINLOCK) {
			if (firstEntry == null) {
				firstEntry = code;
				label.setText("Confirm your PIN");
				return;
			}
			if (firstEntry.equals(code)) {
				lock.setPasscode(code);
				succeed();
			} else {
				firstEntry = null;
				label.setText("Create a PIN");
				fail("The PINs did not match. Try again.");
			}
		} else if (lock.checkPasscode(code)) {
			lock.unlock();
			succeed();
		} else {
			fail("Wrong PIN. Try again.");
		}
	}

	private void succeed() {
		onPinSuccess(attempts);
		setResult(RESULT_OK);
		finish();
	}

	private void fail(String message) {
		error.setText(message);
		error.setVisibility(View.VISIBLE);
		onPinFailure(attempts++);
	}

	private void updateDots() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < PIN_LENGTH; i++) {
			if (i > 0) {
				sb.append(' ');
			}
			sb.append(i < pin.length() ? '\u25CF' : '\u25CB');
		}
		dots.setText(sb);
	}

	/**
	 * Back on the unlock screen sends the app to the background and leaves it locked; on the
	 * other screens it cancels.
	 */
	@Override
	public void onBackPressed() {
		if (type == UNLOCK) {
			moveTaskToBack(true);
		} else {
			setResult(RESULT_CANCELED);
			super.onBackPressed();
		}
	}

	private TextView text(int sizeSp, int color) {
		TextView tv = new TextView(this);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
		tv.setTextColor(color);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, dp(8), 0, dp(8));
		return tv;
	}

	private int dp(int value) {
		return Math.round(value * getResources().getDisplayMetrics().density);
	}
}

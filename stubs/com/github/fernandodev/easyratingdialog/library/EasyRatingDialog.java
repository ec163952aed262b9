/*
 * Stand-in for EasyRatingDialog (com.github.fernandodev.easyratingdialog.library), written from
 * the app's calls: new EasyRatingDialog(Context), onStart(), showIfNeeded(), rateNow() and
 * neverReminder(). Built in code, no resources.
 */
package com.github.fernandodev.easyratingdialog.library;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Counts the app's launches (onStart) in SharedPreferences. Once it has been launched at least
 * LAUNCHES_BEFORE_ASKING times and DAYS_BEFORE_ASKING days have passed since the first launch,
 * showIfNeeded() shows a small dialog asking for a rating. "Rate now" opens the app's Play
 * store page, "Never" stops the asking, "Later" starts the count again.
 */
public class EasyRatingDialog {

	static final String PREFS_NAME = "erd_rating";
	static final String KEY_LAUNCH_TIMES = "launch_times";
	static final String KEY_FIRST_LAUNCH = "first_launch_date";
	static final String KEY_NEVER = "never_reminder";
	static final int LAUNCHES_BEFORE_ASKING = 5;
	static final int DAYS_BEFORE_ASKING = 3;
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	private final Context context;
	private final SharedPreferences prefs;
	private AlertDialog dialog;

	public EasyRatingDialog(Context context) {
		this.context = context;
		this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** Counts one launch; the first one also records the date. */
	public void onStart() {
		if (prefs.getBoolean(KEY_NEVER, false)) {
			return;
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(KEY_LAUNCH_TIMES, prefs.getInt(KEY_LAUNCH_TIMES, 0) + 1);
		if (prefs.getLong(KEY_FIRST_LAUNCH, 0) == 0) {
			editor.putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis());
		}
		editor.apply();
	}

	public void showIfNeeded() {
		if (shouldShow() && (dialog == null || !dialog.isShowing())) {
			dialog = buildDialog();
			dialog.show();
		}
	}

	boolean shouldShow() {
		if (prefs.getBoolean(KEY_NEVER, false)) {
			return false;
		}
		long firstLaunch = prefs.getLong(KEY_FIRST_LAUNCH, 0);
		return firstLaunch != 0
				&& prefs.getInt(KEY_LAUNCH_TIMES, 0) >= LAUNCHES_BEFORE_ASKING
				&& System.currentTimeMillis() - firstLaunch >= DAYS_BEFORE_ASKING * DAY_MILLIS;
	}

	/** Opens the app's page in the Play store (the web page when no store app is there) and stops asking. */
	public void rateNow() {
		String pkg = context.getPackageName();
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
		market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(market);
		} catch (ActivityNotFoundException e) {
			Intent web = new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
			web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(web);
		}
		neverReminder();
	}

	public void neverReminder() {
		prefs.edit().putBoolean(KEY_NEVER, true).apply();
		dismiss();
	}

	private void remindLater() {
		prefs.edit().putInt(KEY_LAUNCH_TIMES, 0).putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis()).apply();
		dismiss();
	}

	private void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	private AlertDialog buildDialog() {
		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.VERTICAL);
		int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
		buttons.setPadding(pad, pad, pad, pad);
		TextView message = new TextView(context);
		message.setText("If you enjoy using this app, would you take a moment to rate it?");
		buttons.addView(message);
		buttons.addView(button("Rate now", new Runnable() {
			@Override
			public void run() {
				rateNow();
			}
		}));
		buttons.addView(button("Remind me later", new Runnable() {
			@Override
			public void run() {
				remindLater();
			}
		}));
		buttons.addView(button("No, thanks", new Runnable() {
			@Override
			public void run() {
				neverReminder();
			}
		}));
		return new AlertDialog.Builder(context)
				.setTitle("Rate this app")
				.setView(buttons)
				.create();
	}

	/** A button that runs action. */
	private Button button(String text, final Runnable action) {
		Button button = new Button(context);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				action.run();
			}
		});
		return button;
	}
}

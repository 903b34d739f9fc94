/*
 * Keeps a launch count and a first-start time in private shared preferences. onStart must run on
 * each start to update them, and showRateDialogIfNeeded reads them to decide whether to show a
 * three-button rating dialog. The rate and decline buttons both set an opt-out flag that stops the
 * dialog for good. The later button changes nothing, so the dialog comes back at the next check
 * that passes.
 */
package com.evverio.englishburmesdictionary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts the app's starts and asks the user to rate it once it has been started often enough and
 * installed long enough, until the user rates it or declines.
 */
public class RateThisApp {
	static final int LAUNCH_TIMES = 5;
	static final int INSTALL_DAYS = 3;

	static final String PREF_NAME = "RateThisApp";
	static final String KEY_INSTALL_DATE = "install_date";
	static final String KEY_LAUNCH_TIMES = "launch_times";
	static final String KEY_OPT_OUT = "opt_out";

	private static final String STORE_URL = "https://play.google.com/store/apps/details?id=com.evverio.englishburmesdictionary";

	/**
	 * Records the first start's time and counts this start.
	 */
	public static void onStart(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// The time is written only when absent, so later starts keep the first start's time.
		if (!pref.contains(KEY_INSTALL_DATE)) {
			editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
		}
		editor.putInt(KEY_LAUNCH_TIMES, pref.getInt(KEY_LAUNCH_TIMES, 0) + 1);
		editor.apply();
	}

	public static void showRateDialogIfNeeded(final Context context) {
		final SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// Whole days since the first recorded start, truncated: 71 hours gives 2, which is still
		// below INSTALL_DAYS.
		long days = (System.currentTimeMillis() - pref.getLong(KEY_INSTALL_DATE, 0)) / (24L * 60 * 60 * 1000);
		// The dialog needs all three: no opt-out, at least five counted starts and at least three
		// full days.
		if (pref.getBoolean(KEY_OPT_OUT, false) || pref.getInt(KEY_LAUNCH_TIMES, 0) < LAUNCH_TIMES
				|| days < INSTALL_DAYS) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Rate this app");
		builder.setMessage("If you enjoy using this app, please take a moment to rate it. Thanks for your support!");
		builder.setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL)));
				pref.edit().putBoolean(KEY_OPT_OUT, true).apply();
			}
		});
		builder.setNeutralButton("Later", null);
		builder.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				pref.edit().putBoolean(KEY_OPT_OUT, true).apply();
			}
		});
		builder.show();
	}
}

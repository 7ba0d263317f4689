// Small working replacement of the rate-the-app library com.dortero.android.ratemyapp (not served
// by any registry), written from the app's own calls: counts launches and days, then asks for a rating.
package com.dortero.android.ratemyapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

public class RateMyApp {
	private static final String PREFS = "ratemyapp";
	private final Activity activity;
	private final String appName;
	private final int daysUntilPrompt;
	private final int launchesUntilPrompt;
	private final SharedPreferences preference;

	public RateMyApp(Activity activity, String appName, int daysUntilPrompt, int launchesUntilPrompt) {
		this.activity = activity;
		this.appName = appName;
		this.daysUntilPrompt = daysUntilPrompt;
		this.launchesUntilPrompt = launchesUntilPrompt;
		preference = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
	}

	public void start() {
		if (preference.getBoolean("dontshow", false)) {
			return;
		}
		long launches = preference.getLong("launches", 0) + 1;
		long firstLaunch = preference.getLong("firstlaunch", 0);
		if (firstLaunch == 0) {
			firstLaunch = System.currentTimeMillis();
		}
		preference.edit().putLong("launches", launches).putLong("firstlaunch", firstLaunch).commit();
		if (launches >= launchesUntilPrompt
				&& System.currentTimeMillis() >= firstLaunch + daysUntilPrompt * 24L * 60 * 60 * 1000) {
			showDialog();
		}
	}

	private void showDialog() {
		View view = activity.getLayoutInflater().inflate(R.layout.dialog, null);
		((TextView) view.findViewById(R.id.message)).setText(activity.getString(R.string.dialog_message, appName));
		((CheckBox) view.findViewById(R.id.do_not_show)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				preference.edit().putBoolean("dontshow", checked).commit();
			}
		});
		new AlertDialog.Builder(activity).setTitle("Rate " + appName).setView(view)
				.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + activity.getPackageName())));
					}
				})
				.setNegativeButton("Later", null).show();
	}
}

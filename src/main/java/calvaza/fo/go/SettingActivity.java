/*
 * Builds the settings screen from R.xml.pref and passes every change of the "password" preference
 * through DataMgr.setPass, whose answer decides whether the new value is kept.
 */
package calvaza.fo.go;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.Toast;

/** The settings screen over the default SharedPreferences that DataMgr reads. */
public class SettingActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.pref);
		findPreference("password").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				boolean accepted = DataMgr.setPass(SettingActivity.this, (String) newValue);
				if (!accepted) {
					Toast.makeText(SettingActivity.this, "The passcode must have 4 digits", Toast.LENGTH_SHORT).show();
				}
				// Returning false makes the preference framework discard the new value, so the
				// stored preference changes only when DataMgr accepted it.
				return accepted;
			}
		});
	}
}

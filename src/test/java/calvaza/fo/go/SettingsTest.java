/*
 * Robolectric tests of SettingActivity and of what its preferences do elsewhere. They cover the
 * buttons that open it, the custom start-up page and force-mobile options as the browser sees
 * them, the four-digit passcode, and the lock screen a browser starts when the passcode is
 * enabled. Preferences are changed through the preference objects of a live settings screen, and
 * the passcode by calling its change listener directly. lockedBrowser chains these steps into a
 * PasswordActivity built from the locked browser's intent.
 */
package calvaza.fo.go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The settings screen, the start-up page and the passcode lock. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private static SettingActivity settings() {
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	@Test
	public void settingsOpenFromBrowserAndFileList() {
		MainActivity browser = BrowserTest.browser(0);
		browser.findViewById(R.id.btn_setting).performClick();
		assertEquals(SettingActivity.class.getName(),
				shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
		FileListActivity files = Robolectric.buildActivity(FileListActivity.class).setup().get();
		files.findViewById(R.id.btn_setting).performClick();
		assertEquals(SettingActivity.class.getName(),
				shadowOf(files).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void startupPageAndForceMobileTakeEffectInTheBrowser() {
		// The three preferences are set before the browser is created, which then loads the custom
		// page and leaves /tansoDL off its user agent.
		SettingActivity settings = settings();
		((CheckBoxPreference) settings.findPreference("customstartup")).setChecked(true);
		((EditTextPreference) settings.findPreference("startuppage")).setText("http://feed.example/2016/09/data.html");
		((CheckBoxPreference) settings.findPreference("forcemobile")).setChecked(true);
		MainActivity browser = BrowserTest.browser(0);
		assertEquals("http://feed.example/2016/09/data.html", shadowOf(BrowserTest.web(browser)).getLastLoadedUrl());
		assertFalse(BrowserTest.web(browser).getSettings().getUserAgentString().endsWith("/tansoDL"));
	}

	/** What the passcode's dialog does on OK. */
	private static boolean enter(EditTextPreference password, String value) {
		// Calling the listener bypasses the preference dialog; its boolean says whether the change
		// is accepted.
		return password.getOnPreferenceChangeListener().onPreferenceChange(password, value);
	}

	@Test
	public void passcodeMustHaveFourDigits() {
		EditTextPreference password = (EditTextPreference) settings().findPreference("password");
		assertTrue(enter(password, "1234"));
		assertFalse(enter(password, "123"));
		assertEquals("The passcode must have 4 digits", ShadowToast.getTextOfLatestToast());
		// The refused "123" did not replace the stored "1234".
		assertEquals("1234", DataMgr.getPass(password.getContext()));
	}

	private static PasswordActivity lockedBrowser() {
		SettingActivity settings = settings();
		enter((EditTextPreference) settings.findPreference("password"), "1234");
		((CheckBoxPreference) settings.findPreference("enablepassword")).setChecked(true);
		MainActivity browser = BrowserTest.browser(1);
		// With the lock on, browser(1) finishes at once and starts the lock screen; that intent is
		// used to build the PasswordActivity.
		assertTrue(browser.isFinishing());
		Intent lock = shadowOf(browser).getNextStartedActivity();
		return Robolectric.buildActivity(PasswordActivity.class, lock).setup().get();
	}

	private static void type(PasswordActivity lock, String digits) {
		// Each box takes one character, so digits must have at least four.
		int[] boxes = { R.id.textPwd1, R.id.textPwd2, R.id.textPwd3, R.id.textPwd4 };
		for (int i = 0; i < 4; i++) {
			((EditText) lock.findViewById(boxes[i])).setText(digits.substring(i, i + 1));
		}
	}

	@Test
	public void rightPasscodeOpensTheBrowserWithItsDvalue() {
		PasswordActivity lock = lockedBrowser();
		type(lock, "1234");
		Intent next = shadowOf(lock).getNextStartedActivity();
		// The lock passes on the dvalue 1 that the locked browser was built with; -1 would mean
		// the extra was missing.
		assertEquals(1, next.getIntExtra("dvalue", -1));
		MainActivity browser = Robolectric.buildActivity(MainActivity.class, next).create().get();
		// A browser started from the lock's intent stays open instead of locking again.
		assertFalse(browser.isFinishing());
		assertEquals(android.view.View.VISIBLE, browser.findViewById(R.id.btn_tube).getVisibility());
	}

	@Test
	public void wrongPasscodeClearsTheBoxesAndTurnsRed() {
		PasswordActivity lock = lockedBrowser();
		type(lock, "4321");
		// A wrong code starts nothing, clears the first box and sets textLayout's background to
		// 0xffbd5050.
		assertEquals(null, shadowOf(lock).getNextStartedActivity());
		assertEquals("Wrong Passcode", ((TextView) lock.findViewById(R.id.textMessage)).getText().toString());
		assertEquals("", ((EditText) lock.findViewById(R.id.textPwd1)).getText().toString());
		assertEquals(0xffbd5050, ((ColorDrawable) lock.findViewById(R.id.textLayout).getBackground()).getColor());
	}
}

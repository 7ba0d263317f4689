/*
 * Robolectric tests of MainActivity, the browser, driven through its views and its WebViewClient.
 * browser builds the activity with the "dvalue" extra. web fetches its WebView, and idle runs work
 * queued on the main looper, which must happen after a dialog click before the next dialog can be
 * found. The tests cover the URL bar, a blocked host, refresh and stop, the user agent, the back
 * key, a tapped video link and the rate dialog shown at start.
 */
package calvaza.fo.go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import calvaza.fo.go.providers.downloads.ui.DownloadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The browser, a video link found while browsing, and the rate dialog. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

	/**
	 * Static so MetacafeTest and SettingsTest reuse it; only create is run, and the tests here
	 * expect the WebView, its client and the rate dialog to be in place by then.
	 */
	static MainActivity browser(int dvalue) {
		return Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				MainActivity.class).putExtra("dvalue", dvalue)).create().get();
	}

	static WebView web(MainActivity activity) {
		return (WebView) activity.findViewById(R.id.webview);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void urlBarLoadsWhatIsTypedAndSavesTheLastUrl() {
		MainActivity activity = browser(1);
		EditText urlbar = (EditText) activity.findViewById(R.id.urlbar);
		urlbar.setText("feed.example/2016/09/data.html");
		urlbar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("http://feed.example/2016/09/data.html", shadowOf(web(activity)).getLastLoadedUrl());
		urlbar.setText("https://feed.example/");
		urlbar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("https://feed.example/", shadowOf(web(activity)).getLastLoadedUrl());
		web(activity).loadUrl("http://feed.example/");
		urlbar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals("http://feed.example/", shadowOf(web(activity)).getLastLoadedUrl());
		// The shadow WebView does not call its client, so the test reports the page start itself
		// before checking what DataMgr saved.
		shadowOf(web(activity)).getWebViewClient().onPageStarted(web(activity), "http://feed.example/", null);
		assertEquals("http://feed.example/", DataMgr.getLastUrl(activity));
		// With dvalue 1 btn_tube is expected visible; blockedHostIsRefused expects it gone with
		// dvalue 0.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_tube).getVisibility());
		assertTrue(web(activity).getSettings().getUserAgentString().endsWith("/tansoDL"));
	}

	@Test
	public void blockedHostIsRefused() {
		MainActivity activity = browser(0);
		EditText urlbar = (EditText) activity.findViewById(R.id.urlbar);
		urlbar.setText("sdksdbskdjh.com");
		urlbar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("Blocked !!!!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// Besides showing the alert, the browser wipes the refused address from the bar.
		assertEquals("", urlbar.getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.btn_tube).getVisibility());
	}

	@Test
	public void refreshReloadsTheLastUrlAndStopStopsLoading() {
		MainActivity activity = browser(0);
		WebViewClient client = shadowOf(web(activity)).getWebViewClient();
		client.onPageStarted(web(activity), "http://feed.example/a.html", null);
		client.onPageFinished(web(activity), "http://feed.example/a.html");
		// Loaded without the client being told, so b.html never counts as the current page and
		// refresh goes back to a.html.
		web(activity).loadUrl("http://feed.example/b.html");
		activity.findViewById(R.id.refreshstop).performClick();
		assertEquals("Refreshing", ShadowToast.getTextOfLatestToast());
		assertEquals("http://feed.example/a.html", shadowOf(web(activity)).getLastLoadedUrl());
		// A page that has started but not finished turns the same button into stop.
		client.onPageStarted(web(activity), "http://feed.example/c.html", null);
		activity.findViewById(R.id.refreshstop).performClick();
		assertEquals("Stoping", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void forceMobileDropsTheDownloaderFromTheUserAgent() {
		// Written before the browser is created, since the user agent is checked right after
		// creation.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("forcemobile", true).commit();
		assertFalse(web(browser(0)).getSettings().getUserAgentString().endsWith("/tansoDL"));
	}

	@Test
	public void backGoesBackInHistoryAndTwoBacksExit() {
		MainActivity activity = browser(0);
		// With history available, the back key calls goBack once instead of leaving.
		shadowOf(web(activity)).setCanGoBack(true);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(web(activity)).getGoBackInvocations());
		activity.onBackPressed();
		assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void videoLinkOffersDownloadOrPlay() {
		MainActivity activity = browser(0);
		String url = "http://feed.example/video/sample.mp4";
		// Returning true while the last loaded URL differs means the browser took over the .mp4
		// link instead of navigating to it.
		assertTrue(shadowOf(web(activity)).getWebViewClient().shouldOverrideUrlLoading(web(activity), url));
		assertFalse(url.equals(shadowOf(web(activity)).getLastLoadedUrl()));
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Legal Notice:", shadowOf(notice).getTitle());
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Dialog options = ShadowDialog.getLatestDialog();
		assertEquals("Choose Option", shadowOf(options).getTitle());
		// The input field is filled with the file name from the link's last path segment.
		assertEquals("sample.mp4", ((TextView) options.findViewById(R.id.url_input_edittext)).getText().toString());
		options.findViewById(R.id.start_download_button).performClick();
		Intent download = shadowOf(activity).getNextStartedActivity();
		assertEquals(DownloadActivity.class.getName(), download.getComponent().getClassName());
		assertEquals(url, download.getStringExtra("url"));
		assertEquals("sample.mp4", download.getStringExtra("title"));
		activity.showNotice(url);
		ShadowDialog.getLatestDialog().findViewById(R.id.show_download_list_button).performClick();
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, play.getAction());
		assertEquals("video/*", ((Intent) play.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
	}

	@Test
	public void otherLinksLoadAsBefore() {
		MainActivity activity = browser(0);
		// Clears the rate dialog shown at creation, so the null check below sees only dialogs
		// raised by the link.
		ShadowAlertDialog.reset();
		String url = "http://feed.example/2016/09/data.html";
		// Other links are overridden too, but the browser loads them itself and shows no notice.
		assertTrue(shadowOf(web(activity)).getWebViewClient().shouldOverrideUrlLoading(web(activity), url));
		assertEquals(url, shadowOf(web(activity)).getLastLoadedUrl());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void rateDialogUntilDoNotShowIsTicked() {
		MainActivity activity = browser(0);
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rate Video Downloader", shadowOf(rate).getTitle());
		rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("market://details?id=calvaza.fo.go", shadowOf(activity).getNextStartedActivity().getDataString());
		browser(0);
		// The tick on the second browser's dialog persists, so after reset a third browser raises
		// no alert at all.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.do_not_show).performClick();
		ShadowAlertDialog.reset();
		browser(0);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}

/*
 * Robolectric tests of the browser's download button on a metacafe watch page and of
 * MetacafeFindUrl reading that page. The browser test follows the URL handed on in the started
 * intent into find, which builds MetacafeFindUrl and idles the main looper for what onPostExecute
 * posted. Both tests depend on the pages answering at the URLs they use.
 */
package calvaza.fo.go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import calvaza.fo.go.providers.downloads.ui.DownloadActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The download button on a metacafe watch page and MetacafeFindUrl. */
@RunWith(RobolectricTestRunner.class)
public class MetacafeTest {

	@Before
	public void setUp() {
		// Runs every AsyncTask inline, so MetacafeFindUrl's fetch and onPostExecute complete
		// during setup.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private static MetacafeFindUrl find(String url) {
		MetacafeFindUrl activity = Robolectric.buildActivity(MetacafeFindUrl.class,
				new Intent(RuntimeEnvironment.getApplication(), MetacafeFindUrl.class).putExtra("url", url)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** The page the browser shows, as its WebView would report it. */
	private static void browse(MainActivity browser, String url) {
		WebView web = BrowserTest.web(browser);
		web.loadUrl(url);
		// The shadow WebView never calls its client, so the test calls onLoadResource itself to
		// let the browser see the URL.
		shadowOf(web).getWebViewClient().onLoadResource(web, url);
	}

	@Test
	public void watchPageLeadsToItsVideoLinks() {
		MainActivity browser = BrowserTest.browser(0);
		browse(browser, "http://feed.example/2016/09/data.html");
		// An ordinary page leaves the download button unclickable; only the watch URL below
		// enables it.
		assertFalse(browser.findViewById(R.id.btn_download_file).isClickable());
		String watch = "http://www.metacafe.com/watch/12345/sample_video/";
		browse(browser, watch);
		assertTrue(browser.findViewById(R.id.btn_download_file).isClickable());
		browser.findViewById(R.id.btn_download_file).performClick();
		// Confirming the dialog starts the next activity with the watch URL as its "url" extra,
		// which is then fed to find.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(browser).getNextStartedActivity();
		assertEquals(watch, next.getStringExtra("url"));

		MetacafeFindUrl activity = find(next.getStringExtra("url"));
		ListView list = (ListView) activity.findViewById(R.id.metacafe_list);
		// The page yields two distinct video links, and the first row is sample.mp4, in page
		// order.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("http://www.metacafe.com/video/sample.mp4", list.getAdapter().getItem(0));
		list.performItemClick(null, 0, 0);
		AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog title is the file name guessed from the link.
		assertEquals("sample.mp4", shadowOf(options).getTitle());
		shadowOf(options).clickOnItem(0);
		Intent download = shadowOf(activity).getNextStartedActivity();
		assertEquals(DownloadActivity.class.getName(), download.getComponent().getClassName());
		assertEquals("http://www.metacafe.com/video/sample.mp4", download.getStringExtra("url"));
		assertEquals("sample.mp4", download.getStringExtra("title"));
	}

	@Test
	public void pageWithoutVideoSaysSo() {
		MetacafeFindUrl activity = find("http://www.metacafe.com/2016/09/data.html");
		// With no video link, the list still gets an empty adapter and a toast explains it.
		assertEquals(0, ((ListView) activity.findViewById(R.id.metacafe_list)).getAdapter().getCount());
		assertEquals("No video found in this page", ShadowToast.getTextOfLatestToast());
	}
}

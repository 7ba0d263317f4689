/*
 * Drives the tube-site flow under Robolectric: the browser's tube button opens MainActivity1,
 * whose download button turns the loaded watch URL into an intent carrying the video id, and that
 * intent opens MainActivity2. The page helpers build MainActivity2 with its background work run
 * inline and the main looper drained, so the link, title and toasts can be checked at once. The
 * second test covers other ids, a page that cannot be found, and a feed file that it deletes and
 * then writes back.
 */
package calvaza.fo.go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** From a watch page of the tube site to MainActivity2's download. */
@RunWith(RobolectricTestRunner.class)
public class TubeTest {

	@Test
	public void watchPageToAndroidsDownloadManager() {
		MainActivity browser = BrowserTest.browser(1);
		browser.findViewById(R.id.btn_tube).performClick();
		Intent tube = shadowOf(browser).getNextStartedActivity();
		MainActivity1 site = Robolectric.buildActivity(MainActivity1.class, tube).setup().get();
		// Before any watch page is loaded, the button only shows a toast, and the null check below
		// proves that no activity was started.
		site.findViewById(R.id.btn_download_file).performClick();
		assertEquals("Open a video first", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(site).getNextStartedActivity());
		// The id comes from the v parameter of the watch URL, so abc123 is carried as the "id"
		// extra.
		site.webview.loadUrl("http://m.youtube.com/watch?v=abc123");
		site.findViewById(R.id.btn_download_file).performClick();
		Intent watch = shadowOf(site).getNextStartedActivity();
		assertEquals("abc123", watch.getStringExtra("id"));

		MainActivity2 page = page(watch.putExtra("title", "Sample video"));
		assertEquals("Sample video", ((TextView) page.findViewById(R.id.text)).getText().toString());
		WebView web = (WebView) page.findViewById(R.id.web);
		assertEquals("<html><body><a href=\"http://feed.example/video/sample.mp4\">Download</a></body></html>",
				shadowOf(web).getLastLoadDataWithBaseURL().data);
		// Simulates the WebView handing a link to its download listener, with mime type video/mp4
		// and a length of 1032 bytes; the checks below expect exactly one request in Android's
		// DownloadManager.
		shadowOf(web).getDownloadListener().onDownloadStart("http://feed.example/video/sample.mp4", "", "", "video/mp4", 1032);
		DownloadManager manager = (DownloadManager) page.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(manager).getRequestCount());
		// The page's title now holds the file name from the URL, sample.mp4, in place of Sample
		// video.
		assertEquals("sample.mp4", page.title);
		assertEquals("http://feed.example/video/sample.mp4", shadowOf(shadowOf(manager).getRequest(0)).getUri().toString());
		assertEquals("Download started.. Check notification bar for details...",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	private static MainActivity2 page(Intent watch) {
		// AsyncTask work runs on the calling thread, and the main looper is then idled, so the
		// page has finished loading when this returns; without this, the web view data and toasts
		// that callers check may not exist yet.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		MainActivity2 page = Robolectric.buildActivity(MainActivity2.class, watch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return page;
	}

	private static MainActivity2 page(String id) {
		return page(new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class).putExtra("id", id)
				.putExtra("title", "Sample video"));
	}

	@Test
	public void endMarkerFirstIsSkippedAndMissingPagesAreReported() throws Exception {
		WebView web = (WebView) page("def456").findViewById(R.id.web);
		assertEquals("<html><body><a href=\"http://feed.example/video/sample.mp4\">Download</a></body></html>",
				shadowOf(web).getLastLoadDataWithBaseURL().data);
		page("missing");
		assertEquals("Could not load the video page", ShadowToast.getTextOfLatestToast());
		// The path is relative to the test run's working directory, and the finally block writes
		// the file back so later tests that load a watch page still find it, even if an assertion
		// here fails.
		Path feed = Paths.get("stubs/www/2016/09/data.html");
		byte[] data = Files.readAllBytes(feed);
		Files.delete(feed);
		try {
			page("abc123");
			// This makes two toasts in all, one for the missing id and one for abc123 now that the
			// feed file is gone, which also shows that def456 raised none.
			assertEquals(2, ShadowToast.shownToastCount());
		} finally {
			Files.write(feed, data);
		}
	}
}

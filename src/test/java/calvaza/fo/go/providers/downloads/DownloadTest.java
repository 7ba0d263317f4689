/*
 * Runs downloads through the app's own stack. DownloadActivity takes the URL and title and starts
 * DownloadService and the DownloadList activity; the test then starts the service by hand, polls
 * the download provider until no row is unfinished, and checks the saved file and the list rows.
 * The list opened after the first download stays open across the second one, so the test also
 * proves that its adapter picks up new provider rows.
 */
package calvaza.fo.go.providers.downloads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import calvaza.fo.go.R;
import calvaza.fo.go.providers.DownloadManager;
import calvaza.fo.go.providers.downloads.ui.DownloadActivity;
import calvaza.fo.go.providers.downloads.ui.DownloadList;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A download through the app's own manager, provider and service, and the download list. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	/** Starts a download as the browser does, then the service as Android would, and waits for the end. */
	private static void download(String url, String title) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadActivity.class)
				.putExtra("url", url).putExtra("title", title);
		Activity activity = Robolectric.buildActivity(DownloadActivity.class, intent).create().get();
		// Each getNext call takes the recorded intent off the shadow's queue, so the service start
		// and the list start are each checked once.
		assertEquals(DownloadService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
		assertEquals(DownloadList.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Robolectric records the service start without running it, so the service is created here
		// and given a start command with flags 0 and start id 1.
		Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);
		// Polls at most 100 times 100 ms, about ten seconds; if rows are still pending by then, it
		// returns anyway and the later assertions fail instead.
		for (int i = 0; i < 100 && pending() > 0; i++) {
			Thread.sleep(100);
		}
		// Runs the callbacks posted to the main thread during the download before the caller
		// asserts anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int pending() {
		// Rows whose status code is below STATUS_SUCCESSFUL count as unfinished; a failed download
		// ends the wait early only if its code is not below that value.
		Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(DownloadManager.CONTENT_URI, null,
				DownloadManager.COLUMN_STATUS + "<" + DownloadManager.STATUS_SUCCESSFUL, null, null);
		try {
			return cursor.getCount();
		} finally {
			cursor.close();
		}
	}

	private static String row(ListView list, int position, int id) {
		ListAdapter adapter = list.getAdapter();
		// A null convertView makes the adapter build a fresh row view, and one TextView of that
		// row is read.
		return ((TextView) adapter.getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void downloadLandsInMyVideoAndIsListed() throws Exception {
		download("http://feed.example/video/sample.mp4", "sample.mp4");
		File file = new File(Environment.getExternalStorageDirectory(), "My_Video/sample.mp4");
		// The saved file must match the file under stubs/www/video byte for byte.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/www/video/sample.mp4")), Files.readAllBytes(file.toPath()));
		ListView list = (ListView) Robolectric.buildActivity(DownloadList.class).setup().get()
				.findViewById(R.id.date_ordered_list);
		assertEquals(1, list.getAdapter().getCount());
		download("http://feed.example/video/missing.mp4", "missing.mp4");
		// the open list follows the provider
		assertEquals(2, list.getAdapter().getCount());
		// Rows come newest first, so missing.mp4, which failed and was started second, is at
		// position 0.
		assertEquals("missing.mp4", row(list, 0, R.id.download_title));
		assertEquals("Unsuccessful", row(list, 0, R.id.status_text));
		assertEquals("sample.mp4", row(list, 1, R.id.download_title));
		assertEquals("Complete", row(list, 1, R.id.status_text));
		// The size shows the amount done over the total in decimal kilobytes; for example, 1032
		// bytes gives 1.032, shown as 1.03 kB.
		assertEquals("1.03 kB / 1.03 kB", row(list, 1, R.id.size_text));
	}

	@Test
	public void emptyListSaysNoDownloads() {
		ListView list = (ListView) Robolectric.buildActivity(DownloadList.class).setup().get()
				.findViewById(R.id.date_ordered_list);
		// With no rows, the list's empty view is visible and reads No downloads.
		assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
		assertEquals("No downloads", ((TextView) list.getEmptyView()).getText().toString());
	}
}

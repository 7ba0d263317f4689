/*
 * Works through the download provider's pending rows, lowest id first, fetching each URI over HTTP
 * into its destination file and writing status and byte counts back into the row. Each start
 * command spawns a thread that drains the queue and then stops the service. Because
 * downloadPending is synchronized, overlapping starts download one at a time, each later thread
 * re-querying when it gets the lock.
 */
package calvaza.fo.go.providers.downloads;

import android.app.Service;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;

import calvaza.fo.go.providers.DownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/** Fetches the pending downloads of the DownloadProvider one after the other. */
public class DownloadService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread() {
			@Override
			public void run() {
				downloadPending();
				stopSelf();
			}
		}.start();
		// Not sticky: if the process is killed, the service is not restarted on its own, and
		// pending rows wait for the next start command.
		return START_NOT_STICKY;
	}

	private synchronized void downloadPending() {
		// Re-queries after every file because download changed that row's status; the loop ends
		// only when the query comes back empty.
		while (true) {
			Cursor cursor = getContentResolver().query(DownloadManager.CONTENT_URI, null,
					DownloadManager.COLUMN_STATUS + "=" + DownloadManager.STATUS_PENDING, null, DownloadManager.COLUMN_ID);
			try {
				if (!cursor.moveToFirst()) {
					return;
				}
				download(ContentUris.withAppendedId(DownloadManager.CONTENT_URI,
						cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID))),
						cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_URI)),
						new File(cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_DESTINATION))));
			} finally {
				cursor.close();
			}
		}
	}

	private void download(Uri row, String uri, File destination) {
		ContentValues values = new ContentValues();
		// Marking the row running before the fetch takes it out of the pending query, so the loop
		// does not pick the same row twice.
		values.put(DownloadManager.COLUMN_STATUS, DownloadManager.STATUS_RUNNING);
		getContentResolver().update(row, values, null, null);
		try {
			HttpResponse response = new DefaultHttpClient().execute(new HttpGet(uri));
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				throw new IOException(response.getStatusLine().toString());
			}
			HttpEntity entity = response.getEntity();
			// HttpEntity reports a negative length when the server gives none. The total reaches
			// the row with the first progress update, or with the final update if the body is
			// empty.
			values.put(DownloadManager.COLUMN_TOTAL_BYTES, entity.getContentLength());
			destination.getParentFile().mkdirs();
			InputStream in = entity.getContent();
			OutputStream out = null;
			try {
				out = new FileOutputStream(destination);
				// Each read fills at most 65,536 bytes and is followed by a provider update, so a
				// 200,000-byte file yields at least four progress updates, for example 65,536,
				// 131,072, 196,608 and 200,000.
				byte[] buffer = new byte[64 * 1024];
				long current = 0;
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
					current += count;
					// The same values object still holds status running and the total, so each
					// progress update rewrites them along with the byte count.
					values.put(DownloadManager.COLUMN_CURRENT_BYTES, current);
					getContentResolver().update(row, values, null, null);
				}
			} finally {
				in.close();
				if (out != null) {
					out.close();
				}
			}
			values.put(DownloadManager.COLUMN_STATUS, DownloadManager.STATUS_SUCCESSFUL);
		} catch (Exception e) {
			e.printStackTrace();
			values.put(DownloadManager.COLUMN_STATUS, DownloadManager.STATUS_FAILED);
		}
		// The final update writes successful or failed together with whatever byte counts were
		// reached.
		getContentResolver().update(row, values, null, null);
	}
}

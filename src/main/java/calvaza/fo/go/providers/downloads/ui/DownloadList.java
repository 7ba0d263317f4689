/*
 * Lists every download row, newest first, in a ListView backed by a cursor from the provider. The
 * cursor is opened in onCreate and closed in onDestroy. The adapter re-queries on the provider's
 * change notifications, so the rows follow progress as the downloads advance. Each row shows a
 * title, a status label, a progress bar and sizes.
 */
package calvaza.fo.go.providers.downloads.ui;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import calvaza.fo.go.R;
import calvaza.fo.go.providers.DownloadManager;

/** Lists the downloads of the DownloadProvider, newest first, and follows their progress. */
public class DownloadList extends Activity {
	private Cursor mCursor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_list);
		ListView list = (ListView) findViewById(R.id.date_ordered_list);
		list.setEmptyView(findViewById(R.id.empty));
		mCursor = getContentResolver().query(DownloadManager.CONTENT_URI, null, null, null,
				DownloadManager.COLUMN_ID + " DESC");
		// Passing true for autoRequery makes the adapter re-run the cursor whenever the provider
		// notifies CONTENT_URI.
		list.setAdapter(new CursorAdapter(this, mCursor, true) {
			@Override
			public View newView(Context context, Cursor cursor, ViewGroup parent) {
				// Inflation happens only here; bindView fills in each row, including rows whose
				// views are recycled.
				return getLayoutInflater().inflate(R.layout.download_list_item, parent, false);
			}

			@Override
			public void bindView(View view, Context context, Cursor cursor) {
				long current = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_CURRENT_BYTES));
				// The percentage is computed in long before narrowing: 3,000,000 of 12,000,000
				// bytes gives 25. A total of -1 or 0 shows 0 and skips the division, and in that
				// case the size text leaves out the total.
				long total = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_BYTES));
				((TextView) view.findViewById(R.id.download_title)).setText(
						cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TITLE)));
				((TextView) view.findViewById(R.id.status_text)).setText(
						statusText(cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))));
				((ProgressBar) view.findViewById(R.id.download_progress)).setProgress(
						total > 0 ? (int) (current * 100 / total) : 0);
				((TextView) view.findViewById(R.id.size_text)).setText(Formatter.formatFileSize(context, current)
						+ (total > 0 ? " / " + Formatter.formatFileSize(context, total) : ""));
			}
		});
	}

	/**
	 * Only pending, running and successful get their own labels; STATUS_FAILED and any other code
	 * fall to the error label.
	 */
	private static int statusText(int status) {
		switch (status) {
		case DownloadManager.STATUS_PENDING:
			return R.string.download_queued;
		case DownloadManager.STATUS_RUNNING:
			return R.string.download_running;
		case DownloadManager.STATUS_SUCCESSFUL:
			return R.string.download_success;
		default:
			return R.string.download_error;
		}
	}

	@Override
	protected void onDestroy() {
		// The cursor came from a direct query rather than a managed one, so it is closed here
		// explicitly.
		mCursor.close();
		super.onDestroy();
	}
}
